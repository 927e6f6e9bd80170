// Stand-in for the WeChat SDK (com.tencent.mm.sdk) with only the members the app calls; billing is not rebuilt:
// a pay request never pays, it answers the app's wxapi.WXPayEntryActivity with a cancelled pay response.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    /** errCode of the pay answer: -2 = cancelled. Only tests may set 0 (paid). */
    public static int payResultCode = -2;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("wx_resp_type", req.getType());
                intent.putExtra("wx_resp_errcode", payResultCode);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("wx_resp_type")) {
                    return false;
                }
                final int type = intent.getIntExtra("wx_resp_type", 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra("wx_resp_errcode", -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
