/*
 * Sends every tap to handleBack, the same path AlbumDisabledListener uses; the tapped image is
 * ignored.
 */
package com.zallarix.lib.showlargeimage.showimage;

/**
 * A tap on an image goes back.
 */
class ImageTapListener implements ScaleImageViewAlbumAdapter.OnImageTapListener {
    final BaseShowImageActivity activity;

    ImageTapListener(BaseShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageTap(OnImageInfo info) {
        activity.handleBack();
    }
}
