/*
 * Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves: it searches
 * the places of pois.txt beside it (title|address|province|city|district|latitude|longitude) whose
 * title or address holds the keyword and, with a bound, that lie within its radius, nearest
 * first, one page of the query at a time. The answer comes to the listener on the main thread,
 * code 1000 for success.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum = 0;

        /**
         * type and city are ignored in this stub. AMap's query restricts results to that category
         * and city.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query asked = query;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onPoiSearched(search(asked), 1000);
                } catch (IOException e) {
                    listener.onPoiSearched(null, 1802);
                }
            }
        });
    }

    private PoiResult search(Query query) throws IOException {
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PoiSearch.class.getResourceAsStream("pois.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] f = line.split("\\|");
                // Matching is a plain substring test on title or address only. An empty keyword
                // matches every line that has seven fields.
                if (f.length < 7 || !(f[0].contains(query.keyword) || f[1].contains(query.keyword))) {
                    continue;
                }
                PoiItem item = new PoiItem(f[0], f[1], f[2], f[3], f[4],
                        new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6])));
                if (bound != null) {
                    float[] metres = new float[1];
                    Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                            item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), metres);
                    if (metres[0] > bound.radius) {
                        continue;
                    }
                    item.setDistance(Math.round(metres[0]));
                }
                found.add(item);
            }
        }
        // Without a bound every distance stays -1. The sort is stable, so the places keep their
        // file order.
        Collections.sort(found, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Integer.compare(a.getDistance(), b.getDistance());
            }
        });
        // With 45 matches and page size 20, page 2 covers 40 to 45, page 3 is empty, and the page
        // count is 3.
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        return new PoiResult(new ArrayList<PoiItem>(found.subList(from, to)),
                (found.size() + query.pageSize - 1) / query.pageSize);
    }
}
