/*
 * Shows a form for requesting an electronic invoice for orders passed in through Intent extras. On
 * creation it binds the views, reads the order codes, invoice amount and discount, and fetches the
 * user's saved invoice titles, splitting them into company and personal lists. The user picks a
 * title type, can fill the form from a saved title, and presses confirm. sure validates the input,
 * showSureDialog shows a summary sheet, and the sheet's confirm calls requestEInvoiceApply, which
 * posts the form and opens the result screen on success. TitleType is shared state read by
 * validation, the adapter, the dialog and the request.
 */
package com.prirazo.dlpark.einvoice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResBase;
import com.prirazo.dlpark.bean.ResTitle;
import com.prirazo.dlpark.bean.TitleInfo;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.BotongparkApplacation;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.ImageUtility;
import com.prirazo.dlpark.util.MathsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseActivity supplies the toast, setFinishStyle and pushActivity calls used throughout.
 */
public class OpenEInvoiceActivity extends BaseActivity{
    private TitleListAdapter adapter;
    private Context context;
    /**
     * Holds the raw items from the last title list response; the two lists below hold the same
     * objects split by TitleType, and those two are the ones handed to the adapter.
     */
    private List<TitleInfo> titleInfos = new ArrayList<>();
    private List<TitleInfo> company_titleInfos = new ArrayList<>();
    private List<TitleInfo> person_titleInfos = new ArrayList<>();

    //TitleType 抬头类型 1为公司 2为个人
    private int TitleType = 1;
    @Bind(R.id.openeinvoice_company_view)
    View company_view;
    @Bind(R.id.openeinvoice_person_view)
    View person_view;
    @Bind(R.id.openeinvoice_check_company)
    ImageView check_company;
    @Bind(R.id.openeinvoice_check_person)
    ImageView check_person;
    @Bind(R.id.openeinvoice_text_company)
    TextView text_company;
    @Bind(R.id.openeinvoice_text_person)
    TextView text_person;
    @Bind(R.id.open_companyname)
    EditText mOpenCompanyname;
    @Bind(R.id.open_taxpayernumber)
    EditText mOpenTaxpayernumber;
    @Bind(R.id.open_price)
    TextView mOpenPrice;
    @Bind(R.id.open_email)
    EditText mOpenEmail;
    @Bind(R.id.open_companyAddress)
    EditText mAddress;
    @Bind(R.id.open_bankAccount)
    EditText mBankAccount;
    @Bind(R.id.open_companyMobileNumber)
    EditText mMobileNumber;
    @Bind(R.id.open_remarks)
    EditText mRemarks;
    @Bind(R.id.open_sure)
    Button sure;
    @Bind(R.id.openeinvoice_allview)
    View allview;
    @Bind(R.id.openeinvoice_companyview)
    View companyview;
    @Bind(R.id.openeinvoice_titlelist)
    ListView titlelist;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;

