/*
 * Hands tasks from any thread to the engine's game thread through the Cocos2dx surface view.
 */
package com.zallarix.plugin;

import org.evtevel.lib.Cocos2dxActivity;

public class PluginWrapper {

	/** Runs the task on the game thread, where the engine takes its calls. */
	public static void runOnGLThread(Runnable task) {
		Cocos2dxActivity.getGLSurfaceView().runOnGameThread(task);
	}
}
