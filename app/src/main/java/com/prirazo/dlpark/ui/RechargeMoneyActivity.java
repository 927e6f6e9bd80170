/*
 * Tops up the account balance through an in-app payment. The click handler parses and checks the
 * entered amount, and requestRecharge posts it with pay type 2. The success callback turns the
 * returned payment fields into a PayReq and sends it through the IWXAPI client created in
 * onCreate. The activity does not receive the payment result; it only shows a failure toast when
 * started with the "paystate" extra set to "fail".
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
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
import com.prirazo.dlpark.bean.ResRecharge;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.CommonUtility;
import com.prirazo.dlpark.util.ImageUtility;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额充值(微信支付)
 */
public class RechargeMoneyActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.recharge_money)
    EditText money;
    @Bind(R.id.recharge_sure)
    Button sure;

    private Context context;
    /**
     * Created and registered in onCreate, before any click can reach requestRecharge, which sends
     * through it.
     */
    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargemoney);
        context = this;
        ButterKnife.bind(this);
        setFinishStyle(FinishStyle.FINISH_POP);
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initViews();
        // Checked after initViews on each creation, so any launch with paystate "fail" shows the
        // failure toast.
        if ("fail".equals(getIntent().getStringExtra("paystate"))) {
            toast("支付失败");
        }
    }

    private void initViews() {
        title.setText("充值");
        ButtonUtility.setButtonFocusChanged(sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that cannot be parsed counts as 0, so "abc", "" and "-5" all give the same
                // prompt, while "12.5" goes on to the request.
                double price = 0;
                try {
                    price = Double.parseDouble(CommonUtility.checkEditText(money));
                } catch (NumberFormatException e) {
                    price = 0;
                }
                if (price <= 0) {
                    toast("请输入充值金额");
                    return;
                }
                requestRecharge(price);
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
    }

    private void requestRecharge(double price) {
        // Set before the request is sent, so paystate is 1 even when the request then fails.
        UserInfo.sharedUserInfo().paystate = 1;
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            // Sent as text built from the double, so an entry of 10 is sent as "10.0" and 12.5 as
            // "12.5".
            params.put("PayPrice", price + "");
            params.put("paytype", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                // Copies the seven payment fields one to one from the response; the JSON field
                // Package maps to packageValue.
                PayReq request = new PayReq();
                request.appId = res.Data.result.WxResponse.appid;
                request.partnerId = res.Data.result.WxResponse.partnerid;
                request.prepayId = res.Data.result.WxResponse.prepayid;
                request.packageValue = res.Data.result.WxResponse.Package;
                request.nonceStr = res.Data.result.WxResponse.noncestr;
                request.timeStamp = res.Data.result.WxResponse.timestamp;
                request.sign = res.Data.result.WxResponse.sign;
                // Hands the request to the payment app; its outcome is not reported back to this
                // callback.
                api.sendReq(request);
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Accounts/Recharge", new ResRecharge(), params, context);
    }

}
