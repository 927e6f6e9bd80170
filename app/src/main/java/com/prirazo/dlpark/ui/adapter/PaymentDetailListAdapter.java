/*
 * Supplies one list row per PaymentInfo and fills a time, a payment-way and an amount TextView.
 * setPaymentInfo swaps in a new list and notifies the list view. The framework then calls getCount
 * and calls getView for each visible position. getView reuses recycled rows through a ViewHolder
 * kept in each view's tag.
 */
package com.prirazo.dlpark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.PaymentInfo;
import com.prirazo.dlpark.util.MathsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Payments already made on one arrears order: time, way and amount per row.
 */
public class PaymentDetailListAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, so getCount returns 0 before any data arrives. After setPaymentInfo
     * it holds the caller's own list rather than a copy, and that list must not be null.
     */
    private List<PaymentInfo> paymentInfos = new ArrayList<>();
    private Context context;

    public PaymentDetailListAdapter(Context context) {
        this.context = context;
    }

    public void setPaymentInfo(List<PaymentInfo> paymentInfos) {
        this.paymentInfos = paymentInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paymentInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return paymentInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a fresh row is inflated and searched for its three TextViews. The holder stored
            // in the tag lets recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paymentdetail_list, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.item_paymentdetail_time);
            holder.way = (TextView) convertView.findViewById(R.id.item_paymentdetail_way);
            holder.price = (TextView) convertView.findViewById(R.id.item_paymentdetail_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaymentInfo info = paymentInfos.get(position);
        holder.time.setText(info.PayTime);
        holder.way.setText(info.PayWay);
        // PayPrice must be a numeric string, or parseDouble throws. The parse also normalises the
        // value, so "12" reaches formatMoneyData as "12.0".
        holder.price.setText("￥" + MathsUtil.formatMoneyData("" + Double.parseDouble(info.PayPrice)));
        return convertView;
    }

    public class ViewHolder {
        TextView time;
        TextView way;
        TextView price;
    }
}
