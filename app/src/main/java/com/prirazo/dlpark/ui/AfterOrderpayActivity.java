/*
 * Shows one parking charge, lets the user pick a coupon, and starts payment in one of four ways
 * chosen by the applytype extra. onCreate reads the order data from the launching intent and
 * initViews fills the labels and wires the buttons. requestCheckVoucherUse then decides whether
 * requestVoucherInfo loads and counts coupons. A coupon picked in VouchersSelActivity comes back
 * through onActivityResult, which sets couponprice, the voucher ids and paystate. The pay button
 * reads that state to open PayModeActivity or, when nothing is left to pay, to call the matching
 * server endpoint directly; for applytype 2 it first polls the order state through a Timer and the
 * handler.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.CouponInfo;
import com.prirazo.dlpark.bean.ResCoupon;
import com.prirazo.dlpark.bean.ResHavaArrear;
import com.prirazo.dlpark.bean.ResRecharge;
import com.prirazo.dlpark.bean.ResVoucheruse;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.CommonUtility;
import com.prirazo.dlpark.util.ImageUtility;
import com.prirazo.dlpark.util.MathsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */

public class AfterOrderpayActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;

    @Bind(R.id.afterorderpay_berthcode)
    TextView berthcode;
    @Bind(R.id.afterorderpay_parktime)
    TextView parktime;
    @Bind(R.id.afterorderpay_parkroad)
    TextView parkroad;
    @Bind(R.id.afterorderpay_parktimelong)
    TextView parktimelong;
    @Bind(R.id.afterorderpay_parkprice)
    TextView parkprice;
    @Bind(R.id.afterorderpay_parktimetxt)
    TextView parktimetxt;
    @Bind(R.id.afterorderpay_roadtxt)
    TextView roadtxt;
    @Bind(R.id.afterorderpay_parktxt)
    TextView parktxt;


    @Bind(R.id.afterorderpay_couponview)
    View couponview;
    @Bind(R.id.afterorderpay_coupontext)
    TextView coupontext;
    @Bind(R.id.afterorderpay_couponpaytext)
    TextView couponpaytext;
    @Bind(R.id.afterorderpay_btnpay)
    Button btnpay;
    @Bind(R.id.afterorderpay_couponarrow)
    ImageView couponarrow;

    /**
     * Set to this activity in onCreate, so the anonymous listeners and HTTP callbacks have a
     * Context for intents and requests.
     */
    private Context context;
    //ordercode=订单编号
    private String str_berthcode, str_parktime, str_parkname, str_parktimelong, str_parkprice, str_ordercode, str_bargainordercode,
            str_road, str_carno;
    /**
     * overtime comes from the "time" extra and timelong from "timelong", both defaulting to 0.
     * Depending on applytype they are formatted for display and forwarded to the payment screens.
     */
    private int overtime, timelong;
    /**
     * Non-null only while polling. The click handler creates it only when it is null, so a second
     * click during polling starts no second timer. Every stop path cancels it and sets it back to
     * null.
     */
    private Timer order_timer = null;
    /**
     * Message codes for handler: REFRESH_ORDER triggers one poll of the order state, and TIMEOUT
     * stops polling with an error toast.
     */
    private static final int REFRESH_ORDER = 66;
    private static final int TIMEOUT = 88;
    /**
     * Set once a poll reports the order finished; the 30-second runnable checks it so that a
     * finished order gets no timeout message.
     */
    private boolean hasfinished = false;

    /**
     * Holds the last poll reply; requestPay reads the arrears order code from it, so requestPay
     * may only run after a finished reply has been stored.
     */
    private ResHavaArrear resHavaArrear;//是否存在订单

    /**
     * Request code for the coupon picker, matched again in onActivityResult.
     */
    public static final int REQUEST_VOUCHER = 77;

    /**
     * -1 means no voucher of that kind is chosen. A selection of type 1 or 2 sets one of the two
     * ids and resets the other to -1, and both ids go out with every payment request.
     */
    private int VoucherID = -1;
    private int VPNMId = -1;
    private int vouchertype = 0;// 0未设置,1:VoucherID,2:VPNMId
    private int applytype = 2;// 1超时 4停车场订单
    /**
     * True while an amount remains after the coupon, so the pay button opens PayModeActivity.
     * False when the coupon covers the whole price, so the button settles the order through the
     * server directly.
     */
    private Boolean paystate = true;
    /**
     * Value of the chosen coupon, 0 when none; sent as FreePrice and subtracted from the price for
     * display.
     */
    private double couponprice;

    /**
     * reduceinfos keeps the DiscountData entries. couponInfos holds those first and then the Items
     * entries, and it is the list that setAvailableCount counts.
     */
    private List<CouponInfo> reduceinfos = new ArrayList<>();
    private List<CouponInfo> couponInfos = new ArrayList<>();
    /**
     * Starts at couponInfos.size() and is lowered by setAvailableCount; onActivityResult shows it
     * again when a coupon is cancelled.
     */
    private int AvailableCount;
    /**
     * A value above 0 disables the coupon row, both in initViews and again after the coupon list
     * loads.
     */
    private double discountcharge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afterorderpay);
        context = this;
        ButterKnife.bind(this);
        setFinishStyle(FinishStyle.FINISH_POP);
        // The price extra must be a numeric string, because the pay button and onActivityResult
        // pass it to Double.parseDouble.
        str_berthcode = this.getIntent().getStringExtra("berthcode");
        str_parktime = this.getIntent().getStringExtra("parktime");
        str_parkname = this.getIntent().getStringExtra("parkname");
        str_parktimelong = this.getIntent().getStringExtra("parktimelong");
        str_parkprice = this.getIntent().getStringExtra("parkprice");
        str_ordercode = this.getIntent().getStringExtra("ordercode");
        str_bargainordercode = this.getIntent().getStringExtra("bargainordercode");
        str_road = this.getIntent().getStringExtra("sectionname");
        // A missing applytype falls back to 2, which selects the polling payment path.
        applytype = this.getIntent().getIntExtra("applytype", 2);
        str_carno = this.getIntent().getStringExtra("PlateNumber");
        overtime = this.getIntent().getIntExtra("time", 0);
        timelong = getIntent().getIntExtra("timelong", 0);
        discountcharge = getIntent().getDoubleExtra("discountcharge", 0);
        initViews();

        // Runs after initViews, so the coupon row starts in its initial state; the reply may later
        // disable the row or go on to load the coupon list.
        requestCheckVoucherUse();//请求是否能使用优惠券

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling timer and drops any queued REFRESH_ORDER or TIMEOUT message and any
        // pending 30-second runnable. None of them can then start requests or toasts after the
        // activity is gone.
        if (order_timer != null) {
            order_timer.cancel();
            order_timer = null;
        }
        handler.removeCallbacksAndMessages(null);

    }

    private void initViews() {
        title.setText("支付");
        ButtonUtility.setButtonFocusChanged(btnpay);
        parktime.setText(str_parktime);
        parkprice.setText("￥" + str_parkprice);


        // All four branches fill the same three label pairs. Types 1 to 3 show the berth code and
        // road name; type 4 puts the order code and parking lot name in those slots. Types 1 and 3
        // format overtime, type 2 shows the parktimelong text as passed, and type 4 formats
        // timelong. Any other value leaves the layout's own labels.
        if (applytype == 1) {
            parktxt.setText("泊位编号");
            berthcode.setText(str_berthcode);
            roadtxt.setText("路段名称");
            parkroad.setText(str_road);
            parktimetxt.setText("超时时长");
            parktimelong.setText(CommonUtility.formateTime(overtime));
        } else if (applytype == 2) {
            parktxt.setText("泊位编号");
            berthcode.setText(str_berthcode);
            roadtxt.setText("路段名称");
            parkroad.setText(str_road);
            parktimetxt.setText("停车时长");
            parktimelong.setText(str_parktimelong);
        } else if (applytype == 3) {
            parktxt.setText("泊位编号");
            berthcode.setText(str_berthcode);
            roadtxt.setText("路段名称");
            parkroad.setText(str_road);
            parktimetxt.setText("停车时长");
            parktimelong.setText(CommonUtility.formateTime(overtime));
        } else if (applytype == 4) {
            parktxt.setText("订单编号");
            berthcode.setText(str_ordercode);
            roadtxt.setText("停车场名称");
            parkroad.setText(str_parkname);
            parktimetxt.setText("停车时长");
            parktimelong.setText(MathsUtil.formateTime(timelong));
        }


        // Disables the coupon row up front; requestVoucherInfo repeats this check after loading,
        // so the list count does not re-enable it.
        if (discountcharge > 0) {

            coupontext.setText("无可用优惠券");
            couponview.setEnabled(false);
        }


        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 2 does not pay on the click. It waits until a poll reports the order
                // finished, and requestOrderHaveArrears then opens PayModeActivity or pays
                // directly. Each click posts its own 30-second runnable.
                if (applytype == 2) {
                    // poll the order state every 3s, give up after 30s
                    if (order_timer == null) {
                        order_timer = new Timer();
                        order_timer.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                handler.sendEmptyMessage(REFRESH_ORDER);

                            }
                        }, 0, 3 * 1000);

                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // hasfinished keeps a finished order from getting the timeout message;
                            // TIMEOUT is handled on the handler's thread, where it cancels the
                            // timer.
                            if (!hasfinished) {
                                handler.sendEmptyMessage(TIMEOUT);
                            }
                        }
                    }, 30 * 1000);

                } else if (applytype == 1) {
                    // For types 1, 3 and 4, a true paystate sends the full price, coupon value and
                    // both voucher ids to PayModeActivity with a type constant per applytype. A
                    // false paystate means the coupon covers the price, so the matching server
                    // call finishes the payment with no further screen.
                    if (paystate) {
                        Intent i = new Intent(context, PayModeActivity.class);
                        i.putExtra("PayPrice", Double.parseDouble(str_parkprice));
                        i.putExtra("ordercode", str_ordercode);
                        i.putExtra("BargainOrderCode", str_bargainordercode);
                        i.putExtra("time", overtime);
                        i.putExtra("FreePrice", couponprice);
                        i.putExtra("VoucherID", VoucherID);
                        i.putExtra("VPNMId", VPNMId);
                        i.putExtra("type", PayModeActivity.ARREARSPAY);
                        pushActivity(i);
                    } else {
                        requestArrearsPay();
                    }
                } else if (applytype == 3) {
                    if (paystate) {
                        Intent i = new Intent(context, PayModeActivity.class);
                        i.putExtra("PayPrice", Double.parseDouble(str_parkprice));
                        i.putExtra("ordercode", str_ordercode);

                        i.putExtra("time", overtime);
                        i.putExtra("FreePrice", couponprice);
                        i.putExtra("VoucherID", VoucherID);
                        i.putExtra("VPNMId", VPNMId);
                        i.putExtra("type", PayModeActivity.NOTAPPLYPAY);
                        pushActivity(i);
                    } else {
                        requestNoApplyArrearspay();
                    }
                } else if (applytype == 4) {
                    if (paystate) {
                        Intent i = new Intent(context, PayModeActivity.class);
                        // Type 4 sends its order code under BargainOrderCode and timelong as
                        // "time", unlike types 1 and 3.
                        i.putExtra("BargainOrderCode", str_ordercode);
                        i.putExtra("PayPrice", Double.parseDouble(str_parkprice));
                        i.putExtra("time", timelong);
                        i.putExtra("PlateNumber", str_carno);
                        i.putExtra("FreePrice", couponprice);
                        i.putExtra("VoucherID", VoucherID);
                        i.putExtra("VPNMId", VPNMId);
                        i.putExtra("type", PayModeActivity.PARKPAY);
                        pushActivity(i);
                    } else {
                        requestOrder();
                    }
                }
            }
        });

        couponview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, VouchersSelActivity.class);
                // Passes the current selection so the picker can show it: VoucherID as CouponId
                // when vouchertype is 1, otherwise VPNMId, which is -1 while nothing is chosen.
                i.putExtra("vouchertype", vouchertype);
                if (vouchertype == 1) {
                    i.putExtra("CouponId", VoucherID);
                } else {
                    i.putExtra("VPNMId", VPNMId);
                }
                i.putExtra("parkprice", str_parkprice);
                i.putExtra("applytype", applytype);
                // Type 2 identifies the order by its bargain order code and every other type by
                // the order code; requestVoucherInfo makes the same choice.
                if (applytype == 2) {
                    i.putExtra("OrderCode", str_bargainordercode);
                } else {
                    i.putExtra("OrderCode", str_ordercode);
                }
                startActivityForResult(i, REQUEST_VOUCHER);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Changes the back icon's alpha with the touch action to show a press. Returning false
        // leaves the event unconsumed, so the click listener still finishes the activity.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });
    }

    /**
     * Subtracts from AvailableCount each coupon whose PaymentType is 0 or equals applytype and
     * whose FSMoney is above the price. For example, five coupons, price "8" and one type-0 coupon
     * with FSMoney "10" give "4张可用" (4 available). A coupon whose numbers fail to parse stays
     * counted. The method never resets the count, so the caller sets AvailableCount first.
     */
    private void setAvailableCount() {


        for (CouponInfo couponInfo : couponInfos) {
            try {
                if (couponInfo.PaymentType == 0 || couponInfo.PaymentType == applytype) {
                    if (Double.parseDouble(couponInfo.FSMoney) > Double.parseDouble(str_parkprice)) {
                        AvailableCount--;
                    }
                }
            } catch (Exception e) {

            }


        }
        coupontext.setText(AvailableCount + "张可用");

    }

    /**
     * Created on the main thread along with the activity, so messages sent from the Timer's
     * background thread run on the UI thread, where the request and the toast can touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_ORDER) {
                requestOrderHaveArrears();
            } else if (msg.what == TIMEOUT) {
                if (order_timer != null) {
                    order_timer.cancel();
                    order_timer = null;
                }
                // Tells the user the order did not end normally and asks them to retry.
                toast("订单未正常结束，请重试");
            }
        }

    };

    /**
     * Polls the order state once per REFRESH_ORDER. Status "1" with code "finished" ends polling
     * and moves on to payment, and status "1" with any other code leaves the timer running. Status
     * "0" or a failure shows the message and stops the timer.
     */
    private void requestOrderHaveArrears() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("CityCode", Constants.citycode);
            params.put("BargainOrder", str_bargainordercode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {

                resHavaArrear = (ResHavaArrear) response;

                if (resHavaArrear.Data.status.equals("1")) {
                    if (resHavaArrear.Data.code.equals("finished") && order_timer != null) { // later replies of the same polling are dropped

                        if (order_timer != null) {
                            order_timer.cancel();
                            order_timer = null;
                        }
                        hasfinished = true;

                        // As for the other types, a false paystate means the coupon covers the
                        // price. requestPay then settles the order on the server with this reply's
                        // ArrearsOrderCode instead of opening PayModeActivity.
                        if (paystate) {
                            Intent i = new Intent(context, PayModeActivity.class);
                            i.putExtra("PayPrice", Double.parseDouble(str_parkprice));
                            i.putExtra("ArrearsOrderCode", resHavaArrear.Data.data.ArrearsOrderCode);
                            i.putExtra("BargainOrderCode", str_bargainordercode);
                            i.putExtra("parktimelong", str_parktimelong);
                            i.putExtra("FreePrice", couponprice);
                            i.putExtra("VoucherID", VoucherID);
                            i.putExtra("VPNMId", VPNMId);
                            i.putExtra("type", PayModeActivity.AFTERPAY);
                            pushActivity(i);
                        } else {
                            requestPay();
                        }
                    }
                } else if (resHavaArrear.Data.status.equals("0")) {
                    toast(resHavaArrear.Data.msg);
                    if (order_timer != null) {
                        order_timer.cancel();
                        order_timer = null;
                    }
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
                if (order_timer != null) {
                    order_timer.cancel();
                    order_timer = null;
                }
            }
        }, "https://203.0.113.1:3094/api/Transaction/OrderHaveArrears", new ResHavaArrear(), params, context);
    }

    /**
     * Loads the user's coupons for this order. Type 4 identifies a parking lot order by ParkCode
     * with UseType and PayType 0. Other types send UseType 1, PayType set to applytype, and the
     * order code chosen as in the coupon click handler.
     */
    private void requestVoucherInfo() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("pageSize", 999);
            params.put("VoucherStatus", 1);
            params.put("lastID", 0);
            if (applytype != 4) {
                params.put("UseType", 1);
                params.put("PayType", applytype);
                if (applytype == 2) {
                    params.put("OrderCode", str_bargainordercode);
                } else {
                    params.put("OrderCode", str_ordercode);
                }
            } else {
                params.put("ParkCode", str_ordercode);
                params.put("UseType", 0);
                params.put("PayType", 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResCoupon res = (ResCoupon) response;
                // On success, the row is disabled when the server reports 0 available or
                // discountcharge is positive. Otherwise the count starts at the list size and
                // setAvailableCount removes the coupons that do not apply. A non-zero RetCode
                // leaves the screen unchanged.
                if (res.RetCode == 0) {
                    for (CouponInfo couponInfo : res.Data.DiscountData) {
                        reduceinfos.add(couponInfo);
                    }
                    for (CouponInfo couponInfo : reduceinfos) {
                        couponInfos.add(couponInfo);
                    }
                    for (CouponInfo couponInfo : res.Data.Items) {
                        couponInfos.add(couponInfo);
                    }

                    if (res.Data.AvailableCount == 0) {
                        coupontext.setText("无可用优惠券");
                        couponarrow.setVisibility(View.GONE);
                        couponview.setEnabled(false);
                    } else {
                        if (discountcharge > 0) {
                            coupontext.setText("无可用优惠券");
                            couponarrow.setVisibility(View.GONE);
                            couponview.setEnabled(false);
                        } else {
                            AvailableCount = couponInfos.size();
                            setAvailableCount();
                        }
                    }


                }


            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.1:3094/api/Parkings/GetVoucherInfo", new ResCoupon(), params, context);
    }

    /**
     * Settles a type-4 parking lot order on the server when the coupon covers the price. On
     * RetCode 0 it opens PaySuccessActivity with type 2, zero money and timelong, then closes this
     * screen; any other RetCode shows nothing.
     */
    private void requestOrder() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("MobilePhone", UserInfo.sharedUserInfo().mobilenumber);
            params.put("PayPrice", str_parkprice);
            params.put("PlateNumber", str_carno);
            params.put("BillDetailsType", 4);
            params.put("BargainOrderCode", str_ordercode);
            params.put("PayType", 1);//支付方式
            params.put("trade_type", "1");
            params.put("VoucherID", VoucherID);
            params.put("VPNMId", VPNMId);
            params.put("FreePrice", couponprice + "");
            params.put("FreeTime", 0);//免额
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                if (res.RetCode == 0) {
                    Intent i = new Intent(context, PaySuccessActivity.class);
                    i.putExtra("type", 2);
                    i.putExtra("money", "0.0");
                    i.putExtra("timelong", timelong);
                    pushActivity(i);
                    finish();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.1:3094/api/UserParkingPay/ParkingPayNotice", new ResRecharge(), params, context);
    }

    /**
     * Type-2 direct payment after polling finishes: it sends the arrears order code from the last
     * poll reply together with the bargain order code. Success opens PaySuccessActivity with type
     * 1 and the parktimelong text.
     */
    private void requestPay() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);

            params.put("PayPrice", str_parkprice);
            params.put("ordercode", resHavaArrear.Data.data.ArrearsOrderCode);
            params.put("bargainordercode", str_bargainordercode);
            params.put("trade_type", "1");
            params.put("paytype", 1);
            params.put("VoucherID", VoucherID);
            params.put("VPNMId", VPNMId);
            params.put("FreePrice", couponprice + "");
            params.put("FreeTime", 0);//免额
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {


                ResRecharge res = (ResRecharge) response;
                if (res.RetCode == 0) {
                    Intent i = new Intent(context, PaySuccessActivity.class);
                    i.putExtra("type", 1);
                    i.putExtra("money", "0.0");
                    i.putExtra("timelong", str_parktimelong);
                    pushActivity(i);
                    finish();
                }

            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.1:3094/api/Transaction/ArrearsLastPay", new ResRecharge(), params, context);
    }

    /**
     * Type-1 direct payment with both order codes; success opens PaySuccessActivity with type 5
     * and overtime.
     */
    private void requestArrearsPay() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("ordercode", str_ordercode);
            params.put("bargainordercode", str_bargainordercode);
            params.put("PayPrice", str_parkprice);
            params.put("trade_type", "1");
            params.put("paytype", 1);
            params.put("VoucherID", VoucherID);
            params.put("VPNMId", VPNMId);
            params.put("FreePrice", couponprice + "");
            params.put("FreeTime", 0);//免额
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                if (res.RetCode == 0) {
                    Intent i = new Intent(context, PaySuccessActivity.class);
                    i.putExtra("type", 5);
                    i.putExtra("money", 0.0);
                    i.putExtra("timelong", overtime);
                    pushActivity(i);
                    finish();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.1:3094/api/Transaction/ArrearsPay", new ResRecharge(), params, context);
    }

    /**
     * Type-3 direct payment that sends only the order code; success opens PaySuccessActivity with
     * type 6 and overtime.
     */
    private void requestNoApplyArrearspay() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("ordercode", str_ordercode);
            params.put("PayPrice", str_parkprice);
            params.put("trade_type", "1");//支付渠道
            params.put("paytype", 1);//支付方式
            params.put("VoucherID", VoucherID);
            params.put("VPNMId", VPNMId);
            params.put("FreePrice", couponprice + "");
            params.put("FreeTime", 0);//免额
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                if (res.RetCode == 0) {
                    Intent i = new Intent(context, PaySuccessActivity.class);
                    i.putExtra("type", 6);
                    i.putExtra("money", 0.0);
                    i.putExtra("timelong", overtime);
                    pushActivity(i);
                    finish();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.1:3094/api/Transaction/NoApplyArrearspay", new ResRecharge(), params, context);
    }

    /**
     * Asks whether coupons may be used, keyed by the order code for types 3 and 4 and by the
     * bargain order code otherwise. UseStatus 0 goes on to load the list; any other value disables
     * the row and hides its arrow. A failure only shows a toast.
     */
    private void requestCheckVoucherUse() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            if (applytype == 3 || applytype == 4) {
                params.put("BargainOrderCode", str_ordercode);
            } else {
                params.put("BargainOrderCode", str_bargainordercode);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResVoucheruse res = (ResVoucheruse) response;
                if (res.Data.UseStatus == 0) {
                    requestVoucherInfo();//请求优惠券列表
                } else {

                    coupontext.setText("无可用优惠券");
                    couponarrow.setVisibility(View.GONE);
                    couponview.setEnabled(false);
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.1:3094/api/Parkings/CheckVoucherUse", new ResVoucheruse(), params, context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK keeps the current selection, and data is read only on an
        // OK result.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_VOUCHER) {
            // A "cancel" extra clears the selection: the full price, the available count and the
            // label "停车计费" (parking charge) come back, both ids return to -1 and paystate to true.
            if (data.hasExtra("cancel")) {
                couponpaytext.setText("停车计费");
                parkprice.setText("￥" + str_parkprice);
                coupontext.setText(AvailableCount+ "张可用");
                btnpay.setText("马上付款");
                VoucherID = -1;
                couponprice = 0;
                VPNMId = -1;
                paystate = true;
            } else {
                // The type defaults to 1 and Id to 0 when missing. Type 1 or 2 stores Id in the
                // matching field and resets the other field to -1.
                vouchertype = data.getIntExtra("type", 1);//1:VoucherID 2:VPNMId
                couponprice = data.getDoubleExtra("amount", 0);
                if (vouchertype == 1) {
                    VoucherID = data.getIntExtra("Id", 0);
                    VPNMId = -1;
                } else if (vouchertype == 2) {
                    VPNMId = data.getIntExtra("Id", 0);
                    VoucherID = -1;
                }

                coupontext.setText("-" + couponprice + "元");
                couponpaytext.setText("还需支付");

                // Remaining amount = price minus coupon. With price "10", a coupon of 3 shows the
                // formatted 7 and keeps paystate true. A coupon of 12 shows ￥0.00 and sets
                // paystate false, so the pay button then pays through the server.
                if (Double.parseDouble(str_parkprice) - couponprice > 0) {
                    parkprice.setText("￥" + MathsUtil.formatMoneyData((Double.parseDouble(str_parkprice) - couponprice) + ""));
                    btnpay.setText("马上付款");
                    paystate = true;
                } else {
                    parkprice.setText("￥0.00");
                    btnpay.setText("马上付款");
                    paystate = false;
                }
            }
        }
    }
}
