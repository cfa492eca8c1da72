/*
 * Opens the web game board over the game. The engine's call hops to the UI thread, where the board
 * is built and given its close and JS data listeners. It is then added to the activity's frame
 * layout. The three static fields hold the board, its view and its container.
 */
package com.evtevel.extend;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dywebsupport.DYGameBoard;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

/**
 * The web game board that the engine opens over the game; one at a time.
 */
public class GameBoardManager {

	static DYGameBoard gameBoard = null;
	static android.view.View boardView = null;
	static ViewGroup containerLayout = null;

	/** The engine's call: opens the board page at url over the game's frame layout. */
	public static void openGameBoard(final String url) {
		final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked on the UI thread, so while gameBoard is non-null every further open does
				// nothing, whatever its url.
				if (gameBoard != null) {
					return;
				}
				gameBoard = new DYGameBoard(activity, url);
				gameBoard.setOnGameBoardCloseListener(new GameBoardCloseListener());
				gameBoard.setOnJsSendDataListener(new GameBoardJsDataListener());
				boardView = gameBoard.getView();
				containerLayout = activity.getFrameLayout();
				// MATCH_PARENT in both directions makes the board cover the whole frame layout,
				// game included.
				containerLayout.addView(boardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
			}
		});
	}
}
