/*
 * Shows the about screen: the app label and version read from the package manager, a row that
 * opens ProtocolActivity, and a back control. onCreate must call setContentView before
 * ButterKnife.bind, because binding looks views up in the inflated layout. initViews then relies
 * on every bound field being non-null.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public class AboutUsActivity extends BaseActivity {
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.aboutus_name)
    TextView name;
    @Bind(R.id.aboutus_version)
    TextView version;
    @Bind(R.id.aboutus_protocol)
    View protocol;

    /**
     * The activity is kept here so the anonymous listeners can build Intents, since inside them
     * "this" is the listener.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        title.setText("关于我们");
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // If the package lookup fails, this fallback is shown and the label reads "版本号：V1.0".
        String versionName = "1.0";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setText("版本号：V" + versionName);
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(new Intent(context, ProtocolActivity.class));
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The back icon's alpha follows the touch action on the whole back area. Returning
                // false leaves the event unconsumed, so the click listener still runs finish().
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
    }
}
