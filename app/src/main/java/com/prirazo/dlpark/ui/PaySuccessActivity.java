/*
 * Shows the result of a payment, driven by the integer type extra that onCreate reads before
 * binding. initViews fills in the amount and duration for the known types. It also wires the back
 * area and both confirm buttons, and onKeyDown wires the hardware back key, all to one shared exit
 * rule. Under that rule, types 0 and 3 open OrderNewActivity and finish this screen, and every
 * other type returns to MainnewActivity through popToActivity. The four exits repeat that rule
 * separately, so changing where one of them leads means changing all four.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.CommonUtility;
import com.prirazo.dlpark.util.ImageUtility;

public class PaySuccessActivity extends BaseActivity {

    private Context context;
    /**
     * Text form of the duration. It is used only for type 1, where the sender passes timelong as a
     * String.
     */
    private String str_timelong;
    private double price;
    /**
     * Duration formatted through CommonUtility.formateTime for types 0, 2, 5 and 6.
     */
    private int time;

    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.pay_success_money)
    TextView money;
    @Bind(R.id.pay_success_timelong)
    TextView timelong;
    @Bind(R.id.pay_success_sure)
    Button sure;
    @Bind(R.id.pay_success_aftersure)
    Button aftersure;
    @Bind(R.id.pay_success_preview)
    View preview;
    @Bind(R.id.pay_success_paytext)
    TextView paytext;
    @Bind(R.id.pay_success_afterview)
    View afterview;

    /**
     * Screen mode taken from the type extra. It is 0 when the extra is absent, which selects the
     * "purchased duration" text and the OrderNewActivity exit.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);

        type = getIntent().getIntExtra("type", 0);

        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        title.setText("停车订单");
        ButtonUtility.setButtonFocusChanged(sure);
        ButtonUtility.setButtonFocusChanged(aftersure);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 0 and 3 present a fresh OrderNewActivity and finish with FINISH_NONE in
                // place of the FINISH_POP set in onCreate. Other types pop back to
                // MainnewActivity.
                if (type == 0 || type == 3) {
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent intent = new Intent(context, OrderNewActivity.class);
                    presentActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(context, MainnewActivity.class);
                    popToActivity(intent);
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0 || type == 3) {
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent intent = new Intent(context, OrderNewActivity.class);
                    presentActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(context, MainnewActivity.class);
                    popToActivity(intent);
                }
            }
        });

        aftersure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0 || type == 3) {
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent intent = new Intent(context, OrderNewActivity.class);
                    presentActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(context, MainnewActivity.class);
                    popToActivity(intent);
                }
            }
        });

        // Returning false keeps the touch unconsumed, so the click listener still fires after the
        // back icon's alpha changes.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });

        // Each branch picks which extras to read and how to label the duration. The timelong extra
        // is a String only for type 1 and an int elsewhere, so the sender must match the type.
        // money defaults to 0 and is printed as a Java double: 12.5 gives "￥12.5", and a missing
        // extra gives "￥0.0".
        if (type == 1) {
            str_timelong = getIntent().getStringExtra("timelong");
            price = getIntent().getDoubleExtra("money", 0);
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            timelong.setText("停车时长：" + str_timelong);
            money.setText("￥" + price);
        } else if (type == 0) {
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            time = getIntent().getIntExtra("timelong", 0);
            price = getIntent().getDoubleExtra("money", 0);
            timelong.setText("购买时长：" + CommonUtility.formateTime(time));
            money.setText("￥" + price);
        } else if (type == 2) {
            price = getIntent().getDoubleExtra("money", 0);
            time = getIntent().getIntExtra("timelong", 0);
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            timelong.setText("停车时长：" + CommonUtility.formateTime(time));
            money.setText("￥" + price);
        } else if (type == 3) {
            preview.setVisibility(View.GONE);
            afterview.setVisibility(View.VISIBLE);
        } else if (type == 5) {
            time = getIntent().getIntExtra("timelong", 0);
            price = getIntent().getDoubleExtra("money", 0);
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            paytext.setText("补缴成功");
            timelong.setText("超时时长：" + CommonUtility.formateTime(time));
            money.setText("￥" + price);
        } else if (type == 6) {
            time = getIntent().getIntExtra("timelong", 0);
            price = getIntent().getDoubleExtra("money", 0);
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            paytext.setText("补缴成功");
            timelong.setText("停车时长：" + CommonUtility.formateTime(time));
            money.setText("￥" + price);
        } else if (type == 7) {
            price = getIntent().getDoubleExtra("money", 0);
            paytext.setText("补缴成功");
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            timelong.setVisibility(View.GONE);
            money.setText("￥" + price);
        }
    }

    /**
     * Handles the back key with the same exit rule as the on-screen buttons. It returns true so
     * the default back handling does not also run. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == 0 || type == 3) {
                setFinishStyle(FinishStyle.FINISH_NONE);
                Intent intent = new Intent(context, OrderNewActivity.class);
                presentActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(context, MainnewActivity.class);
                popToActivity(intent);
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
