/*
 * Static entry points that claim key and motion events from gamepad or joystick sources, copy
 * their values on the calling thread, and post a runnable that forwards them to native code
 * through runOnGameThread. A true return means the event was taken; false leaves it to the caller.
 */
package org.evtevel.lib;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Gamepad and joystick input: buttons and stick axes go to the engine on the game thread. Events
 * from other sources are left to the caller.
 */
public abstract class GameControllerActivity extends Activity {

	/**
	 * Fixed axis order: values[i] read in onMotionEvent always pairs with AXES[i] in the posted
	 * runnable.
	 */
	private static final int[] AXES = { MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z,
			MotionEvent.AXIS_RZ, MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER, MotionEvent.AXIS_HAT_X,
			MotionEvent.AXIS_HAT_Y };

	static boolean isController(int source) {
		// Bit tests rather than equality, so a device reporting several source classes still
		// counts if one is a controller.
		return (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
				|| (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
	}

	public static boolean onMotionEvent(MotionEvent event) {
		// Only moves are forwarded; other controller motion actions return false.
		if (!isController(event.getSource()) || event.getActionMasked() != MotionEvent.ACTION_MOVE) {
			return false;
		}
		final int deviceId = event.getDeviceId();
		// Values are read now, since a MotionEvent can be recycled before the game thread runs.
		final float[] values = new float[AXES.length];
		for (int i = 0; i < AXES.length; i++) {
			values[i] = event.getAxisValue(AXES[i]);
		}
		Cocos2dxGLSurfaceView.getInstance().runOnGameThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < AXES.length; i++) {
					nativeControllerAxisEvent(deviceId, AXES[i], values[i]);
				}
			}
		});
		return true;
	}

	public static boolean onKeyEvent(KeyEvent event) {
		if (!isController(event.getSource())) {
			return false;
		}
		final int deviceId = event.getDeviceId();
		final int keyCode = event.getKeyCode();
		// Any action other than ACTION_DOWN counts as a release.
		final boolean pressed = event.getAction() == KeyEvent.ACTION_DOWN;
		Cocos2dxGLSurfaceView.getInstance().runOnGameThread(new Runnable() {
			@Override
			public void run() {
				nativeControllerButtonEvent(deviceId, keyCode, pressed);
			}
		});
		return true;
	}

	private static native void nativeControllerAxisEvent(int deviceId, int axis, float value);

	private static native void nativeControllerButtonEvent(int deviceId, int keyCode, boolean isPressed);
}
