/*
 * onCreate sets the helper's activity and resource path, then loads the native library. It builds
 * a frame layout holding a relative layout, with the edit text below the GL view, and registers a
 * battery receiver. Lifecycle calls forward resume and pause to the GL view and track the
 * foreground flag. The static methods act through Cocos2dxHelper.sActivity and the static GL view,
 * so they need onCreate to have run first. Dialog clicks and the unique id go back to native code
 * on the game thread.
 */
package org.evtevel.lib;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * The game's base activity: loads the engine, builds the GL view with its renderer and edit
 * texts, and keeps the state that the engine and the other Java parts read statically.
 */
public abstract class Cocos2dxActivity extends GameControllerActivity {

	public static boolean isNativeLibHasLoaded = false;
	public static boolean sIsForeground = false;
	/** 0 unknown, 1 not charging, 2 charging, 3 full (see BatteryReceiver). */
	public static int sBatteryStatus = 0;
	/** From 0 to 1, or -1 while unknown. */
	public static float sBatteryLevel = -1.0F;
	public static int trueScreenWidth = 0;
	public static int trueScreenHeight = 0;

	/**
	 * Static so the static entry points can reach it. Each new activity's onCreate overwrites it.
	 */
	private static Cocos2dxGLSurfaceView glSurfaceView = null;
	private FrameLayout frameLayout;
	private BatteryReceiver batteryReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.sActivity = this;
		// The absolute files folder plus "/", so relative resource paths can be appended directly.
		Cocos2dxHelper.sResourcePath = getFilesDir().getAbsolutePath() + "/";
		System.loadLibrary("game");
		// Set only after loadLibrary returns. It switches Cocos2dxHelper.LogToEngine from the
		// system log to the engine.
		isNativeLibHasLoaded = true;

		ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frameLayout = new FrameLayout(this);
		frameLayout.setLayoutParams(fill);
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(fill);
		frameLayout.addView(layout);

		GameEditText editText = new GameEditText(this);
		editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Added before the GL view, so the GL view is drawn above it in the relative layout.
		layout.addView(editText);

		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		glSurfaceView.setLayoutParams(fill);
		layout.addView(glSurfaceView);
		glSurfaceView.setLayout(layout);
		glSurfaceView.setActivity(this);
		glSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
		glSurfaceView.setCocos2dxEditText(editText);
		setContentView(frameLayout);

		batteryReceiver = new BatteryReceiver(this);
		// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state on
		// registration instead of waiting for a change.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onResume() {
		super.onResume();
		sIsForeground = true;
		// The flag is set before the GL view resumes, and onPause clears it in the same order.
		glSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sIsForeground = false;
		glSurfaceView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate. Unregistering a receiver that was never registered
		// throws.
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	public static Cocos2dxGLSurfaceView getGLSurfaceView() {
		return glSurfaceView;
	}

	public FrameLayout getFrameLayout() {
		return frameLayout;
	}

	/** Hides the navigation and status bars; runs on the UI thread. */
	public static void hideNavigation() {
		// IMMERSIVE_STICKY keeps the bars hidden and shows them only briefly after a swipe. The
		// LAYOUT flags keep the content from resizing when they appear.
		Cocos2dxHelper.sActivity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/** The engine's message box: its button reports message and code back to the engine. */
	public static void showDialog(String title, String message, int code) {
		showDialog(title, message, code, false);
	}

	/** The engine's quit question: OK reports message and code, cancel only dismisses. */
	public static void showQuitDialog(String title, String message, int code) {
		showDialog(title, message, code, true);
	}

	private static void showDialog(final String title, final String message, final int code, final boolean quit) {
		// Reads sActivity at call time, so the dialog opens on the most recently created activity.
		// The cast requires that activity to be a Cocos2dxActivity.
		final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.sActivity;
		// The engine calls from its own thread, but the dialog has to be built and shown on the UI
		// thread, hence the hop.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
						.setPositiveButton(android.R.string.ok, new ActivityDialogClickListener(activity, message, code));
				if (quit) {
					builder.setNegativeButton(android.R.string.cancel, new QuitDialogListener(activity));
				}
				builder.show();
			}
		});
	}

	public void handleDialogClick(final String message, final int code) {
		// The click arrives on the UI thread. The native callback is moved to the game thread, so
		// engine state is touched from that thread only.
		glSurfaceView.runOnGameThread(new Runnable() {
			@Override
			public void run() {
				nativeOnDialogClick(message, code);
			}
		});
	}

	/** The engine asks for the device's unique id; the answer comes back on the game thread. */
	public static void getUniqueId() {
		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.sActivity;
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID is reported as a failure with an empty string, so native code never
		// receives null.
		glSurfaceView.runOnGameThread(new UniqueIdCallback(activity, id != null, id == null ? "" : id));
	}

	private static native void nativeOnDialogClick(String message, int code);
}
