/*
 * Stores the pressed image as the viewer's currentImageInfo before opening the save dialog, so the
 * dialog opens with that image as current.
 */
package com.zallarix.lib.showlargeimage.showimage;

/**
 * A long press on an image opens its save dialog.
 */
class ImageLongPressListener implements ScaleImageViewAlbumAdapter.OnImageLongPressListener {
    final BaseShowImageActivity activity;

    ImageLongPressListener(BaseShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLongPress(OnImageInfo info) {
        activity.currentImageInfo = info;
        activity.showSaveDialog();
    }
}
