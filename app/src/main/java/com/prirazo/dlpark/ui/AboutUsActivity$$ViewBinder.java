/*
 * Connects AboutUsActivity's annotated fields to views in the inflated layout and releases them
 * again. bind looks up each resource id with findRequiredView, which fails with the quoted field
 * description if the layout lacks that id, and castView then converts the view to the field's
 * declared type. backview and protocol are declared as plain View, so they are assigned without a
 * cast. unbind nulls all six fields so the activity stops referencing its views.
 */
package com.prirazo.dlpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.aboutus_name, "field 'name'");
    target.name = finder.castView(view, R.id.aboutus_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.aboutus_version, "field 'version'");
    target.version = finder.castView(view, R.id.aboutus_version, "field 'version'");
    view = finder.findRequiredView(source, R.id.aboutus_protocol, "field 'protocol'");
    target.protocol = view;
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.name = null;
    target.version = null;
    target.protocol = null;
  }
}
