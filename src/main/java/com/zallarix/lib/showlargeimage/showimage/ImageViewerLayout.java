/*
 * Builds the viewer screen in code as three full-screen layers, stacked in the order they are
 * added: the pager at the bottom, the transition image over it, and the page indicator on top. The
 * activity picks one of the two init modes and then sets up the indicator. It drives the pager and
 * the transition image through the two getters.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The viewer's screen: the pager of images, the image that plays the transitions above it, and
 * the page indicator ("3/5") at the bottom.
 */
public class ImageViewerLayout extends FrameLayout {

    private final ViewPager viewPager;
    private final SmoothImageView smoothImageView;
    private final TextView indicator;

    public ImageViewerLayout(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        smoothImageView = new SmoothImageView(context);
        // Hidden from the start, so only initTransitionMode brings it over the pager.
        smoothImageView.setVisibility(GONE);
        addView(smoothImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** visibility is the indicator's (View.VISIBLE ...); it shows current of size, one-based. */
    public void initIndicator(int visibility, int current, int size) {
        indicator.setVisibility(visibility);
        // Current stands in for previous too, since no page was shown before.
        updateIndicator(current, current, size);
    }

    public void updateIndicator(int current, int previous, int size) {
        // Current is zero-based: page index 2 of 5 shows as "3/5".
        indicator.setText((current + 1) + "/" + size);
    }

    /** The pager shows at once on black. */
    public void initDirectMode() {
        setBackgroundColor(Color.BLACK);
        // Hiding it leaves the pager uncovered, since nothing will animate.
        smoothImageView.setVisibility(View.GONE);
    }

    /** The thumbnail's image grows over the black background before the pager shows. */
    public void initTransitionMode() {
        setBackgroundColor(Color.BLACK);
        smoothImageView.setVisibility(View.VISIBLE);
    }

    public ViewPager getViewPagerFixed() {
        return viewPager;
    }

    public SmoothImageView getSmoothImageView() {
        return smoothImageView;
    }
}
