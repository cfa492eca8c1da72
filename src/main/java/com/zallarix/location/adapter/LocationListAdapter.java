/*
 * Lists POI locations from a PoiSearchDataSource for the location screen, reusing row views
 * through a holder kept in each view's tag. Count and items come straight from the data source,
 * and a row shows the selected icon when it matches the data source's selected position. release
 * drops both references, after which the adapter must no longer be asked for rows or counts.
 */
package com.zallarix.location.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zallarix.location.activity.LocationActivity;
import com.zallarix.location.data.PoiSearchDataSource;

import org.evtevel.lib.ZallarixResources;

public class LocationListAdapter extends BaseAdapter {

    private LocationActivity activity = null;
    private PoiSearchDataSource dataSource = null;

    public LocationListAdapter(LocationActivity activity,
                               PoiSearchDataSource dataSource) {

        this.activity = activity;
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        return this.dataSource.getLocationCount();
    }

    @Override
    public Object getItem(int index) {
        return this.dataSource.getLocation(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int index, View view, ViewGroup group) {
        LocationItemHolder holder = null;
        // A fresh row is inflated with no parent and gets its holder once; recycled rows reuse the
        // holder from their tag.
        if (view == null) {
            view = this.activity.getLayoutInflater()
                    .inflate(ZallarixResources.LayoutRes.list_item_location, null);
            holder = new LocationItemHolder(view);
            view.setTag(holder);

        } else {
            holder = (LocationItemHolder) view.getTag();
        }

        holder.bind(dataSource.getLocation(index));
        // Selection is compared as index + 1: a selected position of 3 marks the row at index 2,
        // and 0 marks no row.
        holder.setSelected(this.dataSource.getSelectedPosition() == index + 1);
        return view;
    }

    public void release() {
        this.activity = null;
        this.dataSource = null;
    }

    /**
     * Holds the three child views, looked up once for each inflated row.
     */
    private class LocationItemHolder {
        private ImageView selectedIcon = null;
        private TextView addressView = null;
        private TextView addDesView = null;

        LocationItemHolder(View view) {
            this.selectedIcon = (ImageView) view
                    .findViewById(ZallarixResources.IdRes.iv_selected);

            this.addressView = (TextView) view
                    .findViewById(ZallarixResources.IdRes.txt_address);
            this.addDesView = (TextView) view
                    .findViewById(ZallarixResources.IdRes.txt_add_des);
        }

        void setSelected(boolean selected) {
            this.selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        /**
         * The address line is the item's toString(); the description joins province, city,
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
