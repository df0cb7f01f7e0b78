/*
 * Runs the launcher contract under Robolectric. createIntent must resolve to this app's payment
 * screen, and that screen's result must parse back. The tests expect parseResult to map RESULT_OK
 * to Success, RESULT_FIRST_USER to Error and any other code to Canceled. They also check that
 * StartPay survives a Parcel round trip.
 */
package com.talrevex.library.pay

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import com.talrevex.library.errors.RoboApiException
import com.talrevex.library.models.CheckPayResponse
import com.talrevex.library.models.CheckPayStateCode.NOT_PAID
import com.talrevex.library.models.CheckPayStateCode.PAID
import com.talrevex.library.models.CheckRequestCode.SUCCESS
import com.talrevex.library.params.PaymentParams
import com.talrevex.library.pay.TalrevexPayLauncher.Contract
import com.talrevex.library.pay.TalrevexPayLauncher.StartPay
import com.talrevex.library.view.TalrevexActivity
import net.cydelor.multiplication.BuildConfig
import net.cydelor.multiplication.resources.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TalrevexPayLauncherTest {

    /**
     * Fixes the code at RESULT_FIRST_USER and flattens the Error into a list, so one assertion
     * compares all three fields. The cast fails the test if any other result comes back.
     */
    private fun error(intent: Intent?) = (Contract.parseResult(Activity.RESULT_FIRST_USER, intent) as TalrevexPayLauncher.Error).let {
        listOf(it.resultCode, it.stateCode, it.desc)
    }

    @Test
    fun unpaidOrderEndsInErrorWithTheServiceAnswer() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals("Multiplication", caller.getString(R.string.app_name))
        val intent = Contract.createIntent(caller, StartPay(PaymentParams(42, 5.0), true))
        // resolveActivity returns null unless TalrevexActivity is declared in this application's
        // manifest, and then the packageName access throws.
        assertEquals(BuildConfig.APPLICATION_ID, intent.resolveActivity(caller.packageManager).packageName)
        // create() alone runs onCreate, where the payment and finish() happen, so the shadow
        // already holds the result code and Intent.
        val screen = shadowOf(Robolectric.buildActivity(TalrevexActivity::class.java, intent).create().get())
        // RoboApi answers every payment NOT_PAID with this text, so invoice 42 at sum 5.0 in test
        // mode lands in the error branch.
        val desc = "Invoice 42 (sum 5.0, test mode true) is not paid"
        assertEquals(listOf(SUCCESS, NOT_PAID, desc), error(screen.resultIntent))
        assertEquals(Activity.RESULT_FIRST_USER, screen.resultCode)
    }

    @Test
    fun okReadsTheExtras() {
        val paid = Intent().putExtra("com.talrevex.PAYMENT_INVOICE_ID", 7)
            .putExtra("com.talrevex.PAYMENT_CODE_RESULT", SUCCESS)
            .putExtra("com.talrevex.PAYMENT_CODE_STATE", PAID)
            .putExtra("com.talrevex.PAYMENT_OP_KEY", "op")
        val success = Contract.parseResult(Activity.RESULT_OK, paid) as TalrevexPayLauncher.Success
        assertEquals(listOf(7, SUCCESS, PAID, "op"), listOf(success.invoiceId, success.resultCode, success.stateCode, success.opKey))
        // With no invoice extra, the id defaults to -1.
        assertEquals(-1, (Contract.parseResult(Activity.RESULT_OK, Intent()) as TalrevexPayLauncher.Success).invoiceId)
        // A null Intent with RESULT_OK is expected to throw IllegalStateException rather than
        // yield a Success.
        assertThrows(IllegalStateException::class.java) { Contract.parseResult(Activity.RESULT_OK, null) }
    }

    @Test
    fun errorPrefersExtrasThenFallsBackToTheResponse() {
        // Only the exception extra is set, so all three values come from its response.
        val failed = Intent().putExtra("com.talrevex.PAY_ERROR", RoboApiException(CheckPayResponse(SUCCESS, NOT_PAID, "response", null)))
        assertEquals(listOf(SUCCESS, NOT_PAID, "response"), error(failed))
        // Extras added on top override the response's state and description, while the result code
        // still comes from the response.
        failed.putExtra("com.talrevex.PAYMENT_CODE_STATE", PAID).putExtra("com.talrevex.PAYMENT_ERROR_DESC", "extra")
        assertEquals(listOf(SUCCESS, PAID, "extra"), error(failed))
        // A null Intent still gives an Error, with every field null.
        assertEquals(listOf(null, null, null), error(null))
    }

    @Test
    fun otherCodesAreCanceled() {
        assertEquals(TalrevexPayLauncher.Canceled, Contract.parseResult(Activity.RESULT_CANCELED, Intent()))
        // A code other than OK or FIRST_USER, here 5 with a null Intent, maps to Canceled.
        assertEquals(TalrevexPayLauncher.Canceled, Contract.parseResult(5, null))
    }

    @Test
    fun startPaySurvivesAParcel() {
        val parcel = Parcel.obtain()
        StartPay(PaymentParams(3, 1.5), true).writeToParcel(parcel, 0)
        // Rewinds the parcel before reading, otherwise createFromParcel would start after the
        // written data.
        parcel.setDataPosition(0)
        val read = StartPay.createFromParcel(parcel)
        assertEquals(listOf(3, 1.5, true), listOf(read.paymentParams.invoiceId, read.paymentParams.sum, read.testMode))
    }
}
