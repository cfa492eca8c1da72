/*
 * Forwards a dialog button click to the activity's handleDialogClick with the message and code
 * captured at construction; which button was pressed is ignored.
 */
package org.evtevel.lib;

import android.content.DialogInterface;

class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    final Cocos2dxActivity activity;
    final String message;
    final int code;

    ActivityDialogClickListener(Cocos2dxActivity activity, String message, int code) {
        this.activity = activity;
        this.message = message;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.handleDialogClick(message, code);
    }
}
