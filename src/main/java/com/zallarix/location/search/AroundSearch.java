/*
 * Wraps one PoiSearch whose query and bound are fixed at construction. search starts again at page
 * 0, searchNextPage asks for the following page, and every answer comes back through
 * onPoiSearched. That callback turns the places into a JSON array, or into an error text. It then
 * posts the engine callback on the GL thread.
 */
package com.zallarix.location.search;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zallarix.plugin.PluginWrapper;

import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places around a point within a radius, limit at a time, nearest first. Each page reaches the
 * engine on the GL thread as a JSON array of {name, address, province, city, district, latitude,
 * longitude, distance}.
 */
public class AroundSearch implements PoiSearch.OnPoiSearchListener {

	private final PoiSearch.Query query;
	private final PoiSearch poiSearch;

	public AroundSearch(Context context, double latitude, double longitude, int radius, int limit) {
		query = new PoiSearch.Query("", "", "");
		// limit is the number of places per page.
		query.setPageSize(limit);
		poiSearch = new PoiSearch(context, query);
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), radius));
		poiSearch.setOnPoiSearchListener(this);
	}

	public void search() {
		query.setPageNum(0);
		poiSearch.searchPOIAsyn();
	}

	public void searchNextPage() {
		// The page number goes up by one from whatever the last request used.
		query.setPageNum(query.getPageNum() + 1);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int code) {
		final JSONArray places = new JSONArray();
		String error = "";
		try {
			if (code == 1000) {
				for (PoiItem item : result.getPois()) {
					places.put(new JSONObject().put("name", item.getTitle()).put("address", item.getSnippet())
							.put("province", item.getProvinceName()).put("city", item.getCityName())
							.put("district", item.getAdName()).put("latitude", item.getLatLonPoint().getLatitude())
							.put("longitude", item.getLatLonPoint().getLongitude()).put("distance", item.getDistance()));
				}
			} else {
				// Any code other than 1000 is a failure, reported with that code.
				error = "Error-->getAroundSearch failed with code " + code;
			}
		} catch (JSONException e) {
			error = "Error-->getAroundSearch " + e.getMessage();
		}
		// Success means no error text was set.
		final boolean success = error.isEmpty();
		final String message = error;
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// A failure always sends "[]", even when some places were put before a
				// JSONException.
				Cocos2dxHelper.nativeGetAroundSearchCallback(success, success ? places.toString() : "[]", message);
			}
		});
	}
}
