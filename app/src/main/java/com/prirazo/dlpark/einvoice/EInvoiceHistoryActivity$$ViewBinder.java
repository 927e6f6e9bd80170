/*
 * Binds EInvoiceHistoryActivity's five view fields. bind finds each required view by id in source
 * and casts it to the field's type, except backview and empty, which stay plain Views. unbind sets
 * the same fields back to null, so the fields can be used only between the two calls.
 */
package com.prirazo.dlpark.einvoice;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class EInvoiceHistoryActivity$$ViewBinder<T extends EInvoiceHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with a message naming the field given here, rather
    // than leaving the field null.
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.einvoicehistory_list, "field 'historylist'");
    target.historylist = finder.castView(view, R.id.einvoicehistory_list, "field 'historylist'");
    view = finder.findRequiredView(source, R.id.einvoicehistory_empty, "field 'empty'");
    target.empty = view;
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.historylist = null;
    target.empty = null;
  }
}
