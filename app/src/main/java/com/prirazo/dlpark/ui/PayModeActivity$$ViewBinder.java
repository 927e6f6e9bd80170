/*
 * Binds the seven PayModeActivity view fields from the inflated layout and clears them again. bind
 * looks up each id as a required view and casts it only where the field is narrower than View.
 * unbind sets every field that bind assigned back to null.
 */
package com.prirazo.dlpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class PayModeActivity$$ViewBinder<T extends PayModeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView reports the quoted field description when an id is absent, so the layout must
   * contain all seven ids. backview and the three pay rows are declared as plain View, which is
   * why they are assigned without castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.paymode_balance_pay, "field 'balance_pay'");
    target.balance_pay = view;
    view = finder.findRequiredView(source, R.id.paymode_weixin_pay, "field 'weixin_pay'");
    target.weixin_pay = view;
    view = finder.findRequiredView(source, R.id.paymode_ali_pay, "field 'ali_pay'");
    target.ali_pay = view;
    view = finder.findRequiredView(source, R.id.paymode_balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.paymode_balance, "field 'balance'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.balance_pay = null;
    target.weixin_pay = null;
    target.ali_pay = null;
    target.balance = null;
  }
}
