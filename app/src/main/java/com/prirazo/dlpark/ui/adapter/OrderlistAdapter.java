/*
 * Renders parking order records in a list widget. setOrderRecordinfos replaces the list and
 * requests a redraw, and getView binds one OrderRecordinfo to a recycled or newly inflated row.
 * Which labels, times, duration and amount appear is chosen first by BargainOrderType and, for
 * type 1, by PayStatus. Durations are turned into strings and passed to MathsUtil.formateTime.
 * Amounts go through MathsUtil.formatMoneyData with a yuan sign in front.
 */
package com.prirazo.dlpark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.OrderRecordinfo;
import com.prirazo.dlpark.util.MathsUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderlistAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount returns zero until records are supplied.
	 */
	private List<OrderRecordinfo> orderRecordinfos = new ArrayList<OrderRecordinfo>();
	Context context;

	public OrderlistAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference and calls notifyDataSetChanged so rows are rebound from
	 * it.
	 */
	public void setOrderRecordinfos(List<OrderRecordinfo> orderRecordinfos) {
		this.orderRecordinfos = orderRecordinfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderRecordinfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself boxed as an Integer, not the record at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		final OrderRecordinfo orderRecordinfo = orderRecordinfos.get(position);

		ViewHolder holder;
		// Inflates and caches child views only for a new row; recycled rows reuse the holder kept
		// in their tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_order_list, null);
			holder = new ViewHolder();
			holder.parkname = (TextView) view
					.findViewById(R.id.item_order_parkname);
			holder.PayStatus = (TextView) view
					.findViewById(R.id.item_order_PayStatus);
			holder.carno = (TextView) view.findViewById(R.id.item_order_carno);
			holder.ordercode_txt = (TextView) view
					.findViewById(R.id.item_order_codetxt);
			holder.apply_txt = (TextView) view
					.findViewById(R.id.item_order_applytxt);
			holder.entertime = (TextView) view
					.findViewById(R.id.item_order_entertime);
			holder.timelong_txt = (TextView) view
					.findViewById(R.id.item_order_timelongtxt);
			holder.outtime = (TextView) view
					.findViewById(R.id.item_order_outtime);
			holder.timelong = (TextView) view
					.findViewById(R.id.item_order_parktimelong);
			holder.price = (TextView) view.findViewById(R.id.item_order_price);
			holder.refundprice = (TextView) view
					.findViewById(R.id.item_order_Refundprice);
			holder.orderview = view.findViewById(R.id.item_order_orderview);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Direct orders show the parking name, entry and exit times, ActualDuration and
		// ActualPrice, always with the refund line hidden. Every branch sets the orderview and
		// refund visibility explicitly so values from a recycled row do not linger.
		if (orderRecordinfo.BargainOrderType == 0) {
			holder.parkname.setText(orderRecordinfo.ParkingName);
			holder.carno.setText(orderRecordinfo.PlateNumber);
			holder.apply_txt.setText("入场时间：");
			holder.entertime.setText(orderRecordinfo.BerthStartParkingTime);
			holder.timelong_txt.setText("离场时间：");
			holder.outtime.setText(orderRecordinfo.BerthEndParkingTime);
			// Concatenating with "" converts the duration to the string form formateTime takes.
			holder.timelong.setText(MathsUtil.formateTime(""
					+ orderRecordinfo.ActualDuration));
			holder.orderview.setVisibility(View.VISIBLE);
			holder.price.setText("￥"
					+ MathsUtil.formatMoneyData(orderRecordinfo.ActualPrice));
			holder.refundprice.setVisibility(View.GONE);
			holder.PayStatus.setText("缴费");
		} else if (orderRecordinfo.BargainOrderType == 1) {
			// Type 1 orders show BerthCode in the name slot, then branch on PayStatus. 11 or 21 is
			// prepaid, 12 or 22 is renewal, 31 is post-paid, and 2 or any other value uses the
			// plain payment layout. For example, PayStatus 22 takes the renewal branch.
			holder.parkname.setText(orderRecordinfo.BerthCode);
			if (orderRecordinfo.PayStatus == 11
					|| orderRecordinfo.PayStatus == 21) {
				holder.PayStatus.setText("预付费");
				holder.carno.setText(orderRecordinfo.PlateNumber);
				holder.apply_txt.setText("开始时间：");
				holder.entertime
						.setText(orderRecordinfo.BerthStartParkingTime);
				holder.timelong_txt.setText("结束时间：");
				holder.outtime.setText(orderRecordinfo.BerthEndParkingTime);
				holder.timelong.setText(MathsUtil.formateTime(""
						+ orderRecordinfo.Parktime));
				// A RefundPrice of 0 hides the refund line. Any other value is shown as is inside
				// the "已退费…元" text, without formatMoneyData.
				if (orderRecordinfo.RefundPrice == 0) {
					holder.refundprice.setVisibility(View.GONE);
				} else {
					holder.refundprice.setVisibility(View.VISIBLE);
					holder.refundprice.setText("（已退费"
							+ orderRecordinfo.RefundPrice + "元）");
				}
				holder.orderview.setVisibility(View.VISIBLE);
				holder.price.setText("￥"
						+ MathsUtil
								.formatMoneyData(orderRecordinfo.ActualPrice));
			} else if (orderRecordinfo.PayStatus == 12
					|| orderRecordinfo.PayStatus == 22) {
				// Renewal reuses the time slots for the apply time and the formatted ApplyDuration
				// and hides orderview. It prices with PayPrice instead of ActualPrice.
				holder.PayStatus.setText("续费");
				holder.carno.setText(orderRecordinfo.PlateNumber);
				holder.apply_txt.setText("申请时间：");
				holder.entertime.setText(orderRecordinfo.ApplyInTime);
				holder.timelong_txt.setText("续费时长：");
				holder.outtime.setText(MathsUtil.formateTime(""
						+ orderRecordinfo.ApplyDuration));
				holder.orderview.setVisibility(View.GONE);
				holder.refundprice.setVisibility(View.GONE);
				holder.price.setText("￥"
						+ MathsUtil
								.formatMoneyData(orderRecordinfo.PayPrice));
			} else if(orderRecordinfo.PayStatus == 31){
				// Post-paid binds the same fields as prepaid; only the status label differs.
				holder.PayStatus.setText("后付费");
				holder.carno.setText(orderRecordinfo.PlateNumber);
				holder.apply_txt.setText("开始时间：");
				holder.entertime.setText(orderRecordinfo.BerthStartParkingTime);
				holder.timelong_txt.setText("结束时间：");
				holder.outtime.setText(orderRecordinfo.BerthEndParkingTime);
				holder.timelong.setText(MathsUtil.formateTime(""
						+ orderRecordinfo.Parktime));
				if (orderRecordinfo.RefundPrice == 0) {
					holder.refundprice.setVisibility(View.GONE);
				} else {
					holder.refundprice.setVisibility(View.VISIBLE);
					holder.refundprice.setText("（已退费"
							+ orderRecordinfo.RefundPrice + "元）");
				}
				holder.orderview.setVisibility(View.VISIBLE);
				holder.price.setText("￥"
						+ MathsUtil
								.formatMoneyData(orderRecordinfo.ActualPrice));
			} else if(orderRecordinfo.PayStatus == 2){
				holder.PayStatus.setText("缴费");
				holder.carno.setText(orderRecordinfo.PlateNumber);
				holder.apply_txt.setText("开始时间：");
				holder.entertime.setText(orderRecordinfo.BerthStartParkingTime);
				holder.timelong_txt.setText("结束时间：");
				holder.outtime.setText(orderRecordinfo.BerthEndParkingTime);
				holder.timelong.setText(MathsUtil.formateTime(""
						+ orderRecordinfo.Parktime));
				if (orderRecordinfo.RefundPrice == 0) {
					holder.refundprice.setVisibility(View.GONE);
				} else {
					holder.refundprice.setVisibility(View.VISIBLE);
					holder.refundprice.setText("（已退费"
							+ orderRecordinfo.RefundPrice + "元）");
				}
				holder.orderview.setVisibility(View.VISIBLE);
				holder.price.setText("￥"
						+ MathsUtil
								.formatMoneyData(orderRecordinfo.ActualPrice));
			} else {
				holder.PayStatus.setText("缴费");
				holder.carno.setText(orderRecordinfo.PlateNumber);
				holder.apply_txt.setText("开始时间：");
				holder.entertime.setText(orderRecordinfo.BerthStartParkingTime);
				holder.timelong_txt.setText("结束时间：");
				holder.outtime.setText(orderRecordinfo.BerthEndParkingTime);
				holder.timelong.setText(MathsUtil.formateTime(""
						+ orderRecordinfo.Parktime));
				if (orderRecordinfo.RefundPrice == 0) {
					holder.refundprice.setVisibility(View.GONE);
				} else {
					holder.refundprice.setVisibility(View.VISIBLE);
					holder.refundprice.setText("（已退费"
							+ orderRecordinfo.RefundPrice + "元）");
				}
				holder.orderview.setVisibility(View.VISIBLE);
				holder.price.setText("￥"
						+ MathsUtil
								.formatMoneyData(orderRecordinfo.ActualPrice));
			}
		}
		return view;
	}

	/**
	 * Holds the views looked up from item_order_list; an instance is kept as the row's tag.
	 */
	public class ViewHolder {

		TextView parkname;
		TextView PayStatus;
		TextView carno;
		TextView ordercode_txt;
		TextView apply_txt;
		TextView entertime;
		TextView timelong_txt;
		TextView outtime;
		TextView timelong;
		TextView price;
		TextView refundprice;
		View orderview;

	}
}
