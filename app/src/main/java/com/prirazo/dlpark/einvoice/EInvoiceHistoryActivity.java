/*
 * Lists the user's invoicing history and opens a detail screen for a tapped record. onCreate binds
 * the views, wires up the list and back button, then posts the access token. The returned Items
 * replace the list the inner adapter reads directly. An empty result swaps the list for the
 * empty-state view. Each row maps OrderStatus to a status label, and a tap passes the whole
 * InvoiceQueryInfo to OpenEInvoiceDetailActivity as a Serializable extra.
 */
package com.prirazo.dlpark.einvoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.InvoiceQueryInfo;
import com.prirazo.dlpark.bean.ResInvoiceQuery;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.ImageUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开票历史
 */
public class EInvoiceHistoryActivity extends BaseActivity {

    /**
     * The binder assigns these fields directly, so they must stay non-private.
     */
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.einvoicehistory_list)
    ListView historylist;
    @Bind(R.id.einvoicehistory_empty)
    View empty;

    private Context context;
    /**
     * Starts empty, so the list shows no rows before the response arrives.
     */
    private List<InvoiceQueryInfo> invoiceQueryInfos = new ArrayList<InvoiceQueryInfo>();
    private HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_einvoicehistory);
        context = this;
        // Must follow setContentView, because binding looks up the ids in the inflated layout.
        ButterKnife.bind(this);
        setFinishStyle(FinishStyle.FINISH_POP);
        // initViews creates the adapter before the request, because the success callback notifies
        // it.
        initViews();
        requestEInvoiceHistory();
    }

    private void initViews() {
        title.setText("开票历史");
        adapter = new HistoryAdapter();
        historylist.setAdapter(adapter);
        historylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OpenEInvoiceDetailActivity.class);
                // Sent under the key invoiceQueryInfo; the detail screen must read the same key.
                intent.putExtra("invoiceQueryInfo", invoiceQueryInfos.get(position));
                // pushActivity adds the forward slide animation from BaseActivity.
                pushActivity(intent);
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
                // Returning false leaves the touch unconsumed, so the click listener still fires.
                return false;
            }
        });
    }

    private void requestEInvoiceHistory() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResInvoiceQuery res = (ResInvoiceQuery) response;
                // A null Items keeps the initial empty list.
                if (res.Data.Items != null) {
                    invoiceQueryInfos = res.Data.Items;
                    adapter.notifyDataSetChanged();
                }
                // Checked after every success, so a null Items also shows the empty view. Only one
                // request runs, so once hidden the list is not shown again on this screen.
                if (invoiceQueryInfos.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    historylist.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String responseString) {
                // Receives either the server Message or a fixed connection-failure text.
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Invoice/EInvoiceHistory", new ResInvoiceQuery(), params, context);
    }

    protected class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return invoiceQueryInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return invoiceQueryInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            InvoiceQueryInfo info = invoiceQueryInfos.get(i);
            if (view == null) {
                // Reuses a recycled row when given one; every field is set again below.
                view = LayoutInflater.from(context).inflate(R.layout.item_einvoice_history, null);
            }
            ((TextView) view.findViewById(R.id.item_einvoicehistory_title)).setText(info.TitleName);
            ((TextView) view.findViewById(R.id.item_einvoicehistory_price)).setText(info.InvoicePrice + "元");
            ((TextView) view.findViewById(R.id.item_einvoicehistory_time)).setText(info.Applytime);
            TextView status = (TextView) view.findViewById(R.id.item_einvoicehistory_status);
            // Codes 0, 1 and 9999 map to in-progress, issued and failed labels. Any other value
            // clears the label, so a recycled row does not keep an old status.
            if (info.OrderStatus == 0) {
                status.setText("开票中");
            } else if (info.OrderStatus == 1) {
                status.setText("已开票");
            } else if (info.OrderStatus == 9999) {
                status.setText("开票失败");
            } else {
                status.setText("");
            }
            return view;
        }
    }

}
