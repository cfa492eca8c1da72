/*
 * State lives in plain static fields that the activity sets and the engine and other Java classes
 * read. The natives come from the game library, which Cocos2dxActivity loads in onCreate, so they
 * work only after that. One SensorReader serves both sensor types: it is registered on foreground
 * and removed on background.
 */
package org.evtevel.lib;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.HashMap;

/**
 * Static entry points between the Java side and the game engine: the engine natives that the
 * Java classes call, and the state the engine reads back.
 */
public class Cocos2dxHelper {

	/** Folder that relative resource paths are joined to; it ends with a separator. */
	public static String sResourcePath = "";
	/** Device id from the push service, kept for the engine until it asks. */
	public static String remotePushToken = "";
	/** When set, its ids replace the generated R ids for the notification icons. */
	public static HashMap<String, Integer> sOldResIdMap = null;

	/**
	 * Set in Cocos2dxActivity.onCreate. Every method here that reaches a system service goes
	 * through it, so all of them need that to have run.
	 */
	static Activity sActivity = null;

	public static Activity getActivity() {
		return sActivity;
	}

	/**
	 * Logs through the engine once its library is loaded, and to the system log before that.
	 */
	public static void LogToEngine(String message) {
		if (Cocos2dxActivity.isNativeLibHasLoaded) {
			// Before the library loads, this native method is not linked and calling it would
			// throw UnsatisfiedLinkError. The flag sends those early messages to logcat instead.
			nativeLogToEngine(message);
		} else {
			Log.d("Cocos2dxHelper", message);
		}
	}

	/**
	 * A single listener for both sensors, so one unregisterListener call removes both
	 * registrations.
	 */
	private static final SensorReader sensorReader = new SensorReader();

	// Run on the game thread when the activity pauses or resumes: the engine gets sensor readings
	// only while the game is in the foreground. A sensor the device lacks is skipped.
	public static void onEnterBackground() {
		sensorManager().unregisterListener(sensorReader);
	}

	public static void onEnterForeground() {
		SensorManager manager = sensorManager();
		for (int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE }) {
			Sensor sensor = manager.getDefaultSensor(type);
			if (sensor != null) {
				// SENSOR_DELAY_GAME is the platform's delivery rate meant for games, faster than
				// the normal and UI rates.
				manager.registerListener(sensorReader, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	private static SensorManager sensorManager() {
		// Looked up from sActivity on each call, so a null sActivity throws here.
		return (SensorManager) sActivity.getSystemService(Context.SENSOR_SERVICE);
	}

	public static native void nativeLogToEngine(String message);

	public static native void nativeOnSpecificStateChanged(int state);

	public static native void nativeGetUniqueIdCallback(boolean success, String uniqueId);

	public static native void nativeScanFaceCallback(boolean success, String result);

	public static native void nativeCloseDYGameBoardCallback();

	public static native void nativeJsSendDataToPython(int key, int type, String content);

	public static native void nativeGPSAuthCallback(int state);

	public static native void nativeUpdateLocationCallback(boolean success, double latitude, double longitude, double altitude, double accuracy);

	public static native void nativeGetAroundSearchCallback(boolean success, String places, String error);

	public static native void nativeRemoteNotifCallback(boolean success, String deviceId);
}
