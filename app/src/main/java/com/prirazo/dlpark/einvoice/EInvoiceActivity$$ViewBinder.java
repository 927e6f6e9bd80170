/*
 * Binds the invoice screen's back control, title, order and history entries and title list onto an
 * EInvoiceActivity, and nulls them in unbind. title_list is cast to ListView, and back and title
 * to their widget types, while the other three stay plain Views. Ids and field names must match
 * the @Bind fields in EInvoiceActivity.
 */
package com.prirazo.dlpark.einvoice;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class EInvoiceActivity$$ViewBinder<T extends EInvoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.einvoice_parkorder, "field 'parkorder'");
    target.parkorder = view;
    view = finder.findRequiredView(source, R.id.einvoice_history, "field 'history'");
    target.history = view;
    view = finder.findRequiredView(source, R.id.einvoice_titlelist, "field 'title_list'");
    target.title_list = finder.castView(view, R.id.einvoice_titlelist, "field 'title_list'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same six fields that bind set, so no view stays referenced after unbinding.
    target.back = null;
    target.title = null;
    target.backview = null;
    target.parkorder = null;
    target.history = null;
    target.title_list = null;
  }
}
