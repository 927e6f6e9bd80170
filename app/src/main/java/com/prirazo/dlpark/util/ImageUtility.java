/*
 * Touch-feedback helpers that halve a view's alpha on press and restore it on release or cancel.
 */
package com.prirazo.dlpark.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageUtility {

    public static void setImageAlpha(ImageView view, int action) {
        setViewAlpha(view, action);
    }

    /**
     * context is not used, so the result is the same as setViewAlpha.
     */
    public static void setTextAlpha(TextView view, int action, Context context) {
        setViewAlpha(view, action);
    }

    public static void setViewAlpha(View view, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.5f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1f);
        }
    }
}
