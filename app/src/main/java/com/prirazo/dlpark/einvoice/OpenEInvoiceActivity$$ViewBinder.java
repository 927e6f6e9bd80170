/*
 * Connects OpenEInvoiceActivity's annotated fields and click handlers to the views of its inflated
 * layout. For every field, bind looks the view up by resource id through the Finder, casts it to
 * the field's declared type where that type is narrower than View, and assigns it. Three of the
 * views also get click listeners that call back into the activity. unbind clears only the field
 * assignments, setting each to null so the activity stops holding views; the listeners stay on the
 * views. The quoted strings only describe the field or method for error messages.
 */
package com.prirazo.dlpark.einvoice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirazo.dlpark.R;

/**
 * The type parameter lets the same binder serve OpenEInvoiceActivity or any subclass, and target
 * is final so the anonymous listeners below can reach it.
 */
public class OpenEInvoiceActivity$$ViewBinder<T extends OpenEInvoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each result is stored in its field before the next
    // lookup overwrites it.
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // id here must exist in the layout the activity sets before binding.
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    // Fields declared as plain View take the looked-up view directly, with no cast.
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.openeinvoice_company_view, "field 'company_view'");
    target.company_view = view;
    view = finder.findRequiredView(source, R.id.openeinvoice_person_view, "field 'person_view'");
    target.person_view = view;
    view = finder.findRequiredView(source, R.id.openeinvoice_check_company, "field 'check_company'");
    target.check_company = finder.castView(view, R.id.openeinvoice_check_company, "field 'check_company'");
    view = finder.findRequiredView(source, R.id.openeinvoice_check_person, "field 'check_person'");
    target.check_person = finder.castView(view, R.id.openeinvoice_check_person, "field 'check_person'");
    view = finder.findRequiredView(source, R.id.openeinvoice_text_company, "field 'text_company'");
    target.text_company = finder.castView(view, R.id.openeinvoice_text_company, "field 'text_company'");
    view = finder.findRequiredView(source, R.id.openeinvoice_text_person, "field 'text_person'");
    target.text_person = finder.castView(view, R.id.openeinvoice_text_person, "field 'text_person'");
    view = finder.findRequiredView(source, R.id.open_companyname, "field 'mOpenCompanyname' and method 'companyname'");
    target.mOpenCompanyname = finder.castView(view, R.id.open_companyname, "field 'mOpenCompanyname'");
    // DebouncingOnClickListener collapses rapid repeat clicks into one, so a fast double tap on
    // the title name field calls companyname only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.companyname();
        }
      });
    view = finder.findRequiredView(source, R.id.open_taxpayernumber, "field 'mOpenTaxpayernumber'");
    target.mOpenTaxpayernumber = finder.castView(view, R.id.open_taxpayernumber, "field 'mOpenTaxpayernumber'");
    view = finder.findRequiredView(source, R.id.open_price, "field 'mOpenPrice'");
    target.mOpenPrice = finder.castView(view, R.id.open_price, "field 'mOpenPrice'");
    view = finder.findRequiredView(source, R.id.open_email, "field 'mOpenEmail'");
    target.mOpenEmail = finder.castView(view, R.id.open_email, "field 'mOpenEmail'");
    view = finder.findRequiredView(source, R.id.open_companyAddress, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.open_companyAddress, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.open_bankAccount, "field 'mBankAccount'");
    target.mBankAccount = finder.castView(view, R.id.open_bankAccount, "field 'mBankAccount'");
    view = finder.findRequiredView(source, R.id.open_companyMobileNumber, "field 'mMobileNumber'");
    target.mMobileNumber = finder.castView(view, R.id.open_companyMobileNumber, "field 'mMobileNumber'");
    view = finder.findRequiredView(source, R.id.open_remarks, "field 'mRemarks'");
    target.mRemarks = finder.castView(view, R.id.open_remarks, "field 'mRemarks'");
    // The same view backs both the sure field and the sure() handler; the field is cast to Button,
    // while the listener goes on the raw view.
    view = finder.findRequiredView(source, R.id.open_sure, "field 'sure' and method 'sure'");
    target.sure = finder.castView(view, R.id.open_sure, "field 'sure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.sure();
        }
      });
    // Clicks on this view are routed to allview(), which hides the saved-title list.
    view = finder.findRequiredView(source, R.id.openeinvoice_allview, "field 'allview' and method 'allview'");
    target.allview = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.allview();
        }
      });
    view = finder.findRequiredView(source, R.id.openeinvoice_companyview, "field 'companyview'");
    target.companyview = view;
    // No listener is attached here; the activity sets the adapter and item listener on titlelist
    // itself after binding.
    view = finder.findRequiredView(source, R.id.openeinvoice_titlelist, "field 'titlelist'");
    target.titlelist = finder.castView(view, R.id.openeinvoice_titlelist, "field 'titlelist'");
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is cleared here, so after unbind, activity code that reads these
    // fields gets null.
    target.back = null;
    target.title = null;
    target.backview = null;
    target.company_view = null;
    target.person_view = null;
    target.check_company = null;
    target.check_person = null;
    target.text_company = null;
    target.text_person = null;
    target.mOpenCompanyname = null;
    target.mOpenTaxpayernumber = null;
    target.mOpenPrice = null;
    target.mOpenEmail = null;
    target.mAddress = null;
    target.mBankAccount = null;
    target.mMobileNumber = null;
    target.mRemarks = null;
    target.sure = null;
    target.allview = null;
    target.companyview = null;
    target.titlelist = null;
  }
}
