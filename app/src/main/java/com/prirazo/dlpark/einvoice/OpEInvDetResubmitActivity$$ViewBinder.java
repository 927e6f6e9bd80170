/*
 * Binds the activity's views through ButterKnife. `bind` looks up each required view by id in
 * `source`, casts it to the type of the matching field and stores it in `target`, then attaches
 * the confirm button's click handler. `unbind` clears the same five fields.
 */
package com.prirazo.dlpark.einvoice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirazo.dlpark.R;

public class OpEInvDetResubmitActivity$$ViewBinder<T extends OpEInvDetResubmitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.opEInvDetResubmit_email, "field 'mOpEInvDetResubmitEmail'");
    target.mOpEInvDetResubmitEmail = finder.castView(view, R.id.opEInvDetResubmit_email, "field 'mOpEInvDetResubmitEmail'");
    view = finder.findRequiredView(source, R.id.opEInvDetResubmit_sure, "field 'mOpEInvDetResubmitSure' and method 'resubmit'");
    target.mOpEInvDetResubmitSure = finder.castView(view, R.id.opEInvDetResubmit_sure, "field 'mOpEInvDetResubmitSure'");
    // The debouncing listener drops a tap that arrives while an earlier click is still being
    // dispatched, so rapid taps call `resubmit` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resubmit();
      }
    });
  }

  /**
   * Nulling the fields releases the view references. Any use of them after `unbind` will throw.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.mOpEInvDetResubmitEmail = null;
    target.mOpEInvDetResubmitSure = null;
  }
}
