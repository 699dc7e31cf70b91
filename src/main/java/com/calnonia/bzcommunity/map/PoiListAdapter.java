/*
 * Adapts a list of AMap POI items to rows that show each item's title and snippet, reusing
 * recycled rows through a ViewHolder kept in the row's tag.
 */
package com.calnonia.bzcommunity.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.calnonia.bzcommunity.R;

import java.util.List;

/**
 * Rows of the map picker: each POI's name and its address. Positions match the given list, which
 * AddressMapActivity reads on a click.
 */
public class PoiListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * The caller's list itself is kept, not a copy, so counts and rows follow whatever it holds at
     * each call.
     */
    private final List<PoiItem> poiItems;

    public PoiListAdapter(Context context, List<PoiItem> poiItems) {
        this.inflater = LayoutInflater.from(context);
        this.poiItems = poiItems;
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with its item if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; a recycled row brings its holder
        // in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_poi_list, parent, false);
            holder = new ViewHolder();
            holder.poi_title = convertView.findViewById(R.id.poi_title);
            holder.poi_address = convertView.findViewById(R.id.poi_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem item = poiItems.get(position);
        holder.poi_title.setText(item.getTitle());
        // The snippet supplies the address line.
        holder.poi_address.setText(item.getSnippet());
        return convertView;
    }

    static class ViewHolder {
        TextView poi_title;
        TextView poi_address;
    }
}
