/*
 * Robolectric tests for the face-scan overlay and the web game board, run against a launched game
 * activity. Each test drives a manager through its static calls, idles the main looper so posted
 * work runs, then waits through awaitEngine for an expected engine line. It then checks that the
 * overlay left the frame and the manager's static reference was cleared. Setup dismisses any scan
 * left from an earlier test, so each test starts from the bare frame.
 */
package com.evtevel.extend;

import static org.evtevel.lib.GameTestSupport.awaitEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dywebsupport.DYGameBoard;
import com.zallarix.th.GameActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import javax.imageio.ImageIO;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.GameTestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceScanAndGameBoardTest {
	private GameActivity activity;
	private FrameLayout frame;

	@Before
	public void launch() {
		activity = GameTestSupport.launch().get();
		frame = activity.getFrameLayout();
		// Clears any scan left over, so child counts start from the frame without an overlay.
		FaceScanManager.dismissFaceScan();
	}

	private static void idle() {
		// Runs everything queued on the main looper, including posts made by the managers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The camera frame that the face-scan stand-in reads; returns the result it gives. */
	private String provideCameraFrame() throws Exception {
		File file = new File(activity.getFilesDir(), "camera_frame.png");
		// Writes a 4 by 3 PNG to a fixed name in the files directory, replacing any earlier one.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);
		// The expected result is the size, then the lowercase hex MD5 of the file's bytes: "4x3:"
		// followed by 32 hex digits, two per digest byte.
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
			md5.append(String.format("%02x", b));
		}
		return "4x3:" + md5;
	}

	/**
	 * Depth-first search for a TextView showing exactly the given text; a TextView ends its
	 * branch, and views that are not ViewGroups are skipped.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView) {
			return text.equals(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void faceScanOverlaySwallowsTouchesAndItsResultReachesTheEngine() throws Exception {
		String result = provideCameraFrame();
		// Count taken before showing, so the overlay is the child at this index and its removal
		// can be checked by count.
		int children = frame.getChildCount();
		FaceScanManager.getInstance().showFaceScan(activity);
		assertEquals(children + 1, frame.getChildCount());
		View overlay = frame.getChildAt(children);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
		assertTrue(shows(overlay, "请将面部对准框中参考线"));
		// The overlay must report the touch down as handled, returning true.
		assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
		idle();
		// The returned lines let the next check see the log made during the same scan.
		List<String> lines = awaitEngine("nativeScanFaceCallback success=true result=" + result);
		assertTrue(lines.contains("nativeLogToEngine FaceScanView onSuccess!"));
		assertEquals(children, frame.getChildCount());
		// Finishing the scan must clear the static instance and give focus back to the GL view.
		assertNull(FaceScanManager.instance);
		assertTrue(Cocos2dxActivity.getGLSurfaceView().hasFocus());
	}

	@Test
	public void withNoFrameTheScanFailsAsCancelAndTearsDown() {
		// With no frame file the scan must report a cancel and tear down just as it does on
		// success.
		new File(activity.getFilesDir(), "camera_frame.png").delete();
		int children = frame.getChildCount();
		FaceScanManager.getInstance().showFaceScan(activity);
		idle();
		awaitEngine("nativeScanFaceCallback success=false result=Cancel!");
		assertEquals(children, frame.getChildCount());
		assertNull(FaceScanManager.instance);
	}

	@Test
	public void pausedScanWaitsForResumeAndDismissRemovesTheOverlay() throws Exception {
		String result = provideCameraFrame();
		int children = frame.getChildCount();
		FaceScanManager.getInstance().showFaceScan(activity);
		// Pausing right after show must hold the result back until resumeFaceScan.
		FaceScanManager.pauseFaceScan();
		idle();
		// Looks through the engine lines gathered so far for any scan callback.
		assertFalse(GameTestSupport.engineLines().toString().contains("nativeScanFaceCallback"));
		FaceScanManager.resumeFaceScan();
		idle();
		awaitEngine("nativeScanFaceCallback success=true result=" + result);

		// Second round: show, pause, then dismiss, which alone must remove the overlay and clear
		// the instance while paused.
		FaceScanManager.getInstance().showFaceScan(activity);
		FaceScanManager.pauseFaceScan();
		FaceScanManager.dismissFaceScan();
		assertEquals(children, frame.getChildCount());
		assertNull(FaceScanManager.instance);
	}

	@Test
	public void gameBoardSendsTypedDataAndClosesBackToTheGame() throws Exception {
		int children = frame.getChildCount();
		GameBoardManager.openGameBoard("file:///android_asset/board.html");
		idle();
		assertEquals(children + 1, frame.getChildCount());
		WebView page = (WebView) GameBoardManager.boardView;
		assertEquals("file:///android_asset/board.html", shadowOf(page).getLastLoadedUrl());
		// The bridge object the board registered on the WebView under the name DYGameBoard.
		DYGameBoard bridge = (DYGameBoard) shadowOf(page).getJavascriptInterface("DYGameBoard");
		// Keys 1 to 5 carry a number, a JSON string, an object, an array and a boolean; the
		// expected engine types are 0 for the number, 1 for the string with its quotes removed, 2
		// for object and array, and no line at all for the boolean.
		bridge.sendData(1, "5");
		bridge.sendData(2, "\"gg\"");
		bridge.sendData(3, "{\"score\":9}");
		bridge.sendData(4, "[1,2]");
		bridge.sendData(5, "true");
		bridge.close();
		idle();
		// close must produce its own callback after the data lines, so waiting for it covers all
		// five sends.
		List<String> lines = awaitEngine("nativeCloseDYGameBoardCallback");
		assertTrue(lines.contains("nativeJsSendDataToPython key=1 type=0 content=5"));
		assertTrue(lines.contains("nativeJsSendDataToPython key=2 type=1 content=gg"));
		assertTrue(lines.contains("nativeJsSendDataToPython key=3 type=2 content={\"score\":9}"));
		assertTrue(lines.contains("nativeJsSendDataToPython key=4 type=2 content=[1,2]"));
		assertFalse(lines.toString().contains("key=5"));
		assertEquals(children, frame.getChildCount());
		// Closing must clear the board reference and give focus back to the game view.
		assertNull(GameBoardManager.gameBoard);
		assertTrue(Cocos2dxActivity.getGLSurfaceView().hasFocus());
	}
}
