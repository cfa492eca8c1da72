/*
 * Routes the album request to the viewer's handleBack, the same path a tap takes; the requested
 * image info is ignored.
 */
package com.zallarix.lib.showlargeimage.showimage;

/**
 * With the album disabled, the album gesture returns to the screen that opened the viewer.
 */
class AlbumDisabledListener implements ScaleImageViewAlbumAdapter.OnAlbumDisabledListener {
    final BaseShowImageActivity activity;

    AlbumDisabledListener(BaseShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlbumRequested(OnImageInfo info) {
        activity.handleBack();
    }
}
