/*
 * Login screen. It checks the phone and password, posts them to the login API, and on success
 * saves the returned account data through UserInfo and returns to MainnewActivity. The phone field
 * may be prefilled from the "mobilenumber" extra. Checks stop at the first empty field, so an
 * empty phone is reported before an empty password.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResLogin;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.CommonUtility;
import com.prirazo.dlpark.util.ImageUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.login_mobile)
    EditText mobile;
    @Bind(R.id.login_pwd)
    EditText pwd;
    @Bind(R.id.login_sure)
    Button sure;
    @Bind(R.id.login_protocol)
    TextView protocol;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        title.setText("登录");
        // When the extra is absent, getStringExtra returns null, and TextView treats null as empty
        // text.
        mobile.setText(getIntent().getStringExtra("mobilenumber"));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(new Intent(context, ProtocolActivity.class));
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
    }

    private void login() {
        String mobilenumber = CommonUtility.checkEditText(mobile);
        String password = CommonUtility.checkEditText(pwd);
        // Example: an empty phone and an empty password show only "请输入手机号". Filling the phone then
        // shows the password message.
        if ("".equals(mobilenumber)) {
            toast("请输入手机号");
            return;
        }
        if ("".equals(password)) {
            toast("请输入密码");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // Phone and password are sent as entered after checkEditText, with no access token
            // because the user is not logged in yet.
            params.put("MobilePhone", mobilenumber);
            params.put("Password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResLogin res = (ResLogin) response;
                // The chained call builds login info from four response fields: phone, access
                // token, pay-password state and image URL. saveAccountInfo is then called on the
                // result.
                UserInfo.buildLoginInfo(res.Data.MobilePhone, res.Data.AccessToken,
                        res.Data.PayPswState, res.Data.ImageUrl).saveAccountInfo();
                // The finish style changes from FINISH_POP to FINISH_NONE before navigating to the
                // main screen.
                setFinishStyle(FinishStyle.FINISH_NONE);
                Intent i = new Intent(context, MainnewActivity.class);
                // The "login" extra is set to true for MainnewActivity to read.
                i.putExtra("login", true);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainnewActivity
                // in the task, so the login screen and anything opened over it do not stay on the
                // back stack.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pushActivity(i);
                finish();
            }

            @Override
            public void onFailure(String responseString) {
                // On failure the message is shown and both fields keep their input for another
                // try.
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Users/Login", new ResLogin(), params, context);
    }
}
