/*
 * Shows car parks as rows of name, address and free-over-total berths. The list starts empty, so
 * the adapter reports zero rows until setParkMapInfos swaps in a new list and triggers a redraw.
 * Rows are recycled through a ViewHolder kept in each row's tag.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Road sections / car parks: name, address and free berths per row.
 */
public class ParkListAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 instead of failing before any data arrives.
     */
    private List<ParkMapinfo> parkMapinfos = new ArrayList<>();
    private Context context;

    public ParkListAdapter(Context context) {
        this.context = context;
    }

    public void setParkMapInfos(List<ParkMapinfo> parkMapinfos) {
        // Replaces the reference, not the contents, so later edits to the caller's list show after
        // the next notify.
        this.parkMapinfos = parkMapinfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return parkMapinfos.size();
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
        // Only a new row is inflated and has its three TextViews cached; a recycled row reads them
        // back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_park_list, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_park_name);
            holder.address = (TextView) convertView.findViewById(R.id.item_park_address);
            holder.freeberth = (TextView) convertView.findViewById(R.id.item_park_freeberth);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ParkMapinfo parkMapinfo = parkMapinfos.get(position);
        holder.name.setText(parkMapinfo.ParkingName);
        holder.address.setText(parkMapinfo.Address);
        // Free and total counts share one text; for example, FreeBerth 3 and TotalBerth 10 give
        // "空闲3/10".
        holder.freeberth.setText("空闲" + parkMapinfo.FreeBerth + "/" + parkMapinfo.TotalBerth);
        return convertView;
    }

    public class ViewHolder {
        TextView name;
        TextView address;
        TextView freeberth;
    }
}
