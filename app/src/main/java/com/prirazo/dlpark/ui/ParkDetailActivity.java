/*
 * Shows one car park's name, address, berth counts and price text, all read from the ParkMapinfo
 * passed in the intent, with no request made. The only interaction is the back area, which
 * finishes the screen.
 */
package com.prirazo.dlpark.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ParkMapinfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.util.ImageUtility;

/**
 * 停车场详情
 */
public class ParkDetailActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.parkdetail_name)
    TextView name;
    @Bind(R.id.parkdetail_address)
    TextView address;
    @Bind(R.id.parkdetail_berth)
    TextView berth;
    @Bind(R.id.parkdetail_price)
    TextView price;

    private ParkMapinfo parkMapinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkdetail);
        ButterKnife.bind(this);
        setFinishStyle(FinishStyle.FINISH_POP);
        // Must be read before initViews, which dereferences it; the caller has to put a
        // Serializable ParkMapinfo under the "parkMapinfo" key.
        parkMapinfo = (ParkMapinfo) getIntent().getSerializableExtra("parkMapinfo");
        initViews();
    }

    private void initViews() {
        title.setText("停车场详情");
        name.setText(parkMapinfo.ParkingName);
        address.setText(parkMapinfo.Address);
        // Both counts share one line; for example, FreeBerth 5 and TotalBerth 20 give "空闲泊位：5
        // 总泊位：20".
        berth.setText("空闲泊位：" + parkMapinfo.FreeBerth + "    总泊位：" + parkMapinfo.TotalBerth);
        price.setText(parkMapinfo.PriceDesc);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Returns false so the click listener above still receives the touch.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
    }

}
