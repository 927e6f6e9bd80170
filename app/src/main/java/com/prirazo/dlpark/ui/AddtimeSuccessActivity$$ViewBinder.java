/*
 * Connects AddtimeSuccessActivity's annotated fields to layout views and releases them again. Each
 * id is fetched with findRequiredView, which reports the quoted field name if the view is missing,
 * then cast to the field's type. backview is a plain View and needs no cast. unbind sets all five
 * fields to null so the views can be collected with the activity.
 */
package com.prirazo.dlpark.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class AddtimeSuccessActivity$$ViewBinder<T extends AddtimeSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    // No castView here, because the target field is typed View.
    target.backview = view;
    view = finder.findRequiredView(source, R.id.addtime_carno, "field 'carno'");
    target.carno = finder.castView(view, R.id.addtime_carno, "field 'carno'");
    view = finder.findRequiredView(source, R.id.addtime_sure, "field 'sure'");
    target.sure = finder.castView(view, R.id.addtime_sure, "field 'sure'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.carno = null;
    target.sure = null;
  }
}
