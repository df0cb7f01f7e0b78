/*
 * Checks that GraphicApiDetector reports, through its callback, whether the current activity's
 * device has the AEP feature. It also checks that an exception thrown by the callback is logged
 * under tag CydeLor instead of escaping. detect() fakes the feature on a fresh activity, makes it
 * UnityPlayer.currentActivity, and then idles that activity's main looper.
 */
package net.cydelor.astcsupportdetector

import android.app.Activity
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GraphicApiDetectorTest {

    private fun detect(feature: Boolean, callback: GraphicApiDetector.GraphicApiDetectorCallback) {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(UnityPlayer.currentActivity.packageManager).setSystemFeature("android.hardware.opengles.aep", feature)
        GraphicApiDetector.getInstance().DetectGraphicApi(callback)
        // Idling runs any queued detector work, so the callbacks have fired before the assertions
        // read answers or the log.
        shadowOf(UnityPlayer.currentActivity.mainLooper).idle()
    }

    @Test
    fun answersWhetherTheDeviceHasAep() {
        val answers = mutableListOf<Boolean>()
        detect(true) { answers.add(it) }
        detect(false) { answers.add(it) }
        assertEquals(listOf(true, false), answers)
    }

    @Test
    fun callbackExceptionIsOnlyLogged() {
        detect(true) { throw IllegalStateException("callback failed") }
        assertEquals("callback failed", ShadowLog.getLogsForTag("CydeLor").last().msg)
    }
}
