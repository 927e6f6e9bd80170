/*
 * Receives the WeChat payment response and sends the user to the next screen. onCreate passes the
 * launching intent to the shared API object held by MainnewActivity, which reports the result back
 * through onResp with this activity as handler. On success, the payment kind stored in the
 * UserInfo singleton decides which extras go to PaySuccessActivity. On failure, the singleton's
 * paystate picks the screen to return to after a short delay. Responses of any other type just
 * close the activity.
 */
package com.prirazo.dlpark.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.ui.MainnewActivity;
import com.prirazo.dlpark.ui.PayModeActivity;
import com.prirazo.dlpark.ui.PaySuccessActivity;
import com.prirazo.dlpark.ui.RechargeMoneyActivity;
import com.prirazo.dlpark.util.CommonUtility;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		setFinishStyle(FinishStyle.FINISH_NONE);
		// The field is assigned here, before handleIntent runs, because onResp and its delayed
		// runnable build their intents from it.
		context = this;
        MainnewActivity.api.handleIntent(getIntent(), this);
    }

	private Context context;
    @Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5 is the WeChat SDK's pay command type
		if (resp.getType() == 5) {
			Log.i("WX","errcode: " + resp.errCode);
			// An error code of 0 means success. Every other code, including a user cancel, takes
			// the delayed failure path.
			if(resp.errCode == 0){
				Intent intent = new Intent(context, PaySuccessActivity.class);
				// The money extra is PayPrice minus FreePrice for every known paytype. Type 1
				// takes timelong from str_parktimelong, types 2 to 6 take it from timeNum, and
				// type 7 sends none. Types 3 and 4 both report type 0. An unmatched paytype opens
				// PaySuccessActivity with no extras.
				if(UserInfo.sharedUserInfo().paytype == 1){
					intent.putExtra("type", 1);
					intent.putExtra("money", CommonUtility.sub(UserInfo.sharedUserInfo().PayPrice, UserInfo.sharedUserInfo().FreePrice));
					intent.putExtra("timelong",UserInfo.sharedUserInfo().str_parktimelong);
				}else if(UserInfo.sharedUserInfo().paytype == 3 || 
						(UserInfo.sharedUserInfo().paytype == 4)){
					intent.putExtra("money",  CommonUtility.sub(UserInfo.sharedUserInfo().PayPrice, UserInfo.sharedUserInfo().FreePrice));
					intent.putExtra("timelong",  UserInfo.sharedUserInfo().timeNum);
					intent.putExtra("type",  0);  
				}else  if(UserInfo.sharedUserInfo().paytype == 5){
					intent.putExtra("type", 5);   
					intent.putExtra("money", CommonUtility.sub(UserInfo.sharedUserInfo().PayPrice, UserInfo.sharedUserInfo().FreePrice));
					intent.putExtra("timelong", UserInfo.sharedUserInfo().timeNum);
				}else if(UserInfo.sharedUserInfo().paytype == 6){
					intent.putExtra("type", 6);   
					intent.putExtra("money", CommonUtility.sub(UserInfo.sharedUserInfo().PayPrice, UserInfo.sharedUserInfo().FreePrice));
					intent.putExtra("timelong", UserInfo.sharedUserInfo().timeNum);
				}else if(UserInfo.sharedUserInfo().paytype == 2){
					intent.putExtra("type",2);  
					intent.putExtra("money",  CommonUtility.sub(UserInfo.sharedUserInfo().PayPrice, UserInfo.sharedUserInfo().FreePrice));
					intent.putExtra("timelong", UserInfo.sharedUserInfo().timeNum);
				}else if(UserInfo.sharedUserInfo().paytype == 7){
					intent.putExtra("type",7);  
					intent.putExtra("money",  CommonUtility.sub(UserInfo.sharedUserInfo().PayPrice, UserInfo.sharedUserInfo().FreePrice)); 
				}
				popToActivity(intent);
			}else{
				// After 500 ms, paystate 1 returns to RechargeMoneyActivity and paystate 2 returns
				// to PayModeActivity, both flagged "fail". Any other paystate starts nothing and
				// leaves this screen open.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(UserInfo.sharedUserInfo().paystate == 1){
							Intent intent = new Intent(context,RechargeMoneyActivity.class);
							intent.putExtra("paystate", "fail");
							popToActivity(intent);
						}else if(UserInfo.sharedUserInfo().paystate == 2){
							Intent intent = new Intent(context,PayModeActivity.class);
							intent.putExtra("paystate", "fail");
							popToActivity(intent);
						}
					}
				}, 500);
			}
		}else{
			// Responses that are not payments have nothing to show, so the activity closes.
			finish();
		}
	}
}
