/*
 * Binds the result screen's back icon, title, back area and history button to the activity's
 * fields, and wires the history button to call history through a debouncing listener. unbind nulls
 * the same four fields but leaves the listener on the button.
 */
package com.prirazo.dlpark.einvoice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirazo.dlpark.R;

public class OpenEInvoiceResultActivity$$ViewBinder<T extends OpenEInvoiceResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    // If this view is missing or is not a Button, the finder throws, and this text names both the
    // field and the method bound to it.
    view = finder.findRequiredView(source, R.id.open_einvoice_result_history, "field 'btn_history' and method 'history'");
    target.btn_history = finder.castView(view, R.id.open_einvoice_result_history, "field 'btn_history'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.history();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.btn_history = null;
  }
}
