/*
 * A plain dialog whose whole content is one list of text items; setItems fills it and
 * setOnItemSelectedListener decides what a chosen item does.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The long-press menu of an image (save and the subclass's other items); choosing an item closes
 * it.
 */
public class SaveImageDialog extends Dialog {

    private final ListView list;

    public SaveImageDialog(Context context) {
        super(context);
        list = new ListView(context);
        setContentView(list);
    }

    public void setItems(String[] items) {
        // A null array becomes an empty list instead of failing in the adapter.
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
                items == null ? new String[0] : items));
    }

    public void setOnItemSelectedListener(final AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, so it is gone even if the listener
                // throws.
                dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
    }
}
