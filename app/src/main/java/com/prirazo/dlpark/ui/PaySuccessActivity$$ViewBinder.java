/*
 * Wires the ten views of PaySuccessActivity through ButterKnife. bind finds each id in source and
 * casts the result to the field's type (ImageView, TextView or Button). The three plain View
 * fields, backview, preview and afterview, are assigned as found. A missing id makes
 * findRequiredView fail with the quoted field description. The layout used by PaySuccessActivity
 * must therefore contain all ten ids, including both the preview and afterview groups, even though
 * the activity hides one of them for most types.
 */
package com.prirazo.dlpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

@SuppressWarnings("unchecked") public class PaySuccessActivity$$ViewBinder<T extends com.prirazo.dlpark.ui.PaySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.pay_success_money, "field 'money'");
    target.money = finder.castView(view, R.id.pay_success_money, "field 'money'");
    view = finder.findRequiredView(source, R.id.pay_success_timelong, "field 'timelong'");
    target.timelong = finder.castView(view, R.id.pay_success_timelong, "field 'timelong'");
    view = finder.findRequiredView(source, R.id.pay_success_sure, "field 'sure'");
    target.sure = finder.castView(view, R.id.pay_success_sure, "field 'sure'");
    view = finder.findRequiredView(source, R.id.pay_success_aftersure, "field 'aftersure'");
    target.aftersure = finder.castView(view, R.id.pay_success_aftersure, "field 'aftersure'");
    view = finder.findRequiredView(source, R.id.pay_success_preview, "field 'preview'");
    target.preview = view;
    view = finder.findRequiredView(source, R.id.pay_success_paytext, "field 'paytext'");
    target.paytext = finder.castView(view, R.id.pay_success_paytext, "field 'paytext'");
    view = finder.findRequiredView(source, R.id.pay_success_afterview, "field 'afterview'");
    target.afterview = view;
  }

  /**
   * Sets each of the ten bound fields back to null, so the activity stops holding its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.money = null;
    target.timelong = null;
    target.sure = null;
    target.aftersure = null;
    target.preview = null;
    target.paytext = null;
    target.afterview = null;
  }
}
