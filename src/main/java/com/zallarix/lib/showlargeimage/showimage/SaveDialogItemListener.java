/*
 * Passes a chosen save-dialog item on to the activity, together with the image the activity holds
 * as current.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;
import android.widget.AdapterView;

/**
 * An item of the save dialog goes to the activity with the image it was opened for.
 */
class SaveDialogItemListener implements AdapterView.OnItemClickListener {
    final BaseShowImageActivity activity;

    SaveDialogItemListener(BaseShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The current image is read when the item is chosen, not when the listener was made.
        activity.onImageItemClick(activity.currentImageInfo, parent, view, position, id);
    }
}
