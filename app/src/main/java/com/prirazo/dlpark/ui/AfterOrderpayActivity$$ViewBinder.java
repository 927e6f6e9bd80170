/*
 * Copies view references from the payment layout into the fields of an AfterOrderpayActivity, and
 * clears them again. bind looks up each id in the given source and assigns it to its field,
 * casting it first where the field's type is narrower than View. unbind sets the same sixteen
 * fields back to null. bind has to run before any code reads those fields.
 */
package com.prirazo.dlpark.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

/**
 * The type parameter lets one binder serve AfterOrderpayActivity and its subclasses, because it
 * only touches fields declared on that class.
 */
public class AfterOrderpayActivity$$ViewBinder<T extends AfterOrderpayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: ButterKnife's findRequiredView throws an exception naming the field
   * when the id is absent from source. A layout missing any of these ids therefore stops binding
   * at that point instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    // backview and couponview are declared as plain View, so the found view is assigned without
    // castView.
    target.backview = view;
    view = finder.findRequiredView(source, R.id.afterorderpay_berthcode, "field 'berthcode'");
    target.berthcode = finder.castView(view, R.id.afterorderpay_berthcode, "field 'berthcode'");
    view = finder.findRequiredView(source, R.id.afterorderpay_parktimetxt, "field 'parktimetxt'");
    target.parktimetxt = finder.castView(view, R.id.afterorderpay_parktimetxt, "field 'parktimetxt'");
    view = finder.findRequiredView(source, R.id.afterorderpay_parktime, "field 'parktime'");
    target.parktime = finder.castView(view, R.id.afterorderpay_parktime, "field 'parktime'");
    view = finder.findRequiredView(source, R.id.afterorderpay_parktxt, "field 'parktxt'");
    target.parktxt = finder.castView(view, R.id.afterorderpay_parktxt, "field 'parktxt'");
    view = finder.findRequiredView(source, R.id.afterorderpay_roadtxt, "field 'roadtxt'");
    target.roadtxt = finder.castView(view, R.id.afterorderpay_roadtxt, "field 'roadtxt'");
    view = finder.findRequiredView(source, R.id.afterorderpay_parkroad, "field 'parkroad'");
    target.parkroad = finder.castView(view, R.id.afterorderpay_parkroad, "field 'parkroad'");
    view = finder.findRequiredView(source, R.id.afterorderpay_parktimelong, "field 'parktimelong'");
    target.parktimelong = finder.castView(view, R.id.afterorderpay_parktimelong, "field 'parktimelong'");
    view = finder.findRequiredView(source, R.id.afterorderpay_parkprice, "field 'parkprice'");
    target.parkprice = finder.castView(view, R.id.afterorderpay_parkprice, "field 'parkprice'");
    view = finder.findRequiredView(source, R.id.afterorderpay_couponview, "field 'couponview'");
    target.couponview = view;
    view = finder.findRequiredView(source, R.id.afterorderpay_coupontext, "field 'coupontext'");
    target.coupontext = finder.castView(view, R.id.afterorderpay_coupontext, "field 'coupontext'");
    view = finder.findRequiredView(source, R.id.afterorderpay_couponpaytext, "field 'couponpaytext'");
    target.couponpaytext = finder.castView(view, R.id.afterorderpay_couponpaytext, "field 'couponpaytext'");
    view = finder.findRequiredView(source, R.id.afterorderpay_btnpay, "field 'btnpay'");
    target.btnpay = finder.castView(view, R.id.afterorderpay_btnpay, "field 'btnpay'");
    view = finder.findRequiredView(source, R.id.afterorderpay_couponarrow, "field 'couponarrow'");
    target.couponarrow = finder.castView(view, R.id.afterorderpay_couponarrow, "field 'couponarrow'");
  }

  /**
   * Only the target's fields are nulled. The views themselves, and any listeners the activity set
   * on them, are left as they are.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.berthcode = null;
    target.parktimetxt = null;
    target.parktime = null;
    target.parktxt = null;
    target.roadtxt = null;
    target.parkroad = null;
    target.parktimelong = null;
    target.parkprice = null;
    target.couponview = null;
    target.coupontext = null;
    target.couponpaytext = null;
    target.btnpay = null;
    target.couponarrow = null;
  }
}
