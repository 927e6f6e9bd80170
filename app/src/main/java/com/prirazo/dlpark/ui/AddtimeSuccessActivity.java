/*
 * Confirmation screen for a next-day time extension. It shows the plate number held in
 * UserInfo.selcarno and closes on either the confirm button or the back control. selcarno is read
 * once in initViews, so the caller must set it before launching, and later changes are not shown.
 */
package com.prirazo.dlpark.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.ImageUtility;

/**
 * 次日续时订单
 */
public class AddtimeSuccessActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.addtime_carno)
    TextView carno;
    @Bind(R.id.addtime_sure)
    Button sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtimesuccess);
        // Binding happens after setContentView and before initViews, which uses every bound field.
        ButterKnife.bind(this);
        setFinishStyle(FinishStyle.FINISH_POP);
        initViews();
    }

    private void initViews() {
        title.setText("次日续时");
        ButtonUtility.setButtonFocusChanged(sure);
        // The shared selcarno value is concatenated as is, so a null value would display as
        // "null".
        carno.setText("车牌号码：" + UserInfo.sharedUserInfo().selcarno);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
                // Only the icon's alpha changes on touch. Returning false lets the click reach the
                // listener above, which finishes.
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
    }

}
