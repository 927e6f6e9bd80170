/*
 * Wires the views of MainnewActivity's main layout into its fields and sends clicks on the three
 * bottom tab views to the activity's onClick. bind looks up each id with findRequiredView, casts
 * it where the field type is narrower than View, and attaches a debouncing listener to each tab.
 * unbind clears the same nine fields so the activity no longer holds the views.
 */
package com.prirazo.dlpark.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirazo.dlpark.R;

public class MainnewActivity$$ViewBinder<T extends com.prirazo.dlpark.ui.MainnewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mainnew_infoview, "field 'info_view'");
    target.info_view = view;
    view = finder.findRequiredView(source, R.id.mainnew_launch, "field 'launch_view'");
    target.launch_view = view;
    view = finder.findRequiredView(source, R.id.main_content, "field 'content'");
    target.content = finder.castView(view, R.id.main_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.main_bottom_park, "field 'park' and method 'onClick'");
    target.park = view;
    // Each of the three tab listeners forwards to the same target.onClick, which tells the tabs
    // apart by view id. ButterKnife's debouncing listener drops a click that arrives while an
    // earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_bottom_map, "field 'map' and method 'onClick'");
    target.map = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_bottom_usr, "field 'usr' and method 'onClick'");
    target.usr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_bottom_parkimg, "field 'parkimg'");
    target.parkimg = finder.castView(view, R.id.main_bottom_parkimg, "field 'parkimg'");
    view = finder.findRequiredView(source, R.id.main_bottom_mapimg, "field 'mapimg'");
    target.mapimg = finder.castView(view, R.id.main_bottom_mapimg, "field 'mapimg'");
    view = finder.findRequiredView(source, R.id.main_bottom_usrimg, "field 'usrimg'");
    target.usrimg = finder.castView(view, R.id.main_bottom_usrimg, "field 'usrimg'");
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.info_view = null;
    target.launch_view = null;
    target.content = null;
    target.park = null;
    target.map = null;
    target.usr = null;
    target.parkimg = null;
    target.mapimg = null;
    target.usrimg = null;
  }
}
