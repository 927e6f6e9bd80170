/*
 * Looks up the car-park detail screen's seven views by id and assigns them to ParkDetailActivity's
 * fields. Each is cast to its declared type except backview, which stays a plain View. A missing
 * id fails at once with the quoted field name in the message. unbind nulls the same seven fields,
 * so a field added to bind needs a matching line there.
 */
package com.prirazo.dlpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class ParkDetailActivity$$ViewBinder<T extends ParkDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.parkdetail_name, "field 'name'");
    target.name = finder.castView(view, R.id.parkdetail_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.parkdetail_address, "field 'address'");
    target.address = finder.castView(view, R.id.parkdetail_address, "field 'address'");
    // berth is given the free and total berth counts as one combined text by the activity.
    view = finder.findRequiredView(source, R.id.parkdetail_berth, "field 'berth'");
    target.berth = finder.castView(view, R.id.parkdetail_berth, "field 'berth'");
    view = finder.findRequiredView(source, R.id.parkdetail_price, "field 'price'");
    target.price = finder.castView(view, R.id.parkdetail_price, "field 'price'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.name = null;
    target.address = null;
    target.berth = null;
    target.price = null;
  }
}
