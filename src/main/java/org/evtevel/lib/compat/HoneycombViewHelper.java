/*
 * Turns the copy-and-paste selection menu of an EditText on or off by swapping its custom
 * action-mode callback.
 */
package org.evtevel.lib.compat;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * API 11 and above: a text box that is not long-clickable also gets no copy and paste menu.
 */
public class HoneycombViewHelper {

	private static final ActionMode.Callback NO_MENU = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Returning false from onCreateActionMode cancels the action mode, so no selection
			// menu appears.
			return false;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}
	};

	public static void setLongClickableCompat(EditText editText, boolean enable) {
		// Passing null restores the platform's default menu.
		editText.setCustomSelectionActionModeCallback(enable ? null : NO_MENU);
	}
}
