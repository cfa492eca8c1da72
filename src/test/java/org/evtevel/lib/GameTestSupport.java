/*
 * Launches the game activity from a launcher intent and reads back what was logged under the tag
 * engine. launch also plays the GL thread's surface callbacks once by hand. awaitEngine polls
 * those lines every 10 ms, idling the main looper on each pass, for up to five seconds.
 * drainGameThread queues a numbered marker line on the game thread and awaits it. The static
 * drains counter is never reset, so each marker is unique across tests and a line left from an
 * earlier drain cannot satisfy a later wait.
 */
package org.evtevel.lib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zallarix.th.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches the game as the launcher does and reads what reached the engine stand-in. */
public class GameTestSupport {

	public static ActivityController<GameActivity> launch() {
		// a fresh process: no engine text box is left from an earlier launch
		Cocos2dxGLSurfaceView.editText = null;
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.zallarix.th", GameActivity.MAIN_ACTIVITY_NAME);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		// The GL thread's part, once, as on a device when the surface is ready.
		Cocos2dxGLSurfaceView view = Cocos2dxActivity.getGLSurfaceView();
		// Created before changed, as on a device. The view's laid-out size is passed because no GL
		// surface exists here.
		view.renderer.onSurfaceCreated(null, null);
		view.renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	public static List<String> engineLines() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
			lines.add(item.msg);
		}
		return lines;
	}

	private static int drains = 0;

	/** Waits until the game thread has run everything queued so far; returns the engine's lines. */
	public static List<String> drainGameThread() {
		final String marker = "drained " + (++drains);
		Cocos2dxActivity.getGLSurfaceView().runOnGameThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxHelper.nativeLogToEngine(marker);
			}
		});
		return awaitEngine("nativeLogToEngine " + marker);
	}

	/** Waits for the engine stand-in to log this line, then returns all its lines so far. */
	public static List<String> awaitEngine(String line) {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			List<String> lines = engineLines();
			if (lines.contains(line)) {
				return lines;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("engine never got: " + line + "\nit got: " + engineLines());
		return null;
	}
}