    /**
     * The confirmation sheet currently on screen; it is replaced each time sure passes validation.
     */
    AlertDialog dialog;
    //订单号
    String orderCodeList;
    //开票金额
    float countPrice;
    //优惠金额
    float discountCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before ButterKnife.bind, because binding looks ids up in the
        // inflated layout, and both must come before initViews, which uses the bound fields.
        setContentView(R.layout.activity_openeinvoice);
        // requestEInvoiceApply switches this pop style off before it moves to the result screen.
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);

        context = this;

        initViews();
        // The request is asynchronous; until it answers, the adapter's list is empty.
        requestTitleList();

    }

    /**
     * Each extra is optional, so a missing one leaves its field at null or 0.
     */
    private void initViews(){
        if (getIntent().hasExtra("orderCodeList")){
            orderCodeList = getIntent().getStringExtra("orderCodeList");
        }
        if (getIntent().hasExtra("countPrice")){
            countPrice = getIntent().getFloatExtra("countPrice",0);
            // The price label is set only when the extra is present; otherwise the layout's own
            // text remains.
            mOpenPrice.setText(MathsUtil.format(countPrice) + "元");
        }
        if (getIntent().hasExtra("discountCharge")){
            discountCharge = getIntent().getFloatExtra("discountCharge", 0);
        }
        title.setText("开具电子发票");

        adapter = new TitleListAdapter();
        titlelist.setAdapter(adapter);
        // Selecting company sets TitleType to 1, swaps the check icons, shows the company-only
        // fields and points the adapter at the company titles; the person handler below mirrors
        // this with 2 and hides those fields.
        company_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TitleType = 1;
                check_company.setImageResource(R.mipmap.icon_pay_checktrue);
                check_person.setImageResource(R.mipmap.icon_pay_checkfalse);
                companyview.setVisibility(View.VISIBLE);
                adapter.setTitleInfos(company_titleInfos);
            }
        });

        person_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TitleType = 2;
                check_company.setImageResource(R.mipmap.icon_pay_checkfalse);
                check_person.setImageResource(R.mipmap.icon_pay_checktrue);
                companyview.setVisibility(View.GONE);
                adapter.setTitleInfos(person_titleInfos);
            }
        });

        // Choosing a saved title copies its name, tax number, address, bank account and phone into
        // the form and closes the list; email and remarks keep whatever was typed.
        titlelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TitleInfo titleInfo = (TitleInfo)adapter.getItem(i);
                mOpenCompanyname.setText(titleInfo.TitleName);
                mOpenTaxpayernumber.setText(titleInfo.TaxpayerNumber);
                mAddress.setText(titleInfo.BusinessAddress);
                mBankAccount.setText(titleInfo.BankAccount);
                mMobileNumber.setText(titleInfo.PhoneNumber);
                titlelist.setVisibility(View.GONE);
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Returning false leaves the touch unconsumed, so the click listener above still finishes
        // the activity; only the back icon's alpha follows the touch action.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });
    }

    /**
     * Tapping the title name field opens the saved-title list over the form.
     */
    @OnClick(R.id.open_companyname)
    void companyname(){
        titlelist.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the list without changing any field.
     */
    @OnClick(R.id.openeinvoice_allview)
    void allview(){
        titlelist.setVisibility(View.GONE);
    }

    /**
     * Checks the title name first, then the tax number for company titles only, then the email;
     * the first failure shows a toast and stops. A tax number must be 15, 18 or 20 characters
     * long: 18 passes, while 17 or 19 is rejected.
     */
    @OnClick(R.id.open_sure)
    void sure(){
        String companyname = mOpenCompanyname.getText().toString();
        String number = mOpenTaxpayernumber.getText().toString();
        String email = mOpenEmail.getText().toString();
        String address = mAddress.getText().toString();
        String bankAccount = mBankAccount.getText().toString();
        String mobileNumber = mMobileNumber.getText().toString();
        String remarks = mRemarks.getText().toString();

        if (companyname.equals("")){
            toast("请填写发票抬头");
        }else {
            if (TitleType == 1){
                if (number.equals("")){
                    toast("请填写纳税人识别号");
                    return;
                }else if (number.length() != 15 && number.length() != 18 && number.length() != 20){
                    toast("请输入15、18、20位的纳税人识别号");
                    return;
                }
            }
            if (email.equals("")){
                toast("请输入电子邮箱");
            }else {
                showSureDialog(companyname,number,email,address,bankAccount,mobileNumber,remarks);
            }
        }
    }

    /**
     * Posts the access token. On RetCode 0 it sorts each saved title into the company or personal
     * list by TitleType, dropping items with any other type, then shows the company list to match
     * the default TitleType of 1. A non-zero RetCode is ignored without a message, and onFailure
     * toasts the text it receives.
     */
    private void requestTitleList(){
        JSONObject params = new JSONObject();
        try {
            //登录的sessionid
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResTitle resTitle = (ResTitle)response;
                if (resTitle.RetCode == 0){
                    titleInfos = resTitle.Data.Items;
                    for (TitleInfo titleInfo : titleInfos){
                        if (titleInfo.TitleType == 1){
                            // Items are appended, so the lists keep anything already in them.
                            company_titleInfos.add(titleInfo);
                        }else if (titleInfo.TitleType == 2){
                            person_titleInfos.add(titleInfo);
                        }
                    }
                    adapter.setTitleInfos(company_titleInfos);
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Invoice/InvoiceTitleList", new ResTitle(), params,null);
    }

    /**
     * The parameter order differs from showSureDialog's: address comes before phone, then bank
     * account, remarks and email. The call in the dialog follows this order.
     */
    private void requestEInvoiceApply(String CompanyName,String TaxpayerNumber,String CompanyAddress,String CompanyMobileNumber,String BankAccount,
                                      String Remarks,String EMail){
        JSONObject params = new JSONObject();
        try {
            //登录的sessionid
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("TitleName",CompanyName);
            params.put("TitleType",TitleType);

            // Address, bank account, phone and tax number are sent only for company titles and
            // only when non-empty, so a personal request carries just the name, type, email,
            // orders, amounts and an optional remark.
            if (TitleType == 1 && !CompanyAddress.equals("")){
                params.put("BusinessAddress",CompanyAddress);
            }
            if (TitleType == 1 && !BankAccount.equals("")){
                params.put("BankAccount",BankAccount);
            }
            if (TitleType == 1 && !CompanyMobileNumber.equals("")){
                params.put("PhoneNumber", CompanyMobileNumber);
            }

            if (TitleType == 1 && !TaxpayerNumber.equals("")){
                params.put("TaxpayerNumber", TaxpayerNumber);
            }

            if (!Remarks.equals("")){
                params.put("Remark", Remarks);
            }
            params.put("EMail", EMail);
            params.put("OrderCodeList", orderCodeList);
            // Both amounts pass through MathsUtil.round before being sent.
            params.put("DiscountCharge", MathsUtil.round(discountCharge));
            params.put("InvoicePrice", MathsUtil.round(countPrice));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResBase resBase = (ResBase)response;
                if (resBase.RetCode == 0){
                    // The pop finish style set in onCreate is cleared before the result screen is
                    // pushed and this screen finishes. A non-zero RetCode leaves the user on the
                    // form with no message.
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent i = new Intent(OpenEInvoiceActivity.this,OpenEInvoiceResultActivity.class);
                    pushActivity(i);
                    finish();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Invoice/EInvoiceApply", new ResBase<>(), params,null);
    }


    /**
     * Builds a bottom sheet from an AlertDialog. AlertDialog installs its own content when first
     * shown, so the custom layout is set after show, and the width is taken from the application's
     * stored value.
     */
    private void showSureDialog(final String companyname, final String taxpayernumber, final String email, final String address, final String bankAccount, final String mobileNumber, final String Remark){
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_open_invoice);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupWindowTheme);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = BotongparkApplacation.getWIDTH();
        window.setAttributes(params);
        RelativeLayout sure = (RelativeLayout) window.findViewById(R.id.dialog_open_invoice_sure);
        View taxview = window.findViewById(R.id.dialog_open_taxpayernumberview);
        ImageView cancel = (ImageView) window.findViewById(R.id.dialog_open_invoice_cancel);
        TextView dialog_companyname = (TextView) window.findViewById(R.id.dialog_open_companyname);
        TextView dialog_number = (TextView)window.findViewById(R.id.dialog_open_taxpayernumber);
        TextView dialog_email = (TextView)window.findViewById(R.id.dialog_open_email);
        dialog_companyname.setText(companyname);
        // The tax number row appears only for company titles; for personal titles it is hidden and
        // its text is left unset.
        if (TitleType == 1){
            dialog_number.setText(taxpayernumber);
            taxview.setVisibility(View.VISIBLE);
        }else if (TitleType == 2){
            taxview.setVisibility(View.GONE);

        }
        dialog_email.setText(email);
        // Confirm dismisses the sheet and then submits the values captured when the sheet opened,
        // so edits made to the form afterwards are not sent.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                requestEInvoiceApply(companyname,taxpayernumber,address,mobileNumber,bankAccount,Remark,email);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog!=null){
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Keeps a reference to the list passed in, not a copy, so it shows the activity's company or
     * personal list directly; item ids are simply positions.
     */
    protected class TitleListAdapter extends BaseAdapter {
        private List<TitleInfo> titleInfos = new ArrayList<>();

        public void setTitleInfos(List<TitleInfo> titleInfos){
            this.titleInfos = titleInfos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return titleInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return titleInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled through a ViewHolder stored in the view's tag, and a new row is
         * inflated only when no view is offered. A row whose title type differs from the current
         * TitleType is set to GONE, though its name is still bound.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TitleInfo titleInfo = titleInfos.get(i);
            ViewHolder viewHolder;
            if (view == null){
                view = LayoutInflater.from(context).inflate(R.layout.item_opentitle_list,null);
                viewHolder = new ViewHolder();
                viewHolder.titlename = (TextView)view.findViewById(R.id.item_opentitle_titlename);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)view.getTag();
            }
            if (TitleType == titleInfo.TitleType){
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
            }
            viewHolder.titlename.setText(titleInfo.TitleName);

            return view;
        }
        /**
         * Caches the name TextView so that recycled rows skip findViewById.
         */
        public class ViewHolder {
            TextView titlename;
        }

    }
}
