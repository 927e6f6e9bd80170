/*
 * A title-less dialog on dialog_order_invoice; callers set its message and OK label before showing
 * it, and one listener serves both buttons.
 */
package com.prirazo.dlpark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prirazo.dlpark.R;

/**
 * Invoice confirm dialog with a return (dialog_order_invoice_return) and an OK (dialog_order_invoice_sure) button.
 */
public class InvoiceDialog extends Dialog {

    public InvoiceDialog(Context context) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_order_invoice);
    }

    public void setProgressMsg(String msg) {
        ((TextView) findViewById(R.id.dialog_order_invoice_msg)).setText(msg);
    }

    /**
     * Both buttons get the same listener, so the listener must tell them apart by view id.
     * sureText replaces only the OK label.
     */
    public void setButtonOnClickListener(View.OnClickListener listener, String sureText) {
        TextView sure = (TextView) findViewById(R.id.dialog_order_invoice_sure);
        sure.setText(sureText);
        sure.setOnClickListener(listener);
        findViewById(R.id.dialog_order_invoice_return).setOnClickListener(listener);
    }
}
