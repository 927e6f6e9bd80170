/*
 * Screen that resends an electronic invoice to an email address. `onCreate` reads an
 * `InvoiceQueryInfo` from the intent and prefills the email field. The confirm button validates
 * the address, posts the send request and starts a background `CutDownTask`. That task feeds ticks
 * to the main-thread handler, which keeps the button disabled until the count ends. While
 * `canSend` is false, a tap opens a reminder dialog instead. A successful response shows a toast
 * and finishes the activity.
 */
package com.prirazo.dlpark.einvoice;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.InvoiceQueryInfo;
import com.prirazo.dlpark.bean.ResOrderRecord;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.BotongparkApplacation;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.widget.ProBusyResDialog;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class OpEInvDetResubmitActivity extends BaseActivity {

    @Bind(R.id.opEInvDetResubmit_email)
    EditText mOpEInvDetResubmitEmail;
    @Bind(R.id.opEInvDetResubmit_sure)
    Button mOpEInvDetResubmitSure;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_backview)
    View backview;
    private Context context;
    public static final String REGEX_EMAIL = "^[a-z0-9A-Z_+]+([-|.][a-z0-9A-Z_+]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    /**
     * The handler is created as a field while the activity is built on the main thread. Its
     * `handleMessage` therefore runs there, which lets the countdown thread update the button
     * safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // `arg1` carries the value of `time` for this tick. The button is greyed out and
                // disabled on every tick.
                case TIME_MINUS:
                    mOpEInvDetResubmitSure.setText("剩余时间(" + msg.arg1 + ")秒");
                    mOpEInvDetResubmitSure.setBackgroundResource(R.drawable.unclick_btn_shape);
                    mOpEInvDetResubmitSure.setEnabled(false);
                    break;
                // Restores `canSend` and `time = 10` so the next send starts another full 10-tick
                // countdown.
                case TIME_IS_OUT:
                    mOpEInvDetResubmitSure.setText("重新发送");
                    canSend = true;
                    time = 10;
                    mOpEInvDetResubmitSure.setEnabled(true);
                    mOpEInvDetResubmitSure.setBackgroundResource(R.drawable.login_btn_shape);
                    break;
            }
        }
    };//handler部分

    private static final int TIME_MINUS = 201;
    private static final int TIME_IS_OUT = 202;
    private boolean canSend = true;
    /**
     * `CutDownTask` decrements this on its own thread, and the `TIME_IS_OUT` case resets it on the
     * main thread.
     */
    int time = 10;

    private InvoiceQueryInfo invoiceQueryInfo;
    private ProBusyResDialog proRemindDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opeinvdetresubmit);
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        context = this;
        // `initViews` reads `EMail` from this object, so the caller must supply the extra.
        invoiceQueryInfo = (InvoiceQueryInfo) getIntent().getSerializableExtra("invoiceQueryInfo");
        initViews();
    }

    private void initViews() {
        title.setText("电子发票详情");
        mOpEInvDetResubmitEmail.setText(invoiceQueryInfo.EMail);
    }

    @OnClick(R.id.opEInvDetResubmit_sure)
    void resubmit() {
        if (canSend) {
            String email = mOpEInvDetResubmitEmail.getText().toString();
            // An invalid address only sets an error on the field. Nothing is sent and no countdown
            // starts.
            if (!isEmail(email)) {
                Spanned spanned = Html.fromHtml("<font color='black'>请填写电子邮箱</font>");
                mOpEInvDetResubmitEmail.setError(spanned);
            } else {
                requestEInvoiceSendEmail(invoiceQueryInfo.EInvoiceCode, email);
                // `canSend` is cleared as soon as the request is posted. The failure path only
                // shows a toast, so the button stays locked until the countdown ends.
                canSend = false;
                new Thread(new CutDownTask()).start();
            }

        } else {
            showremindDialog(null);
        }
    }

    private void requestEInvoiceSendEmail(String EInvoiceCode, String EMail) {
        // A `JSONException` here is only printed, and the post still goes ahead with whatever
        // fields were added.
        JSONObject requestParam = new JSONObject();
        try {
            requestParam.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            requestParam.put("EInvoiceCode", EInvoiceCode);
            requestParam.put("EMail", EMail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object object) {
                toast("邮件发送成功");
                // Replaces the `FINISH_POP` style set in `onCreate` before finishing, so this exit
                // uses `FINISH_NONE`.
                setFinishStyle(FinishStyle.FINISH_NONE);
                finish();
            }

            @Override
            public void onFailure(String message) {
                toast(message);
            }
        }, "https://203.0.113.10:3094/api/Invoice/EInvoiceSendEmail", new ResOrderRecord(), requestParam, context);
    }

    /**
     * @param str 传入String类型字符串
     * @return 返回是否是email
     */
    public static boolean isEmail(String str) {
        return Pattern.matches(REGEX_EMAIL, str);
    }

    private void showremindDialog(String title) {
        // A new dialog is built and shown only when none exists. Both the key listener and the
        // sure button null the field, so the next call builds a fresh one.
        if (proRemindDialog == null) {
            proRemindDialog = new ProBusyResDialog(context);
            proRemindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    proRemindDialog.dismiss();
                    proRemindDialog = null;
                    // Returning false lets the key event continue to default handling after the
                    // dialog is dismissed.
                    return false;
                }
            });
            proRemindDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕不可消失
            Window window = proRemindDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);// 设置弹出的位置
            // Places the dialog a quarter of the app-reported screen height below the top.
            layoutParams.y = BotongparkApplacation.getHEIGHT() / 4;
            window.setAttributes(layoutParams);
            proRemindDialog.show();
            // These views are looked up after `show()`, once the dialog's content has been
            // created.
            TextView busy_res_message = (TextView) proRemindDialog.findViewById(R.id.dialog_busyres_content);
            TextView sure = (TextView) proRemindDialog.findViewById(R.id.dialog_busyres_sure);
            busy_res_message.setText(title);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (proRemindDialog != null) {
                        proRemindDialog.dismiss();
                        proRemindDialog = null;
                    }
                }
            });
        }
    }

    private class CutDownTask implements Runnable {
        @Override
        public void run() {
            // Each pass sleeps about a second, posts the current value, then decrements. Starting
            // at 10, the button shows 10, 9, … 1, and `TIME_IS_OUT` arrives about 10 s after the
            // send.
            while (time > 0) {
                SystemClock.sleep(999);
                handler.sendMessage(handler.obtainMessage(TIME_MINUS, time, 0));
                time--;
            }
            handler.sendEmptyMessage(TIME_IS_OUT);
        }
    }
}
