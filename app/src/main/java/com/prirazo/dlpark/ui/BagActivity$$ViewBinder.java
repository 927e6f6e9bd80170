/*
 * Connects BagActivity's annotated fields to views in the wallet layout and clears them on unbind.
 * bind fetches each id with findRequiredView, which names the quoted field if the view is absent,
 * and casts it to the field's type. The balance text and recharge button are cast, while backview
 * stays a plain View. unbind nulls all five references.
 */
package com.prirazo.dlpark.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class BagActivity$$ViewBinder<T extends BagActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    // backview is declared as View, so the found view is stored directly.
    target.backview = view;
    view = finder.findRequiredView(source, R.id.bag_balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.bag_balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.bag_recharge, "field 'recharge'");
    target.recharge = finder.castView(view, R.id.bag_recharge, "field 'recharge'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.balance = null;
    target.recharge = null;
  }
}
