/*
 * Shows one parking order taken from the launching intent. It fills in the berth label, times,
 * paid and owed amounts and duration, then shows the end time and payment list only when the
 * order's data calls for them. onCreate must bind views before initViews, since initViews writes
 * into every bound field. The OutTimeInfo read from the intent also holds the expanded or
 * collapsed state of the payment list. The detail header's click listener flips that state.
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

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.OutTimeInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.ui.adapter.PaymentDetailListAdapter;
import com.prirazo.dlpark.util.ImageUtility;
import com.prirazo.dlpark.util.MathsUtil;

public class OrderDetailActivity extends BaseActivity {

    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.orderdetail_berthcode)
    TextView berthcode;
    @Bind(R.id.orderdetail_starttime)
    TextView starttime;
    @Bind(R.id.orderdetail_outtimeview)
    View outtimeview;
    @Bind(R.id.orderdetail_endtime)
    TextView endtime;
    @Bind(R.id.orderdetail_timelong)
    TextView timelong;
    @Bind(R.id.orderdetail_payedprice)
    TextView payedprice;
    @Bind(R.id.orderdetail_payprice)
    TextView payprice;
    @Bind(R.id.orderdetail_detail)
    View detail;
    @Bind(R.id.orderdetail_detailview)
    View detailview;
    @Bind(R.id.orderdetail_detailarrow)
    ImageView detailarrow;
    @Bind(R.id.orderdetail_detaillist)
    ListView detaillist;
    private PaymentDetailListAdapter paymentDetailListAdapter;
    private Context context;
    private OutTimeInfo outTimeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        context = this;
        setFinishStyle(BaseActivity.FinishStyle.FINISH_POP);
        // setFinishStyle does not touch the bound views, so its place before ButterKnife.bind does
        // not matter. Binding still has to follow setContentView.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        title.setText("订单详情");
        // The intent must carry an OutTimeInfo under the key "outTimeInfo". Every line below reads
        // it with no null check.
        outTimeInfo = (OutTimeInfo) getIntent().getSerializableExtra("outTimeInfo");
        // Joins three parts with hyphens, e.g. section "A", area "2", berth "015" gives "A-2-015".
        berthcode.setText(outTimeInfo.SectionName + "-" + outTimeInfo.AreaName + "-" + outTimeInfo.BerthCode);
        starttime.setText(outTimeInfo.StartParkingTime);
        // ArrearsPrice and PaiedPrice must be numeric strings, because Double.parseDouble throws
        // on any other text. The value is turned back into a string, e.g. "5" becomes "5.0",
        // before MathsUtil formats it after the yuan sign.
        payprice.setText("￥" + MathsUtil.formatMoneyData("" + Double.parseDouble(outTimeInfo.ArrearsPrice)));
        payedprice.setText("￥" + MathsUtil.formatMoneyData("" + Double.parseDouble(outTimeInfo.PaiedPrice)));
        timelong.setText(MathsUtil.formateTime(outTimeInfo.ParkDuration));
        // A FineStatus of 1 hides the end-time row. Any other value shows the row and fills it
        // with EndParkingTime.
        if (outTimeInfo.FineStatus == 1) {
            outtimeview.setVisibility(View.GONE);
        } else {
            outtimeview.setVisibility(View.VISIBLE);
            endtime.setText(outTimeInfo.EndParkingTime);
        }
        // The payment section appears only when paymentInfos is non-null and non-empty. In that
        // case the adapter is attached to the list first and then given the payments. A null or
        // empty list hides the whole section.
        if (outTimeInfo.paymentInfos == null) {
            detail.setVisibility(View.GONE);
        } else {
            if (outTimeInfo.paymentInfos.size() > 0) {
                paymentDetailListAdapter = new PaymentDetailListAdapter(context);
                detaillist.setAdapter(paymentDetailListAdapter);
                paymentDetailListAdapter.setPaymentInfo(outTimeInfo.paymentInfos);
                detail.setVisibility(View.VISIBLE);
            } else {
                detail.setVisibility(View.GONE);
            }
        }
        // Each tap flips isShowdetail on the shared outTimeInfo. true shows the list with the down
        // arrow, and false hides it with the up arrow. The first tap acts on whatever isShowdetail
        // value arrived in the intent.
        detailview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!outTimeInfo.isShowdetail) {
                    outTimeInfo.isShowdetail = true;
                    detaillist.setVisibility(View.VISIBLE);
                    detailarrow.setImageResource(R.mipmap.icon_arrowdown_blue);
                } else {
                    outTimeInfo.isShowdetail = false;
                    detaillist.setVisibility(View.GONE);
                    detailarrow.setImageResource(R.mipmap.icon_arrowup_blue);
                }
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Forwards the touch action so the back arrow's alpha follows the press. Returning false
        // lets the click listener above still run finish().
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
    }

}
