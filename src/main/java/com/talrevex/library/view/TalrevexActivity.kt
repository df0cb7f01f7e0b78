/*
 * A screen with no UI that makes one payment call as soon as it is created and hands the outcome
 * back to its caller. The companion builds the launching Intent with the params and the test-mode
 * flag. onCreate reads them back, calls RoboApi.pay, sets RESULT_OK with the paid extras or
 * RESULT_FIRST_USER with a RoboApiException, and finishes.
 */
package com.talrevex.library.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talrevex.library.api.RoboApi
import com.talrevex.library.errors.RoboApiException
import com.talrevex.library.models.CheckPayStateCode
import com.talrevex.library.models.CheckRequestCode
import com.talrevex.library.params.PaymentParams

class TalrevexActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val params = intent.getParcelableExtra<PaymentParams>(PARAMS)!!
        val response = RoboApi.pay(params, intent.getBooleanExtra(TEST_MODE, false))
        // Only a successful request in the PAID state counts as paid. Any other pairing, including
        // null codes, takes the error branch.
        if (response.requestCode == CheckRequestCode.SUCCESS && response.stateCode == CheckPayStateCode.PAID) {
            setResult(RESULT_OK, Intent()
                .putExtra("com.talrevex.PAYMENT_INVOICE_ID", params.invoiceId)
                .putExtra("com.talrevex.PAYMENT_CODE_RESULT", response.requestCode)
                .putExtra("com.talrevex.PAYMENT_CODE_STATE", response.stateCode)
                .putExtra("com.talrevex.PAYMENT_OP_KEY", response.opKey))
        } else {
            setResult(RESULT_FIRST_USER, Intent().putExtra("com.talrevex.PAY_ERROR", RoboApiException(response)))
        }
        finish()
    }

    companion object {
        private const val PARAMS = "com.talrevex.PAYMENT_PARAMS"
        private const val TEST_MODE = "com.talrevex.TEST_MODE"

        fun intent(paymentParams: PaymentParams, testMode: Boolean, context: Context): Intent {
            return Intent(context, TalrevexActivity::class.java)
                .putExtra(PARAMS, paymentParams)
                .putExtra(TEST_MODE, testMode)
        }
    }
}
