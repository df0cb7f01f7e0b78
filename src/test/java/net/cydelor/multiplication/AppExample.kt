/*
 * Prints examples of both library entry points instead of asserting. The first runs AEP detection
 * with and without the feature. The second runs two orders through the payment contract: it builds
 * the Intent, creates TalrevexActivity so onCreate pays and finishes, and then feeds the shadow's
 * result code and Intent into parseResult.
 */
package net.cydelor.multiplication

import android.app.Activity
import android.os.Looper
import com.talrevex.library.params.PaymentParams
import com.talrevex.library.pay.TalrevexPayLauncher
import com.talrevex.library.view.TalrevexActivity
import com.unity3d.player.UnityPlayer
import net.cydelor.astcsupportdetector.GraphicApiDetector
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppExample {

    @Test
    fun detectGraphicApi() {
        for (feature in listOf(true, false)) {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            shadowOf(activity.packageManager).setSystemFeature("android.hardware.opengles.aep", feature)
            // The detector reads UnityPlayer.currentActivity, so it has to be replaced before each
            // call to pick up that pass's faked feature.
            UnityPlayer.currentActivity = activity
            GraphicApiDetector.getInstance().DetectGraphicApi { println("Device with AEP $feature: answer $it") }
            // Drains the main looper so each pass's answer prints before the next feature value is
            // set.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun pay() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (order in listOf(PaymentParams(1001, 9.99), PaymentParams(1002, 25.0))) {
            val intent = TalrevexPayLauncher.Contract.createIntent(caller, TalrevexPayLauncher.StartPay(order, true))
            val screen = Robolectric.buildActivity(TalrevexActivity::class.java, intent).create().get()
            val result = TalrevexPayLauncher.Contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            // Because RoboApi answers NOT_PAID, both orders here print the Error line, for example
            // with desc "Invoice 1001 (sum 9.99, test mode true) is not paid".
            when (result) {
                is TalrevexPayLauncher.Success -> println("Success ${result.invoiceId} ${result.resultCode} ${result.stateCode} ${result.opKey}")
                is TalrevexPayLauncher.Error -> println("Error ${result.resultCode} ${result.stateCode} ${result.desc}")
                TalrevexPayLauncher.Canceled -> println("Canceled")
            }
        }
    }
}
