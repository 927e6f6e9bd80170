/*
 * Lets the user pay a parking charge through WeChat or Alipay for one of seven flows, selected by
 * the "type" intent extra. onCreate reads the amounts and the flow-specific order data from the
 * intent and mirrors several of them into the UserInfo singleton. A click on a pay row stores
 * PayType (2 for WeChat, 3 for Alipay) and calls the request method that matches type. Each
 * request method posts a JSON body to its own endpoint; on success it either sends a WeChat PayReq
 * built from the response, or runs the Alipay PayTask on a new thread. The Alipay result comes
 * back to the main thread through handler, which opens PaySuccessActivity for the flow and
 * finishes this screen.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.PayResult;
import com.prirazo.dlpark.bean.ResRecharge;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.BotongparkApplacation;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.widget.ProRemindDialog;
import com.prirazo.dlpark.util.CommonUtility;
import com.prirazo.dlpark.util.ImageUtility;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式页面
 */
public class PayModeActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and used as the Context for intents, the WeChat API, the
     * dialog and most posts.
     */
    private Context context;
    /**
     * Filled only in the AFTERPAY flow, from the "parktimelong" extra, and passed on as a String
     * "timelong". The other flows pass the int timeNum under the same key.
     */
    private String str_parktimelong;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.paymode_balance_pay)
    View balance_pay;
    @Bind(R.id.paymode_weixin_pay)
    View weixin_pay;
    @Bind(R.id.paymode_ali_pay)
    View ali_pay;
    @Bind(R.id.paymode_balance)
    TextView balance;
    /**
     * Values of the "type" extra. type decides which request method a pay click calls and which
     * extras the success screen gets; a value outside 1 to 7 matches no branch anywhere.
     */
    public static final int AFTERPAY = 1;
    public static final int PARKPAY = 2;
    public static final int PREPAY = 3;
    public static final int RENEW = 4;
    public static final int ARREARSPAY = 5;
    public static final int NOTAPPLYPAY = 6;
    public static final int NOTAPPLYPAYMANY = 7;
    /**
     * 2 means WeChat and 3 means Alipay. It is set by the row click immediately before the
     * request, sent in the body, and read again in onSuccess to pick the SDK, so a second click
     * before the response arrives changes which branch runs.
     */
    private int PayType;
    /**
     * Order amount from the "PayPrice" extra, 0.00 when absent. It is sent as a string, and the
     * success screen gets the value CommonUtility.sub returns for it and FreePrice.
     */
    private double PayPrice;
    /**
     * VoucherID and VPNMId default to 0 when the extras are missing and are forwarded unchanged by
     * every request except requestNoApplyArrearsPayMany.
     */
    private int VoucherID;
    private int VPNMId;
    private double FreePrice;

    /**
     * Created and registered in onCreate, before any click listener exists; each WeChat branch
     * hands its PayReq to it.
     */
    public IWXAPI api;
    /**
     * Non-null only while a result dialog built by showremindDialog is open. A second call while
     * it is non-null shows nothing, and the dialog's listeners reset it to null when they dismiss
     * it.
     */
    private ProRemindDialog proRemindDialog = null;
    /**
     * Holds the Alipay order string from the latest success response. The pay thread reads this
     * field when it runs, not a local copy taken at response time.
     */
    private String orderInfo = "";// 订单信息
    /**
     * The what value the Alipay worker threads set. handleMessage switches on it, so a message
     * with any other what is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * These start as empty strings and are overwritten only by the flows in onCreate that read
     * them; getStringExtra returns null when the extra is absent, so the field can then be null.
     */
    private String berthcode = "";
    private String carno = "";
    private String ordercode = "";
    private String paystate = "";
    /**
     * ArrearsOrderCode is read only for AFTERPAY. BargainOrderCode is read for AFTERPAY,
     * ARREARSPAY and PARKPAY.
     */
    private String ArrearsOrderCode;
    private String BargainOrderCode;
    /**
     * Parking time from the "time" extra, 0 when absent. requestPark and requestRenew send it as
     * "time", and most success screens get it as "timelong".
     */
    private int timeNum;
    private int type;
    /**
     * Created during construction on the main thread, so it uses the main looper. Messages sent
     * from the Alipay worker threads are therefore handled on the UI thread, where toasts and
     * starting activities are allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The worker thread puts the Map returned by payV2 into msg.obj; PayResult
                    // wraps it so the status can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Replaces the FINISH_POP style that onCreate set, before any branch below
                        // calls finish.
                        setFinishStyle(FinishStyle.FINISH_NONE);
                        // AFTERPAY is the only flow whose success screen gets "timelong" as the
                        // String str_parktimelong; the others pass the int timeNum.
                        if (type == AFTERPAY) {
                            Intent i = new Intent(context, PaySuccessActivity.class);
                            i.putExtra("type", AFTERPAY);
                            i.putExtra("money", CommonUtility.sub(PayPrice,FreePrice));
                            i.putExtra("timelong", str_parktimelong);
                            pushActivity(i);
                            finish();
                        }else if(type==PREPAY||type==RENEW){
                            if (BerthPayActivity.instance != null) {
                                BerthPayActivity.instance.finish();
                            }
                            Intent i = new Intent(context, PaySuccessActivity.class);
                            i.putExtra("money", CommonUtility.sub(PayPrice,FreePrice));
                            i.putExtra("timelong",timeNum );
                            i.putExtra("type",0);
                            pushActivity(i);
                            finish();
                        } else if (type == ARREARSPAY) {
                            Intent i = new Intent(context, PaySuccessActivity.class);
                            i.putExtra("type", ARREARSPAY);
                            i.putExtra("money", CommonUtility.sub(PayPrice,FreePrice));
                            i.putExtra("timelong", timeNum);
                            pushActivity(i);
                            finish();
                        }else if (type == NOTAPPLYPAY) {
                            Intent i = new Intent(context, PaySuccessActivity.class);
                            i.putExtra("type", NOTAPPLYPAY);
                            i.putExtra("money", CommonUtility.sub(PayPrice,FreePrice));
                            i.putExtra("timelong", timeNum);
                            pushActivity(i);
                            finish();
                        } else if (type == PARKPAY) {
                            Intent i = new Intent(context, PaySuccessActivity.class);
                            i.putExtra("money", CommonUtility.sub(PayPrice,FreePrice));
                            i.putExtra("timelong",timeNum );
                            i.putExtra("type",PARKPAY);
                            pushActivity(i);
                            finish();
                        }else if (type == NOTAPPLYPAYMANY) {
                            Intent i = new Intent(context, PaySuccessActivity.class);
                            i.putExtra("money", CommonUtility.sub(PayPrice,FreePrice));
                            i.putExtra("type", NOTAPPLYPAYMANY);
                            pushActivity(i);
                            finish();
                        }
                    } else if(TextUtils.equals(resultStatus, "6001")){
                        toast("取消支付");
                    }else{
                        toast("支付失败");
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymode);
        context = this;
        // Sets the default finish style for leaving this screen; handler switches it to
        // FINISH_NONE only after a successful Alipay payment.
        setFinishStyle(FinishStyle.FINISH_POP);
        // Must run after setContentView so the bound ids exist in the view tree, and before
        // initViews, which uses every bound field.
        ButterKnife.bind(this);
        // With no "type" extra, type is 0. That matches no flow, so no order data is read and the
        // pay clicks call no request method.
        type = getIntent().getIntExtra("type", 0);
        // type, both prices, timeNum and the park duration are also copied into the UserInfo
        // singleton. Within this class only the local fields are read back.
        UserInfo.sharedUserInfo().paytype = getIntent().getIntExtra("type", 0);
        PayPrice = getIntent().getDoubleExtra("PayPrice", 0.00);
        UserInfo.sharedUserInfo().PayPrice = getIntent().getDoubleExtra("PayPrice", 0.00);
        FreePrice = getIntent().getDoubleExtra("FreePrice", 0.00);
        UserInfo.sharedUserInfo().FreePrice = getIntent().getDoubleExtra("FreePrice", 0.00);
        VoucherID = getIntent().getIntExtra("VoucherID", 0);
        VPNMId = getIntent().getIntExtra("VPNMId", 0);
        //申請停車
        if (type == PREPAY) {
            berthcode = getIntent().getStringExtra("berthcode");
            carno = getIntent().getStringExtra("PlateNumber");
            timeNum = getIntent().getIntExtra("time",0);
            UserInfo.sharedUserInfo().timeNum = getIntent().getIntExtra("time",0);
        }
        //欠費支付
        else if (type == AFTERPAY) {
            BargainOrderCode=getIntent().getStringExtra("BargainOrderCode");
            ArrearsOrderCode = getIntent().getStringExtra("ArrearsOrderCode");
            str_parktimelong = getIntent().getStringExtra("parktimelong");
            UserInfo.sharedUserInfo().str_parktimelong = getIntent().getStringExtra("parktimelong");
            //续停
        } else if (type == RENEW) {
            berthcode = getIntent().getStringExtra("berthcode");
            timeNum = getIntent().getIntExtra("time",0);
            UserInfo.sharedUserInfo().timeNum = getIntent().getIntExtra("time",0);
            ordercode = getIntent().getStringExtra("ordercode");
            //终端补缴
        }else if (type==ARREARSPAY){
            ordercode=getIntent().getStringExtra("ordercode");
            BargainOrderCode=getIntent().getStringExtra("BargainOrderCode");
            timeNum = getIntent().getIntExtra("time",0);
            UserInfo.sharedUserInfo().timeNum = getIntent().getIntExtra("time",0);
        }
        //免感补缴
        else if (type==NOTAPPLYPAY){
            ordercode=getIntent().getStringExtra("ordercode");
            timeNum = getIntent().getIntExtra("time",0);
            UserInfo.sharedUserInfo().timeNum = getIntent().getIntExtra("time",0);
        }else if (type==PARKPAY){
            BargainOrderCode=getIntent().getStringExtra("BargainOrderCode");
            timeNum = getIntent().getIntExtra("time",0);
            carno = getIntent().getStringExtra("PlateNumber");
            UserInfo.sharedUserInfo().timeNum = getIntent().getIntExtra("time",0);
        }else if (type==NOTAPPLYPAYMANY){
            ordercode=getIntent().getStringExtra("ordercode");
        }
        // When the activity is started with a "paystate" extra, "fail" or "success" opens the
        // result dialog on top of the normal page. Any other value shows nothing.
        if(getIntent().hasExtra("paystate")){
            paystate=getIntent().getStringExtra("paystate");
            if(paystate.equals("fail")){
                showremindDialog("支付失败！",false);
            }else if(paystate.equals("success")){
                showremindDialog("支付成功！",true);
            }
        }
        // The API is created without an app id, and registerApp then supplies the id string used
        // for WeChat requests.
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initViews();
    }


    private void initViews() {
        title.setText("支付方式");
        // The WeChat click sets PayType 2 and also UserInfo.paystate 2 before the dispatch chain
        // maps type to its single request method.
        weixin_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayType = 2;
                UserInfo.sharedUserInfo().paystate = 2;
                if (type == PREPAY) {
                    requestPark();
                } else if (type == AFTERPAY) {
                    requestPay();
                } else if (type == RENEW) {
                    requestRenew();
                }else if (type==ARREARSPAY){
                    requestArrearsPay();

                }else if (type==NOTAPPLYPAY){
                    requestNoApplyArrearspay();
                }else if (type==PARKPAY){
                    requestOrder();
                }else if (type==NOTAPPLYPAYMANY){
                    requestNoApplyArrearsPayMany();
                }
            }
        });
        // The Alipay click sets PayType 3 and, unlike the WeChat click, leaves UserInfo.paystate
        // unchanged.
        ali_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayType = 3;
                if (type == PREPAY) {
                    requestPark();
                } else if (type == AFTERPAY) {
                    requestPay();
                } else if (type == RENEW) {
                    requestRenew();
                }else if (type==ARREARSPAY){
                    requestArrearsPay();
                }else if (type==NOTAPPLYPAY){
                    requestNoApplyArrearspay();
                }else if (type==PARKPAY){
                    requestOrder();
                }else if (type==NOTAPPLYPAYMANY){
                    requestNoApplyArrearsPayMany();
                }
            }
        });


        // These touch listeners only change the row's alpha for the current action. They return
        // false so the event is not consumed and the click listeners still fire.
        balance_pay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setViewAlpha(balance_pay, event.getAction());
                return false;
            }
        });
        weixin_pay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setViewAlpha(weixin_pay, event.getAction());
                return false;
            }
        });
        ali_pay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setViewAlpha(ali_pay, event.getAction());
                return false;
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Touching the back area dims the back icon rather than backview itself; returning false
        // lets the click listener finish the activity.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });

    }
    //接入停车请求
    private void requestOrder() {
        // PARKPAY body. Unlike the other requests it sends MobilePhone, PlateNumber and
        // BillDetailsType 4, and it uses the key "PayType" where the others use "paytype".
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("MobilePhone", UserInfo.sharedUserInfo().mobilenumber);
            params.put("PlateNumber", carno);
            // Prices are sent as strings by concatenation, so 12.5 becomes "12.5" and 12.0 becomes
            // "12.0".
            params.put("PayPrice", PayPrice + "");
            params.put("BillDetailsType", 4);
            params.put("BargainOrderCode", BargainOrderCode);
            params.put("PayType", PayType);
            params.put("trade_type", "1");
            params.put("VoucherID", VoucherID);
            params.put("VPNMId", VPNMId);
            params.put("FreePrice", FreePrice + "");
            params.put("FreeTime", 0);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The app's OkHttpClient.post gets the callback, the endpoint, a ResRecharge instance for
        // the reply, the body and the context. onSuccess casts its argument back to ResRecharge.
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                // The WeChat branch copies seven fields of WxResponse into a PayReq and hands it
                // to api.sendReq. Only the Alipay branch below posts a result to handler.
                if (PayType == 2) {
                    PayReq request = new PayReq();
                    request.appId = res.Data.result.WxResponse.appid;

                    request.partnerId = res.Data.result.WxResponse.partnerid;

                    request.prepayId = res.Data.result.WxResponse.prepayid;

                    request.packageValue = res.Data.result.WxResponse.Package;

                    request.nonceStr = res.Data.result.WxResponse.noncestr;

                    request.timeStamp =res.Data.result.WxResponse.timestamp;

                    request.sign = res.Data.result.WxResponse.sign;
                    api.sendReq(request);
                } else if (PayType == 3) {
                    orderInfo = res.Data.result.AliResponse.Content;
                    Log.i("TAG", orderInfo);
                    /**
                     * 完整的符合支付宝参数规范的订单信息
                     */
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(PayModeActivity.this);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            Log.i("info", orderInfo);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/UserParkingPay/ParkingPayNotice", new ResRecharge(), params, context);
    }

    //欠费模式
    private void requestPay() {
        // AFTERPAY body. It sends ArrearsOrderCode as ordercode and BargainOrderCode as
        // bargainordercode, plus the shared price, voucher and city keys.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("PayPrice", PayPrice + "");
            params.put("paytype", PayType);
            params.put("ordercode", ArrearsOrderCode);
            params.put("bargainordercode", BargainOrderCode);
            params.put("trade_type", "1");
            params.put("paytype", PayType);
            params.put("VoucherID", VoucherID);
            params.put("VPNMId", VPNMId);
            params.put("FreePrice", FreePrice + "");
            params.put("FreeTime", 0);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                if (PayType == 2) {
                    PayReq request = new PayReq();
                    request.appId = res.Data.result.WxResponse.appid;

                    request.partnerId = res.Data.result.WxResponse.partnerid;

                    request.prepayId = res.Data.result.WxResponse.prepayid;

                    request.packageValue = res.Data.result.WxResponse.Package;

                    request.nonceStr = res.Data.result.WxResponse.noncestr;

                    request.timeStamp =res.Data.result.WxResponse.timestamp;

                    request.sign = res.Data.result.WxResponse.sign;
                    api.sendReq(request);
                } else if (PayType == 3) {
                    orderInfo = res.Data.result.AliResponse.Content;
                    Log.i("TAG", orderInfo);
                    /**
                     * 完整的符合支付宝参数规范的订单信息
                     */
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(PayModeActivity.this);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            Log.i("info", orderInfo);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/ArrearsLastPay", new ResRecharge(), params, context);
    }

    //预支付模式
    private void requestPark() {
        // PREPAY body with the berth, the plate number, the time and ApplyMethod "1". This post
        // passes null as its last argument where most others pass context.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("berthcode", berthcode);
            params.put("ApplyMethod", "1");
            params.put("PlateNumber", carno);
            params.put("time", timeNum);
            params.put("PayPrice", PayPrice + "");
            params.put("trade_type", "1");
            params.put("paytype", PayType);
            params.put("VoucherID", VoucherID);
            params.put("VPNMId", VPNMId);
            params.put("FreePrice", FreePrice + "");
            params.put("FreeTime", 0);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                if (PayType == 2) {
                    PayReq request = new PayReq();
                    request.appId = res.Data.result.WxResponse.appid;

                    request.partnerId = res.Data.result.WxResponse.partnerid;

                    request.prepayId = res.Data.result.WxResponse.prepayid;

                    request.packageValue = res.Data.result.WxResponse.Package;

                    request.nonceStr = res.Data.result.WxResponse.noncestr;

                    request.timeStamp =res.Data.result.WxResponse.timestamp;

                    request.sign = res.Data.result.WxResponse.sign;
                    api.sendReq(request);
                } else if (PayType == 3) {
                    orderInfo = res.Data.result.AliResponse.Content;
                    Log.i("TAG", orderInfo);
                    /**
                     * 完整的符合支付宝参数规范的订单信息
                     */
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(PayModeActivity.this);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            Log.i("info", orderInfo);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/ParkApply", new ResRecharge(), params, null);

    }

    //续停
    private void requestRenew() {
        // RENEW body. It matches requestPark except that it sends the existing ordercode instead
        // of PlateNumber; its post also passes null as the last argument.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("berthcode", berthcode);
            params.put("time", timeNum);
            params.put("ApplyMethod", "1");
            params.put("ordercode", ordercode);
            params.put("citycode", Constants.citycode);
            params.put("PayPrice", PayPrice + "");
            params.put("trade_type", "1");
            params.put("paytype", PayType);
            params.put("VoucherID", VoucherID);
            params.put("VPNMId", VPNMId);
            params.put("FreePrice", FreePrice + "");
            params.put("FreeTime", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                if (PayType == 2) {
                    PayReq request = new PayReq();
                    request.appId = res.Data.result.WxResponse.appid;

                    request.partnerId = res.Data.result.WxResponse.partnerid;

                    request.prepayId = res.Data.result.WxResponse.prepayid;

                    request.packageValue = res.Data.result.WxResponse.Package;

                    request.nonceStr = res.Data.result.WxResponse.noncestr;

                    request.timeStamp =res.Data.result.WxResponse.timestamp;

                    request.sign = res.Data.result.WxResponse.sign;
                    api.sendReq(request);
                } else if (PayType == 3) {
                    orderInfo = res.Data.result.AliResponse.Content;
                    Log.i("TAG", orderInfo);
                    /**
                     * 完整的符合支付宝参数规范的订单信息
                     */
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(PayModeActivity.this);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            Log.i("info", orderInfo);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/RenewApply", new ResRecharge(), params, null);

    }

    /**
     * ARREARSPAY body, which identifies the order by bargainordercode only.
     */
    private void requestArrearsPay() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("bargainordercode", BargainOrderCode);
            params.put("PayPrice", PayPrice + "");
            params.put("trade_type", "1");
            params.put("paytype", PayType);
            params.put("VoucherID", VoucherID);
            params.put("VPNMId", VPNMId);
            params.put("FreePrice", FreePrice + "");
            params.put("FreeTime", 0);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                if (PayType == 2) {
                    PayReq request = new PayReq();
                    request.appId = res.Data.result.WxResponse.appid;

                    request.partnerId = res.Data.result.WxResponse.partnerid;

                    request.prepayId = res.Data.result.WxResponse.prepayid;

                    request.packageValue = res.Data.result.WxResponse.Package;

                    request.nonceStr = res.Data.result.WxResponse.noncestr;

                    request.timeStamp =res.Data.result.WxResponse.timestamp;

                    request.sign = res.Data.result.WxResponse.sign;
                    api.sendReq(request);
                } else if (PayType == 3) {
                    orderInfo = res.Data.result.AliResponse.Content;
                    Log.i("TAG", orderInfo);
                    /**
                     * 完整的符合支付宝参数规范的订单信息
                     */
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(PayModeActivity.this);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            Log.i("info", orderInfo);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/ArrearsPay", new ResRecharge(), params, context);
    }

    /**
     * NOTAPPLYPAY body, which identifies the order by ordercode only.
     */
    private void requestNoApplyArrearspay() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("ordercode", ordercode);
            params.put("PayPrice", PayPrice + "");
            params.put("trade_type", "1");
            params.put("paytype", PayType);
            params.put("VoucherID", VoucherID);
            params.put("VPNMId", VPNMId);
            params.put("FreePrice", FreePrice + "");
            params.put("FreeTime", 0);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                if (PayType == 2) {
                    PayReq request = new PayReq();
                    request.appId = res.Data.result.WxResponse.appid;

                    request.partnerId = res.Data.result.WxResponse.partnerid;

                    request.prepayId = res.Data.result.WxResponse.prepayid;

                    request.packageValue = res.Data.result.WxResponse.Package;

                    request.nonceStr = res.Data.result.WxResponse.noncestr;

                    request.timeStamp =res.Data.result.WxResponse.timestamp;

                    request.sign = res.Data.result.WxResponse.sign;
                    api.sendReq(request);
                } else if (PayType == 3) {
                    orderInfo = res.Data.result.AliResponse.Content;
                    Log.i("TAG", orderInfo);
                    /**
                     * 完整的符合支付宝参数规范的订单信息
                     */
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(PayModeActivity.this);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            Log.i("info", orderInfo);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/NoApplyArrearspay", new ResRecharge(), params, context);
    }

    /**
     * NOTAPPLYPAYMANY body. It carries only the token, ordercode, price, trade_type, paytype and
     * citycode, with no voucher, VPNMId or free-price keys.
     */
    private void requestNoApplyArrearsPayMany() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("ordercode", ordercode);
            params.put("PayPrice", PayPrice + "");
            params.put("trade_type", "1");
            params.put("paytype", PayType);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                if (PayType == 2) {
                    PayReq request = new PayReq();
                    request.appId = res.Data.result.WxResponse.appid;

                    request.partnerId = res.Data.result.WxResponse.partnerid;

                    request.prepayId = res.Data.result.WxResponse.prepayid;

                    request.packageValue = res.Data.result.WxResponse.Package;

                    request.nonceStr = res.Data.result.WxResponse.noncestr;

                    request.timeStamp =res.Data.result.WxResponse.timestamp;

                    request.sign = res.Data.result.WxResponse.sign;
                    api.sendReq(request);
                } else if (PayType == 3) {
                    orderInfo = res.Data.result.AliResponse.Content;
                    Log.i("TAG", orderInfo);
                    /**
                     * 完整的符合支付宝参数规范的订单信息
                     */
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(PayModeActivity.this);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            Log.i("info", orderInfo);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/NoApplyArrearsPayMany", new ResRecharge(), params, context);
    }

    /**
     * Builds and shows the result dialog only when none is open. It is positioned from the top,
     * lp.y pixels down; if getHEIGHT returns 1920, lp.y is 1920 / 4 = 480. issuccess decides what
     * the confirm button does.
     */
    private void showremindDialog(String msg, final Boolean issuccess) {
        if (proRemindDialog == null) {
            proRemindDialog = new ProRemindDialog(context);
            // Any key event, back included, dismisses the dialog and clears the field. Returning
            // false leaves the event unconsumed.
            proRemindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    proRemindDialog.dismiss();
                    proRemindDialog = null;
                    return false;
                }
            });
            // A touch outside the dialog does not close it, so it can only be left through a key
            // or the confirm button.
            proRemindDialog.setCanceledOnTouchOutside(false);
            Window window = proRemindDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.y = BotongparkApplacation.getHEIGHT() / 4;
            window.setAttributes(lp);
            proRemindDialog.show();

            TextView content = (TextView) proRemindDialog.findViewById(R.id.dialog_remind_content);
            TextView sure = (TextView) proRemindDialog.findViewById(R.id.dialog_remind_sure);
            content.setText(msg);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the field lets a later showremindDialog call build a new dialog.
                    if (proRemindDialog != null) {
                        proRemindDialog.dismiss();
                        proRemindDialog = null;
                    }
                    // On success the confirm button opens MainnewActivity with "isorder" set to
                    // true through dismissToActivity; on failure it just finishes this activity.
                    if(issuccess){
                        Intent i = new Intent(context, MainnewActivity.class);
                        i.putExtra("isorder",issuccess);
                        dismissToActivity(i);
                    }else{
                        finish();
                    }
                }
            });

        }
    }
}
