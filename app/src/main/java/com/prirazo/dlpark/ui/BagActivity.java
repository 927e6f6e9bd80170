/*
 * Wallet screen that shows the account balance fetched from the server and offers a recharge
 * button. The balance is requested in onResume rather than onCreate, so it is fetched again every
 * time the screen returns to the front, including after RechargeMoneyActivity closes. A successful
 * response updates both UserInfo.balance and the displayed text. A failure only shows a toast.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResAccount;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.ImageUtility;
import com.prirazo.dlpark.util.MathsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class BagActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.bag_balance)
    TextView balance;
    @Bind(R.id.bag_recharge)
    Button recharge;

    /**
     * Held for Intents and the request call made from anonymous callbacks.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bag);
        context = this;
        ButterKnife.bind(this);
        setFinishStyle(FinishStyle.FINISH_POP);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here, and not once in onCreate, keeps the amount current after a recharge
        // elsewhere.
        getbalance();
    }

    private void initViews() {
        title.setText("我的钱包");
        ButtonUtility.setButtonFocusChanged(recharge);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(new Intent(context, RechargeMoneyActivity.class));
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

    private void getbalance() {
        JSONObject params = new JSONObject();
        try {
            // The request body holds only the access token taken from the shared UserInfo.
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onSuccess casts to ResAccount, so the response type must match the ResAccount instance
        // passed with the request.
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResAccount resAccount = (ResAccount) response;
                // The shared balance is updated so other screens reading UserInfo see the same
                // amount that is shown here.
                UserInfo.sharedUserInfo().balance = resAccount.Data.Amount;
                // The amount is turned into a string, formatted by MathsUtil and prefixed with the
                // yuan sign.
                balance.setText("¥" + MathsUtil.formatMoneyData("" + resAccount.Data.Amount));
            }

            @Override
            public void onFailure(String responseString) {
                // On failure the message from the request is shown and the previously displayed
                // balance stays unchanged.
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Accounts/Amount", new ResAccount(), params, context);
    }

}
