/*
 * Gives a button press feedback by dimming it while held, through ImageUtility.setViewAlpha.
 */
package com.prirazo.dlpark.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class ButtonUtility {

    public static void setButtonFocusChanged(Button button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setViewAlpha(v, event.getAction());
                // Returning false leaves the event to the button, so its click still fires. This
                // listener replaces any earlier touch listener.
                return false;
            }
        });
    }
}
