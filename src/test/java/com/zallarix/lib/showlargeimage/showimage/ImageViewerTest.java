/*
 * Robolectric tests drive BaseShowImageActivity through a subclass whose image loads the test can
 * hold back, fail or finish by hand. Each test launches from a plain host activity with
 * BaseShowImageActivity.launch, takes the intent recorded on the host's shadow and builds the
 * viewer from it, so the intent the launch helpers build is the one exercised. The static switches
 * on TestViewer are read when images load; after every test they are reset and the controller is
 * destroyed, so one test's settings never carry into the next. Helpers find a page by its tag,
 * read the page indicator and advance the main looper for animations and long presses.
 */
package com.zallarix.lib.showlargeimage.showimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import gif.image.zoom.view.GifImageView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

	/** A viewer whose images load when the test says; with failing set, they fail. */
	public static class TestViewer extends BaseShowImageActivity {
		/**
		 * When true, loadImage only records the request, and the test calls deliver later; this
		 * lets it inspect the viewer before any bitmap has arrived.
		 */
		static boolean holdLoads;
		static boolean failing;
		static boolean albumEnabled = true;
		/**
		 * Width of delivered bitmaps; the height is three quarters of it, so 8 gives 8x6 and 800
		 * gives 800x600.
		 */
		static int imageSize = 8;
		/**
		 * Every OnImageInfo passed to loadImage, in call order.
		 */
		final ArrayList<OnImageInfo> asked = new ArrayList<OnImageInfo>();
		OnImageInfo clicked;
		/**
		 * Stays -1 until onImageItemClick runs.
		 */
		int clickedPosition = -1;

		@Override
		protected void loadImage(OnImageInfo info) {
			asked.add(info);
			if (!holdLoads) {
				deliver(info);
			}
		}

		void deliver(OnImageInfo info) {
			// Passes null in place of a bitmap when failing is set; the result goes straight to
			// albumAdapter.setImage.
			albumAdapter.setImage(info, failing ? null : Bitmap.createBitmap(imageSize, imageSize * 3 / 4, Bitmap.Config.ARGB_8888));
		}

		@Override
		protected Bitmap getPlaceholderBitmap() {
			return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}

		@Override
		protected boolean isAlbumEnabled() {
			return albumEnabled;
		}

		@Override
		protected String[] getDialogItems(OnImageInfo info) {
			return new String[] { "Save", "Share" };
		}

		@Override
		protected void onImageItemClick(OnImageInfo info, AdapterView<?> parent, View view, int position, long id) {
			clicked = info;
			clickedPosition = position;
		}
	}

	/**
	 * Launches start from this activity; Robolectric records the intents it starts rather than
	 * opening them.
	 */
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
	private ActivityController<TestViewer> controller;

	@After
	public void close() {
		// Null when a test never opened a viewer.
		if (controller != null) {
			controller.destroy();
		}
		// The switches are static and outlive the test instance, so they return to their defaults
		// here.
		TestViewer.holdLoads = false;
		TestViewer.failing = false;
		TestViewer.albumEnabled = true;
		TestViewer.imageSize = 8;
	}

	private static ArrayList<OnImageInfo> images(int count) {
		ArrayList<OnImageInfo> images = new ArrayList<OnImageInfo>();
		for (int i = 0; i < count; i++) {
			// Entry 1 has no original URL and entry 3 is the only one with the third argument
			// true. Later tests rely on both: entry 1's long press shows no dialog, and position
			// 3's page is cast to GifImageView.
			images.add(new OnImageInfo("image" + i, i == 1 ? null : "http://127.0.0.1/original" + i, i == 3, false));
		}
		return images;
	}

	private TestViewer open() {
		// Throws if launch started nothing, because the recorded result is then null.
		Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
		controller = Robolectric.buildActivity(TestViewer.class, intent).setup();
		return controller.get();
	}

	private static String indicator(TestViewer viewer) {
		ViewGroup layout = viewer.contentView;
		// Relies on the indicator TextView being the last child of contentView.
		return ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString();
	}

	private static View page(TestViewer viewer, int position) {
		for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
			FrameLayout page = (FrameLayout) viewer.viewPager.getChildAt(i);
			// Compares identity: pages are tagged with the very OnImageInfo held in imageUrls.
			// Returns null when the page for that position has not been built.
			if (page.getTag() == viewer.imageUrls.get(position)) {
				return page.getChildAt(0);
			}
		}
		return null;
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void launchWithoutViewOpensDirectModeAndASecondLaunchWaits() {
		BaseShowImageActivity.launch(host, TestViewer.class, images(5), 2);
		TestViewer viewer = open();
		assertEquals(View.VISIBLE, viewer.viewPager.getVisibility());
		assertEquals(2, viewer.viewPager.getCurrentItem());
		// The indicator counts from 1, so position 2 of 5 reads 3/5.
		assertEquals("3/5", indicator(viewer));
		// While a viewer is open a second launch starts nothing; once that viewer is finishing,
		// launching works again.
		BaseShowImageActivity.launch(host, TestViewer.class, images(5), 0);
		assertNull(shadowOf(host).getNextStartedActivityForResult());
		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());
		BaseShowImageActivity.launch(host, TestViewer.class, images(5), 0);
		assertNotNull(shadowOf(host).getNextStartedActivityForResult());
	}

	private View thumbnail() {
		View thumb = new View(host);
		((ViewGroup) host.findViewById(android.R.id.content)).addView(thumb, new FrameLayout.LayoutParams(100, 80));
		thumb.setTranslationX(0);
		shadowOf(Looper.getMainLooper()).idle();
		return thumb;
	}

	@Test
	public void thumbnailLaunchEntersFromItsBoundsAndExitsToThePageNowShown() {
		TestViewer.holdLoads = true;
		View thumb = thumbnail();
		int[] at = new int[2];
		thumb.getLocationOnScreen(at);
		BaseShowImageActivity.launch(host, TestViewer.class, thumb, images(9), 1, 3, 10, 12, false, false, false, 7);
		TestViewer viewer = open();
		// With loads held, the entry animation view sits over the thumbnail and the pager stays
		// hidden.
		assertEquals(View.VISIBLE, viewer.smoothImageView.getVisibility());
		assertEquals(at[0], viewer.smoothImageView.getTranslationX(), 0.5f);
		assertEquals(at[1], viewer.smoothImageView.getTranslationY(), 0.5f);
		assertEquals(View.INVISIBLE, viewer.viewPager.getVisibility());
		// Delivering the current image's bitmap ends the entry, showing the pager and removing the
		// animation view.
		viewer.deliver(viewer.imageUrls.get(1));
		assertEquals(View.VISIBLE, viewer.viewPager.getVisibility());
		assertEquals(View.GONE, viewer.smoothImageView.getVisibility());

		TestViewer.holdLoads = false;
		// Loads go through at once again, so page 5 has a bitmap when it is selected.
		viewer.viewPager.setCurrentItem(5);
		// With a bitmap to animate, back hides the pager and plays the exit; the activity finishes
		// only after SmoothImageView.DURATION has passed.
		viewer.onBackPressed();
		assertEquals(View.GONE, viewer.viewPager.getVisibility());
		assertFalse(viewer.isFinishing());
		idleFor(SmoothImageView.DURATION + 100);
		// page 5 is one row down and one column right of page 1
		assertEquals(at[0] + 110, viewer.smoothImageView.getTranslationX(), 0.5f);
		assertEquals(at[1] + 92, viewer.smoothImageView.getTranslationY(), 0.5f);
		assertTrue(viewer.isFinishing());

		// images that load at once, as LocalImageViewer's do, also end with the pager shown
		controller.destroy();
		// Same launch without holdLoads: the bitmap arrives during setup, and the viewer must
		// still end up showing the pager.
		BaseShowImageActivity.launch(host, TestViewer.class, thumb, images(9), 1, 3, 10, 12, false, false, false, 7);
		viewer = open();
		assertEquals(View.VISIBLE, viewer.viewPager.getVisibility());
		assertEquals(View.GONE, viewer.smoothImageView.getVisibility());
		assertEquals(1, viewer.viewPager.getCurrentItem());
		assertNotNull(page(viewer, 1));
	}

	@Test
	public void backWithNoBitmapFinishesAtOnce() {
		TestViewer.failing = true;
		// With every load failing there is no bitmap, so back skips the exit animation.
		BaseShowImageActivity.launch(host, TestViewer.class, thumbnail(), images(4), 0, 2, 0, 0, false, false, false, 0);
		TestViewer viewer = open();
		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());
	}

	private static void draw(View view) {
		// Draws into a bitmap of the view's own size; each scale read below follows such a draw.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void pagingUpdatesIndicatorAndResetsThePreviousPageZoom() {
		// 800x600 bitmaps, so a reset page is centred at (400, 300).
		TestViewer.imageSize = 800;
		BaseShowImageActivity.launch(host, TestViewer.class, images(5), 2);
		TestViewer viewer = open();
		SubsamplingScaleImageView zoomed = (SubsamplingScaleImageView) page(viewer, 2);
		draw(zoomed);
		float fitted = zoomed.getScale();
		zoomed.setScaleAndCenter(1f, new PointF(100, 100));
		draw(zoomed);
		assertEquals(1f, zoomed.getScale(), 0f);
		// Leaving page 2 must restore its fitted scale and centre.
		viewer.viewPager.setCurrentItem(3);
		assertEquals("4/5", indicator(viewer));
		draw(zoomed);
		assertEquals(fitted, zoomed.getScale(), 0f);
		assertEquals(new PointF(400, 300), zoomed.getCenter());
		GifImageView gif = (GifImageView) page(viewer, 3);
		gif.setScale(2f, false);
		// Leaving the gif page sets its scale back to 1.
		viewer.viewPager.setCurrentItem(4);
		assertEquals("5/5", indicator(viewer));
		assertEquals(1f, gif.getScale(), 0f);
	}

	private static void touch(View view, int action, long downTime) {
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, 2, 0));
	}

	@Test
	public void tapGoesBackLongPressOpensTheSaveDialogAndAlbumCanBeDisabled() {
		TestViewer.albumEnabled = false;
		BaseShowImageActivity.launch(host, TestViewer.class, images(5), 0);
		TestViewer viewer = open();
		// Even with the album disabled, the adapter is given an albumDisabledListener.
		assertNotNull(viewer.albumAdapter.albumDisabledListener);

		View image = page(viewer, 0);
		long down = SystemClock.uptimeMillis();
		touch(image, MotionEvent.ACTION_DOWN, down);
		// Holding for 1000 ms before release makes this a long press, which opens the save dialog
		// with the items from getDialogItems.
		idleFor(1000);
		touch(image, MotionEvent.ACTION_UP, down);
		ListView items = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals(2, items.getAdapter().getCount());
		assertEquals("Share", items.getAdapter().getItem(1));
		// Clicking the second item calls onImageItemClick with the current image and position 1,
		// and the dialog closes.
		items.performItemClick(null, 1, 1);
		assertEquals(viewer.imageUrls.get(0), viewer.clicked);
		assertEquals(1, viewer.clickedPosition);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// image 1 has no original URL: no dialog
		viewer.saveDialog = null;
		viewer.currentImageInfo = null;
		new ImageLongPressListener(viewer).onImageLongPress(viewer.imageUrls.get(1));
		assertNull(viewer.saveDialog);

		down = SystemClock.uptimeMillis();
		touch(image, MotionEvent.ACTION_DOWN, down);
		touch(image, MotionEvent.ACTION_UP, down);
		// A quick tap followed by 400 ms of idle time finishes the viewer.
		idleFor(400);
		assertTrue(viewer.isFinishing());
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		// Depth-first search of the dialog's views; the loop condition stops at views that are not
		// groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = findList(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
