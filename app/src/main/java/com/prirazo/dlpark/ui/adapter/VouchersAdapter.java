/*
 * Fills a selectable voucher row with a coupon's validity period and Amount, reusing rows through
 * a ViewHolder kept in each view's tag. setCouponInfos swaps the backing list and triggers a
 * redraw, and getCount and getView read that list by position.
 */
package com.prirazo.dlpark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.CouponInfo;

import java.util.ArrayList;
import java.util.List;

public class VouchersAdapter extends BaseAdapter {

    private List<CouponInfo> couponInfos = new ArrayList<>();
    private Context context;

    public VouchersAdapter(Context context) {
        this.context = context;

    }

    public void setCouponInfos(List<CouponInfo> couponInfos) {
        this.couponInfos = couponInfos;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return couponInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CouponInfo couponInfo = couponInfos.get(position);
        ViewHolder viewHolder;
        // Inflates and looks up the child views only when no recycled view is supplied; otherwise
        // the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vouchers_sel, null);
            viewHolder = new ViewHolder();
            viewHolder.duration = (TextView) convertView.findViewById(R.id.item_vouchers_duration);
            viewHolder.price = (TextView) convertView.findViewById(R.id.item_vouchers_price);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_vouchers_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are rewritten on every bind, so a recycled row never keeps another voucher's
        // dates or amount.
        viewHolder.duration.setText("使用期限：" + couponInfo.EffTime + "至" + couponInfo.FailureTime);
        viewHolder.price.setText(couponInfo.Amount);
        return convertView;
    }

    /**
     * Holds the duration, price and checkbox views found once at inflation.
     */
    public class ViewHolder {
        TextView duration;
        TextView price;
        CheckBox checkBox;

    }
}
