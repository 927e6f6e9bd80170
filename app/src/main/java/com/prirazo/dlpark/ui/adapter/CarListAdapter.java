/*
 * Turns a list of CarnoInfo supplied by the caller into rows that show each plate, with a marker
 * on any entry whose Bind is 1. The list is held by reference, so changes the caller makes appear
 * only after notifyDataSetChanged is called on this adapter.
 */
package com.prirazo.dlpark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.CarnoInfo;

import java.util.List;

/**
 * The user's plates: CarNo per row, the bound plate marked "默认".
 */
public class CarListAdapter extends BaseAdapter {

    private Context context;
    private List<CarnoInfo> carnoInfos;

    public CarListAdapter(Context context, List<CarnoInfo> carnoInfos) {
        this.context = context;
        this.carnoInfos = carnoInfos;
    }

    @Override
    public int getCount() {
        return carnoInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return carnoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and caches its two TextViews only for a new row; recycled rows reuse
        // the holder stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_list, null);
            holder = new ViewHolder();
            holder.carno = (TextView) convertView.findViewById(R.id.item_car_carno);
            holder.bind = (TextView) convertView.findViewById(R.id.item_car_bind);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarnoInfo carnoInfo = carnoInfos.get(position);
        holder.carno.setText(carnoInfo.CarNo);
        // Visibility is set in both cases because recycled rows keep their last value; a row
        // reused from a bound plate would otherwise keep the marker.
        holder.bind.setVisibility(carnoInfo.Bind == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public class ViewHolder {
        TextView carno;
        TextView bind;
    }
}
