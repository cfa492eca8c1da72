/*
 * Keeps a copy of the text last sent to the engine and, after each edit, turns the difference into
 * backspaces followed by at most one insertion through the view.
 */
package org.evtevel.lib;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Watches the IME edit text and sends what changed to the engine: removed characters as
 * deleteBackward, added ones as insertText. The return key sends a newline.
 */
class EditorActionHandler implements TextWatcher, TextView.OnEditorActionListener {
	final Cocos2dxGLSurfaceView view;
	/** The text the engine holds, which each change is compared with. */
	private String text = "";

	EditorActionHandler(Cocos2dxGLSurfaceView view) {
		this.view = view;
	}

	/** The engine already holds this text; it becomes the base for the next change. */
	void insertText(String text) {
		this.text = text;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String now = editable.toString();
		// For example "abc" becoming "abxy" keeps "ab", deletes one character and inserts "xy".
		int same = 0;
		// Counts the shared prefix; the loop stops at the shorter string's end, so an empty old or
		// new text gives 0.
		while (same < text.length() && same < now.length() && text.charAt(same) == now.charAt(same)) {
			same++;
		}
		// Deletes come before the insert, so the engine drops the old tail before the new tail is
		// added after the kept prefix.
		for (int i = text.length(); i > same; i--) {
			view.deleteBackward();
		}
		if (now.length() > same) {
			view.insertText(now.substring(same));
		}
		// The next change is then compared with what the engine holds after these calls.
		text = now;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		view.insertText("\n");
		view.requestFocus();
		// Returning false leaves the editor's default action handling in place.
		return false;
	}
}
