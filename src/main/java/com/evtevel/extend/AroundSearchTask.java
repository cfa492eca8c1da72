/*
 * Holds the parameters of one search and, when run, stores a new AroundSearch in
 * LocationHelper.aroundSearch before starting it.
 */
package com.evtevel.extend;

import android.app.Activity;

import com.zallarix.location.search.AroundSearch;

/**
 * Starts a new search around the point; it replaces the one that next pages continue.
 */
class AroundSearchTask implements Runnable {
	final Activity activity;
	final float latitude;
	final float longitude;
	final int range;
	final int limit;

	AroundSearchTask(Activity activity, float latitude, float longitude, int range, int limit) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
		this.range = range;
		this.limit = limit;
	}

	@Override
	public void run() {
		// Storing the search before calling search() means a next-page task run afterwards
		// continues this search, not the previous one.
		LocationHelper.aroundSearch = new AroundSearch(activity, latitude, longitude, range, limit);
		LocationHelper.aroundSearch.search();
	}
}
