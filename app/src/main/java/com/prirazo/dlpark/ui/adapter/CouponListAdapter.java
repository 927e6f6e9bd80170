/*
 * Renders coupon rows for a list widget. setCouponInfos swaps in a new list and asks the widget to
 * redraw, and getView fills a recycled or newly inflated row from one CouponInfo. Each row shows
 * the validity window, usable hours and road names, a scope label chosen from UseType, PaymentType
 * and IsPDA, a price, an optional spending threshold and a collapsible detail panel. The panel's
 * open state is kept on the CouponInfo itself, so it follows the coupon rather than the recycled
 * row.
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

public class CouponListAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount returns zero before setCouponInfos is first called.
	 */
	private List<CouponInfo> couponInfos = new ArrayList<CouponInfo>();
	private Context context;

	public CouponListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference and calls notifyDataSetChanged so the widget queries
	 * getCount and getView again.
	 */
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
	public View getView(int position, View view, ViewGroup parent) {

		// Final so the click listener below can flip isShowdetail on this same object and update
		// this row's views.
		final CouponInfo couponInfo = couponInfos.get(position);
		final ViewHolder holder;

		if (null == view) {

			view = LayoutInflater.from(context).inflate(
					R.layout.item_couponlist, null);

			holder = new ViewHolder();

			holder.duration = (TextView) view
					.findViewById(R.id.item_coupon_duration);
			holder.price = (TextView) view.findViewById(R.id.item_coupon_price);
			holder.type = (ImageView) view.findViewById(R.id.item_coupon_type);
			holder.reduce = (TextView) view
					.findViewById(R.id.item_coupon_reduce);
			holder.usetypeview = view
					.findViewById(R.id.item_coupon_usetypeview);
			holder.usetype = (TextView) view
					.findViewById(R.id.item_coupon_usetype);
			holder.couponview = view.findViewById(R.id.item_coupon_bg);
			holder.usedetail = view.findViewById(R.id.item_coupon_detail);
			holder.arrow = (ImageView) view.findViewById(R.id.item_coupon_arrow);
			holder.detailview = view.findViewById(R.id.item_coupon_detailview);
			holder.useduration = (TextView) view
					.findViewById(R.id.item_coupon_useduration);
			holder.useroad = (TextView) view
					.findViewById(R.id.item_coupon_useroad);
			view.setTag(holder);

		} else {

			holder = (ViewHolder) view.getTag();

		}

		holder.duration.setText("使用期限：" + couponInfo.EffTime + "至"
				+ couponInfo.FailureTime);
		holder.useduration.setText("使用时段：" + couponInfo.AvailableTimeStart + "-"
				+ couponInfo.AvailableTimeEnd);
		holder.useroad.setText("使用路段：" + couponInfo.ParkingNames);
		// UseType 0, 1 and 2 each make the scope line visible. Under UseType 1, PaymentType 0, 1
		// or 2 picks the label. In every branch IsPDA == 1 selects the variant that also names the
		// charge notice slip. For example, UseType 1, PaymentType 2 and IsPDA 0 gives "仅后付费可用".
		if (couponInfo.UseType == 0) {
			holder.usetypeview.setVisibility(View.VISIBLE);
			if (couponInfo.IsPDA == 1) {
				holder.usetype.setText("仅公共停车场&收费告知单可用");
			} else {
				holder.usetype.setText("仅公共停车场可用");
			}
		} else if (couponInfo.UseType == 1) {
			holder.usetypeview.setVisibility(View.VISIBLE);
			if (couponInfo.PaymentType == 0) {
				if (couponInfo.IsPDA == 1) {
					holder.usetype.setText("路内通用(收费告知单可用)");
				} else {
					holder.usetype.setText("仅预付费&后付费可用");
				}
			} else if (couponInfo.PaymentType == 1) {
				if (couponInfo.IsPDA == 1) {
					holder.usetype.setText("仅预付费&收费告知单可用");
				} else {
					holder.usetype.setText("仅预付费可用");
				}
			} else if (couponInfo.PaymentType == 2) {
				if (couponInfo.IsPDA == 1) {
					holder.usetype.setText("仅后付费&收费告知单可用");
				} else {
					holder.usetype.setText("仅后付费可用");
				}
			}
		} else if (couponInfo.UseType == 2) {
			if (couponInfo.IsPDA == 1) {
				holder.usetype.setText("全场通用(收费告知单可用)");
			} else {
				holder.usetype.setText("全场通用");
			}
			holder.usetypeview.setVisibility(View.VISIBLE);
		}

		// The price text comes from Amount for type 1 and from VPMoney for type 2.
		if (couponInfo.type == 1) {
			holder.price.setText(couponInfo.Amount);
		} else if (couponInfo.type == 2) {
			holder.price.setText(couponInfo.VPMoney);
		}

		// FSMoney is parsed as a number. A positive value such as "20" shows "满20元可用" and the
		// threshold badge image, while zero or less hides the line and uses the plain badge.
		if (Double.parseDouble(couponInfo.FSMoney) > 0) {
			holder.reduce.setVisibility(View.VISIBLE);
			holder.reduce.setText("满" + couponInfo.FSMoney + "元可用");
			holder.type.setImageResource(R.mipmap.bg_reducecoupontext);
		} else {
			holder.reduce.setVisibility(View.GONE);
			holder.type.setImageResource(R.mipmap.bg_coupontext);
		}

		// Runs after the threshold block, so AppeType 1 overrides whichever badge was chosen
		// there. For example, FSMoney "20" with AppeType 1 ends with bg_coupontext_new.
		if (couponInfo.AppeType == 1) {
			holder.type.setImageResource(R.mipmap.bg_coupontext_new);
			holder.couponview.setBackgroundResource(R.mipmap.bg_coupon_new);
		} else {
			holder.couponview.setBackgroundResource(R.mipmap.bg_coupon);
		}

		// Recycled rows must show this coupon's own detail state
		if (couponInfo.isShowdetail) {
			holder.detailview.setVisibility(View.VISIBLE);
			holder.arrow.setImageResource(R.mipmap.icon_arrow_up);
		} else {
			holder.detailview.setVisibility(View.GONE);
			holder.arrow.setImageResource(R.mipmap.icon_seach_arrow_down);
		}

		// Reattached on every bind so the listener captures the current coupon and holder. It
		// updates the panel and arrow directly, and changes the flag so a later rebind shows the
		// same state, with no notifyDataSetChanged needed.
		holder.usedetail.setOnClickListener(new View.OnClickListener() {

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

		return view;
	}

	/**
	 * Caches the row's child views; an instance is stored as the row's tag when the row is
	 * inflated.
	 */
	public class ViewHolder {

		TextView duration;
		TextView price;
		ImageView type;
		TextView reduce;
		View usetypeview;
		TextView usetype;
		TextView useduration;
		TextView useroad;
		View usedetail;
		ImageView arrow;
		View couponview;
		View detailview;

	}

}
