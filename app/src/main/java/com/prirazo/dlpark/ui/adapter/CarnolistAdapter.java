/*
 * Feeds a list widget with one text row per entry of the list given to the constructor, showing
 * each entry's CarNo. The list is held by reference, so later changes to it appear only after the
 * widget is told to refresh.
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

import java.util.ArrayList;
import java.util.List;

public class CarnolistAdapter extends BaseAdapter  {

	Context context;

	List<CarnoInfo> carnoInfos = new ArrayList<CarnoInfo>();

	public CarnolistAdapter(Context context,
			List<CarnoInfo> carnoInfos) {
		this.context = context;
		this.carnoInfos = carnoInfos;
	}

	@Override
	public int getCount() {
		return carnoInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the CarNo string rather than the CarnoInfo object, so callers reading the
		// selected item get that string.
		return carnoInfos.get(position).CarNo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int po, View view, ViewGroup group) {

		ViewHolder holder;
		// A row is inflated only when no recycled view is offered. The holder stored as its tag
		// spares later findViewById lookups.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_carno_sel, null);
			holder = new ViewHolder();
			holder.carnum = (TextView) view.findViewById(R.id.item_carnosel_carno);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.carnum.setText(carnoInfos.get(po).CarNo);

		return view;
	}

	public class ViewHolder {
		TextView carnum;
	}

}
