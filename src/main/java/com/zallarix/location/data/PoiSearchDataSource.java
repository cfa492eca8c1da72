/*
 * A plain holder of the picker's two place lists and its selection; the search callbacks write it,
 * and both list adapters and the activity read it.
 */
package com.zallarix.location.data;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's places: those nearby, one of them selected (one-based, 0 for none), and the
 * results of the last search.
 */
public class PoiSearchDataSource {

    private final List<PoiItem> locations = new ArrayList<PoiItem>();
    private final List<PoiItem> searchResults = new ArrayList<PoiItem>();
    /**
     * Starts at 1, so the first nearby place counts as selected once it arrives.
     */
    private int selectedPosition = 1;

    public int getLocationCount() {
        return locations.size();
    }

    public PoiItem getLocation(int index) {
        // Zero-based, unlike the selection.
        return locations.get(index);
    }

    public void setLocations(List<PoiItem> items) {
        locations.clear();
        // The items are copied, so later changes to the caller's list don't reach these.
        locations.addAll(items);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSearchResultCount() {
        return searchResults.size();
    }

    public PoiItem getSearchResult(int index) {
        return searchResults.get(index);
    }

    public void setSearchResults(List<PoiItem> items) {
        searchResults.clear();
        searchResults.addAll(items);
    }
}
