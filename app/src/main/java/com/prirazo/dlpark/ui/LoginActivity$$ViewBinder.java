/*
 * Connects LoginActivity's annotated fields to the login layout's views and clears them on unbind.
 * bind looks up each id with findRequiredView, which raises an error naming the quoted field when
 * a view is missing, and then casts it to the field's type. The two EditText inputs, the confirm
 * Button and the protocol TextView are all cast, while backview is stored as a plain View. unbind
 * sets all seven fields to null.
 */
package com.prirazo.dlpark.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.login_mobile, "field 'mobile'");
    // The phone input is bound as an EditText so the activity can prefill it and read it back.
    target.mobile = finder.castView(view, R.id.login_mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.login_pwd, "field 'pwd'");
    target.pwd = finder.castView(view, R.id.login_pwd, "field 'pwd'");
    view = finder.findRequiredView(source, R.id.login_sure, "field 'sure'");
    target.sure = finder.castView(view, R.id.login_sure, "field 'sure'");
    view = finder.findRequiredView(source, R.id.login_protocol, "field 'protocol'");
    // protocol is cast to TextView here, unlike AboutUsActivity where the protocol entry is a
    // plain View.
    target.protocol = finder.castView(view, R.id.login_protocol, "field 'protocol'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.mobile = null;
    target.pwd = null;
    target.sure = null;
    target.protocol = null;
  }
}
