package com.prirazo.dlpark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.prirazo.dlpark.R;

/**
 * Message dialog with one button; callers fill dialog_remind_content and handle dialog_remind_sure.
 */
public class ProRemindDialog extends Dialog {

    public ProRemindDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remind);
    }
}
