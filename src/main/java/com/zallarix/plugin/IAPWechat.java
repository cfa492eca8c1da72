/*
 * A static holder of the WeChat API object and app id for payment; payResult passes a payment's
 * outcome to the native engine on the game thread.
 */
package com.zallarix.plugin;

import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * WeChat payment: the shared API object and the pay result for the engine.
 */
public class IAPWechat {
	public static IWXAPI mWxApi = null;
	/**
	 * Empty until the engine calls setAppId.
	 */
	public static String APP_ID = "";

	/** The engine's call: the WeChat app id that the pay entry activity registers. */
	public static void setAppId(String appId) {
		APP_ID = appId;
	}

	public static void LogD(String msg) {
		Log.d("IAPWechat", msg);
	}

	/** 0 success, 1 failure, 2 cancel. */
	public static void payResult(final int code, final String msg) {
		// Posted to the game thread rather than calling native code on the caller's thread.
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativePayResult(code, msg);
			}
		});
	}

	private static native void nativePayResult(int code, String msg);
}
