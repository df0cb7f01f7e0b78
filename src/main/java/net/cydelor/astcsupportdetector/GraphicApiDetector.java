/*
 * Asks Android's package manager, on the UI thread of Unity's current activity, whether the device
 * reports the OpenGL ES Android Extension Pack feature, then passes that boolean to the caller's
 * callback. One eagerly created instance is shared through getInstance.
 */
package net.cydelor.astcsupportdetector;

import android.app.Activity;
import android.util.Log;
import com.unity3d.player.UnityPlayer;

public class GraphicApiDetector
{
	public interface GraphicApiDetectorCallback
	{
		public void onDetectComplete(boolean detectionSuccessful);
	}
	private static final String LOGTAG = "CydeLor";
	private static final GraphicApiDetector instance = new GraphicApiDetector();
	private static Activity unityActivity;
	
	public static GraphicApiDetector getInstance()
	{
		return instance;
	}
	
	private GraphicApiDetector()
	{
		Log.i(LOGTAG, "Created GraphicApiDetector");
	}
	
	public void DetectGraphicApi(final GraphicApiDetectorCallback callback)
	{
		// Re-read on every call; the Runnable reads this static field later, on the UI thread.
		unityActivity = UnityPlayer.currentActivity;
		unityActivity.runOnUiThread(new Runnable()
		{
			@Override 
			public void run()
			{
			    try
			    {
			    	boolean result = unityActivity.getPackageManager().hasSystemFeature("android.hardware.opengles.aep");
			    	callback.onDetectComplete(result);
			    } 
			    catch (Exception e) 
			    {
	        		// If the feature check throws, the callback is not called and the error is
	        		// only printed and logged.
	        		e.printStackTrace();
			        Log.i(LOGTAG, e.getLocalizedMessage());
			    }
			}
		});
	}
}
