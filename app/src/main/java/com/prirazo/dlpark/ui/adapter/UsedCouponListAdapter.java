/*
 * Binds each CouponInfo into a coupon-card row built from item_unusecouponlist. The card shows the
 * time window, road names, validity dates, a usage-scope label, a price, a spending-threshold line
 * and a collapsible detail panel. getView reuses rows through a tagged ViewHolder and then applies
 * the coupon's flags in a fixed order, so a later check can replace an image an earlier one set.
 * Whether a card is expanded is kept on its CouponInfo, so scrolling and recycling rows preserves
 * each coupon's state.
 */
package com.prirazo.dlpark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.CouponInfo;

import java.util.ArrayList;
import java.util.List;

public class UsedCouponListAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference; setCouponInfos swaps it and asks the list to redraw.
     */
    private List<CouponInfo> couponInfos = new ArrayList<>();
    private Context context;

    public UsedCouponListAdapter(Context context) {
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
        // Every view written below must be set on each bind, because a recycled row still holds
        // the previous coupon's values.
        final CouponInfo couponInfo = couponInfos.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_unusecouponlist, null);
            viewHolder = new ViewHolder();
            viewHolder.duration = (TextView) convertView.findViewById(R.id.item_unusecoupon_duration);
            viewHolder.price = (TextView) convertView.findViewById(R.id.item_unusecoupon_price);
            viewHolder.type = (ImageView) convertView.findViewById(R.id.item_unusecoupon_type);
            viewHolder.reduce = (TextView) convertView.findViewById(R.id.item_unusecoupon_reduce);
            viewHolder.couponview = convertView.findViewById(R.id.item_unusecoupon_bg);
            viewHolder.useroad = (TextView) convertView.findViewById(R.id.item_unusecoupon_useroad);
            viewHolder.usetypeview = convertView.findViewById(R.id.item_unusecoupon_usetypeview);
            viewHolder.usetype = (TextView) convertView.findViewById(R.id.item_unusecoupon_usetype);
            viewHolder.usedetail = convertView.findViewById(R.id.item_unusecoupon_detail);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.item_unusecoupon_arrow);
            viewHolder.detailview = convertView.findViewById(R.id.item_unusecoupon_detailview);
            viewHolder.useduration = (TextView) convertView.findViewById(R.id.item_unusecoupon_useduration);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.useduration.setText("使用时段：" + couponInfo.AvailableTimeStart + "-" + couponInfo.AvailableTimeEnd);
        viewHolder.useroad.setText("使用路段：" + couponInfo.ParkingNames);

        viewHolder.duration.setText("使用期限：" + couponInfo.EffTime + "至" + couponInfo.FailureTime);
        // UseType 0 and 2 each map to a single scope text, and UseType 1 branches again on
        // PaymentType 0, 1 or 2. IsPDA 1 always picks the variant that adds the fee-notice
        // wording. Values outside these ranges leave the label as the recycled row had it.
        if (couponInfo.UseType == 0) {
            viewHolder.usetypeview.setVisibility(View.VISIBLE);
            if (couponInfo.IsPDA == 1) {
                viewHolder.usetype.setText("仅公共停车场&收费告知单可用");
            } else {

                viewHolder.usetype.setText("仅公共停车场可用");
            }
        } else if (couponInfo.UseType == 1) {
            viewHolder.usetypeview.setVisibility(View.VISIBLE);
            // PaymentType 0 covers both prepaid and postpaid; for example, IsPDA 1 here yields the
            // general on-street text instead.
            if (couponInfo.PaymentType == 0) {
                if (couponInfo.IsPDA == 1) {
                    viewHolder.usetype.setText("路内通用(收费告知单可用)");
                } else {

                    viewHolder.usetype.setText("仅预付费&后付费可用");
                }
            } else if (couponInfo.PaymentType == 1) {
                if (couponInfo.IsPDA == 1) {
                    viewHolder.usetype.setText("仅预付费&收费告知单可用");
                } else {

                    viewHolder.usetype.setText("仅预付费可用");
                }
            } else if (couponInfo.PaymentType == 2) {
                if (couponInfo.IsPDA == 1) {
                    viewHolder.usetype.setText("仅后付费&收费告知单可用");
                } else {

                    viewHolder.usetype.setText("仅后付费可用");
                }
            }
        } else if (couponInfo.UseType == 2) {
            if (couponInfo.IsPDA == 1) {
                viewHolder.usetype.setText("全场通用(收费告知单可用)");
            } else {

                viewHolder.usetype.setText("全场通用");
            }
            viewHolder.usetypeview.setVisibility(View.VISIBLE);
        }
        // The price text comes from Amount when type is 1 and from VPMoney when type is 2; other
        // values skip the price update.
        if (couponInfo.type == 1) {
            viewHolder.price.setText(couponInfo.Amount);
        } else if (couponInfo.type == 2) {
            viewHolder.price.setText(couponInfo.VPMoney);

        }
        // FSMoney must be a parseable decimal string. Any positive value, e.g. "20", shows 满20元可用
        // and the threshold image, while zero hides that line.
        if (Double.parseDouble(couponInfo.FSMoney) > 0) {

//            满减
            viewHolder.reduce.setVisibility(View.VISIBLE);
            viewHolder.reduce.setText("满" + couponInfo.FSMoney + "元可用");
            viewHolder.type.setImageResource(R.mipmap.bg_reducecoupntext_unuse);
        } else {
            viewHolder.reduce.setVisibility(View.GONE);
            viewHolder.type.setImageResource(R.mipmap.bg_unusecoupontext);
        }
        // Checked after the threshold branch, so AppeType 1 overrides the type image chosen above
        // and also swaps the card background.
        if (couponInfo.AppeType == 1) {
            viewHolder.type.setImageResource(R.mipmap.bg_coupontext_new);
            viewHolder.couponview.setBackgroundResource(R.mipmap.bg_unnusecoupon_new);
        } else {
            viewHolder.couponview.setBackgroundResource(R.mipmap.bg_coupon);
        }

        // Re-applies the expand state from the coupon itself, since this recycled row may have
        // been expanded for another coupon.
        viewHolder.detailview.setVisibility(couponInfo.isShowdetail ? View.VISIBLE : View.GONE);
        viewHolder.arrow.setImageResource(couponInfo.isShowdetail ? R.mipmap.icon_arrow_up : R.mipmap.icon_seach_arrow_down);
        // Effectively-final alias, so the click listener can update this row's views.
        final ViewHolder holder = viewHolder;
        // Clicking toggles the flag on the coupon and changes only this row's panel and arrow,
        // without notifying the adapter.
        viewHolder.usedetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!couponInfo.isShowdetail) {
                    couponInfo.isShowdetail = true;
                    holder.detailview.setVisibility(View.VISIBLE);
                    holder.arrow.setImageResource(R.mipmap.icon_arrow_up);
                } else {
                    couponInfo.isShowdetail = false;
                    holder.detailview.setVisibility(View.GONE);
                    holder.arrow.setImageResource(R.mipmap.icon_seach_arrow_down);
                }
            }
        });
        return convertView;
    }


    /**
     * Created once per inflated row and stored in its tag. It holds the twelve child views used by
     * getView.
     */
    public class ViewHolder {
        TextView duration;
        TextView price;
        ImageView type;
        TextView reduce;
        View couponview;
        TextView usetype;
        View usetypeview;
        View usedetail;
        TextView useroad;
        TextView useduration;
        View detailview;
        ImageView arrow;

    }
}
