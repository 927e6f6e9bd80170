/*
 * Lists overtime arrears rows with a pay button on each. A row shows section and berth, plate,
 * start time, formatted duration and amount. setPayBackInfos replaces the list and notifies.
 * getView binds row views cached in a ViewHolder, and on each bind it sets a fresh click listener
 * that copies the row's PayBackInfo fields into Intent extras. The adapter's Context must be a
 * BaseActivity, because the click handler casts it to call pushActivity.
 */
package com.prirazo.dlpark.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.PayBackInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.ui.AfterOrderpayActivity;
import com.prirazo.dlpark.util.MathsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Applied overtime arrears; the pay button opens AfterOrderpayActivity with applytype 1.
 */
public class PaymentListAdapter extends BaseAdapter {

    /**
     * Empty until setPayBackInfos runs. After that it is the caller's list itself, which must not
     * be null because getCount calls size on it.
     */
    private List<PayBackInfo> payBackInfos = new ArrayList<>();
    private Context context;

    public PaymentListAdapter(Context context) {
        this.context = context;
    }

    public void setPayBackInfos(List<PayBackInfo> payBackInfos) {
        this.payBackInfos = payBackInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return payBackInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return payBackInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_list, null);
            holder = new ViewHolder();
            holder.berthcode = (TextView) convertView.findViewById(R.id.item_payment_berthcode);
            holder.carno = (TextView) convertView.findViewById(R.id.item_payment_carno);
            holder.starttime = (TextView) convertView.findViewById(R.id.item_payment_starttime);
            holder.timelong = (TextView) convertView.findViewById(R.id.item_payment_timelong);
            holder.price = (TextView) convertView.findViewById(R.id.item_payment_price);
            holder.pay = (Button) convertView.findViewById(R.id.item_payment_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PayBackInfo info = payBackInfos.get(position);
        // Joins section and berth with a hyphen, so section "North" and berth "015" read
        // "North-015".
        holder.berthcode.setText(info.SectionName + "-" + info.BerthCode);
        holder.carno.setText(info.PlateNumber);
        holder.starttime.setText(info.StartParkingTime);
        holder.timelong.setText(MathsUtil.formateTime(info.ParkDuration));
        // ArrearsPrice must parse as a double. "30" becomes "30.0" before formatMoneyData sees it.
        holder.price.setText("￥" + MathsUtil.formatMoneyData("" + Double.parseDouble(info.ArrearsPrice)));
        // Set on every bind rather than once per inflated row, because a recycled button must open
        // the order at its current position. info is final, so the listener keeps this row's data.
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Key names and the int applytype must match what the started activity looks up,
                // because renaming a key only here loses that value. The cast below throws
                // ClassCastException if the context is not a BaseActivity.
                Intent i = new Intent(context, AfterOrderpayActivity.class);
                i.putExtra("berthcode", info.BerthCode);
                i.putExtra("sectionname", info.SectionName);
                i.putExtra("parktime", info.StartParkingTime);
                i.putExtra("parkprice", info.ArrearsPrice);
                i.putExtra("ordercode", info.ArrearsOrderCode);
                i.putExtra("bargainordercode", info.BargainOrderCode);
                i.putExtra("PlateNumber", info.PlateNumber);
                i.putExtra("time", info.ParkDuration);
                i.putExtra("applytype", 1);
                ((BaseActivity) context).pushActivity(i);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView berthcode;
        TextView carno;
        TextView starttime;
        TextView timelong;
        TextView price;
        Button pay;
    }
}
