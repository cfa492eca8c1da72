/*
 * Finishes the viewer only when the fade-out animation ends, so the screen stays until the fade
 * completes; start and repeat events do nothing.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.animation.Animation;

/**
 * The fade-out of direct show has ended: the viewer closes.
 */
class FadeOutListener implements Animation.AnimationListener {
    final BaseShowImageActivity activity;

    FadeOutListener(BaseShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
