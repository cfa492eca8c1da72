/*
 * Builds a page for each OnImageInfo on demand and loads its image through the activity.
 * instantiateItem makes the page, records its inner image view in pages and calls the activity's
 * loadImage, which later answers through setImage. setImage draws the bitmap on the page if the
 * page still exists. For the image at the activity's previousPosition it also draws on the
 * transition image and fires the one-shot loaded listener. destroyItem drops the page from the
 * map, so a late bitmap for it reaches only the transition image, and the released flag stops all
 * drawing once the viewer closes.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import gif.image.zoom.view.GifImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The viewer's pages: a FrameLayout tagged with its OnImageInfo around a zoomable image view (a
 * GifImageView for GIFs). A page shows the activity's placeholder until the activity's
 * loadImage hands the image to setImage. A tap, long press and double tap (the album gesture) go
 * to their listeners.
 */
public class ScaleImageViewAlbumAdapter extends PagerAdapter {

    interface OnImageTapListener {
        void onImageTap(OnImageInfo info);
    }

    interface OnImageLongPressListener {
        void onImageLongPress(OnImageInfo info);
    }

    interface OnAlbumDisabledListener {
        void onAlbumRequested(OnImageInfo info);
    }

    interface OnImageLoadedListener {
        void onImageLoaded(OnImageInfo info);
    }

    /** Set when the viewer closes; images that arrive later are dropped. */
    public boolean released = false;
    private final BaseShowImageActivity activity;
    private final ArrayList<OnImageInfo> images;
    /**
     * Only pages the pager currently holds appear here; they are keyed by OnImageInfo identity and
     * map to the inner image view rather than to the FrameLayout.
     */
    private final HashMap<OnImageInfo, View> pages = new HashMap<OnImageInfo, View>();
    private OnImageTapListener tapListener;
    private OnImageLongPressListener longPressListener;
    OnAlbumDisabledListener albumDisabledListener;
    private OnImageLoadedListener loadedListener;

    public ScaleImageViewAlbumAdapter(BaseShowImageActivity activity, ArrayList<OnImageInfo> images) {
        this.activity = activity;
        this.images = images;
    }

    void setImageTapListener(OnImageTapListener listener) {
        tapListener = listener;
    }

    void setImageLongPressListener(OnImageLongPressListener listener) {
        longPressListener = listener;
    }

    void setAlbumDisabledListener(OnAlbumDisabledListener listener) {
        albumDisabledListener = listener;
    }

    /** Told once, when the page shown first has its image. */
    void setImageLoadedListener(OnImageLoadedListener listener) {
        loadedListener = listener;
    }

    /** The loaded image of info, for its page and for the transition's image; null if it failed. */
    public void setImage(OnImageInfo info, Bitmap bitmap) {
        if (released) {
            return;
        }
        // Null when the pager has already destroyed the page or not yet built it; the bitmap is
        // then not kept, and a rebuilt page loads it again.
        View page = pages.get(info);
        if (page != null && bitmap != null) {
            showBitmap(page, bitmap);
        }
        // A reference comparison with the info at the activity's previousPosition; a null bitmap
        // clears the transition image, so it shows nothing rather than an earlier picture.
        if (info == images.get(activity.previousPosition)) {
            if (bitmap == null) {
                activity.smoothImageView.setImageDrawable(null);
            } else {
                activity.smoothImageView.setImageBitmap(bitmap);
            }
            // Only once the pager's own page has it, so an image that arrives before the pager
            // has pages leaves the listener for that page's load.
            if (loadedListener != null && bitmap != null && page != null) {
                // The field is cleared before the call, so the listener runs at most once, even if
                // it leads back into setImage.
                OnImageLoadedListener listener = loadedListener;
                loadedListener = null;
                listener.onImageLoaded(info);
            }
        }
    }

    /** A cached bitmap, which the zoom view does not recycle, since the transition may show it too. */
    private static void showBitmap(View page, Bitmap bitmap) {
        // Zoom views take the bitmap as a cached source; every other page view goes through the
        // ImageView branch.
        if (page instanceof SubsamplingScaleImageView) {
            ((SubsamplingScaleImageView) page).setImage(ImageSource.cachedBitmap(bitmap));
        } else {
            ((ImageView) page).setImageBitmap(bitmap);
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page FrameLayout is both the view and the key object that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final OnImageInfo info = images.get(position);
        View image = info.isGif() ? new GifImageView(activity) : new SubsamplingScaleImageView(activity);
        // The placeholder fills the page until loadImage delivers the real bitmap.
        showBitmap(image, activity.getPlaceholderBitmap());
        final GestureDetector gestures = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector follow the gesture on to a tap, a
                // double tap or a long press.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed tap comes only after the double-tap timeout, so a double tap never
                // also reports a single tap.
                if (tapListener != null) {
                    tapListener.onImageTap(info);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (albumDisabledListener != null) {
                    albumDisabledListener.onAlbumRequested(info);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longPressListener != null) {
                    longPressListener.onImageLongPress(info);
                }
            }
        });
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestures.onTouchEvent(event);
            }
        });
        FrameLayout page = new FrameLayout(activity);
        page.setTag(info);
        page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(page);
        // The inner image view is stored, since setImage draws on it and not on the frame.
        pages.put(info, image);
        // This runs after the page is in the map, so a bitmap that loadImage delivers at once
        // still finds its page.
        activity.loadImage(info);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Removing the entry stops setImage from drawing on a page the pager has dropped.
        pages.remove(images.get(position));
    }
}
