/*
 * Connects PaymentActivity's view fields to the views in its inflated layout, and releases them
 * again. bind looks up each field's view by resource id and, for fields typed narrower than View,
 * casts it to the field's type. unbind sets the same fields back to null. bind needs the layout to
 * exist already, and the fields are null after unbind.
 */
package com.prirazo.dlpark.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PaymentActivity$$ViewBinder<T extends PaymentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error that names the field from its description string when an
   * id is missing, so every id looked up here must exist in the layout held by source. castView
   * fails the same way if the found view does not match the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    // Fields declared as plain View are assigned directly, without going through castView.
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.payment_overtime, "field 'overtime'");
    target.overtime = finder.castView(view, R.id.payment_overtime, "field 'overtime'");
    view = finder.findRequiredView(source, R.id.payment_notapply, "field 'notapply'");
    target.notapply = finder.castView(view, R.id.payment_notapply, "field 'notapply'");
    view = finder.findRequiredView(source, R.id.payment_list, "field 'payment_list'");
    target.payment_list = finder.castView(view, R.id.payment_list, "field 'payment_list'");
    view = finder.findRequiredView(source, R.id.outtime_list, "field 'outtime_list'");
    target.outtime_list = finder.castView(view, R.id.outtime_list, "field 'outtime_list'");
    view = finder.findRequiredView(source, R.id.payment_empty, "field 'empty'");
    target.empty = view;
    view = finder.findRequiredView(source, R.id.payment_ed_carnum, "field 'carnum'");
    target.carnum = finder.castView(view, R.id.payment_ed_carnum, "field 'carnum'");
    view = finder.findRequiredView(source, R.id.payment_query, "field 'query'");
    target.query = finder.castView(view, R.id.payment_query, "field 'query'");
    view = finder.findRequiredView(source, R.id.payment_view_query, "field 'queryview'");
    target.queryview = view;
    view = finder.findRequiredView(source, R.id.outtime_pageselview, "field 'pageselview'");
    target.pageselview = view;
    view = finder.findRequiredView(source, R.id.outtime_pagenum, "field 'pagenum'");
    target.pagenum = finder.castView(view, R.id.outtime_pagenum, "field 'pagenum'");
    view = finder.findRequiredView(source, R.id.outtime_totalnum, "field 'totalnum'");
    target.totalnum = finder.castView(view, R.id.outtime_totalnum, "field 'totalnum'");
    view = finder.findRequiredView(source, R.id.outtime_page_sel, "field 'pagesel'");
    target.pagesel = view;
    view = finder.findRequiredView(source, R.id.outtime_img_page, "field 'img_page'");
    target.img_page = finder.castView(view, R.id.outtime_img_page, "field 'img_page'");
    view = finder.findRequiredView(source, R.id.outtime_selordernum, "field 'selordernum'");
    target.selordernum = finder.castView(view, R.id.outtime_selordernum, "field 'selordernum'");
    view = finder.findRequiredView(source, R.id.outtime_selorderprice, "field 'selorderprice'");
    target.selorderprice = finder.castView(view, R.id.outtime_selorderprice, "field 'selorderprice'");
    view = finder.findRequiredView(source, R.id.outtime_btnpay, "field 'btnpay'");
    target.btnpay = finder.castView(view, R.id.outtime_btnpay, "field 'btnpay'");
  }

  /**
   * Nulls every field that bind assigns, which drops the activity's references to its views. This
   * list must be kept in step with bind whenever a binding is added or removed.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.backview = null;
    target.overtime = null;
    target.notapply = null;
    target.payment_list = null;
    target.outtime_list = null;
    target.empty = null;
    target.carnum = null;
    target.query = null;
    target.queryview = null;
    target.pageselview = null;
    target.pagenum = null;
    target.totalnum = null;
    target.pagesel = null;
    target.img_page = null;
    target.selordernum = null;
    target.selorderprice = null;
    target.btnpay = null;
  }
}
