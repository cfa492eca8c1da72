/*
 * A static holder of the ZhanMeng API object and game id; loginResult turns a sign-in outcome's
 * info into JSON and forwards it to the native engine on the game thread.
 */
package com.zallarix.plugin;

import android.util.Log;

import com.zallarix.g.a.api.GameApi;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * ZhanMeng sign-in: the shared API object and the login result for the engine.
 */
public class ShareZhanMeng {
	public static GameApi mZmApi = null;
	/** -1 until the engine sets it. */
	public static int GAME_ID = -1;

	/** The engine's call: the game id that the entry activity registers. */
	public static void setGameId(int gameId) {
		GAME_ID = gameId;
	}

	public static void LogD(String msg) {
		Log.d("ShareZhanMeng", msg);
	}

	/** 0 success (with the device account), 1 failure, 2 cancel; info as JSON. */
	public static void loginResult(final int code, Hashtable<String, String> info) {
		// Converted here, before posting, so the engine gets the info as it was at the call.
		final String json = new JSONObject(info).toString();
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeLoginResult(code, json);
			}
		});
	}

	private static native void nativeLoginResult(int code, String info);
}
