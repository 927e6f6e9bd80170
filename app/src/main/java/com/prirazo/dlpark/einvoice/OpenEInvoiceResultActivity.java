/*
 * Shows the screen that follows an e-invoice request. onCreate binds the views, sets the title and
 * makes the back area close the screen. The history button moves on to the invoice history list.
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
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.util.ImageUtility;

public class OpenEInvoiceResultActivity extends BaseActivity {


@Bind(R.id.ic_common_back)
ImageView back;

@Bind(R.id.common_tiltle)
TextView title;

@Bind(R.id.common_backview)
View backview;

@Bind(R.id.open_einvoice_result_history)
Button btn_history;

private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openeinvoiceresult);
		ButterKnife.bind(this);
		context = this;
		title.setText("开具电子发票");
		backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Returning false keeps the click listener on backview working after the icon's alpha is
		// adjusted for the touch action.
		backview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageUtility.setImageAlpha(back,event.getAction());
				return false;
			}
		});
	}

	@OnClick(R.id.open_einvoice_result_history)
void history() {
		Intent intent = new Intent(context,EInvoiceHistoryActivity.class);
		pushActivity(intent);
		// Calling finish after pushActivity removes this screen from the back stack, so pressing
		// Back on the history list does not return here.
		finish();
}

}
