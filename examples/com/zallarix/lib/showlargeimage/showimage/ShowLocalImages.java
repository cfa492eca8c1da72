/*
 * Writes three PNGs of growing size to the host's files directory and launches LocalImageViewer
 * through BaseShowImageActivity.launch at index 1. It then builds the viewer from the intent that
 * launch started and moves the viewer's pager. The printed page numbers are the pager's zero-based
 * item plus one.
 */
package com.zallarix.lib.showlargeimage.showimage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The image viewer example: writes three local images, opens LocalImageViewer on the second and
 * pages to the third. Run it with: mvn test -Dtest=ShowLocalImages
 */
@RunWith(RobolectricTestRunner.class)
public class ShowLocalImages {

    @Test
    public void showThreeImages() throws Exception {
        // A bare host activity supplies the files directory and the context that launch starts the
        // viewer from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<OnImageInfo> images = new ArrayList<OnImageInfo>();
        for (int i = 1; i <= 3; i++) {
            File file = new File(host.getFilesDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Image i is 40i by 30i pixels, so the files are 40x30, 80x60 and 120x90; each
                // stream closes before the next file is opened.
                Bitmap.createBitmap(40 * i, 30 * i, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.add(new OnImageInfo(file.getPath(), null, false, false));
        }
        // Start index 1 is the second image, so the first print reads "page 2 of 3".
        BaseShowImageActivity.launch(host, LocalImageViewer.class, images, 1);
        // launch starts the viewer for a result, so the shadow records the intent instead of
        // opening the activity; the intent is replayed on the next line.
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        LocalImageViewer viewer = Robolectric.buildActivity(LocalImageViewer.class, open).setup().get();
        System.out.println("viewer shows page " + (viewer.viewPager.getCurrentItem() + 1) + " of " + images.size());
        // Item 2 is the last image, so the second print shows page 3 and the path of photo3.png.
        viewer.viewPager.setCurrentItem(2);
        System.out.println("after paging it shows page " + (viewer.viewPager.getCurrentItem() + 1) + ": "
                + viewer.imageUrls.get(viewer.viewPager.getCurrentItem()).getUrl());
        viewer.finish();
    }
}
