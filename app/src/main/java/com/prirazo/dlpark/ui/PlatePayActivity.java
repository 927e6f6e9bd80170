/*
 * Lets the user pick one of their plates for a payment flow, or add a new plate. The incoming
 * "type" extra chooses what a tap does: open the new-order screen with the chosen plate, or return
 * the plate to the caller as a result. The list shows MainnewActivity.resCarno.Data.Items, a list
 * shared with that activity, and a plate added through CreatePlateActivity is appended to it and
 * the adapter rebuilt. onCreate must read the extra before initViews installs the item listener
 * that depends on type.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.CarnoInfo;
import com.prirazo.dlpark.bean.ResCarno;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.ui.adapter.CarListAdapter;
import com.prirazo.dlpark.util.ImageUtility;

import java.util.ArrayList;
import java.util.List;

public class PlatePayActivity extends BaseActivity {
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_text)
    TextView addcar;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.platepay_carlist)
    ListView carlist;


    private Context context;

    /**
     * After initViews this refers to the same list object held by MainnewActivity, not a copy made
     * here, so additions are seen in both places.
     */
    private List<CarnoInfo> carnoInfos = new ArrayList<>();
    private CarListAdapter adapter;
    /**
     * 0 means neither known mode, 1 means start a new order, 2 means return the plate to the
     * caller; with 0 a tap on a plate does nothing.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platepay);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);

        // For example, an extra of "outtimecar" fails the first test and sets type to 2.
        if (getIntent().getStringExtra("type").equals("ordercar")) {
            type = 1;
        } else if (getIntent().getStringExtra("type").equals("outtimecar")) {
            type = 2;
        }
        initViews();
    }

    private void initViews() {
        title.setText("选择要缴费的车牌");
        addcar.setVisibility(View.VISIBLE);
        addcar.setText("新车牌");
        // Reads the plate list loaded earlier by MainnewActivity; this screen loads no plates of
        // its own.
        carnoInfos = MainnewActivity.resCarno.Data.Items;
        adapter = new CarListAdapter(context, carnoInfos);
        carlist.setAdapter(adapter);
        carlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Order mode replaces this screen with OrderNewActivity, so the pop finish style
                // is switched off before finishing to avoid its closing animation.
                if (type == 1) {
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent i = new Intent(context, OrderNewActivity.class);
                    i.putExtra("PlateNumber", carnoInfos.get(position).CarNo);
                    pushActivity(i);
                    finish();
                } else if (type == 2) {
                    Intent i = new Intent();
                    i.putExtra("PlateNumber", carnoInfos.get(position).CarNo);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });


        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returning false keeps the touch unconsumed so the back view's click listener still runs
        // after the icon alpha changes.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CreatePlateActivity.class);
                // Request code 1 is sent, but onActivityResult below does not check it, so any OK
                // result is handled as a new plate.
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        addcar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setTextAlpha(addcar, event.getAction(), context);
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On OK, the returned carno is wrapped in a new CarnoInfo, appended to the shared list,
        // and a fresh adapter is set so the new plate appears at the end of the list.
        if (resultCode == RESULT_OK) {
            String carno = data.getStringExtra("carno");
            CarnoInfo carnoInfo = new CarnoInfo();
            carnoInfo.CarNo = carno;
            MainnewActivity.resCarno.Data.Items.add(carnoInfo);
            carnoInfos = MainnewActivity.resCarno.Data.Items;
            adapter = new CarListAdapter(context, carnoInfos);
            carlist.setAdapter(adapter);
        }
    }
}
