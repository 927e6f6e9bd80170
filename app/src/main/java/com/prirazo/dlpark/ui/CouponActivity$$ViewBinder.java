/*
 * Binds CouponActivity's view fields to views in its inflated layout and clears them again. bind
 * looks up each id through the Finder, which stops with the quoted field description if the id is
 * missing. Fields declared as ImageView, TextView or PullToRefreshListView go through castView,
 * while plain View fields are assigned directly. unbind sets every one of those fields back to
 * null. bind has to run after the layout is set, because the lookups search that layout.
 */
package com.prirazo.dlpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in a fixed order, so a missing id ends binding at that point and leaves every
   * later field unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    // castView converts the view to the declared field type, here ImageView, so a layout view of
    // another type fails during binding rather than at first use.
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    // backview, the three line views, notice and empty are declared as plain View, so they take
    // the found view without a cast.
    target.backview = view;
    view = finder.findRequiredView(source, R.id.coupon_useview, "field 'useview'");
    target.useview = view;
    view = finder.findRequiredView(source, R.id.coupon_usedview, "field 'usedview'");
    target.usedview = view;
    view = finder.findRequiredView(source, R.id.coupon_unuseview, "field 'unuseview'");
    target.unuseview = view;
    view = finder.findRequiredView(source, R.id.coupon_useline, "field 'useline'");
    target.useline = view;
    view = finder.findRequiredView(source, R.id.coupon_usedline, "field 'usedline'");
    target.usedline = view;
    view = finder.findRequiredView(source, R.id.coupon_unuseline, "field 'unuseline'");
    target.unuseline = view;
    view = finder.findRequiredView(source, R.id.coupon_notice, "field 'notice'");
    target.notice = view;
    view = finder.findRequiredView(source, R.id.coupon_empty, "field 'empty'");
    target.empty = view;
    view = finder.findRequiredView(source, R.id.coupon_usetext, "field 'usetext'");
    target.usetext = finder.castView(view, R.id.coupon_usetext, "field 'usetext'");
    view = finder.findRequiredView(source, R.id.coupon_usedtext, "field 'usedtext'");
    target.usedtext = finder.castView(view, R.id.coupon_usedtext, "field 'usedtext'");
    view = finder.findRequiredView(source, R.id.coupon_unusetext, "field 'unusetext'");
    target.unusetext = finder.castView(view, R.id.coupon_unusetext, "field 'unusetext'");
    view = finder.findRequiredView(source, R.id.coupon_uselist, "field 'uselist'");
    target.uselist = finder.castView(view, R.id.coupon_uselist, "field 'uselist'");
    view = finder.findRequiredView(source, R.id.coupon_usedlist, "field 'usedlist'");
    target.usedlist = finder.castView(view, R.id.coupon_usedlist, "field 'usedlist'");
    view = finder.findRequiredView(source, R.id.coupon_unuselist, "field 'unuselist'");
    target.unuselist = finder.castView(view, R.id.coupon_unuselist, "field 'unuselist'");
  }

  /**
   * Nulling each field stops the activity from referring to its views after unbinding; nothing may
   * read these fields once this has run.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.useview = null;
    target.usedview = null;
    target.unuseview = null;
    target.useline = null;
    target.usedline = null;
    target.unuseline = null;
    target.notice = null;
    target.empty = null;
    target.usetext = null;
    target.usedtext = null;
    target.unusetext = null;
    target.uselist = null;
    target.usedlist = null;
    target.unuselist = null;
  }
}
