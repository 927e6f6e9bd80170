/*
 * A title-less confirm dialog on dialog_remindboth; callers set the message and the OK label and
 * pass one listener for both buttons.
 */
package com.prirazo.dlpark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prirazo.dlpark.R;

/**
 * Confirm dialog with a cancel (dialog_both_parkapp_return) and an OK (dialog_both_parkapp_sure) button.
 */
public class RemindbothDialog extends Dialog {

    public RemindbothDialog(Context context) {
        super(context);
        // Requested before setContentView, because the framework does not allow window features
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remindboth);
    }

    public void setProgressMsg(String msg) {
        ((TextView) findViewById(R.id.dialog_both_parkapp_msg)).setText(msg);
    }

    /**
     * Cancel and OK share one listener, which tells them apart by view id. Only the OK text
     * changes.
     */
    public void setButtonOnClickListener(View.OnClickListener listener, String sureText) {
        TextView sure = (TextView) findViewById(R.id.dialog_both_parkapp_sure);
        sure.setText(sureText);
        sure.setOnClickListener(listener);
        findViewById(R.id.dialog_both_parkapp_return).setOnClickListener(listener);
    }
}
