/*
 * Feeds the base viewer from local files: each requested page is decoded from its path on the
 * calling thread, and a transparent 1x1 bitmap serves as the placeholder.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The shortest concrete viewer: images are local files, loaded as they are asked for.
 */
public class LocalImageViewer extends BaseShowImageActivity {

    @Override
    protected void loadImage(OnImageInfo imageInfo) {
        // decodeFile returns null for a path it cannot decode, and that null is handed to the
        // adapter unchanged.
        albumAdapter.setImage(imageInfo, BitmapFactory.decodeFile(imageInfo.getUrl()));
    }

    @Override
    protected Bitmap getPlaceholderBitmap() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
