/*
 * Shows the orders contained in one electronic invoice. onCreate reads the invoice code from the
 * launching intent and sets up the list and back button. It then posts that code with the user's
 * access token, and the response's Items replace the list the adapter reads. The adapter is an
 * inner class that reads orderRecordinfos directly, so assigning a new list to that field and
 * calling notifyDataSetChanged is enough to redraw.
 */
package com.prirazo.dlpark.einvoice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.OrderRecordinfo;
import com.prirazo.dlpark.bean.ResOrderRecord;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.ImageUtility;
import com.prirazo.dlpark.util.MathsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子发票所含订单
 */
public class EInvoiceDetailOrderActivity extends BaseActivity {

    /**
     * The binder assigns these fields directly, so they must stay non-private.
     */
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.detailorder_list)
    ListView orderlist;

    private Context context;
    private String EInvoiceCode;
    /**
     * Starts empty, so getCount returns 0 until a response arrives.
     */
    private List<OrderRecordinfo> orderRecordinfos = new ArrayList<OrderRecordinfo>();
    private DetailOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_einvoicedetailorder);
        context = this;
        // Must follow setContentView, because binding looks up the ids in the inflated layout.
        ButterKnife.bind(this);
        setFinishStyle(FinishStyle.FINISH_POP);
        // Null when the launching intent carries no EInvoiceCode extra.
        EInvoiceCode = getIntent().getStringExtra("EInvoiceCode");
        // initViews creates the adapter before the request starts, because the success callback
        // calls adapter.notifyDataSetChanged.
        initViews();
        requestEInvoiceDetail();
    }

    private void initViews() {
        title.setText("订单详情");
        adapter = new DetailOrderAdapter();
        orderlist.setAdapter(adapter);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish plays the pop slide, because FINISH_POP is set for BaseActivity.
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                // Returning false leaves the touch unconsumed, so the click listener still fires.
                return false;
            }
        });
    }

    private void requestEInvoiceDetail() {
        JSONObject body = new JSONObject();
        try {
            body.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            body.put("EInvoiceCode", EInvoiceCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on a background thread and calls back on the main thread, showing a progress dialog
        // because context is an Activity. RetCode 0, 4 and -1 all arrive here as success.
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResOrderRecord res = (ResOrderRecord) response;
                // A null Items keeps the current list unchanged.
                if (res.Data.Items != null) {
                    orderRecordinfos = res.Data.Items;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String responseString) {
                // Receives either the server Message or a fixed connection-failure text when no
                // response could be parsed.
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Invoice/EInvoiceDetail", new ResOrderRecord(), body, context);
    }

    protected class DetailOrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderRecordinfos.size();
        }

        @Override
        public Object getItem(int position) {
            return orderRecordinfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            OrderRecordinfo info = orderRecordinfos.get(i);
            // Reuses a recycled row when one is given and inflates a new one only otherwise; every
            // text field is set again below.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_einvoice_detailorder, null);
            }
            ((TextView) view.findViewById(R.id.item_detailorder_parkname)).setText(info.ParkingName);
            ((TextView) view.findViewById(R.id.item_detailorder_carno)).setText(info.PlateNumber);
            ((TextView) view.findViewById(R.id.item_detailorder_time)).setText(info.StartParkingTime);
            ((TextView) view.findViewById(R.id.item_detailorder_price)).setText("￥" + MathsUtil.formatMoneyData(info.ActualPrice));
            return view;
        }
    }

}
