/*
 * Lists the user's past orders ten per page and appends each new page when the user pulls up.
 * pageindex starts at 1, and onCreate loads page 1. Each pull-up raises pageindex and then calls
 * requestOrderRecord. Its callbacks append the items to orderRecordinfos and hand that list to the
 * adapter, or roll pageindex back when nothing came. The empty view replaces the list once a
 * response leaves the accumulated list with no items.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.OrderRecordinfo;
import com.prirazo.dlpark.bean.ResOrderRecord;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.adapter.OrderlistAdapter;
import com.prirazo.dlpark.util.ImageUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单记录
 */
public class OrderRecordActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.orderrecord_list)
    PullToRefreshListView orderlist;
    @Bind(R.id.orderrecord_empty)
    View empty;

    private Context context;
    /**
     * Created in initViews and given the accumulated list after each page that returns items.
     */
    private OrderlistAdapter adapter;
    /**
     * Holds all pages loaded so far; items are only ever appended here, never cleared.
     */
    private List<OrderRecordinfo> orderRecordinfos = new ArrayList<OrderRecordinfo>();
    /**
     * Page number of the latest request, counting from 1 as sent in pageIndex.
     */
    private int pageindex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderrecord);
        context = this;
        ButterKnife.bind(this);
        setFinishStyle(FinishStyle.FINISH_POP);
        initViews();
        requestOrderRecord();
    }

    private void initViews() {
        title.setText("订单记录");
        // Set up before any data arrives, so the first response already has an adapter to fill.
        orderlist.setShowIndicator(false);
        adapter = new OrderlistAdapter(context);
        orderlist.setAdapter(adapter);
        orderlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
                // Raised before the request so it asks for the next page; the callbacks undo this
                // when that page brings nothing.
                pageindex++;
                requestOrderRecord();
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
    }

    private void requestOrderRecord() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("pageIndex", pageindex);
            params.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // Called first in both callbacks so the pull indicator stops whatever the result.
                orderlist.onRefreshComplete();
                ResOrderRecord res = (ResOrderRecord) response;
                // Items are appended only when RetCode is 0 and Items is present. Otherwise the
                // page is rolled back: pageindex 3 with no items returns to 2, so the next pull-up
                // asks for page 3 again. Page 1 is never lowered.
                if (res.RetCode == 0 && res.Data.Items != null) {
                    orderRecordinfos.addAll(res.Data.Items);
                    adapter.setOrderRecordinfos(orderRecordinfos);
                } else if (pageindex > 1) {
                    pageindex--;
                }
                // Checked after every success, so the empty view shows when page 1 returns
                // nothing; once items exist the check no longer passes.
                if (orderRecordinfos.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    orderlist.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String responseString) {
                orderlist.onRefreshComplete();
                toast(responseString);
                // Same rollback as on success, so a failed page is asked for again on the next
                // pull-up.
                if (pageindex > 1) pageindex--;
            }
        }, "https://203.0.113.10:3094/api/Transaction/OrderRecord", new ResOrderRecord(), params, context);
    }

}
