/*
 * A static holder of the WeChat API object and app id for sign-in and sharing; the two result
 * methods forward outcomes to the native engine on the game thread.
 */
package com.zallarix.plugin;

import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * WeChat sign-in and sharing: the shared API object and the results for the engine.
 */
public class ShareWechat {
	public static IWXAPI mWxApi = null;
	public static String APP_ID = "";

	/** The engine's call: the WeChat app id that the entry activity registers. */
	public static void setAppId(String appId) {
		APP_ID = appId;
	}

	public static void LogD(String msg) {
		Log.d("ShareWechat", msg);
	}

	/** 0 success (with code, state, lang, country), 1 failure, 2 cancel; info as JSON. */
	public static void loginResult(final int code, Hashtable<String, String> info) {
		// The JSON is built on the caller's thread, so later changes to the Hashtable don't reach
		// the engine.
		final String json = new JSONObject(info).toString();
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeLoginResult(code, json);
			}
		});
	}

	/** 0 success, 1 failure, 2 cancel. */
	public static void shareResult(final int code, final String msg) {
		// Posted to the game thread, like the login result.
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeShareResult(code, msg);
			}
		});
	}

	private static native void nativeLoginResult(int code, String info);

	private static native void nativeShareResult(int code, String msg);
}
