/*
 * Looks up the fourteen views that OrderDetailActivity's bound fields need in the given source,
 * casts the typed ones and stores all of them on the activity. unbind nulls the same fourteen
 * fields. Every lookup uses findRequiredView, so the layout must contain every one of these ids,
 * or binding fails at the first missing view. The quoted field text is used only in that failure
 * message.
 */
package com.prirazo.dlpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    // backview, outtimeview, detail and detailview are declared as plain View, so they are
    // assigned straight from the lookup with no cast.
    target.backview = view;
    // The TextViews for berth code, start and end time, duration and both prices are cast here. A
    // view of another type under one of these ids makes castView fail, naming the field.
    view = finder.findRequiredView(source, R.id.orderdetail_berthcode, "field 'berthcode'");
    target.berthcode = finder.castView(view, R.id.orderdetail_berthcode, "field 'berthcode'");
    view = finder.findRequiredView(source, R.id.orderdetail_starttime, "field 'starttime'");
    target.starttime = finder.castView(view, R.id.orderdetail_starttime, "field 'starttime'");
    view = finder.findRequiredView(source, R.id.orderdetail_outtimeview, "field 'outtimeview'");
    target.outtimeview = view;
    view = finder.findRequiredView(source, R.id.orderdetail_endtime, "field 'endtime'");
    target.endtime = finder.castView(view, R.id.orderdetail_endtime, "field 'endtime'");
    view = finder.findRequiredView(source, R.id.orderdetail_timelong, "field 'timelong'");
    target.timelong = finder.castView(view, R.id.orderdetail_timelong, "field 'timelong'");
    view = finder.findRequiredView(source, R.id.orderdetail_payedprice, "field 'payedprice'");
    target.payedprice = finder.castView(view, R.id.orderdetail_payedprice, "field 'payedprice'");
    view = finder.findRequiredView(source, R.id.orderdetail_payprice, "field 'payprice'");
    target.payprice = finder.castView(view, R.id.orderdetail_payprice, "field 'payprice'");
    // detail is the whole payment-detail section that the activity hides or shows. detailview is
    // the clickable header inside it that toggles the list.
    view = finder.findRequiredView(source, R.id.orderdetail_detail, "field 'detail'");
    target.detail = view;
    view = finder.findRequiredView(source, R.id.orderdetail_detailview, "field 'detailview'");
    target.detailview = view;
    view = finder.findRequiredView(source, R.id.orderdetail_detailarrow, "field 'detailarrow'");
    target.detailarrow = finder.castView(view, R.id.orderdetail_detailarrow, "field 'detailarrow'");
    // detaillist must be a ListView, because the activity sets a PaymentDetailListAdapter on it.
    view = finder.findRequiredView(source, R.id.orderdetail_detaillist, "field 'detaillist'");
    target.detaillist = finder.castView(view, R.id.orderdetail_detaillist, "field 'detaillist'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds references to the views once
   * unbind runs.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.berthcode = null;
    target.starttime = null;
    target.outtimeview = null;
    target.endtime = null;
    target.timelong = null;
    target.payedprice = null;
    target.payprice = null;
    target.detail = null;
    target.detailview = null;
    target.detailarrow = null;
    target.detaillist = null;
  }
}
