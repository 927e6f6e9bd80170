/*
 * Shows the signed-in user's personal center: phone number, account balance and rows that open
 * other screens. Butter Knife fills the view fields in onCreate, and each row click is routed to
 * onClick, which opens a screen or a bottom dialog. The balance is fetched from the server on
 * every onResume and written into the balance text. Logging out posts the access token, then on
 * success opens the login screen, clears the shared UserInfo and finishes this screen.
 * UserInfo.sharedUserInfo() is the shared source for the token, phone number and balance.
 */
package com.prirazo.dlpark.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResAccount;
import com.prirazo.dlpark.bean.ResBase;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.einvoice.EInvoiceActivity;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.BotongparkApplacation;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.ImageUtility;
import com.prirazo.dlpark.util.MathsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends BaseActivity {
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.view_account)
    View account;
    @Bind(R.id.user_name)
    TextView username;
    @Bind(R.id.icon_usr_photo)
    ImageView photo;
    @Bind(R.id.user_account)
    TextView useraccount;
    @Bind(R.id.view_center_orderrecord)
    View orderrecord;
    @Bind(R.id.view_center_carmanage)
    View carmanage;
    @Bind(R.id.view_center_coupon)
    View coupon;
    @Bind(R.id.view_center_invoice)
    View invoice;
    @Bind(R.id.view_center_code)
    View code;
    @Bind(R.id.view_center_about)
    View about;
    @Bind(R.id.view_center_exit)
    View exit;

    /**
     * Holds this activity so the anonymous listeners below can build intents and dialogs without
     * an outer-class reference.
     */
    private Context context;

    /**
     * Kept as fields so the button listeners created inside each dialog method can dismiss the
     * dialog that owns them.
     */
    AlertDialog dialog;
    AlertDialog photo_dialog;

    /**
     * Reused by every navigation case in onClick; each case overwrites it before pushing.
     */
    Intent i = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personcenter);
        context = this;
        // Sets the closing animation style used by BaseActivity when this screen finishes; logout
        // success switches it off.
        setFinishStyle(FinishStyle.FINISH_POP);
        // Must come after setContentView, since binding looks up the views in the layout that is
        // now in place.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the balance each time the user comes
        // back from another screen, such as a top-up.
        getbalance();
    }

    private void initViews() {
        title.setText("个人中心");

        // The phone number stored in the shared user info is shown as the user name.
        username.setText(UserInfo.sharedUserInfo().mobilenumber);

        // A disabled view does not dispatch clicks, so while this holds, taps on the account row
        // do not reach onClick.
        account.setEnabled(false);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Dims or restores the back icon on each touch action; returning false leaves the event
        // unconsumed so the click listener above still gets the tap and finishes the screen.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
    }

    @OnClick({R.id.view_account, R.id.view_center_orderrecord, R.id.view_center_carmanage,
            R.id.view_center_coupon, R.id.view_center_invoice, R.id.view_center_code,
            R.id.view_center_about, R.id.view_center_exit, R.id.icon_usr_photo})
    public void onClick(View view) {
        // Dispatches on the clicked view's id; every id listed in the OnClick annotation has a
        // case, and the default branch ignores any other view.
        switch (view.getId()) {
            case R.id.icon_usr_photo:
                showselphotoDialog();
                break;
            case R.id.view_account:
                i = new Intent(context, BagActivity.class);
                pushActivity(i);
                break;
            case R.id.view_center_orderrecord:
                i = new Intent(context, OrderRecordActivity.class);
                pushActivity(i);
                break;
            case R.id.view_center_carmanage:
                i = new Intent(context, CarManageActivity.class);
                pushActivity(i);
                break;
            case R.id.view_center_coupon:
                i = new Intent(context, CouponActivity.class);
                pushActivity(i);
                break;
            case R.id.view_center_invoice:
                i = new Intent(context, EInvoiceActivity.class);
                pushActivity(i);
                break;
            case R.id.view_center_code:
                i = new Intent(context, LoginPwdActivity.class);
                pushActivity(i);
                break;
            case R.id.view_center_about:
                i = new Intent(context, AboutUsActivity.class);
                pushActivity(i);
                break;
            case R.id.view_center_exit:
                showlogoutDialog();
                break;
            default:
                break;
        }
    }

    private void showlogoutDialog() {
        // The dialog is shown before its window is customised, because the window's content and
        // attributes are set after show and replace the standard dialog body.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupWindowTheme);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Stretches the dialog to the width reported by the application class, so together with
        // bottom gravity it appears as a full-width bottom sheet.
        p.width = BotongparkApplacation.getWIDTH();
        window.setAttributes(p);            // 设置生效

        Button out = (Button) window.findViewById(R.id.dialog_logout_out);
        Button cancel = (Button) window.findViewById(R.id.dialog_logout_cancel);

        ButtonUtility.setButtonFocusChanged(out);
        ButtonUtility.setButtonFocusChanged(cancel);

        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first so the sheet closes immediately while the logout request is in
                // flight.
                if (dialog != null) {
                    dialog.dismiss();
                }

                // A JSONException here is only printed, and the request is still sent with
                // whatever the object holds.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OkHttpClient.post(new OkHttpClient.OnApiResponse() {
                    @Override
                    public void onSuccess(Object object) {
                        // Turns off the pop finish style so finishing this screen does not play
                        // its closing animation on top of the login screen being opened.
                        setFinishStyle(BaseActivity.FinishStyle.FINISH_NONE);
                        Intent i = new Intent(context, LoginActivity.class);
                        // The phone number is read before UserInfo.clearAll below, so the login
                        // screen receives the number of the user who just logged out; swapping the
                        // order would pass the cleared value.
                        i.putExtra("mobilenumber", UserInfo.sharedUserInfo().mobilenumber);
                        pushActivity(i);
                        UserInfo.clearAll();
                        toast("您已安全退出");
                        // RESULT_OK tells the screen that started this one that the user logged
                        // out.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String string) {
                        // When the server reports the fixed user-does-not-exist message, local
                        // user data is cleared as well; for any failure the message is still shown
                        // as a toast.
                        if (string.equals("用户不存在")) {
                            UserInfo.clearAll();
                        }
                        toast(string);
                    }
                }, "https://203.0.113.10:3094/api/Users/Logout", new ResBase<>(), jsonObject, context);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void showselphotoDialog() {
        photo_dialog = new AlertDialog.Builder(context).create();
        photo_dialog.show();
        Window window = photo_dialog.getWindow();
        window.setContentView(R.layout.dialog_selphoto);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupWindowTheme);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = BotongparkApplacation.getWIDTH();
        window.setAttributes(p);            // 设置生效

        Button picture = (Button) window.findViewById(R.id.dialog_selphoto_picture);
        Button takephoto = (Button) window.findViewById(R.id.dialog_selphoto_takephoto);
        Button cancel = (Button) window.findViewById(R.id.dialog_selphoto_cancel);

        ButtonUtility.setButtonFocusChanged(picture);
        ButtonUtility.setButtonFocusChanged(takephoto);
        ButtonUtility.setButtonFocusChanged(cancel);

        // Choosing the picture option only closes the sheet; no picker is started from this
        // listener.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photo_dialog != null) {
                    photo_dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photo_dialog != null) {
                    photo_dialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the access token to the account-amount endpoint; failures are ignored, so the balance
     * text keeps its previous value.
     */
    private void getbalance() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(final Object object) {
                // The response arrives as the same type as the ResAccount passed to post, so it is
                // cast back to read Data.Amount.
                final ResAccount resAccount = (ResAccount) object;
                UserInfo.sharedUserInfo().balance = resAccount.Data.Amount;
                // The amount is stored in the shared user info before display so other screens can
                // read the latest balance.
                setUserMoneyText(UserInfo.sharedUserInfo().balance + "");
            }

            @Override
            public void onFailure(String string) {
            }
        }, "https://203.0.113.10:3094/api/Accounts/Amount", new ResAccount(), jsonObject, null);
    }

    private void setUserMoneyText(String money) {
        // A null or empty amount shows as 0.00; for example an empty string ends up as ¥0.00,
        // while any other value goes through MathsUtil.formatMoneyData.
        if (money == null || money.equals("")) {
            money = "0.00";
        }else {
            money = MathsUtil.formatMoneyData(""+money);
        }
        useraccount.setText("¥" + money);
    }
}
