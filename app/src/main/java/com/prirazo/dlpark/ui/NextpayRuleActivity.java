/*
 * Shows a fixed screen titled with the next-day renewal rules, with a back area that closes it.
 * onCreate sets the layout, binds the annotated views through ButterKnife, picks BaseActivity's
 * pop finish style and then wires the listeners. Binding must come after setContentView and before
 * initViews, because initViews dereferences the bound fields.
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
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.util.ImageUtility;

public class NextpayRuleActivity extends BaseActivity {

    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.ic_common_back)
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nextpayrule);
        ButterKnife.bind(this);
        setFinishStyle(BaseActivity.FinishStyle.FINISH_POP);
        initViews();
    }

    private void initViews(){
        title.setText("次日续时规则");
        // A tap anywhere in backview closes the screen, not only a tap on the arrow icon.
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each raw touch action goes to ImageUtility so the back arrow's alpha can follow the
        // press. Returning false leaves the event unconsumed, so the click listener above still
        // fires.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ImageUtility.setImageAlpha(back,event.getAction());
                return false;
            }
        });
    }
}
