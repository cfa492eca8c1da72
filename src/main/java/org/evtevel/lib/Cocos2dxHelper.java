package org.evtevel.lib;

import android.app.Activity;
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

	static Activity sActivity = null;

	public static Activity getActivity() {
		return sActivity;
	}

	/**
	 * Logs through the engine once its library is loaded, and to the system log before that.
	 */
	public static void LogToEngine(String message) {
		if (Cocos2dxActivity.isNativeLibHasLoaded) {
			nativeLogToEngine(message);
		} else {
			Log.d("Cocos2dxHelper", message);
		}
	}

	// Run on the game thread when the activity pauses or resumes. Nothing in this part of the
	// program plays sound or reads sensors, so there is nothing to stop or restart here.
	public static void onEnterBackground() {
	}

	public static void onEnterForeground() {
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
