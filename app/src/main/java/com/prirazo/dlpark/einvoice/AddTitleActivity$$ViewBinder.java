/*
 * Binds the views of the add-invoice-title screen onto the fields of an AddTitleActivity and
 * clears them again, using ButterKnife's Finder. bind looks up each id in the source and casts the
 * view where the field's type is narrower than View. unbind sets those same fields to null. The
 * ids and field names here must match the @Bind annotations in AddTitleActivity, and bind has to
 * run before anything in that activity reads the fields.
 */
package com.prirazo.dlpark.einvoice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

/**
 * Generic over T so the binder also serves subclasses; ButterKnife.bind(this) in the activity
 * finds this class by the $$ViewBinder suffix on the activity's name.
 */
public class AddTitleActivity$$ViewBinder<T extends AddTitleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is the text ButterKnife puts in its error when a required view is
    // missing or the cast fails.
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    // backview, company_view, person_view and companyview are plain View fields, so they take the
    // found view with no cast.
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.addtitle_company_view, "field 'company_view'");
    target.company_view = view;
    view = finder.findRequiredView(source, R.id.addtitle_person_view, "field 'person_view'");
    target.person_view = view;
    // The two check marks are cast to ImageView because the activity swaps their image resources
    // when the title type changes.
    view = finder.findRequiredView(source, R.id.addtitle_check_company, "field 'check_company'");
    target.check_company = finder.castView(view, R.id.addtitle_check_company, "field 'check_company'");
    view = finder.findRequiredView(source, R.id.addtitle_check_person, "field 'check_person'");
    target.check_person = finder.castView(view, R.id.addtitle_check_person, "field 'check_person'");
    view = finder.findRequiredView(source, R.id.addtitle_text_company, "field 'text_company'");
    target.text_company = finder.castView(view, R.id.addtitle_text_company, "field 'text_company'");
    view = finder.findRequiredView(source, R.id.addtitle_text_person, "field 'text_person'");
    target.text_person = finder.castView(view, R.id.addtitle_text_person, "field 'text_person'");
    // The five text inputs are cast to EditText; a layout giving one of these ids to another
    // widget type would fail at the cast here rather than later in the activity.
    view = finder.findRequiredView(source, R.id.addtitle_titlename, "field 'titlename'");
    target.titlename = finder.castView(view, R.id.addtitle_titlename, "field 'titlename'");
    view = finder.findRequiredView(source, R.id.addtitle_taxpayernumber, "field 'taxpayernumber'");
    target.taxpayernumber = finder.castView(view, R.id.addtitle_taxpayernumber, "field 'taxpayernumber'");
    view = finder.findRequiredView(source, R.id.addtitle_address, "field 'address'");
    target.address = finder.castView(view, R.id.addtitle_address, "field 'address'");
    view = finder.findRequiredView(source, R.id.addtitle_bank, "field 'bank'");
    target.bank = finder.castView(view, R.id.addtitle_bank, "field 'bank'");
    view = finder.findRequiredView(source, R.id.addtitle_phonenum, "field 'phonenum'");
    target.phonenum = finder.castView(view, R.id.addtitle_phonenum, "field 'phonenum'");
    view = finder.findRequiredView(source, R.id.addtitle_companyview, "field 'companyview'");
    target.companyview = view;
    // save is cast to Button so the activity can attach its click handler and focus styling.
    view = finder.findRequiredView(source, R.id.addtitle_save, "field 'save'");
    target.save = finder.castView(view, R.id.addtitle_save, "field 'save'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same sixteen fields that bind set, so the activity holds no view references after
    // unbinding.
    target.back = null;
    target.title = null;
    target.backview = null;
    target.company_view = null;
    target.person_view = null;
    target.check_company = null;
    target.check_person = null;
    target.text_company = null;
    target.text_person = null;
    target.titlename = null;
    target.taxpayernumber = null;
    target.address = null;
    target.bank = null;
    target.phonenum = null;
    target.companyview = null;
    target.save = null;
  }
}
