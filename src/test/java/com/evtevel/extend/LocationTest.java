/*
 * Robolectric tests for LocationHelper and the place picker: provider checks, location updates
 * with pause, resume and release, nearby-place paging, and picking a search result. Provider state
 * and fixes come from the shadow LocationManager, and each test waits for the native callbacks
 * that appear as engine log lines. Setup clears LocationHelper's static manager, listener and
 * search so state from one test does not reach the next.
 */
package com.evtevel.extend;

import static org.evtevel.lib.GameTestSupport.awaitEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zallarix.location.activity.LocationActivity;
import com.zallarix.th.GameActivity;
import com.zallarix.th.R;

import java.util.List;

import org.evtevel.lib.GameTestSupport;
import org.evtevel.lib.ZallarixResources;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	private GameActivity activity;
	private ShadowLocationManager locations;

	/** An activity on a device without a location service. */
	public static class NoLocationActivity extends Activity {
		@Override
		public Object getSystemService(String name) {
			return Context.LOCATION_SERVICE.equals(name) ? null : super.getSystemService(name);
		}
	}

	@Before
	public void launch() {
		activity = GameTestSupport.launch().get();
		locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		// Static fields outlive a single test in the same process, so they are reset here.
		LocationHelper.locationManager = null;
		LocationHelper.gpsListener = null;
		LocationHelper.aroundSearch = null;
	}

	/**
	 * Builds a fix with longitude 116.4, altitude 50 and accuracy 5, varying only latitude so each
	 * report can be told apart.
	 */
	private static Location fix(String provider, double latitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(116.4);
		location.setAltitude(50);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static String reported(double latitude) {
		// Must match what fix sets: for latitude 39.9 the line reads latitude=39.9 longitude=116.4
		// altitude=50 accuracy=5.
		return "nativeUpdateLocationCallback success=true latitude=" + latitude + " longitude=116.4 altitude=50 accuracy=5";
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gpsCheckAnswersThreeWhenAProviderIsOnElseOneAndAsks() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// With only the network provider on, the check reports state 3.
		LocationHelper.checkGpsAuth(activity);
		awaitEngine("nativeGPSAuthCallback state=3");
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// With both off it reports state 1 and posts a dialog asking to enable location, which
		// idle lets appear.
		LocationHelper.checkGpsAuth(activity);
		idle();
		awaitEngine("nativeGPSAuthCallback state=1");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.location_enable_request), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void systemLocationUsesBestProviderAndReportsFixesUntilReleased() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The interval argument 2.5 must reach the GPS request as 2500 ms, that is seconds times
		// 1000; with GPS on, GPS must be the chosen provider.
		LocationHelper.startLocation(activity, 0, 1, 5f, 2.5f, true);
		idle();
		assertEquals(LocationManager.GPS_PROVIDER, LocationHelper.provider);
		assertEquals(2500, locations.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 39.9));
		awaitEngine(reported(39.9));

		// The fix at 39.8 arrives while paused and must never be reported; the one at 39.7 after
		// resume must be.
		LocationHelper.pauseLocation();
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 39.8));
		LocationHelper.resumeLocation();
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 39.7));
		// awaitEngine returns the lines gathered up to the 39.7 report, so the 39.8 check covers
		// the whole paused stretch.
		assertFalse(awaitEngine(reported(39.7)).contains(reported(39.8)));
		// Release must drop the manager and unregister every listener.
		LocationHelper.releaseLocation(activity);
		assertNull(LocationHelper.locationManager);
		assertTrue(locations.getLocationUpdateListeners().isEmpty());

		// with every provider off, the network provider is asked
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		LocationHelper.startLocation(activity, 1, 1, 0f, 1f, true);
		assertEquals(LocationManager.NETWORK_PROVIDER, LocationHelper.provider);
		LocationHelper.releaseLocation(activity);

		// An activity without a location service makes startLocation report failure with every
		// value at 0.
		Activity bare = Robolectric.buildActivity(NoLocationActivity.class).setup().get();
		LocationHelper.startLocation(bare, 0, 1, 0f, 1f, true);
		awaitEngine("nativeUpdateLocationCallback success=false latitude=0 longitude=0 altitude=0 accuracy=0");
	}

	@Test
	public void aMapLocationFollowsAccuracyAndIntervalAndReportsFixes() {
		// With false as the last argument the first argument picks the provider: 1 gives network
		// at 3000 ms, then 0 gives GPS at 4000 ms and removes the network request.
		LocationHelper.startLocation(activity, 1, 1, 0f, 3f, false);
		assertEquals(3000, locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0).getIntervalMillis());
		LocationHelper.startLocation(activity, 0, 1, 0f, 4f, false);
		assertTrue(locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
		assertEquals(4000, locations.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.2));
		awaitEngine(reported(31.2));
		// On this path pause unregisters the listener and resume registers exactly one again.
		LocationHelper.pauseLocation();
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
		LocationHelper.resumeLocation();
		assertEquals(1, locations.getLocationUpdateListeners().size());
		LocationHelper.releaseLocation(activity);
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	private static JSONArray placesFrom(String line) throws Exception {
		// Takes the JSON between "places=" (7 characters) and the last " error=":
		// "...places=[{...}] error=x" gives "[{...}]".
		return new JSONArray(line.substring(line.indexOf("places=") + 7, line.lastIndexOf(" error=")));
	}

	/** Runs the search call, then waits for its answer to reach the engine. */
	private static String aroundSearchAnswer(Runnable call) {
		// Clears the log first, so lastAroundSearch finds only the answer to this call.
		ShadowLog.clear();
		call.run();
		// Idles the main looper until the answer is logged or 5 seconds pass; on timeout the
		// result is null and the caller's parse fails.
		long end = System.currentTimeMillis() + 5000;
		while (lastAroundSearch() == null && System.currentTimeMillis() < end) {
			idle();
		}
		return lastAroundSearch();
	}

	private static String lastAroundSearch() {
		String last = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
			// Keeps overwriting, so the last matching engine line wins.
			last = item.msg.startsWith("nativeGetAroundSearchCallback") ? item.msg : last;
		}
		return last;
	}

	@Test
	public void aroundSearchPagesNearbyPlacesAndNextPageNeedsASearch() throws Exception {
		// Paging before any search must fail with an empty list and an error naming the missing
		// search.
		LocationHelper.searchAroundNextPage(activity);
		awaitEngine("nativeGetAroundSearchCallback success=false places=[] error="
				+ "Error-->getAroundSearchNextPage the sAroundSearch instance is null!");

		// Radius 1000 and page size 2: the first page holds two places, nearest first.
		JSONArray first = placesFrom(aroundSearchAnswer(() -> LocationHelper.searchAround(activity, 39.903182f, 116.397755f, 1000, 2)));
		assertEquals(2, first.length());
		assertEquals("天安门广场", first.getJSONObject(0).getString("name"));
		assertTrue(first.getJSONObject(0).getInt("distance") <= first.getJSONObject(1).getInt("distance"));
		JSONArray second = placesFrom(aroundSearchAnswer(() -> LocationHelper.searchAroundNextPage(activity)));
		assertEquals(2, second.length());
		// The second page continues where the first ended: its nearest place is no nearer than the
		// first page's farthest, and all stay within the 1000 radius.
		assertTrue(second.getJSONObject(0).getInt("distance") >= first.getJSONObject(1).getInt("distance"));
		assertTrue(second.getJSONObject(1).getInt("distance") <= 1000);

		// After a reset, paging fails again as if no search had run.
		LocationHelper.resetAroundSearch();
		assertTrue(aroundSearchAnswer(() -> LocationHelper.searchAroundNextPage(activity))
				.startsWith("nativeGetAroundSearchCallback success=false"));
	}

	private static boolean marked(ListView list, int row) {
		// Builds the row's view fresh from the adapter, so the mark reflects the adapter's current
		// selection.
		View view = list.getAdapter().getView(row, null, list);
		return view.findViewById(ZallarixResources.IdRes.iv_selected).getVisibility() == View.VISIBLE;
	}

	@Test
	public void pickerListsNearbyMarksSelectionSearchesAndReturnsTheChoice() {
		Intent open = new Intent(activity, LocationActivity.class).putExtra(LocationActivity.EXTRA_LATITUDE, 39.903182)
				.putExtra(LocationActivity.EXTRA_LONGITUDE, 116.397755);
		// The picker opens at the given coordinates and must list four nearby rows, with only the
		// first marked.
		LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, open).setup().get();
		idle();
		ListView nearby = (ListView) picker.findViewById(ZallarixResources.IdRes.lv_location_selection);
		assertEquals(4, nearby.getAdapter().getCount());
		assertTrue(marked(nearby, 0));
		assertFalse(marked(nearby, 2));
		// Clicking row 2 moves the single mark from row 0 to row 2.
		nearby.performItemClick(null, 2, 2);
		assertFalse(marked(nearby, 0));
		assertTrue(marked(nearby, 2));

		((android.widget.EditText) picker.findViewById(ZallarixResources.IdRes.et_search)).setText("公园");
		picker.findViewById(ZallarixResources.IdRes.btn_search).performClick();
		// A search hides the nearby list and shows three results in a fixed order.
		idle();
		ListView results = (ListView) picker.findViewById(ZallarixResources.IdRes.lv_search_result);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(View.GONE, nearby.getVisibility());
		List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			names.add(results.getAdapter().getItem(i).toString());
		}
		assertEquals(java.util.Arrays.asList("景山公园", "天坛公园", "北海公园"), names);
		// Position 1 picks the second result, which must come back as EXTRA_NAME with RESULT_OK as
		// the picker finishes.
		results.performItemClick(null, 1, 1);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("天坛公园", shadowOf(picker).getResultIntent().getStringExtra(LocationActivity.EXTRA_NAME));
	}
}
