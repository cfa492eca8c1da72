/*
 * Holds one image's description, fixed at construction; being Serializable, it can travel in an
 * Intent extra or a Bundle. It has no equals or hashCode of its own, so it compares by identity.
 * The adapter's page map and its match against the previous position therefore need the very same
 * instance.
 */
package com.zallarix.lib.showlargeimage.showimage;

import java.io.Serializable;

/**
 * One image of the viewer: where the subclass loads it from, its original (full size) URL for
 * saving, whether it is a GIF, and whether it starts scaled to its top left.
 */
public class OnImageInfo implements Serializable {
    private final String url;
    private final String originalImageUrl;
    private final boolean gif;
    private final boolean scaleToTopLeft;

    public OnImageInfo(String url, String originalImageUrl, boolean gif, boolean scaleToTopLeft) {
        this.url = url;
        this.originalImageUrl = originalImageUrl;
        this.gif = gif;
        this.scaleToTopLeft = scaleToTopLeft;
    }

    public String getUrl() {
        return url;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public boolean isGif() {
        return gif;
    }

    public boolean isScaleToTopLeft() {
        return scaleToTopLeft;
    }
}
