/*
 * Adds no behaviour, so every key goes through the inherited onKey unchanged.
 */
package org.evtevel.lib;

/**
 * The key listener of a text box rebuilt by message 124; it acts as the first box's does.
 */
class EditTextRecreateKeyListener extends EditTextKeyListener {

	EditTextRecreateKeyListener(EditTextHandler handler) {
		super(handler);
	}
}
