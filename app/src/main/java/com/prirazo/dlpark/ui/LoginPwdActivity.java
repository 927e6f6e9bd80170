/*
 * Lets the signed-in user change the login password. onCreate inflates the layout, binds the views
 * and calls initViews, which wires the confirm button to modifypwd and the back area to finish.
 * modifypwd checks the three fields locally, then posts the access token with the old and new
 * passwords. On success it shows a toast and closes the screen; any failure text is shown as a
 * toast and the screen stays open.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResBase;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.CommonUtility;
import com.prirazo.dlpark.util.ImageUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPwdActivity extends BaseActivity {
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.loginpwd_old)
    EditText oldpwd;
    @Bind(R.id.loginpwd_new)
    EditText newpwd;
    @Bind(R.id.loginpwd_repeat)
    EditText repeatpwd;
    @Bind(R.id.loginpwd_sure)
    Button sure;

    /**
     * Set to this activity in onCreate and passed to the request as its context.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginpwd);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        // Must run after setContentView, because the bound fields are looked up in the inflated
        // layout, and before initViews, which uses them.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        title.setText("修改登录密码");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifypwd();
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returns false so the touch is not consumed and the click listener above still fires; the
        // touch only passes its action to ImageUtility.setImageAlpha for the back icon.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
    }

    private void modifypwd() {
        String oldStr = CommonUtility.checkEditText(oldpwd);
        String newStr = CommonUtility.checkEditText(newpwd);
        String repeatStr = CommonUtility.checkEditText(repeatpwd);
        // The checks run in field order and stop at the first problem, so only one toast shows;
        // for example, old filled with new and repeat both empty gives only the new-password
        // prompt.
        if ("".equals(oldStr)) {
            toast("请输入原密码");
            return;
        }
        if ("".equals(newStr)) {
            toast("请输入新密码");
            return;
        }
        if ("".equals(repeatStr)) {
            toast("请再次输入新密码");
            return;
        }
        // Compares the new and repeat entries exactly; the old password is not compared with the
        // new one here.
        if (!newStr.equals(repeatStr)) {
            toast("两次输入的密码不一致");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("OldPassword", oldStr);
            params.put("NewPassword", newStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after every check has passed; ResBase is given as the response type, and
        // the success body itself is never read.
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                toast("密码修改成功");
                finish();
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Users/ModifyPassword", new ResBase<>(), params, context);
    }
}
