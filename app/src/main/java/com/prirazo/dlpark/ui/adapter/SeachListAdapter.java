/*
 * Shows a list of ParkMapinfo entries given at construction, one row per park with its name and
 * address. Recycled rows are reused through a ViewHolder stored in each view's tag. There is no
 * setter, so new results need a new adapter, or changes to the same list followed by
 * notifyDataSetChanged.
 */
package com.prirazo.dlpark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ParkMapinfo;

import java.util.List;

/**
 * Park search results or search history: name and address per row. A null list shows nothing.
 */
public class SeachListAdapter extends BaseAdapter {

    private List<ParkMapinfo> parkMapinfos;
    private Context context;

    public SeachListAdapter(List<ParkMapinfo> parkMapinfos, Context context) {
        this.parkMapinfos = parkMapinfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. The list view only calls getItem and getView for
        // positions below the count, so neither touches a null list.
        return parkMapinfos == null ? 0 : parkMapinfos.size();
    }

    @Override
    public Object getItem(int position) {
        return parkMapinfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when there is no recycled one; otherwise the holder comes
            // back from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_parkseach_list, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_parkseach_name);
            holder.address = (TextView) convertView.findViewById(R.id.item_parkseach_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ParkMapinfo parkMapinfo = parkMapinfos.get(position);
        holder.name.setText(parkMapinfo.ParkingName);
        holder.address.setText(parkMapinfo.Address);
        return convertView;
    }

    public class ViewHolder {
        TextView name;
        TextView address;
    }
}
