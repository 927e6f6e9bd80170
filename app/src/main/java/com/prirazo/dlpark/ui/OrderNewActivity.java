/*
 * Shows the parking order for the plate number passed in the intent and sends the user to the
 * matching payment screen. onCreate reads the plate, wires the views and calls requestParkState,
 * which posts the token, city code and plate and stores the returned order in info. showOrder
 * either hands off to NoParkActivity when there is no order, or fills the card and picks labels
 * and button text from OrderType and IsArrears. The button handler reads the same two values again
 * to choose the next screen, so both places must keep the same rules.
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
import com.prirazo.dlpark.bean.ParkStateInfo;
import com.prirazo.dlpark.bean.ResParkState;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.ImageUtility;
import com.prirazo.dlpark.util.MathsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前订单
 */
public class OrderNewActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.ordernew_view)
    View orderview;
    @Bind(R.id.ordernew_carno)
    TextView carno;
    @Bind(R.id.ordernew_berthtxt)
    TextView berthtxt;
    @Bind(R.id.ordernew_berthcode)
    TextView berthcode;
    @Bind(R.id.ordernew_roadtxt)
    TextView roadtxt;
    @Bind(R.id.ordernew_road)
    TextView road;
    @Bind(R.id.ordernew_starttime)
    TextView starttime;
    @Bind(R.id.ordernew_timetxt)
    TextView timetxt;
    @Bind(R.id.ordernew_timelong)
    TextView timelong;
    @Bind(R.id.ordernew_pricetxt)
    TextView pricetxt;
    @Bind(R.id.ordernew_price)
    TextView price;
    @Bind(R.id.ordernew_btn)
    Button btn;

    /**
     * Set to this activity in onCreate; used as the context of the intents and the request.
     */
    private Context context;
    /**
     * Plate from the "PlateNumber" extra, used only as the request's PlateNumber.
     */
    private String str_carno;
    /**
     * Order returned by the last successful request; it is null until then and is read by
     * showOrder and the button handler.
     */
    private ParkStateInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordernew);
        context = this;
        ButterKnife.bind(this);
        setFinishStyle(FinishStyle.FINISH_POP);
        str_carno = getIntent().getStringExtra("PlateNumber");
        initViews();
        requestParkState();
    }

    private void initViews() {
        title.setText("当前订单");
        ButtonUtility.setButtonFocusChanged(btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An order with OrderType 1 and no arrears goes to BerthPayActivity in renew mode;
                // an order in arrears always takes the payment path below, even when its OrderType
                // is 1.
                if (info.OrderType == 1 && info.IsArrears != 1) {
                    Intent i = new Intent(context, BerthPayActivity.class);
                    i.putExtra("type", BerthPayActivity.TYPE_RENEW);
                    // BerthPayActivity adds RemainTime as seconds
                    i.putExtra("RemainTime", info.RemainTime * 60);
                    i.putExtra("BerthCode", info.BerthCode);
                    i.putExtra("roadname", info.SectionName);
                    i.putExtra("UseStatus", info.UseStatus);
                    i.putExtra("ordercode", info.OrderCode);
                    pushActivity(i);
                    // Returning here keeps the payment intent below from also being pushed.
                    return;
                }
                Intent i = new Intent(context, AfterOrderpayActivity.class);
                // Arrears override the type: IsArrears 1 with OrderType 2 sends applytype 1, while
                // OrderType 2 without arrears sends 2.
                i.putExtra("applytype", info.IsArrears == 1 ? 1 : info.OrderType);
                i.putExtra("berthcode", info.BerthCode);
                i.putExtra("parktime", info.StartParkingTime);
                i.putExtra("parkname", info.ParkingName);
                // Passes a formatted duration and also the raw ParkDuration under "time" and
                // "timelong", so the next screen can use either form.
                i.putExtra("parktimelong", MathsUtil.formateTime(info.ParkDuration));
                i.putExtra("parkprice", info.Price);
                i.putExtra("ordercode", info.OrderCode);
                i.putExtra("bargainordercode", info.BargainOrderCode);
                i.putExtra("sectionname", info.SectionName);
                i.putExtra("PlateNumber", info.PlateNumber);
                i.putExtra("time", info.ParkDuration);
                i.putExtra("timelong", info.ParkDuration);
                i.putExtra("discountcharge", info.DiscountCharge);
                pushActivity(i);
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

    private void showOrder() {
        // No arrears and OrderType 0 means there is no order to show. The finish style switches
        // from the FINISH_POP set in onCreate to FINISH_NONE, NoParkActivity is opened, and this
        // screen finishes.
        if (info.IsArrears != 1 && info.OrderType == 0) {
            setFinishStyle(FinishStyle.FINISH_NONE);
            pushActivity(new Intent(context, NoParkActivity.class));
            finish();
            return;
        }
        // The order card is made visible only on this path, after the no-order case has returned.
        orderview.setVisibility(View.VISIBLE);
        carno.setText(info.PlateNumber);
        starttime.setText(info.StartParkingTime);
        timelong.setText(MathsUtil.formateTime(info.ParkDuration));
        pricetxt.setText("当前费用");
        price.setText("￥" + MathsUtil.formatMoneyData(info.Price));
        // Only an OrderType 4 order without arrears shows the order code and car park name; every
        // other case, including any order in arrears, shows the berth code and section name.
        if (info.OrderType == 4 && info.IsArrears != 1) {
            berthtxt.setText("订单编号");
            berthcode.setText(info.OrderCode);
            roadtxt.setText("停车场名称");
            road.setText(info.ParkingName);
        } else {
            berthtxt.setText("泊位编号");
            berthcode.setText(info.BerthCode);
            roadtxt.setText("路段名称");
            road.setText(info.SectionName);
        }
        // The default label is set first and then overridden. Arrears are checked before type, so
        // OrderType 1 with IsArrears 1 gets the arrears labels and button, not the remaining-time
        // view.
        timetxt.setText("停车时长");
        if (info.IsArrears == 1) {
            timetxt.setText("超时时长");
            pricetxt.setText("欠费金额");
            btn.setText("补缴欠费");
        } else if (info.OrderType == 1) {
            pricetxt.setText("剩余时长");
            price.setText(MathsUtil.formateTime(info.RemainTime));
            btn.setText("续费");
        } else if (info.OrderType == 2) {
            btn.setText("结束停车并付款");
        } else {
            btn.setText("立即支付");
        }
    }

    private void requestParkState() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("citycode", Constants.citycode);
            params.put("PlateNumber", str_carno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On failure only a toast shows; showOrder is not called, so the card is never filled and
        // info stays null.
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // The cast matches the ResParkState instance passed below as the response type.
                ResParkState res = (ResParkState) response;
                info = res.Data.data;
                showOrder();
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/Parking", new ResParkState(), params, context);
    }

}
