/*
 * Six TextView boxes sit in a row beside one 1x1 EditText with transparent text, background and
 * cursor, and that EditText receives all typing. A TextWatcher copies each character to its box
 * and passes the whole text to the listener after every change. Tapping the row or any box focuses
 * the EditText and opens the soft keyboard. setTextStr, setinputtype, setheight and settextsize
 * adjust that EditText or the boxes after construction.
 */
package com.prirazo.dlpark.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Berth-code input: one hidden EditText holds the text, six boxes show one digit each.
 */
public class GroupEditTextView extends LinearLayout {

    public interface OnInputFinishListener {
        void onInputFinish(String str);
    }

    /**
     * Sets both the number of boxes and the EditText's maximum length, so the text never outgrows
     * the boxes.
     */
    private static final int COUNT = 6;
    private EditText editText;
    private TextView[] boxes = new TextView[COUNT];
    private OnInputFinishListener listener;

    public GroupEditTextView(Context context) {
        this(context, null);
    }

    public GroupEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        editText = new EditText(context);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // Kept in the layout at 1x1 pixel, because it must stay attached and focusable to take
        // keyboard input while staying out of sight.
        addView(editText, new LayoutParams(1, 1));
        for (int i = 0; i < COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setStroke(2, Color.parseColor("#CCCCCC"));
            box.setBackgroundDrawable(bg);
            // Zero width with weight 1 splits the width equally among the six boxes, less 4 pixels
            // on each side.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(4, 0, 4, 0);
            addView(box, lp);
            boxes[i] = box;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                showText(str);
                if (listener != null) {
                    listener.onInputFinish(str);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focuses the hidden field before asking for the keyboard, so the keyboard opens
                // for that field.
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });
        for (TextView box : boxes) {
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each box is clickable, so it forwards the tap to this layout's own click
                    // handler.
                    performClick();
                }
            });
        }
    }

    private void showText(String str) {
        for (int i = 0; i < COUNT; i++) {
            // Positions past the text length are blanked, so deleting a character clears its box.
            // For example, "12" fills boxes 0 and 1 and empties boxes 2 to 5.
            boxes[i].setText(i < str.length() ? String.valueOf(str.charAt(i)) : "");
        }
    }

    public void setTextStr(String str) {
        editText.setText(str);
        // Moves the cursor to the end, so further typing appends rather than inserting at the
        // start.
        editText.setSelection(editText.getText().length());
    }

    public void setinputtype(int type) {
        editText.setInputType(type);
    }

    public void setheight(int height) {
        for (TextView box : boxes) {
            // Height is in pixels. The layout params exist because every box was added with its
            // own params in the constructor.
            box.getLayoutParams().height = height;
            box.requestLayout();
        }
    }

    public void settextsize(float size) {
        for (TextView box : boxes) {
            // Size is in sp and applies to all six boxes.
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        this.listener = listener;
    }
}
