/*
 * Binds the four views of MapSeachActivity's search layout to its fields with findRequiredView,
 * casting back, seach and seach_list to their declared types; no listeners are set here, because
 * the activity attaches its own in initViews.
 */
package com.prirazo.dlpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class MapSeachActivity$$ViewBinder<T extends com.prirazo.dlpark.ui.MapSeachActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parkseach_back, "field 'back'");
    target.back = finder.castView(view, R.id.parkseach_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.parkseach_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.parkseach_seachtext, "field 'seach'");
    target.seach = finder.castView(view, R.id.parkseach_seachtext, "field 'seach'");
    view = finder.findRequiredView(source, R.id.parkseach_list, "field 'seach_list'");
    target.seach_list = finder.castView(view, R.id.parkseach_list, "field 'seach_list'");
  }

  /**
   * Nulls the same four fields bind filled, so the activity drops its references to the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.backview = null;
    target.seach = null;
    target.seach_list = null;
  }
}
