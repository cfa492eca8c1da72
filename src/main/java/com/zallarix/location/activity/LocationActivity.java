/*
 * Lets the user pick a place around the point given in the intent's latitude and longitude extras.
 * On opening it loads places within 1 km into the first list; a tap there moves the selection, and
 * send returns the selected place. A name search within 50 km replaces that list with a second
 * one, where a tap returns the place at once. Both lists read the same PoiSearchDataSource, which
 * the asynchronous search callbacks fill. The result intent carries the name, address, latitude
 * and longitude.
 */
package com.zallarix.location.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zallarix.location.adapter.LocationListAdapter;
import com.zallarix.location.adapter.SearchResultAdapter;
import com.zallarix.location.data.PoiSearchDataSource;

import java.util.ArrayList;

import org.evtevel.lib.ZallarixResources;

/**
 * The location picker: places near the given point with the selected one marked, a search by
 * name, and the chosen place returned as the result (name, address, latitude, longitude).
 */
public class LocationActivity extends Activity {

    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ADDRESS = "address";
    /** Radius of the nearby places and of the search, in metres. */
    static final int NEARBY_RADIUS = 1000;
    /**
     * The name search reaches 50 times as far as the nearby list.
     */
    static final int SEARCH_RADIUS = 50000;

    private final PoiSearchDataSource dataSource = new PoiSearchDataSource();
    private LocationListAdapter locationAdapter;
    private SearchResultAdapter searchAdapter;
    private ListView locationList;
    private ListView searchList;
    private LatLonPoint center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ZallarixResources.LayoutRes.activity_location);
        // Missing extras give 0, 0 as the centre.
        center = new LatLonPoint(getIntent().getDoubleExtra(EXTRA_LATITUDE, 0),
                getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0));
        locationList = (ListView) findViewById(ZallarixResources.IdRes.lv_location_selection);
        searchList = (ListView) findViewById(ZallarixResources.IdRes.lv_search_result);
        final EditText searchText = (EditText) findViewById(ZallarixResources.IdRes.et_search);
        locationAdapter = new LocationListAdapter(this, dataSource);
        searchAdapter = new SearchResultAdapter(this, dataSource);
        locationList.setAdapter(locationAdapter);
        searchList.setAdapter(searchAdapter);

        locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index is zero-based and the selection one-based, so tapping the first
                // row stores 1.
                dataSource.setSelectedPosition(position + 1);
                locationAdapter.notifyDataSetChanged();
            }
        });
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A search result ends the picker straight away, without the send button.
                finishWith(dataSource.getSearchResult(position));
            }
        });
        findViewById(ZallarixResources.IdRes.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends an empty keyword, as the nearby load does.
                search(searchText.getText().toString().trim(), false);
            }
        });
        findViewById(ZallarixResources.IdRes.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection starts at 1 before any place arrives, so with 0 places the check 1
                // <= 0 fails and send does nothing.
                if (dataSource.getSelectedPosition() > 0 && dataSource.getSelectedPosition() <= dataSource.getLocationCount()) {
                    finishWith(dataSource.getLocation(dataSource.getSelectedPosition() - 1));
                }
            }
        });
        // An empty keyword within the nearby radius fills the first list.
        search("", true);
    }

    private void search(String keyword, final boolean nearby) {
        // Type and city stay empty, so the keyword and the bound set below shape the query.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
        PoiSearch search = new PoiSearch(this, query);
        search.setBound(new PoiSearch.SearchBound(center, nearby ? NEARBY_RADIUS : SEARCH_RADIUS));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int code) {
                // Only code 1000 takes the results; any other code yields an empty list, which
                // clears the list on screen.
                ArrayList<PoiItem> items = code == 1000 ? result.getPois() : new ArrayList<PoiItem>();
                if (nearby) {
                    // The selection index is kept, so it now points into the new places.
                    dataSource.setLocations(items);
                    locationAdapter.notifyDataSetChanged();
                } else {
                    dataSource.setSearchResults(items);
                    searchAdapter.notifyDataSetChanged();
                    // The search list takes the nearby list's place on screen.
                    locationList.setVisibility(View.GONE);
                    searchList.setVisibility(View.VISIBLE);
                }
            }
        });
        search.searchPOIAsyn();
    }

    private void finishWith(PoiItem item) {
        // The place's title is the name, and its snippet is the address.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_NAME, item.getTitle()).putExtra(EXTRA_ADDRESS, item.getSnippet())
                .putExtra(EXTRA_LATITUDE, item.getLatLonPoint().getLatitude())
                .putExtra(EXTRA_LONGITUDE, item.getLatLonPoint().getLongitude()));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The lists drop their adapters before these are released.
        locationList.setAdapter(null);
        searchList.setAdapter(null);
        locationAdapter.release();
        searchAdapter.release();
        super.onDestroy();
    }
}
