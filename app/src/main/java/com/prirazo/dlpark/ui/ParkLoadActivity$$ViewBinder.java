/*
 * Looks up the three action views of ParkLoadActivity by id in source and assigns them without a
 * cast, since each field is a plain View. unbind sets them back to null.
 */
package com.prirazo.dlpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class ParkLoadActivity$$ViewBinder<T extends com.prirazo.dlpark.ui.ParkLoadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parkload_berthpark, "field 'berthpark'");
    target.berthpark = view;
    view = finder.findRequiredView(source, R.id.parkload_nextpark, "field 'nextpark'");
    target.nextpark = view;
    view = finder.findRequiredView(source, R.id.parkload_payment, "field 'payment'");
    target.payment = view;
  }

  @Override public void unbind(T target) {
    target.berthpark = null;
    target.nextpark = null;
    target.payment = null;
  }
}
