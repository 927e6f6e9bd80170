/*
 * Lets the user add an invoice title, either company or personal, and post it to the invoice title
 * endpoint. onCreate sets the layout and binds the views, then initViews wires the type toggles,
 * the back control and the save button. TitleType is set by the two toggles. It decides which
 * inputs requestTitleManage validates and whether the company-only block is visible. When the
 * server answers with a zero RetCode, the screen returns RESULT_OK and finishes, which
 * EInvoiceActivity uses to reload its title list.
 */
package com.prirazo.dlpark.einvoice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResBase;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.ImageUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTitleActivity extends BaseActivity {
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView  title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.addtitle_company_view)
    View company_view;
    @Bind(R.id.addtitle_person_view)
    View person_view;
    @Bind(R.id.addtitle_check_company)
    ImageView check_company;
    @Bind(R.id.addtitle_check_person)
    ImageView check_person;
    @Bind(R.id.addtitle_text_company)
    TextView  text_company;
    @Bind(R.id.addtitle_text_person)
    TextView  text_person;
    @Bind(R.id.addtitle_titlename)
    EditText titlename;
    @Bind(R.id.addtitle_taxpayernumber)
    EditText  taxpayernumber;
    @Bind(R.id.addtitle_address)
    EditText address;
    @Bind(R.id.addtitle_bank)
    EditText  bank;
    @Bind(R.id.addtitle_phonenum)
    EditText phonenum;
    @Bind(R.id.addtitle_companyview)
    View companyview;
    @Bind(R.id.addtitle_save)
    Button save;

    /**
     * 1 means company and 2 personal, as set by the toggles; starting at 1 means a save made
     * without touching either toggle is validated as a company title.
     */
    private int TitleType=1;  //默认企业
    private Context context;
    private String  str_titlename;
    private String  str_taxpayernumber;
    private String  str_bank;
    private String  str_address;
    private String  str_phonenum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtitle);
        context=this;
        // Binding must come after setContentView and before initViews, since initViews
        // dereferences the bound fields.
        ButterKnife.bind(this);
        setFinishStyle(FinishStyle.FINISH_POP);
        initViews();
    }

    private void initViews(){
        title.setText("添加发票抬头");
        ButtonUtility.setButtonFocusChanged(save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTitleManage();
            }
        });
        company_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleType=1;
                check_company.setImageResource(R.mipmap.icon_pay_checktrue);
                check_person.setImageResource(R.mipmap.icon_pay_checkfalse);
                // Shows the company-only inputs again when switching back from a personal title.
                companyview.setVisibility(View.VISIBLE);
            }
        });

        person_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleType=2;
                check_company.setImageResource(R.mipmap.icon_pay_checkfalse);
                check_person.setImageResource(R.mipmap.icon_pay_checktrue);
                // Hides the company-only inputs for a personal title; their contents are still
                // read and sent on save.
                companyview.setVisibility(View.GONE);
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddTitleActivity.this.finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the event unconsumed, so the click listener still fires
                // and finishes the screen; the touch only changes the back icon's alpha by action.
                ImageUtility.setImageAlpha(back,motionEvent.getAction());
                return false;
            }
        });
    }

    private void requestTitleManage(){
        // Inputs are trimmed, so text made only of spaces counts as empty in the checks below.
        str_titlename=titlename.getText().toString().trim();
        str_taxpayernumber=taxpayernumber.getText().toString().trim();
        str_bank=bank.getText().toString().trim();
        str_address=address.getText().toString().trim();
        str_phonenum=phonenum.getText().toString().trim();


        if(TitleType==1){
            if(TextUtils.isEmpty(str_titlename)){
                toast("请输入发票抬头");
                return;
            }

            if(TextUtils.isEmpty(str_taxpayernumber)){
                toast("请输入税号");
                return;
            }

            // A company tax number must be exactly 15, 18 or 20 characters after trimming; 17
            // characters, for example, stops here with a toast and nothing is sent.
            if( str_taxpayernumber.length()!=15 && str_taxpayernumber.length()!=18 && str_taxpayernumber.length()!=20){
                toast("请输入15、18、20位的纳税人识别号");
                return;
            }
        }else if(TitleType==2){
            // A personal title needs only a name; the other inputs may be blank.
            if(TextUtils.isEmpty(str_titlename)){
                toast("请输入发票抬头");
                return;
            }
        }
        // The request always carries type 0 together with the current TitleType and the title
        // name.
        JSONObject params=new JSONObject();
        try{
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("type",0);
            params.put("TitleName",str_titlename);
            params.put("TitleType",TitleType);
            // Each of these strings comes from trim() on the input text, so the keys are sent even
            // for blank inputs, with an empty value.
            if(str_taxpayernumber!=null)
            params.put("TaxpayerNumber",str_taxpayernumber);
            if(str_address!=null)
            params.put("BusinessAddress",str_address);
            if(str_bank!=null)
            params.put("BankAccount",str_bank);
            if(str_phonenum!=null)
            params.put("PhoneNumber",str_phonenum);
        }catch(JSONException e){
            // A failure here is only logged; the request is still posted with whatever keys were
            // added.
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResBase res = (ResBase)response;
                // A non-zero RetCode leaves the screen open and shows no message.
                if(res.RetCode == 0){
                    toast("添加成功");
                    // RESULT_OK is what tells EInvoiceActivity to request its title list again.
                    setResult(RESULT_OK);
                    AddTitleActivity.this.finish();
                }

            }

            @Override
            public void onFailure(String responseString) {
                // Network or server failures show the returned text, and the user can retry with
                // save.
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Invoice/InvoiceTitleManage", new ResBase(), params, context);
    }
}
