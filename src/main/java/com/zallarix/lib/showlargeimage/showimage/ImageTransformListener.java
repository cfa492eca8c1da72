/*
 * Closes the viewer when SmoothImageView reports that its shrink back to the thumbnail has
 * finished; the grow-in (TRANSFORM_IN) is ignored.
 */
package com.zallarix.lib.showlargeimage.showimage;

/**
 * The shrinking image has reached its thumbnail: the viewer closes without a window animation.
 */
class ImageTransformListener implements SmoothImageView.OnTransformListener {
    final BaseShowImageActivity activity;

    ImageTransformListener(BaseShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransformComplete(int mode) {
        if (mode == SmoothImageView.TRANSFORM_OUT) {
            activity.finish();
            // Called right after finish(), so the closing uses no window animation.
            activity.overridePendingTransition(0, 0);
        }
    }
}
