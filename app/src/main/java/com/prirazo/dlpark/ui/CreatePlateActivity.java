/*
 * Adds a plate number for the logged-in user. The entered text is checked for emptiness and sent
 * with the access token. On success the plate goes back to the caller through setResult with the
 * extra "carno". When started with paymode 1, it also stores the server's response in
 * MainnewActivity.resCarno and opens OrderNewActivity for the new plate before finishing.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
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
import com.prirazo.dlpark.bean.ResCarno;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.CommonUtility;
import com.prirazo.dlpark.util.ImageUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePlateActivity extends BaseActivity {
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.createplate_carno)
    EditText carno;
    @Bind(R.id.createplate_sure)
    Button sure;

    private Context context;
    /**
     * Read from the "paymode" extra, which defaults to 0 when absent. Only the value 1 changes
     * what happens after a successful add.
     */
    private int paymode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createplate);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        paymode = getIntent().getIntExtra("paymode", 0);
        initViews();
    }

    private void initViews() {
        title.setText("添加车牌");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addcar();
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
    }

    private void addcar() {
        final String plate = CommonUtility.checkEditText(carno);
        // An empty result blocks the request and asks for a plate number. The screen stays open.
        if ("".equals(plate)) {
            toast("请输入车牌号");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            // The plate is sent as entered after checkEditText, together with the user's access
            // token.
            params.put("PlateNumber", plate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                Intent data = new Intent();
                data.putExtra("carno", plate);
                // The result is set before finish, so CarManageActivity's onActivityResult sees
                // RESULT_OK and reloads its list.
                setResult(RESULT_OK, data);
                if (paymode == 1) {//首页按车牌下单：车辆列表此前为空，直接进入该车牌的订单
                    // The response is cast to ResCarno, the type of the instance passed with the
                    // request, and handed to MainnewActivity through its static field.
                    MainnewActivity.resCarno = (ResCarno) response;
                    // The finish style changes from FINISH_POP to FINISH_NONE before the order
                    // screen is pushed and this one finishes.
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent i = new Intent(context, OrderNewActivity.class);
                    i.putExtra("PlateNumber", plate);
                    pushActivity(i);
                }
                // Reached in both modes, so this screen always closes after a successful add.
                finish();
            }

            @Override
            public void onFailure(String responseString) {
                // On failure the screen stays open with the typed plate, and no result is set.
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Cars/Add", new ResCarno(), params, context);
    }
}
