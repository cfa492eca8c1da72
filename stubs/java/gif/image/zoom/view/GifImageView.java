/*
 * Stand-in for the zoomable GIF view (gif.image.zoom.view), which no registry serves: an
 * ImageView that keeps its zoom scale.
 */
package gif.image.zoom.view;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    private float scale = 1f;

    public GifImageView(Context context) {
        super(context);
    }

    public void setScale(float scale, boolean animate) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
