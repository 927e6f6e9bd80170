/*
 * Vehicle management screen: it lists the user's plates from the server and opens
 * CreatePlateActivity to add one. The list is fetched once in onCreate, and again only when the
 * add screen returns RESULT_OK for request code ADD_CAR, so a cancelled add does not reload it.
 * Each successful response installs a new CarListAdapter and shows or hides the empty-list
 * message.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResCarno;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.adapter.CarListAdapter;
import com.prirazo.dlpark.util.ImageUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class CarManageActivity extends BaseActivity {
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_text)
    TextView addcar;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.carmanage_list)
    ListView carlist;
    @Bind(R.id.carmanage_nocar)
    TextView nocar;

    private Context context;
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult.
     */
    private static final int ADD_CAR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carmanage);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        initViews();
        requestcarlist();
    }

    private void initViews() {
        title.setText("车辆管理");
        // The header's common text view is shown and relabelled so it acts as the add-plate action
        // on this screen.
        addcar.setVisibility(View.VISIBLE);
        addcar.setText("添加车牌");
        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CreatePlateActivity.class);
                // startActivityForResult is used so that this screen hears back when the plate is
                // saved.
                startActivityForResult(i, ADD_CAR);
                // overridePendingTransition must be called right after starting the activity for
                // the slide-in to apply.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a back press returns RESULT_CANCELED and leaves the current list
        // as is.
        if (requestCode == ADD_CAR && resultCode == RESULT_OK) {
            requestcarlist();
        }
    }

    private void requestcarlist() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResCarno res = (ResCarno) response;
                // A fresh adapter replaces the old one, so the list shows exactly the items of the
                // latest response.
                carlist.setAdapter(new CarListAdapter(context, res.Data.Items));
                // With 0 items the no-car message becomes VISIBLE. With, say, 2 items it is GONE
                // and only the list shows.
                nocar.setVisibility(res.Data.Items.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String responseString) {
                // A failed request leaves the existing list and message visibility untouched.
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Cars/List", new ResCarno(), params, context);
    }
}
