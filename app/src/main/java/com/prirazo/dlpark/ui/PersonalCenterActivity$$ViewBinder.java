/*
 * Wires the personal-center screen's layout views into the activity's fields and routes clicks
 * from nine of them to the activity's single onClick method. The bind method runs once per screen,
 * after the layout is set, and looks up each id in the given source. unbind later clears every
 * field it set, so the two methods must be kept in step whenever a bound view is added or removed.
 */
package com.prirazo.dlpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirazo.dlpark.R;

/**
 * T is bounded by PersonalCenterActivity so bind can write that class's package-visible fields
 * directly without reflection.
 */
public class PersonalCenterActivity$$ViewBinder<T extends PersonalCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that carries the quoted description if the id is
    // missing from the layout, so a renamed or deleted layout id shows up at bind time rather than
    // as a later null.
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    // castView converts the found view to the field's declared type, here ImageView, and reports
    // the id and field on a type mismatch.
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    // backview and the other rows are declared as plain View, so they are stored without a cast.
    target.backview = view;
    view = finder.findRequiredView(source, R.id.view_account, "field 'account' and method 'onClick'");
    target.account = view;
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a double
    // tap starts only one screen or one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_name, "field 'username'");
    target.username = finder.castView(view, R.id.user_name, "field 'username'");
    // The photo view is both stored in a field and made clickable, which is why its description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.icon_usr_photo, "field 'photo' and method 'onClick'");
    target.photo = finder.castView(view, R.id.icon_usr_photo, "field 'photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_account, "field 'useraccount'");
    target.useraccount = finder.castView(view, R.id.user_account, "field 'useraccount'");
    view = finder.findRequiredView(source, R.id.view_center_orderrecord, "field 'orderrecord' and method 'onClick'");
    target.orderrecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_center_carmanage, "field 'carmanage' and method 'onClick'");
    target.carmanage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_center_coupon, "field 'coupon' and method 'onClick'");
    target.coupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_center_invoice, "field 'invoice' and method 'onClick'");
    target.invoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_center_code, "field 'code' and method 'onClick'");
    target.code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_center_about, "field 'about' and method 'onClick'");
    target.about = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_center_exit, "field 'exit' and method 'onClick'");
    target.exit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fourteen fields set in bind so the views are not held after unbinding; the
   * click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.account = null;
    target.username = null;
    target.photo = null;
    target.useraccount = null;
    target.orderrecord = null;
    target.carmanage = null;
    target.coupon = null;
    target.invoice = null;
    target.code = null;
    target.about = null;
    target.exit = null;
  }
}
