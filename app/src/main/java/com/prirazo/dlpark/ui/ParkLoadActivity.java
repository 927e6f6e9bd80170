/*
 * Offers three parking actions (park at a berth, extend time and pay) and routes each to the
 * matching screen, using the parking state fetched from the server. onCreate binds the views,
 * attaches the click handlers and then starts requestParkState. parkState stays null until that
 * request succeeds. While it is null, the berth action and the non-order extend path answer with a
 * "failed to get parking state" toast. Every route that opens a screen first switches the finish
 * style to FINISH_NONE, then pushes the next screen and finishes this one.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResParkState;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkLoadActivity extends BaseActivity {
    private Context context;

    @Bind(R.id.parkload_berthpark)
    View berthpark;
    @Bind(R.id.parkload_nextpark)
    View nextpark;
    @Bind(R.id.parkload_payment)
    View payment;

    /**
     * Null until the onSuccess callback in requestParkState stores the reply. The click handlers
     * read its Data field.
     */
    private ResParkState parkState = null;

    private String pwdStr1 = "";
    private String pwdStr2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkload);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);

        initViews();
        requestParkState();
    }

    private void initViews() {
        berthpark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parkState != null) {
                    //未停车可以停车操作
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    // The msg "not parked" lets a new parking start. Any other message sends the
                    // user to OrderNewActivity instead.
                    if (parkState.Data.msg.equals("未停车")) {

                        // IsArrears equal to 1 diverts the user to OrderNewActivity. Any other
                        // value continues to BerthPayActivity.
                        if (parkState.Data.data.IsArrears == 1) {
                            setFinishStyle(FinishStyle.FINISH_NONE);
                            Intent intent = new Intent(context, OrderNewActivity.class);
                            pushActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(context, BerthPayActivity.class);
                            // applytype picks the BerthPayActivity mode. 1 gives TYPE_AFTER with
                            // no MinUnit, 2 gives TYPE_PARK, 3 gives TYPE_BOTH, and any other
                            // value gives the literal type 1. Every case except 1 also passes
                            // Data.MinUnit. For example, applytype 3 sends TYPE_BOTH together with
                            // MinUnit.
                            if (UserInfo.sharedUserInfo().applytype == 1) {
                                intent.putExtra("type", BerthPayActivity.TYPE_AFTER);
                            } else if (UserInfo.sharedUserInfo().applytype == 2) {
                                intent.putExtra("MinUnit", parkState.Data.MinUnit);
                                intent.putExtra("type", BerthPayActivity.TYPE_PARK);
                            } else if (UserInfo.sharedUserInfo().applytype == 3) {
                                intent.putExtra("MinUnit", parkState.Data.MinUnit);
                                intent.putExtra("type", BerthPayActivity.TYPE_BOTH);
                            } else {
                                intent.putExtra("MinUnit", parkState.Data.MinUnit);
                                intent.putExtra("type", 1);
                            }
                            pushActivity(intent);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(context, OrderNewActivity.class);
                        pushActivity(intent);
                        finish();
                    }
                } else {
                    toast("停车状态获取失败");
                }
            }
        });

        nextpark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFinishStyle(FinishStyle.FINISH_NONE);

                // When isParkOrder is false, the extend screen needs MinUnit, so parkState must
                // already be loaded. When it is true, the user goes to AddtimeSuccessActivity and
                // parkState is never read.
                if (!UserInfo.sharedUserInfo().isParkOrder) {
                    if (parkState == null) {
                        toast("停车状态获取失败");
                        return;
                    }
                    Intent intent = new Intent(context, BerthPayActivity.class);
                    intent.putExtra("type", BerthPayActivity.TYPE_ADDTIME);
                    intent.putExtra("MinUnit", parkState.Data.MinUnit);
                    pushActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(context, AddtimeSuccessActivity.class);
                    pushActivity(intent);
                    finish();
                }
            }
        });

        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFinishStyle(FinishStyle.FINISH_NONE);
                Intent intent = new Intent(context, PaymentActivity.class);
                // The payment screen opens with type 1 whatever the parking state, so this action
                // works even before the request returns.
                intent.putExtra("type", 1);
                pushActivity(intent);
                finish();

            }
        });

    }

    
    /**
     * Posts AccessToken and citycode to the parking endpoint. A new ResParkState is passed so the
     * client knows which type to parse the reply into. A JSONException while filling params is
     * only printed, and the request is still sent with whatever keys were set.
     */
    public void requestParkState() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // The reply is cast to ResParkState, stored for the click handlers, and its Data
                // is handed to setOrderState.
                parkState = (ResParkState) response;
                setOrderState(parkState.Data);
            }

            @Override
            public void onFailure(String responseString) {
                // On failure parkState keeps its previous value, which is null on the first load.
                // The berth action and the non-order extend path therefore keep showing the error
                // toast.
                toast(responseString);
            }
        },
                "https://203.0.113.10:3094/api/Transaction/Parking",
                new ResParkState(),
                params,
                context);
    }

}
