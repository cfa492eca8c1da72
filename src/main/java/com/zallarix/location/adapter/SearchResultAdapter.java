/*
 * Lists POI search results from a PoiSearchDataSource for the location screen, using the data
 * source's search-result count and entries rather than its location list. Row views are reused
 * through a holder kept in each view's tag, and rows carry no selection mark. release drops both
 * references, after which the adapter must no longer be asked for rows or counts.
 */
package com.zallarix.location.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zallarix.location.activity.LocationActivity;
import com.zallarix.location.data.PoiSearchDataSource;

import org.evtevel.lib.ZallarixResources;

public class SearchResultAdapter extends BaseAdapter {

    private LocationActivity activity = null;
    private PoiSearchDataSource poiDataSource = null;

    public SearchResultAdapter(LocationActivity activity,
                               PoiSearchDataSource poiDataSource) {

        this.activity = activity;
        this.poiDataSource = poiDataSource;
    }

    @Override
    public int getCount() {
        return this.poiDataSource.getSearchResultCount();
    }

    @Override
    public Object getItem(int index) {
        return this.poiDataSource.getSearchResult(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int index, View view, ViewGroup group) {
        SearchItemHolder holder = null;
        // A fresh row is inflated with no parent and gets its holder once; recycled rows reuse the
        // holder from their tag.
        if (view == null) {
            view = this.activity.getLayoutInflater()
                    .inflate(ZallarixResources.LayoutRes.list_item_search, null);
            holder = new SearchItemHolder(view);
            view.setTag(holder);

        } else {
            holder = (SearchItemHolder) view.getTag();
        }

        holder.bind(poiDataSource.getSearchResult(index));
        return view;
    }

    public void release() {
        this.activity = null;
        this.poiDataSource = null;
    }

    /**
     * Holds the two text views, looked up once for each inflated row.
     */
    private class SearchItemHolder {
        private TextView addressView = null;
        private TextView addDesView = null;

        SearchItemHolder(View view) {
            this.addDesView = (TextView) view
                    .findViewById(ZallarixResources.IdRes.txt_add_des);
            this.addressView = (TextView) view
                    .findViewById(ZallarixResources.IdRes.txt_address);
        }


        /**
         * The address line is the result's toString(); the description joins province, city,
         * getAdName and snippet with no separators.
         */
        public void bind(PoiItem item) {
            this.addressView.setText(item.toString());
            this.addDesView.setText(item.getProvinceName()
                    + item.getCityName() + item.getAdName()
                    + item.getSnippet());
        }

    }

}
