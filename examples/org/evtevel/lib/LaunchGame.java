/*
 * Launches GameActivity, waits until the engine has logged nativeOnResume, then prints the GL
 * view's size, the game thread's state and every line the engine recorded.
 */
package org.evtevel.lib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches GameActivity as Android's launcher does, does the GL thread's part once and
 * prints what reached the engine stand-in. Run it with: mvn test -Dtest=LaunchGame
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGame {

	@Test
	public void launch() throws Exception {
		GameTestSupport.launch();
		Cocos2dxGLSurfaceView view = Cocos2dxActivity.getGLSurfaceView();
		// Waiting for nativeOnResume ensures the resume has reached the engine before the view and
		// its thread are read.
		GameTestSupport.awaitEngine("nativeOnResume");
		System.out.println("GameActivity is running: GL view " + view.getWidth() + "x" + view.getHeight()
				+ ", game thread " + view.renderer.gameThread.getState());
		for (String line : GameTestSupport.engineLines()) {
			System.out.println("engine: " + line);
		}
	}
}
