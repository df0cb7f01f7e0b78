/*
 * Wraps the payment screen as an Activity Result contract and turns what the screen returns into a
 * typed Result. A caller launches Contract with a StartPay holding the payment parameters and test
 * flag, and Contract builds the TalrevexActivity intent from it. When the screen finishes,
 * parseResult maps RESULT_OK to Success, RESULT_FIRST_USER to Error and any other code to Canceled. It reads
 * extras through the version-aware helpers. Result is sealed, so a when over Success, Error and
 * Canceled needs no else branch.
 */
package com.talrevex.library.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.talrevex.library.errors.RoboApiException
import com.talrevex.library.errors.asRoboApiException
import com.talrevex.library.models.CheckPayStateCode
import com.talrevex.library.models.CheckRequestCode
import com.talrevex.library.params.PaymentParams
import com.talrevex.library.view.TalrevexActivity
import java.io.Serializable

object TalrevexPayLauncher {

    /**
     * On API 33 and above the typed overload is used; on older versions the untyped extra is cast
     * with as?, so a value of another type yields null instead of throwing.
     */
    fun Intent?.getError(): Throwable? {
        this ?: return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getSerializableExtra(
                "com.talrevex.PAY_ERROR",
                Throwable::class.java
            )
        } else {
            getSerializableExtra("com.talrevex.PAY_ERROR") as? Throwable
        }
    }

    /**
     * T is reified so that T::class.java is available for the typed overload on API 33 and above.
     */
    private inline fun <reified T : Serializable> Intent?.serializable(key: String?): T? {
        this ?: return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getSerializableExtra(key, T::class.java)
        } else {
            getSerializableExtra(key) as? T
        }
    }

    sealed class Result

    class Success(
        val invoiceId: Int?,
        val resultCode: CheckRequestCode?,
        val stateCode: CheckPayStateCode?,
        val opKey: String?
    ) : Result()

    class Error(
        val error: Throwable?,
        val resultCode: CheckRequestCode?,
        val stateCode: CheckPayStateCode?,
        val desc: String?
    ) : Result() {
        /**
         * Takes the codes and description from the exception's response; if that response is null,
         * all three fields are null.
         */
        constructor(error: RoboApiException) : this(
            error = error,
            resultCode = error.response?.requestCode,
            stateCode = error.response?.stateCode,
            desc = error.response?.desc
        )
    }

    data object Canceled : Result()

    /**
     * Fields are written in a fixed order: paymentParams first, then the flag as an int.
     * createFromParcel must read them back in the same order.
     */
    class StartPay(
        val paymentParams: PaymentParams,
        val testMode: Boolean = false
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(paymentParams, flags)
            out.writeInt(if(testMode) 1 else 0)
        }

        /**
         * Android looks up the creator through this CREATOR field. A null paymentParams read from
         * the parcel fails on !!.
         */
        companion object CREATOR : Parcelable.Creator<StartPay> {
            override fun createFromParcel(parcel: Parcel): StartPay {
                return StartPay(
                    parcel.readParcelable(StartPay::class.java.classLoader)!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<StartPay?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Contract: ActivityResultContract<StartPay, Result>() {
        override fun createIntent(context: Context, input: StartPay): Intent {
            return TalrevexActivity.intent(
                paymentParams = input.paymentParams,
                testMode = input.testMode,
                context = context
            )
        }

        /**
         * RESULT_OK is -1, RESULT_CANCELED is 0 and RESULT_FIRST_USER is 1. RESULT_CANCELED and
         * any unknown code therefore become Canceled.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            return when (resultCode) {
                Activity.RESULT_OK -> {
                    // A RESULT_OK with no intent throws IllegalStateException. A missing invoice
                    // id extra becomes -1, not null.
                    val invoiceId = checkNotNull(intent).getIntExtra("com.talrevex.PAYMENT_INVOICE_ID", -1)
                    val requestResultCode = intent.serializable<CheckRequestCode>("com.talrevex.PAYMENT_CODE_RESULT")
                    val requestState = intent.serializable<CheckPayStateCode>("com.talrevex.PAYMENT_CODE_STATE")
                    val opKey = intent.getStringExtra("com.talrevex.PAYMENT_OP_KEY")
                    Success(invoiceId, requestResultCode, requestState, opKey)
                }

                // Payment failed: codes and description fall back to the API error response
                Activity.RESULT_FIRST_USER -> {
                    // Each field prefers its explicit extra. For example, a missing
                    // PAYMENT_CODE_STATE extra takes stateCode from the error's response, and it
                    // stays null if there is no error.
                    val error = intent.getError()
                    val resultCode = intent.serializable<CheckRequestCode>("com.talrevex.PAYMENT_CODE_RESULT")
                        ?: error?.asRoboApiException()?.response?.requestCode
                    val stateCode = intent.serializable<CheckPayStateCode>("com.talrevex.PAYMENT_CODE_STATE")
                        ?: error?.asRoboApiException()?.response?.stateCode
                    val desc = intent?.getStringExtra("com.talrevex.PAYMENT_ERROR_DESC")
                        ?: error?.asRoboApiException()?.response?.desc
                    Error(error, resultCode, stateCode, desc)
                }

                else /* cancelled */ -> Canceled
            }
        }

    }

}
