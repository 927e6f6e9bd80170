/*
 * Binds the order invoice screen's views to the activity's fields. bind finds each required view
 * by its resource id in source and stores it in the matching field, casting it to the field's
 * declared type. unbind sets the same twelve fields back to null.
 */
package com.prirazo.dlpark.einvoice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 订单开发票列表的视图绑定
 */
public class OrderInvoiceActivity$$ViewBinder<T extends com.prirazo.dlpark.einvoice.OrderInvoiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is missing from the layout instead of returning null, and
   * the quoted field text goes into that error, so every id below must exist in the inflated
   * layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    // castView converts the found view to the field's type (ImageView here); if the layout holds
    // another widget type under that id, the cast fails with the same field text.
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    // backview and empty are declared as plain View, so they are assigned without castView.
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.userorder_empty, "field 'empty'");
    target.empty = view;
    view = finder.findRequiredView(source, R.id.orderinvoice_img_page_all, "field 'imgPageAll'");
    target.imgPageAll = finder.castView(view, R.id.orderinvoice_img_page_all, "field 'imgPageAll'");
    view = finder.findRequiredView(source, R.id.orderinvoice_img_all, "field 'imgAll'");
    target.imgAll = finder.castView(view, R.id.orderinvoice_img_all, "field 'imgAll'");
    view = finder.findRequiredView(source, R.id.orderinvoice_next, "field 'next'");
    target.next = finder.castView(view, R.id.orderinvoice_next, "field 'next'");
    view = finder.findRequiredView(source, R.id.orderinvoice_ll_page_all, "field 'llPageAll'");
    target.llPageAll = finder.castView(view, R.id.orderinvoice_ll_page_all, "field 'llPageAll'");
    view = finder.findRequiredView(source, R.id.orderinvoice_ll_all, "field 'llAll'");
    target.llAll = finder.castView(view, R.id.orderinvoice_ll_all, "field 'llAll'");
    view = finder.findRequiredView(source, R.id.orderinvoice_num, "field 'mTvSelectNum'");
    target.mTvSelectNum = finder.castView(view, R.id.orderinvoice_num, "field 'mTvSelectNum'");
    view = finder.findRequiredView(source, R.id.orderinvoice_price, "field 'mTvCountPrice'");
    target.mTvCountPrice = finder.castView(view, R.id.orderinvoice_price, "field 'mTvCountPrice'");
    // orderlist is the pull-to-refresh list that the activity gives its adapter and listeners
    // right after binding.
    view = finder.findRequiredView(source, R.id.userorder_list, "field 'orderlist'");
    target.orderlist = finder.castView(view, R.id.userorder_list, "field 'orderlist'");
  }

  /**
   * Drops every reference set in bind so the target no longer holds its views; the fields read as
   * null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.empty = null;
    target.imgPageAll = null;
    target.imgAll = null;
    target.next = null;
    target.llPageAll = null;
    target.llAll = null;
    target.mTvSelectNum = null;
    target.mTvCountPrice = null;
    target.orderlist = null;
  }
}
