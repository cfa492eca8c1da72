/*
 * Animates its own translation and scale between a thumbnail's screen rectangle and the full view.
 * The caller sets the bounds, shows the image and calls transformIn or transformOut; when the view
 * animation ends, the listener hears the mode. Because the pivot is the top-left corner, a
 * translation of (x, y) with scale thumbWidth / screen width puts the image exactly over the
 * thumbnail.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.widget.ImageView;

/**
 * The image that grows from its thumbnail's bounds to the full screen (transformIn) and shrinks
 * back to them (transformOut), telling its listener when either is done.
 */
public class SmoothImageView extends ImageView {

    public static final int TRANSFORM_IN = 1;
    public static final int TRANSFORM_OUT = 2;
    /**
     * Length of each transform, in milliseconds.
     */
    static final long DURATION = 300;

    interface OnTransformListener {
        void onTransformComplete(int mode);
    }

    /**
     * The thumbnail's size and position in pixels; enter and exit bounds write the same fields, so
     * whichever was set last drives both transforms.
     */
    private int thumbWidth;
    private int thumbHeight;
    private int thumbX;
    private int thumbY;
    private OnTransformListener listener;

    public SmoothImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setPivotX(0);
        setPivotY(0);
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.listener = listener;
    }

    public void setEnterBounds(int width, int height, int x, int y) {
        setBounds(width, height, x, y);
    }

    public void setExitBounds(int width, int height, int x, int y) {
        setBounds(width, height, x, y);
    }

    private void setBounds(int width, int height, int x, int y) {
        thumbWidth = width;
        thumbHeight = height;
        thumbX = x;
        thumbY = y;
    }

    public void transformIn() {
        placeAtThumbnail(true);
        transform(0, 0, 1, 1, TRANSFORM_IN);
    }

    public void transformOut() {
        placeAtThumbnail(false);
        // Shrinks to the thumbnail: a 270x480 thumbnail on a 1080x1920 screen ends at a scale of
        // 0.25 by 0.25.
        transform(thumbX, thumbY, scaleX(), scaleY(), TRANSFORM_OUT);
    }

    private float scaleX() {
        return thumbWidth / (float) ScreenUtil.getScreenWidth();
    }

    private float scaleY() {
        return thumbHeight / (float) ScreenUtil.getScreenHeight();
    }

    private void placeAtThumbnail(boolean atThumbnail) {
        // The exit jumps to the full view before shrinking, whatever state the view was in.
        setTranslationX(atThumbnail ? thumbX : 0);
        setTranslationY(atThumbnail ? thumbY : 0);
        setScaleX(atThumbnail ? scaleX() : 1);
        setScaleY(atThumbnail ? scaleY() : 1);
    }

    private void transform(float x, float y, float scaleX, float scaleY, final int mode) {
        animate().translationX(x).translationY(y).scaleX(scaleX).scaleY(scaleY).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onTransformComplete(mode);
                        }
                    }
                });
    }
}
