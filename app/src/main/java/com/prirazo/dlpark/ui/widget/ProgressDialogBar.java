/*
 * A title-less loading dialog on dialog_progress; its transparent window background leaves only
 * the layout visible.
 */
package com.prirazo.dlpark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.prirazo.dlpark.R;

/**
 * Small loading dialog with a spinning ProgressBar.
 */
public class ProgressDialogBar extends Dialog {

    public ProgressDialogBar(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not dismiss it, but the back key still can, because cancelable is left
        // at its default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Same as calling the constructor.
     */
    public static ProgressDialogBar createDialog(Context context) {
        return new ProgressDialogBar(context);
    }
}
