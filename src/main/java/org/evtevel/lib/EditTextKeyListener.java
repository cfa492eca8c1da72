/*
 * Key listener for the engine's text box; only a released BACK key is consumed, and every other
 * key returns false.
 */
package org.evtevel.lib;

import android.view.KeyEvent;
import android.view.View;

/**
 * BACK on the engine's text box closes it and tells the engine, as if it lost focus.
 */
class EditTextKeyListener implements View.OnKeyListener {
	final EditTextHandler handler;

	EditTextKeyListener(EditTextHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Matching only ACTION_UP makes one press act once; the matching down event returns false
		// and passes on.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			handler.view.setEditTextFocusUI(false, false, true);
			return true;
		}
		return false;
	}
}
