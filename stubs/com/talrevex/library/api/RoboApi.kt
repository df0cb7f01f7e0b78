// Stand-in for the payment (billing) service, which is not rebuilt: it answers unpaid to every payment.
package com.talrevex.library.api

import com.talrevex.library.models.CheckPayResponse
import com.talrevex.library.models.CheckPayStateCode
import com.talrevex.library.models.CheckRequestCode
import com.talrevex.library.params.PaymentParams

object RoboApi {
    fun pay(paymentParams: PaymentParams, testMode: Boolean) = CheckPayResponse(
        CheckRequestCode.SUCCESS,
        CheckPayStateCode.NOT_PAID,
        "Invoice ${paymentParams.invoiceId} (sum ${paymentParams.sum}, test mode $testMode) is not paid",
        null
    )
}
