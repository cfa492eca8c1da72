package com.zallarix.th;

import android.os.Bundle;

import org.evtevel.lib.Cocos2dxActivity;

/**
 * The launcher activity: the game itself.
 */
public class GameActivity extends Cocos2dxActivity {

	public static final String MAIN_ACTIVITY_NAME = "com.zallarix.th.GameActivity";
	/** The running game, or null while none is alive. */
	public static GameActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
