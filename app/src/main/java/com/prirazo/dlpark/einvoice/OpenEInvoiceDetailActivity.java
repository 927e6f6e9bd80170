/*
 * Shows one e-invoice request passed in through the launching Intent and fetches its order list
 * from the server. onCreate inflates the layout, binds the views and reads the InvoiceQueryInfo
 * extra. initViews then fills the fixed fields from that extra, and a detail request is posted
 * whose success callback fills in the order count and time span. The invoice object is shared by
 * every handler: the order-list screen receives its EInvoiceCode, and the resubmit screen receives
 * the whole object. The caller must supply the extra under the key invoiceQueryInfo, because
 * initViews reads its fields directly.
 */
package com.prirazo.dlpark.einvoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.InvoiceQueryInfo;
import com.prirazo.dlpark.bean.ResOrderRecord;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.ImageUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenEInvoiceDetailActivity extends BaseActivity {


@Bind(R.id.ic_common_back)
ImageView back;

@Bind(R.id.common_tiltle)
TextView title;

@Bind(R.id.common_backview)
View backview;

@Bind(R.id.invoicedetail_orderStatus)
TextView mInvoicedetailOrderStatus;


@Bind(R.id.invoicedetail_ss_addTime)
TextView mInvoicedetailSsAddTime;

@Bind(R.id.item_history_time)
TextView timetotime;

@Bind(R.id.invoicedetail_email)
TextView mInvoicedetailEmail;

@Bind(R.id.invoicedetail_companyName)
TextView mInvoicedetailCompanyName;


@Bind(R.id.invoicedetail_taxpayernumber)
TextView mInvoicedetailTaxpayernumber;

@Bind(R.id.invoicedetail_price)
TextView mInvoicedetailPrice;

@Bind(R.id.invoicedetail_addTime)
TextView mInvoicedetailAddTime;

@Bind(R.id.item_history_checkmore)
View checkmore;

@Bind(R.id.item_history_tv_checkmore)
TextView tv_more;  // 发票所含订单数

@Bind(R.id.invoicedetail_sure)
Button btn_sure;

@Bind(R.id.opendetail_taxview)
View taxview;

private Context context;

	/*查看发票对象*/
private InvoiceQueryInfo invoiceQueryInfo;


	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_openeinvoicedetail);
	setFinishStyle(FinishStyle.FINISH_POP);
	// Binding must follow setContentView, since the views are looked up in the inflated layout. It
	// must also precede initViews, which writes to them.
	ButterKnife.bind(this);
	context = this;

	// resubmit forwards this same object under the same key.
	invoiceQueryInfo = (InvoiceQueryInfo) getIntent().getSerializableExtra("invoiceQueryInfo");

	initViews();

	requestEInvoiceDetail();

}




private void initViews() {
	title.setText("电子发票详情");
	// Only 0, 1 and 9999 have text; 9999 shows the failure message. Any other status leaves the
	// view with whatever the layout set.
	switch (invoiceQueryInfo.OrderStatus) {
		case 0:
			mInvoicedetailOrderStatus.setText("电子发票待开票");
			break;
		case 1:
			mInvoicedetailOrderStatus.setText("电子发票已开票");
			break;
		case 9999:
			mInvoicedetailOrderStatus.setText("电子发票开票失败");
			break;
		default:
			break;
	}
	mInvoicedetailEmail.setText(invoiceQueryInfo.EMail);
	mInvoicedetailCompanyName.setText(invoiceQueryInfo.TitleName);

	// A TitleType of 1 is the only case that shows a taxpayer number. For any other type the whole
	// tax row is hidden rather than left blank.
	if(invoiceQueryInfo.TitleType==1){
		mInvoicedetailTaxpayernumber.setText(invoiceQueryInfo.TaxpayerNumber);
	}else{
		taxview.setVisibility(View.GONE);
	}
	// The currency unit is appended by concatenation, so a price of 20 shows as 20元.
	mInvoicedetailPrice.setText(invoiceQueryInfo.InvoicePrice + "元");
	mInvoicedetailAddTime.setText(invoiceQueryInfo.Applytime);
	// Both time views show the same Applytime value.
	mInvoicedetailSsAddTime.setText(invoiceQueryInfo.Applytime);


	backview.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	// Returning false lets the touch continue to the click listener, so the back icon's alpha
	// follows the touch action while the tap still reaches finish.
	backview.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageUtility.setImageAlpha(back,event.getAction());
			return false;
		}
	});
}




@OnClick(R.id.item_history_checkmore)
void checkmore() {
	// context holds this activity, set in onCreate.
	Intent intent = new Intent(context, EInvoiceDetailOrderActivity.class);
	intent.putExtra("EInvoiceCode", invoiceQueryInfo.EInvoiceCode);
	pushActivity(intent);
}

//重新提交
@OnClick(R.id.invoicedetail_sure)
void resubmit() {
	Intent intent = new Intent(context, OpEInvDetResubmitActivity.class);
	intent.putExtra("invoiceQueryInfo",invoiceQueryInfo);
	pushActivity(intent);
}



	/*
* 电子发票开票详情 进入时 自动加载
* */
private void requestEInvoiceDetail() {

	// The body carries the user's access token from the shared UserInfo and this invoice's code. A
	// JSONException is only logged, and the request is still sent with whatever was put.
	JSONObject body = new JSONObject();
	try {
		body.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
		body.put("EInvoiceCode", invoiceQueryInfo.EInvoiceCode);
	} catch (JSONException e) {
		e.printStackTrace();
	}

	OkHttpClient.post(new OkHttpClient.OnApiResponse() {

		@Override
		public void onSuccess(Object response) {
			// The response is cast to ResOrderRecord, the type of the prototype passed as the
			// third argument to post; the record with the orders sits in its Data field.
			ResOrderRecord info = (ResOrderRecord) response;
			ResOrderRecord data = info.Data;

			// A null Items list leaves both the count view and the time span view as they were.
			if(data.Items==null){
				return;
			}
			// With 3 orders this reads 1张发票,含3个订单.
			tv_more.setText("1张发票,含"+data.Items.size()+"个订单");
			int total = data.Items.size();
			if (total>0){
				// The span joins the first and last entries' StartParkingTime in the order they
				// arrive; with a single order, both ends are the same time.
				timetotime.setText(data.Items.get(0).StartParkingTime+"-"+data.Items.get(total-1).StartParkingTime);
			}

		}

		@Override
		public void onFailure(String responseString) {
			// Shows the failure text exactly as the client passes it.
			toast(responseString);
		}
	}, "https://203.0.113.10:3094/api/Invoice/EInvoiceDetail", new ResOrderRecord(), body, context);
}




}
