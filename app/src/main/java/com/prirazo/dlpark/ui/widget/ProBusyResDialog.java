package com.prirazo.dlpark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.prirazo.dlpark.R;

/**
 * "Please wait before resending" dialog; callers fill dialog_busyres_content and handle dialog_busyres_sure.
 */
public class ProBusyResDialog extends Dialog {

    public ProBusyResDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_busyres);
    }
}
