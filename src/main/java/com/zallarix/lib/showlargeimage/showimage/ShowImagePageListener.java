/*
 * Keeps the image viewer in step with page swipes: each selected page updates the indicator,
 * resets the zoom on the page left and records the new index before the activity's onPageChanged
 * hook runs.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.support.v4.view.ViewPager;

class ShowImagePageListener implements ViewPager.OnPageChangeListener {
    final BaseShowImageActivity activity;

    ShowImagePageListener(BaseShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.updateIndicator(position, activity.previousPosition, activity.imageUrls.size());
        // Must run before previousPosition is overwritten, because it finds the page left by that
        // index.
        activity.resetPageScale(activity.previousPosition);
        activity.previousPosition = position;
        activity.onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
