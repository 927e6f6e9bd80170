/*
 * Shows the user's invoice titles and links to order invoicing, invoice history and adding a
 * title. onCreate binds the views, and initViews attaches a footer holding the add button and sets
 * the adapter. requestTitleList then posts the access token to the title list endpoint and hands
 * the returned items to the adapter. Adding a title is started for a result, and onActivityResult
 * repeats the list request when the add screen reports RESULT_OK.
 */
package com.prirazo.dlpark.einvoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResTitle;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.adapter.TitleListAdapter;
import com.prirazo.dlpark.util.ImageUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class EInvoiceActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView  title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.einvoice_parkorder)
    View parkorder;
    @Bind(R.id.einvoice_history)
    View history;
    @Bind(R.id.einvoice_titlelist)
    ListView title_list;
    private View addtitle;
    private Context context;

    private TitleListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_einvoice);
        // Binding must precede initViews, which uses title_list, backview and the other bound
        // views.
        ButterKnife.bind(this);
        context=this;
        setFinishStyle(FinishStyle.FINISH_POP);
        initViews();
        // The list is requested once here and again only after a successful add.
        requestTitleList();
    }

    private void initViews(){
        title.setText("开具发票");

        // The footer is added before setAdapter, which older platform versions require for
        // ListView footers, and it keeps the add button below the titles.
        View footerView= LayoutInflater.from(context).inflate(R.layout.bottom_title_list,null);
        addtitle=footerView.findViewById(R.id.add_title);
        title_list.addFooterView(footerView);
        adapter=new TitleListAdapter(context);
        title_list.setAdapter(adapter);

        addtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,AddTitleActivity.class);
                // Started for a result so that AddTitleActivity's RESULT_OK reaches
                // onActivityResult; request code 1 itself is never checked.
                startActivityForResult(intent,1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        parkorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,OrderInvoiceActivity.class);
                pushActivity(intent);
            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,EInvoiceHistoryActivity.class);
                pushActivity(intent);
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EInvoiceActivity.this.finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back,motionEvent.getAction());
                // Returning false keeps the click listener working; the touch only changes the
                // back icon's alpha.
                return false;
            }
        });
    }

    private void requestTitleList(){
        JSONObject params=new JSONObject();
        try{
            // A null AccessToken leaves the key out, because JSONObject.put with a null value
            // removes the mapping.
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        }catch(JSONException e){
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResTitle res = (ResTitle)response;
                if(res.RetCode == 0){
                    // The returned items go to the adapter; a non-zero RetCode leaves the list as
                    // it is and shows no message.
                    adapter.setTitleInfos(res.Data.Items);
                }

            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Invoice/InvoiceTitleList", new ResTitle(), params, context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK triggers a fresh request, whatever the request code or data.
        if(resultCode == RESULT_OK){
            requestTitleList();
        }
    }
}
