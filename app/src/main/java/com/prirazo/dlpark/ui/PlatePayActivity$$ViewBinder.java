/*
 * Wires the plate-payment screen's layout views into its fields; it attaches no click handlers.
 * Each lookup fails at bind time if its id is missing from the layout.
 */
package com.prirazo.dlpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class PlatePayActivity$$ViewBinder<T extends PlatePayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    // The shared header text view with id common_text is bound as the add-car button on this
    // screen.
    view = finder.findRequiredView(source, R.id.common_text, "field 'addcar'");
    target.addcar = finder.castView(view, R.id.common_text, "field 'addcar'");
    view = finder.findRequiredView(source, R.id.platepay_carlist, "field 'carlist'");
    target.carlist = finder.castView(view, R.id.platepay_carlist, "field 'carlist'");
  }

  /**
   * Clears the same five fields set in bind, and only those.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.addcar = null;
    target.carlist = null;
  }
}
