/*
 * Hosts the app's main screen: a bottom bar of three tabs (park, map, user) that switches
 * fragments inside main_content, plus app-wide setup at creation (WeChat API registration, a
 * location service with its broadcast receiver, and the update dialog layout). Tab fragments are
 * created on first use and afterwards hidden and shown rather than replaced, so each one keeps its
 * state. While resumed, the activity is the HTTP client's login listener, so a need-login response
 * sends the user to LoginActivity once and finishes this screen. When signed in, resuming and
 * ACTION_LOGIN broadcasts refresh the car list and store the bound plate in UserInfo. Back needs
 * two presses within 1500 ms to exit.
 */
package com.prirazo.dlpark.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.CarnoInfo;
import com.prirazo.dlpark.bean.ResCarno;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.ActivityManager;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.service.LocationService;
import com.prirazo.dlpark.ui.fragment.MapFragment;
import com.prirazo.dlpark.ui.fragment.ParkFragment;
import com.prirazo.dlpark.ui.fragment.UserFragment;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class MainnewActivity extends FragmentActivity {
    @Bind(R.id.mainnew_infoview)
    View info_view;
    @Bind(R.id.mainnew_launch)
    View launch_view;
    @Bind(R.id.main_content)
    FrameLayout content;
    @Bind(R.id.main_bottom_park)
    View park;
    @Bind(R.id.main_bottom_map)
    View map;
    @Bind(R.id.main_bottom_usr)
    View usr;
    @Bind(R.id.main_bottom_parkimg)
    ImageButton parkimg;
    @Bind(R.id.main_bottom_mapimg)
    ImageButton mapimg;
    @Bind(R.id.main_bottom_usrimg)
    ImageButton usrimg;

    /**
     * Tab fragments stay null until their tab is first selected; selectTab then adds each one once
     * and reuses it.
     */
    private Fragment mFragPark;
    private Fragment mFragMap;
    private Fragment mFragUsr;

    /**
     * Both fields are static so other classes can reach them without a reference to this activity;
     * every successful requestcarnoinfo overwrites resCarno.
     */
    public static IWXAPI api;
    public static ResCarno resCarno;

    private Context context;
    /**
     * Request code passed with CreatePlateActivity when requestcarnoinfo type 1 finds no cars.
     */
    private static final int CREATE_CAR = 96;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainfragment);
        // bind must come before initViews, because selectTab uses parkimg and the main_content
        // frame.
        ButterKnife.bind(this);
        context = this;
        ActivityManager.sharedManager().addActivity(this);
        initViews();
        wxRegist();
        registlocationBroadcast();
        // Only the presence of the "login" extra is checked; its value is ignored.
        if (getIntent().hasExtra("login")) {
            info_view.setVisibility(View.VISIBLE);
        }
        Beta.upgradeDialogLayoutId = R.layout.dialog_update;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // startListener resets hasShowLogin, so every resume re-arms a single redirect to the
        // login screen.
        mLoginListener.startListener();
        // Type 2 is the silent refresh that stores the bound plate and opens no screen. A null
        // context is passed through to OkHttpClient.post.
        if (isSigned()) requestcarnoinfo(null, 2);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate and onResume: the login listener is removed, the location
        // service stopped, the receiver unregistered, and the account info saved.
        mLoginListener.stopListener();
        stopService(new Intent(context, LocationService.class));
        unregisterReceiver(mLocatiomReceiver);
        UserInfo.sharedUserInfo().saveAccountInfo();
        super.onDestroy();
    }

    private void initViews() {
        // The park tab is shown first and only its icon is set to selected; the other two keep the
        // icons from the layout.
        selectTab(0);
    }



    private BroadcastReceiver mLocatiomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.prirazo.botongpark.ACTION_LOCATED".equals(action)) {

            } else if ("com.prirazo.botongpark.ACTION_LOGIN".equals(action)) {
                // A login broadcast refreshes the car list, so selcarno and PlateNumber follow the
                // newly signed-in account.
                requestcarnoinfo(null, 2);
            }
        }
    };

    private void registlocationBroadcast() {
        // 启动定位
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.prirazo.botongpark.ACTION_LOCATED");
        intentFilter.addAction("com.prirazo.botongpark.ACTION_LOGIN");
        // The receiver is registered before the service is started, so it is in place when the
        // service begins broadcasting.
        registerReceiver(mLocatiomReceiver, intentFilter);
        startService(new Intent(this, LocationService.class));
    }

    private void wxRegist() {
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @OnClick({R.id.main_bottom_park, R.id.main_bottom_map, R.id.main_bottom_usr})
    public void onClick(View view) {
        // All three icons are reset first, so that after selectTab only the chosen tab's icon
        // shows as selected.
        resetImgs();
        switch (view.getId()) {
            case R.id.main_bottom_park:
                selectTab(0);
                break;
            case R.id.main_bottom_map:
                selectTab(1);
                break;
            case R.id.main_bottom_usr:
                selectTab(2);
                break;
        }
    }

    /**
     * Every fragment created so far is hidden in the same transaction, so only the one selectTab
     * adds or shows stays visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mFragPark != null) {
            transaction.hide(mFragPark);
        }

        if (mFragMap != null) {
            transaction.hide(mFragMap);
        }

        if (mFragUsr != null) {
            transaction.hide(mFragUsr);
        }

    }

    /**
     * Example: the first tap on map hides park, adds a new MapFragment and commits; a later tap on
     * park hides both and shows park again. An index outside 0 to 2 only hides all fragments.
     */
    private void selectTab(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (i) {
            case 0:
                parkimg.setImageResource(R.mipmap.icon_mainpark_sel);
                if (mFragPark == null) {
                    mFragPark = new ParkFragment();
                    transaction.add(R.id.main_content, mFragPark);
                } else {
                    transaction.show(mFragPark);
                }
                break;
            case 1:
                mapimg.setImageResource(R.mipmap.icon_mainmap_sel);
                if (mFragMap == null) {
                    mFragMap = new MapFragment();
                    transaction.add(R.id.main_content, mFragMap);
                } else {
                    transaction.show(mFragMap);
                }
                break;
            case 2:
                usrimg.setImageResource(R.mipmap.icon_mainusr_sel);
                if (mFragUsr == null) {
                    mFragUsr = new UserFragment();
                    transaction.add(R.id.main_content, mFragUsr);
                } else {
                    transaction.show(mFragUsr);
                }
                break;
        }
        // The hide, add and show steps take effect together when the transaction runs.
        transaction.commit();
    }

    private void resetImgs() {
        parkimg.setImageResource(R.mipmap.icon_mainpark_unsel);
        mapimg.setImageResource(R.mipmap.icon_mainmap_unsel);
        usrimg.setImageResource(R.mipmap.icon_mainusr_unsel);
    }

    LoginProcessor mLoginListener = new LoginProcessor();
    Intent intent = null;

    /**
     * hasShowLogin stops repeated need-login callbacks from opening LoginActivity more than once,
     * because this activity finishes after the first one.
     */
    class LoginProcessor implements OkHttpClient.OnLoginListener {
        boolean hasShowLogin;

        @Override
        public void onNeedLogin() {
            if (!hasShowLogin) {
                hasShowLogin = true;
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                finish();
            }
        }

        public void startListener() {
            OkHttpClient.setLoginListener(this);
            hasShowLogin = false;
        }

        public void stopListener() {
            OkHttpClient.setLoginListener(null);
        }
    }

    /**
     * type 1 runs the user-started flow that opens a screen: plate creation when there are no
     * cars, plate payment when there are. type 2 only updates UserInfo. Example for type 2: if
     * Items have Bind values 0, 1, 1, the first item with Bind 1 sets both selcarno and
     * PlateNumber; if none has Bind 1, UserInfo is left as it was.
     */
    public void requestcarnoinfo(Context mcontext, final int type) {
        JSONObject params = new JSONObject();
        try {
            // If the put fails, the request is still sent, just without the token.
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // The response is stored in the static field before RetCode is checked, so other
                // readers see it even when RetCode is neither 4 nor 0.
                resCarno = (ResCarno) response;
                if (resCarno.RetCode == 4) {//没有车辆的情况
                    UserInfo.sharedUserInfo().selcarno = "";
                    if (type == 1) {
                        intent = new Intent(context, CreatePlateActivity.class);
                        intent.putExtra("paymode", 1);
                        startActivityForResult(intent, CREATE_CAR);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else if (type == 2) {

                    }
                } else if (resCarno.RetCode == 0) {//有车辆的情况
                    if (type == 1) {
                        intent = new Intent(context, PlatePayActivity.class);
                        intent.putExtra("type", "ordercar");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else if (type == 2) {
                        for (CarnoInfo carnoInfo : resCarno.Data.Items) {
                            if(carnoInfo.Bind == 1){
                                UserInfo.sharedUserInfo().selcarno = carnoInfo.CarNo;
                                UserInfo.sharedUserInfo().PlateNumber = carnoInfo.CarNo;
                                return;
                            }
                        }
                    }
                }
            }

            // Failures are ignored, so UserInfo keeps whatever plate it had before.
            @Override
            public void onFailure(String responseString) {
            }
        }, "https://203.0.113.10:3094/api/Cars/List", new ResCarno(), params, mcontext);
    }

    public boolean isSigned() {
        return UserInfo.isSignIned();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                handled = true;
                break;

            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    private void handleBackPress() {
        // Constants.mExitTime holds the time of the last counted press. Example: with mExitTime 0,
        // a press at 10000 ms shows the toast and records 10000; a press at 10900 ms is 900 ms
        // later, not above 1500, so the app exits.
        if (System.currentTimeMillis() - Constants.mExitTime > 1500) {
            Toast.makeText(context, "再按一次退出大良智泊",
                    Toast.LENGTH_LONG).show();
            Constants.mExitTime = System.currentTimeMillis();
        } else {
            ActivityManager.sharedManager().exitApp();
        }
    }
}
