package org.evtevel.lib;

import android.content.DialogInterface;

/**
 * Keeps the activity but never reads it.
 */
class QuitDialogListener implements DialogInterface.OnClickListener {
    final Cocos2dxActivity activity;

    QuitDialogListener(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do; the dialog is simply dismissed.
    }
}
