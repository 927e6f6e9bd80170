/*
 * Fills OrderNewActivity's view fields from its inflated layout and clears them again. bind looks
 * up each id with findRequiredView, so a missing view fails at once with the quoted field name in
 * the message. It then casts the view to the field's declared type. unbind sets every field back
 * to null so the activity no longer holds the views. ButterKnife.bind(this) in the activity's
 * onCreate drives bind, so the layout has to be set first.
 */
package com.prirazo.dlpark.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class OrderNewActivity$$ViewBinder<T extends OrderNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where the views are looked up; for an activity binding it is the activity itself,
   * and target receives the fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each field is found and assigned before the next
    // lookup, so no step depends on another.
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    // backview is declared as a plain View, so it is assigned without a cast; orderview below is
    // handled the same way.
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.ordernew_view, "field 'orderview'");
    target.orderview = view;
    view = finder.findRequiredView(source, R.id.ordernew_carno, "field 'carno'");
    target.carno = finder.castView(view, R.id.ordernew_carno, "field 'carno'");
    view = finder.findRequiredView(source, R.id.ordernew_berthtxt, "field 'berthtxt'");
    target.berthtxt = finder.castView(view, R.id.ordernew_berthtxt, "field 'berthtxt'");
    view = finder.findRequiredView(source, R.id.ordernew_berthcode, "field 'berthcode'");
    target.berthcode = finder.castView(view, R.id.ordernew_berthcode, "field 'berthcode'");
    view = finder.findRequiredView(source, R.id.ordernew_roadtxt, "field 'roadtxt'");
    target.roadtxt = finder.castView(view, R.id.ordernew_roadtxt, "field 'roadtxt'");
    view = finder.findRequiredView(source, R.id.ordernew_road, "field 'road'");
    target.road = finder.castView(view, R.id.ordernew_road, "field 'road'");
    view = finder.findRequiredView(source, R.id.ordernew_starttime, "field 'starttime'");
    target.starttime = finder.castView(view, R.id.ordernew_starttime, "field 'starttime'");
    view = finder.findRequiredView(source, R.id.ordernew_timetxt, "field 'timetxt'");
    target.timetxt = finder.castView(view, R.id.ordernew_timetxt, "field 'timetxt'");
    view = finder.findRequiredView(source, R.id.ordernew_timelong, "field 'timelong'");
    target.timelong = finder.castView(view, R.id.ordernew_timelong, "field 'timelong'");
    view = finder.findRequiredView(source, R.id.ordernew_pricetxt, "field 'pricetxt'");
    target.pricetxt = finder.castView(view, R.id.ordernew_pricetxt, "field 'pricetxt'");
    view = finder.findRequiredView(source, R.id.ordernew_price, "field 'price'");
    target.price = finder.castView(view, R.id.ordernew_price, "field 'price'");
    // btn is cast to Button, so a layout that put another view type under this id fails here
    // rather than later.
    view = finder.findRequiredView(source, R.id.ordernew_btn, "field 'btn'");
    target.btn = finder.castView(view, R.id.ordernew_btn, "field 'btn'");
  }

  /**
   * Clears all fifteen fields bound above; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.orderview = null;
    target.carno = null;
    target.berthtxt = null;
    target.berthcode = null;
    target.roadtxt = null;
    target.road = null;
    target.starttime = null;
    target.timetxt = null;
    target.timelong = null;
    target.pricetxt = null;
    target.price = null;
    target.btn = null;
  }
}
