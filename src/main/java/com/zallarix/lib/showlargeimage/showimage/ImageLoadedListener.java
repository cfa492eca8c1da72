/*
 * Each loaded image shows and enables the pager and hides the transition image; repeated calls
 * just set the same state again.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;

/**
 * In transition mode, the pager takes over from the growing image once the first image is loaded.
 */
class ImageLoadedListener implements ScaleImageViewAlbumAdapter.OnImageLoadedListener {
    final BaseShowImageActivity activity;

    ImageLoadedListener(BaseShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(OnImageInfo info) {
        activity.viewPager.setVisibility(View.VISIBLE);
        activity.viewPager.setEnabled(true);
        activity.smoothImageView.setVisibility(View.GONE);
    }
}
