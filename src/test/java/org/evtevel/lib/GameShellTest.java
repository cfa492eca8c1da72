/*
 * Drives the game activity under Robolectric and checks, through the lines logged under the tag
 * engine, which calls reach the engine and in what order. Each test starts with
 * GameTestSupport.launch and then feeds input through the view, the activity's static methods or
 * Android shadows: touches, keys, sensors, broadcasts, text edits and dialog clicks. It then waits
 * with awaitEngine for the line it expects last and checks the earlier lines in the list that call
 * returns. Work posted to the main looper is checked only after idle(). Static fields such as
 * editText, sIsForeground and the battery fields carry state between calls, which is why launch
 * clears editText.
 */
package org.evtevel.lib;

import static org.evtevel.lib.GameTestSupport.awaitEngine;
import static org.evtevel.lib.GameTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zallarix.th.GameActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

	/**
	 * Runs every message already queued on the main looper, so work that the calls before it
	 * posted there (box changes, dialogs, broadcasts) is done before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds one pointer per entry of ids. xs and ys must be at least that long, or the loop
	 * throws. Device id 7 and the given source are fixed in, which is why the joystick lines below
	 * expect device=7.
	 */
	private static MotionEvent touch(int action, int[] ids, float[] xs, float[] ys, int source) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = ys[i];
		}
		return MotionEvent.obtain(0, 0, action, ids.length, props, coords, 0, 0, 1, 1, 7, 0, source, 0);
	}

	@Test
	public void launchInitsEngineWithViewSizeAndStartsGameThread() {
		launch();
		Cocos2dxGLSurfaceView view = Cocos2dxActivity.getGLSurfaceView();
		assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
		// Waiting for nativeOnResume and then searching all the lines up to it lets the init and
		// surface-changed lines come in any order before it.
		List<String> lines = awaitEngine("nativeOnResume");
		assertTrue(lines.contains("nativeInit width=" + view.getWidth() + " height=" + view.getHeight()));
		assertTrue(lines.contains("nativeOnSurfaceChanged width=" + view.getWidth() + " height=" + view.getHeight()));
		// Every other test relies on work queued to this thread, through awaitEngine and
		// drainGameThread, so it must still be running after launch.
		assertTrue(view.renderer.gameThread.isAlive());
		assertEquals(view.getWidth(), Cocos2dxActivity.trueScreenWidth);
		assertEquals(view.getHeight(), Cocos2dxActivity.trueScreenHeight);
		assertEquals(GameActivity.instance, Cocos2dxHelper.getActivity());
		// the engine's text box exists once the engine asks for it, beside the keyboard's box
		assertNull(Cocos2dxGLSurfaceView.editText);
		Cocos2dxGLSurfaceView.createEditText();
		idle();
		EditText box = Cocos2dxGLSurfaceView.editText;
		// Counts the EditText children of the layout. Exactly 2 means createEditText added a
		// single box next to the keyboard's.
		int boxes = 0;
		for (int i = 0; i < view.layout.getChildCount(); i++) {
			boxes += view.layout.getChildAt(i) instanceof EditText ? 1 : 0;
		}
		assertEquals(2, boxes);
		assertTrue(view.layout.indexOfChild(box) >= 0);
		// a second surface rebuilds that box (message 124) and logs that the game thread already runs
		view.renderer.onSurfaceCreated(null, null);
		awaitEngine("nativeLogToEngine Exception->onSurfaceCreated: game thread have already run!!!");
		// Compared by identity, so a rebuild that kept the old EditText fails here, and the new
		// one must also be in the layout.
		assertNotSame(box, Cocos2dxGLSurfaceView.editText);
		assertTrue(view.layout.indexOfChild(Cocos2dxGLSurfaceView.editText) >= 0);
	}

	@Test
	public void sensorReadingsReachEngineOnlyInForeground() {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		// Both sensors are added before launch, ahead of anything the activity does with the
		// sensor service while it starts.
		sensors.addSensor(accelerometer);
		sensors.addSensor(gyroscope);
		ActivityController<GameActivity> game = launch();
		awaitEngine("nativeOnResume");
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1.5f, -2, 9.75f })
				.setTimestamp(42).build(), accelerometer);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[] { 0.25f, 0, -1 })
				.setTimestamp(43).build(), gyroscope);
		// The gyroscope reading is sent last. Checking the accelerometer line only after waiting
		// for the gyroscope line relies on the two readings reaching the engine in the order they
		// were sent.
		List<String> lines = awaitEngine("nativeOnGyroscope x=0.25 y=0 z=-1 timestamp=43");
		assertTrue(lines.contains("nativeOnAccelerometer x=1.5 y=-2 z=9.75 timestamp=42"));
		game.pause();
		awaitEngine("nativeOnPause");
		// Sent after the pause. drainGameThread returns only once everything queued before its
		// marker has run, so a missing line means the reading was dropped, not merely late.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 1, 1 })
				.setTimestamp(44).build(), accelerometer);
		assertFalse(GameTestSupport.drainGameThread().contains("nativeOnAccelerometer x=1 y=1 z=1 timestamp=44"));
	}

	@Test
	public void touchesReachEngineWithIdsAndCoordinates() {
		launch();
		Cocos2dxGLSurfaceView view = Cocos2dxActivity.getGLSurfaceView();
		int touchscreen = InputDevice.SOURCE_TOUCHSCREEN;
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] { 3 }, new float[] { 10 }, new float[] { 20 }, touchscreen));
		// The pointer index 1 shifted into the action marks the pointer that went down. Only id 5
		// at (30,40) must give a nativeTouchesBegin, not id 3 again.
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new int[] { 3, 5 }, new float[] { 10, 30 }, new float[] { 20, 40 }, touchscreen));
		// A move carries every pointer at once, so it gives one line with both ids, unlike down
		// and up, which give one line per pointer.
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, new int[] { 3, 5 }, new float[] { 11, 31 }, new float[] { 21, 41 }, touchscreen));
		// Index 1 again: id 5 lifts at (32,42) and id 3 stays down until the ACTION_UP below.
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new int[] { 3, 5 }, new float[] { 11, 32 }, new float[] { 21, 42 }, touchscreen));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, new int[] { 3 }, new float[] { 12 }, new float[] { 22 }, touchscreen));
		view.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, new int[] { 3, 5 }, new float[] { 1, 2 }, new float[] { 3, 4 }, touchscreen));
		List<String> lines = awaitEngine("nativeTouchesCancel ids=[3,5] xs=[1,2] ys=[3,4]");
		// The five lines from begin onward must be contiguous and in dispatch order. Any extra
		// line between the events breaks the lookups by offset.
		int begin = lines.indexOf("nativeTouchesBegin id=3 x=10 y=20");
		assertTrue(begin >= 0);
		assertEquals("nativeTouchesBegin id=5 x=30 y=40", lines.get(begin + 1));
		assertEquals("nativeTouchesMove ids=[3,5] xs=[11,31] ys=[21,41]", lines.get(begin + 2));
		assertEquals("nativeTouchesEnd id=5 x=32 y=42", lines.get(begin + 3));
		assertEquals("nativeTouchesEnd id=3 x=12 y=22", lines.get(begin + 4));
	}

	@Test
	public void listedKeysAndControllersReachEngineOthersDoNot() {
		launch();
		Cocos2dxGLSurfaceView view = Cocos2dxActivity.getGLSurfaceView();
		int[] listed = { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_UP,
				KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE };
		// KEYCODE_A is not in the listed set, so the view declines it and nothing is logged for it
		// (checked near the end).
		assertFalse(view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		for (int key : listed) {
			assertTrue(view.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			assertTrue(view.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key)));
		}
		// a gamepad button and a joystick move, from controller sources
		KeyEvent button = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 9, 0, 0,
				InputDevice.SOURCE_GAMEPAD);
		// The event above carries device id 9 (its seventh argument) and a gamepad source. It must
		// reach nativeControllerButtonEvent with device=9 and never the plain nativeKeyEvent line.
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, button));
		// PointerCoords x and y are AXIS_X and AXIS_Y, so this joystick move must give AXIS_X 0.5
		// and AXIS_Y -1 for device 7.
		MotionEvent stick = touch(MotionEvent.ACTION_MOVE, new int[] { 0 }, new float[] { 0.5f }, new float[] { -1 },
				InputDevice.SOURCE_JOYSTICK);
		assertTrue(view.onGenericMotionEvent(stick));
		// The same kind of move from a touchscreen is not a controller event and is refused.
		assertFalse(GameControllerActivity.onMotionEvent(touch(MotionEvent.ACTION_MOVE, new int[] { 0 },
				new float[] { 1 }, new float[] { 1 }, InputDevice.SOURCE_TOUCHSCREEN)));
		List<String> lines = awaitEngine("nativeControllerAxisEvent device=7 axis=" + MotionEvent.AXIS_Y + " value=-1");
		for (int key : listed) {
			assertTrue(lines.contains("nativeKeyEvent keyCode=" + key + " down=true"));
			assertTrue(lines.contains("nativeKeyEvent keyCode=" + key + " down=false"));
		}
		assertFalse(lines.contains("nativeKeyEvent keyCode=" + KeyEvent.KEYCODE_A + " down=true"));
		assertFalse(lines.contains("nativeKeyEvent keyCode=" + KeyEvent.KEYCODE_BUTTON_A + " down=true"));
		assertTrue(lines.contains("nativeControllerButtonEvent device=9 keyCode=" + KeyEvent.KEYCODE_BUTTON_A + " pressed=true"));
		assertTrue(lines.contains("nativeControllerAxisEvent device=7 axis=" + MotionEvent.AXIS_X + " value=0.5"));
	}

	@Test
	public void engineTextBoxCommandsChangeTheEditText() {
		launch();
		Cocos2dxGLSurfaceView.createEditText();
		Cocos2dxGLSurfaceView.setEditTextFrame(10, 20, 200, 40);
		// (1, 2) is expected back as CENTER_HORIZONTAL | BOTTOM in the gravity check below.
		Cocos2dxGLSurfaceView.setEditTextAlign(1, 2);
		Cocos2dxGLSurfaceView.setEditTextLimit(5);
		Cocos2dxGLSurfaceView.setEditTextFontSize(30);
		// Expected back as 0xFFFF0000, so the first argument is alpha, then red, green and blue.
		Cocos2dxGLSurfaceView.setEditTextColor(255, 255, 0, 0);
		Cocos2dxGLSurfaceView.setEditTextString("hi");
		Cocos2dxGLSurfaceView.setEditTextPrompt("name");
		Cocos2dxGLSurfaceView.setEditTextSecurity(true);
		Cocos2dxGLSurfaceView.setMenuVisible(false);
		// 50 is past the end of "hi". The check below expects it clamped to 2, the text length.
		Cocos2dxGLSurfaceView.setEditTextCursorPos(50);
		// One idle runs everything the calls above posted, in call order. Only then are the box's
		// properties read.
		idle();
		EditText box = Cocos2dxGLSurfaceView.editText;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) box.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, box.getGravity());
		assertEquals(5, ((InputFilter.LengthFilter) box.getFilters()[0]).getMax());
		assertEquals(30f, box.getTextSize(), 0f);
		assertEquals(0xFFFF0000, box.getCurrentTextColor());
		assertEquals("hi", box.getText().toString());
		assertEquals("hi", Cocos2dxGLSurfaceView.getEditTextString());
		assertEquals("name", box.getHint().toString());
		assertTrue(box.getTransformationMethod() instanceof Cocos2dxGLSurfaceView.PasswordTransformation);
		assertFalse(box.isLongClickable());
		assertNotNull(box.getCustomSelectionActionModeCallback());
		assertEquals(2, Cocos2dxGLSurfaceView.getEditTextCursorPos());
		// Both ends lie outside "hi": -1 is expected clamped to 0 and 99 to 2.
		Cocos2dxGLSurfaceView.setEditTextCursorPosExt(-1, 99);
		idle();
		assertEquals(0, Cocos2dxGLSurfaceView.getEditTextCursorPosStart());
		assertEquals(2, Cocos2dxGLSurfaceView.getEditTextCursorPosEnd());

		// a missing font file is reported and the typeface kept
		Typeface before = box.getTypeface();
		Cocos2dxGLSurfaceView.setEditTextFont("missing.ttf");
		idle();
		assertEquals(before, box.getTypeface());
		// The logged path is sResourcePath followed by the name exactly as it was passed.
		awaitEngine("nativeLogToEngine Error: font file not exist!:" + Cocos2dxHelper.sResourcePath + "missing.ttf");

		// typing with focus: insert, remove, modify, each followed by text changed; done closes it
		Cocos2dxGLSurfaceView.setEditTextFocus(true, false, true);
		idle();
		assertEquals(View.VISIBLE, box.getVisibility());
		// Text "hi" becomes "hic", an insert at 2 of length 1. Deleting index 0 then logs the text
		// as it was before removal ("hic") and leaves "ic". The replace at 0 modifies one
		// character into "x", which leaves "xc".
		box.getText().append("c");
		box.getText().delete(0, 1);
		box.getText().replace(0, 1, "x");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		List<String> lines = awaitEngine("nativeOnDetachWithIME editState=1");
		// nativeOnAttachWithIME is the anchor. Each edit must give its own line, followed at once
		// by nativeOnTextChanged.
		int attach = lines.indexOf("nativeOnAttachWithIME");
		assertTrue(attach >= 0);
		assertEquals("nativeOnInsertText text=c start=2 length=1", lines.get(attach + 1));
		assertEquals("nativeOnTextChanged", lines.get(attach + 2));
		assertEquals("nativeOnRemoveText text=hic start=0 length=1", lines.get(attach + 3));
		assertEquals("nativeOnTextChanged", lines.get(attach + 4));
		assertEquals("nativeOnModifyText text=x start=0 previousLength=1 newLength=1", lines.get(attach + 5));
		assertEquals("nativeOnTextChanged", lines.get(attach + 6));
		assertEquals(View.INVISIBLE, box.getVisibility());
		assertEquals("xc", Cocos2dxGLSurfaceView.getEditTextString());
	}

	@Test
	public void imeKeyboardIsSeededWithEngineContentAndTypingReachesEngine() {
		launch();
		Cocos2dxGLSurfaceView view = Cocos2dxActivity.getGLSurfaceView();
		// The renderer may already hold text, so only the suffix "go" is checked, and the full
		// content is used as the expected seed.
		view.renderer.insertText("go");
		String content = view.renderer.getContentText();
		assertTrue(content.endsWith("go"));
		Cocos2dxGLSurfaceView.openIMEKeyboard();
		idle();
		GameEditText ime = view.getCocos2dxEditText();
		assertEquals(content, ime.getText().toString());
		assertTrue(ime.hasFocus());
		// Appending "ab" and deleting the last character must reach the engine as one insert of
		// "ab" and then one backward delete, which nets content plus "a".
		ime.getText().append("ab");
		ime.getText().delete(ime.length() - 1, ime.length());
		Cocos2dxGLSurfaceView.closeIMEKeyboard();
		idle();
		// Typed after the keyboard was closed, so it must not reach the engine.
		ime.getText().append("z");
		List<String> lines = awaitEngine("nativeDeleteBackward");
		assertTrue(lines.contains("nativeInsertText text=ab"));
		assertFalse(lines.contains("nativeInsertText text=z"));
		assertTrue(view.hasFocus());
		assertEquals(content + "a", view.renderer.getContentText());
	}

	@Test
	public void pauseAndResumeReachEngineAndForegroundFollows() {
		ActivityController<GameActivity> controller = launch();
		assertTrue(Cocos2dxActivity.sIsForeground);
		controller.pause();
		assertFalse(Cocos2dxActivity.sIsForeground);
		awaitEngine("nativeOnPause");
		// Clearing the log drops the launch-time nativeOnResume, which awaitEngine would otherwise
		// find at once.
		ShadowLog.clear();
		controller.resume();
		assertTrue(Cocos2dxActivity.sIsForeground);
		awaitEngine("nativeOnResume");
	}

	@Test
	public void batteryBroadcastSetsStateAndNotifiesEngine() {
		GameActivity activity = launch().get();
		// level 45 over scale 100 gives 0.45, and BATTERY_STATUS_CHARGING (2 in BatteryManager) is
		// kept as 2.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100)
				.putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
		idle();
		assertEquals(0.45f, Cocos2dxActivity.sBatteryLevel, 1e-6);
		assertEquals(2, Cocos2dxActivity.sBatteryStatus);
		awaitEngine("nativeOnSpecificStateChanged state=3");
		// Without level or scale the level must become -1. BATTERY_STATUS_FULL is 5 in
		// BatteryManager and must map to 3, so the status is translated, not copied.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", BatteryManager.BATTERY_STATUS_FULL));
		idle();
		assertEquals(-1f, Cocos2dxActivity.sBatteryLevel, 0f);
		assertEquals(3, Cocos2dxActivity.sBatteryStatus);
	}

	@Test
	public void sensorsAndRestartReachEngine() {
		launch();
		Cocos2dxGLSurfaceView.queueAccelerometer(1, 2, 3, 4);
		Cocos2dxGLSurfaceView.queueGyroscope(5, 6, 7, 8);
		// Queued after both readings, so waiting for nativeRestartGame covers them if they reach
		// the engine in the order they were queued.
		Cocos2dxGLSurfaceView.restartGame();
		List<String> lines = awaitEngine("nativeRestartGame");
		assertTrue(lines.contains("nativeOnAccelerometer x=1 y=2 z=3 timestamp=4"));
		assertTrue(lines.contains("nativeOnGyroscope x=5 y=6 z=7 timestamp=8"));
	}

	@Test
	public void dialogsAndUniqueIdAnswerTheEngine() {
		GameActivity activity = launch().get();
		Cocos2dxActivity.showQuitDialog("Quit?", "quit", 2);
		idle();
		AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Only the dialog closing is checked here. The end of the test asserts that no click line
		// with code 2 reaches the engine.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(quit.isShowing());
		Cocos2dxActivity.showDialog("Note", "saved", 7);
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		Cocos2dxActivity.getUniqueId();
		// Waiting for the id callback, the last request made, also covers the earlier dialog click
		// line.
		List<String> lines = awaitEngine("nativeGetUniqueIdCallback success=true id=a1b2");
		assertTrue(lines.contains("nativeOnDialogClick message=saved code=7"));
		assertFalse(lines.contains("nativeOnDialogClick message=quit code=2"));
	}
}
