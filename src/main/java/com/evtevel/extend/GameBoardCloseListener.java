/*
 * Runs when the game board closes. It clears GameBoardManager's static board references, removes
 * the board view from its container, refocuses the GL view and then notifies the native engine.
 */
package com.evtevel.extend;

import android.util.Log;

import com.dywebsupport.misc.OnGameBoardCloseListener;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

final class GameBoardCloseListener implements OnGameBoardCloseListener {

	@Override
	public void onClose() {
		Log.d("DYGameBoard", "OnDYGameboardClose!");
		if (GameBoardManager.gameBoard != null) {
			GameBoardManager.gameBoard = null;
		}
		if (GameBoardManager.boardView != null) {
			// The view is removed and cleared only when the container is known; with a null
			// container boardView stays set.
			if (GameBoardManager.containerLayout != null) {
				GameBoardManager.containerLayout.removeView(GameBoardManager.boardView);
				GameBoardManager.boardView = null;
				GameBoardManager.containerLayout.requestLayout();
			}
		}
		if (Cocos2dxActivity.getGLSurfaceView() != null) {
			Cocos2dxActivity.getGLSurfaceView().requestFocus();
		}
		Cocos2dxHelper.nativeCloseDYGameBoardCallback();
	}
}
