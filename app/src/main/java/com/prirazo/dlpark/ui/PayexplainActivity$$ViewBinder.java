/*
 * Binds PayexplainActivity's back icon, title and back area by id. The first two are cast to
 * ImageView and TextView, the third is kept as a plain View, and unbind clears all three so the
 * activity no longer holds them.
 */
package com.prirazo.dlpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class PayexplainActivity$$ViewBinder<T extends com.prirazo.dlpark.ui.PayexplainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
  }
}
