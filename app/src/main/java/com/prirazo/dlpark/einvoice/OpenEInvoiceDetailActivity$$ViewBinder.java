/*
 * Connects the detail activity's fields to views in the inflated layout and routes two clicks to
 * its methods. bind looks up each view by resource id in source through the finder. Where the
 * field is narrower than View, bind casts the view to the field's type before storing it on
 * target. unbind sets every one of those fields back to null. bind must run before the activity
 * touches any field, and after unbind the fields are null again.
 */
package com.prirazo.dlpark.einvoice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirazo.dlpark.R;

public class OpenEInvoiceDetailActivity$$ViewBinder<T extends OpenEInvoiceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The description string passed with each id names the
    // field or method, and the finder uses it in the exception it throws when a required view is
    // missing or of the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    // backview is declared as a plain View, so it is stored without castView; checkmore and
    // taxview below are handled the same way.
    target.backview = view;
    view = finder.findRequiredView(source, R.id.invoicedetail_orderStatus, "field 'mInvoicedetailOrderStatus'");
    target.mInvoicedetailOrderStatus = finder.castView(view, R.id.invoicedetail_orderStatus, "field 'mInvoicedetailOrderStatus'");
    view = finder.findRequiredView(source, R.id.invoicedetail_ss_addTime, "field 'mInvoicedetailSsAddTime'");
    target.mInvoicedetailSsAddTime = finder.castView(view, R.id.invoicedetail_ss_addTime, "field 'mInvoicedetailSsAddTime'");
    view = finder.findRequiredView(source, R.id.item_history_time, "field 'timetotime'");
    target.timetotime = finder.castView(view, R.id.item_history_time, "field 'timetotime'");
    view = finder.findRequiredView(source, R.id.invoicedetail_email, "field 'mInvoicedetailEmail'");
    target.mInvoicedetailEmail = finder.castView(view, R.id.invoicedetail_email, "field 'mInvoicedetailEmail'");
    view = finder.findRequiredView(source, R.id.invoicedetail_companyName, "field 'mInvoicedetailCompanyName'");
    target.mInvoicedetailCompanyName = finder.castView(view, R.id.invoicedetail_companyName, "field 'mInvoicedetailCompanyName'");
    view = finder.findRequiredView(source, R.id.invoicedetail_taxpayernumber, "field 'mInvoicedetailTaxpayernumber'");
    target.mInvoicedetailTaxpayernumber = finder.castView(view, R.id.invoicedetail_taxpayernumber, "field 'mInvoicedetailTaxpayernumber'");
    view = finder.findRequiredView(source, R.id.invoicedetail_price, "field 'mInvoicedetailPrice'");
    target.mInvoicedetailPrice = finder.castView(view, R.id.invoicedetail_price, "field 'mInvoicedetailPrice'");
    view = finder.findRequiredView(source, R.id.invoicedetail_addTime, "field 'mInvoicedetailAddTime'");
    target.mInvoicedetailAddTime = finder.castView(view, R.id.invoicedetail_addTime, "field 'mInvoicedetailAddTime'");
    view = finder.findRequiredView(source, R.id.item_history_checkmore, "field 'checkmore' and method 'checkmore'");
    target.checkmore = view;
    // DebouncingOnClickListener suppresses a repeated click that arrives in quick succession, so a
    // fast double tap opens the order list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkmore();
      }
    });
    view = finder.findRequiredView(source, R.id.item_history_tv_checkmore, "field 'tv_more'");
    target.tv_more = finder.castView(view, R.id.item_history_tv_checkmore, "field 'tv_more'");
    // The view serves both as the btn_sure field and as the trigger for resubmit. The listener
    // goes on the uncast view, which is the same object that was cast into btn_sure.
    view = finder.findRequiredView(source, R.id.invoicedetail_sure, "field 'btn_sure' and method 'resubmit'");
    target.btn_sure = finder.castView(view, R.id.invoicedetail_sure, "field 'btn_sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resubmit();
      }
    });
    view = finder.findRequiredView(source, R.id.opendetail_taxview, "field 'taxview'");
    target.taxview = view;
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners attached in bind stay on the views.
    target.back = null;
    target.title = null;
    target.backview = null;
    target.mInvoicedetailOrderStatus = null;
    target.mInvoicedetailSsAddTime = null;
    target.timetotime = null;
    target.mInvoicedetailEmail = null;
    target.mInvoicedetailCompanyName = null;
    target.mInvoicedetailTaxpayernumber = null;
    target.mInvoicedetailPrice = null;
    target.mInvoicedetailAddTime = null;
    target.checkmore = null;
    target.tv_more = null;
    target.btn_sure = null;
    target.taxview = null;
  }
}
