/*
 * Stand-in for SubsamplingScaleImageView (com.davemorrissey.labs.subscaleview), under the
 * shortened member names the app calls, which no registry serves as a jar: an ImageView that
 * keeps a zoom scale and the image point at the view's centre; a() goes back to the starting
 * scale (1) and centre (null: the image's own centre).
 */
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.PointF;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {
    private float scale = 1f;
    private PointF center = null;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public void setScaleAndCenter(float scale, PointF center) {
        this.scale = scale;
        this.center = center;
    }

    public float getScale() {
        return scale;
    }

    public PointF getCenter() {
        return center;
    }

    public void a() {
        scale = 1f;
        center = null;
    }
}
