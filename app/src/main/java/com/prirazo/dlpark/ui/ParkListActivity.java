/*
 * Shows the shared list of road sections (the title reads "road section list") and opens a detail
 * screen for the section the user taps. onCreate inflates the layout, binds the views and only
 * then runs initViews, which fills the adapter and wires the back area and the list clicks. The
 * same ParkMapinfo list is held in parkInfos and handed to the adapter, so a row position indexes
 * straight into it.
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
import com.prirazo.dlpark.bean.ParkMapinfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.ui.adapter.ParkListAdapter;
import com.prirazo.dlpark.util.ImageUtility;

import java.util.ArrayList;

public class ParkListActivity extends BaseActivity {

    private Context context;
    @Bind(R.id.ic_common_back) ImageView back;
    @Bind(R.id.common_tiltle) TextView title;
    @Bind(R.id.common_backview) View backview;
    @Bind(R.id.parklist) ListView parklist;

    private ArrayList<ParkMapinfo> parkInfos;
    private ParkListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parklist);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout. It also has to come before initViews, which dereferences them.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        title.setText("路段列表");
        parkInfos = ParkMapinfo.sharedParkMapinfos();
        adapter = new ParkListAdapter(context);
        parklist.setAdapter(adapter);
        adapter.setParkMapInfos(parkInfos);

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returning false leaves the touch unconsumed, so the click listener above still runs
        // after the back icon's alpha is updated for this action.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });

        parklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into parkInfos, so the adapter must show
                // rows in the list's order. The chosen entry goes to ParkDetailActivity under the
                // key parkMapinfo.
                ParkMapinfo parkMapinfo = parkInfos.get(position);
                Intent intent = new Intent(context, ParkDetailActivity.class);
                intent.putExtra("parkMapinfo", parkMapinfo);
                pushActivity(intent);

            }
        });
    }
}
