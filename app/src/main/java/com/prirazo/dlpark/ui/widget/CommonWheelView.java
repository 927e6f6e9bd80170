/*
 * A ScrollView of stacked TextViews, measured to show exactly offset * 2 + 1 rows of itemHeight.
 * setItems pads the list with offset empty rows at each end and rebuilds the rows. When a touch
 * ends, onTouchEvent posts settle. settle waits for scrolling to stop, snaps to the nearest row,
 * and if the middle row changed it recolours the rows and calls the listener. setOffset must run
 * before setItems, because the padding is built from offset at that time.
 */
package com.prirazo.dlpark.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows offset * 2 + 1 rows, snaps to a row after scrolling and reports the
 * row in the middle. Indices count the offset padding, so the first real item is index offset.
 */
public class CommonWheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private LinearLayout container;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * An index into the padded list; after setItems it lies between offset and items.size() -
     * offset - 1.
     */
    private int selectedIndex = 1;
    /**
     * 40 dp in pixels. At density 2 it is 80, so with offset 1 the view is 240 pixels tall.
     */
    private int itemHeight;
    /**
     * -1 never matches a scroll position here, so the first settle run after a touch always waits
     * one more cycle.
     */
    private int lastY = -1;
    private OnWheelViewListener listener;

    private Runnable settle = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // The view is still moving, so settle polls again in 50 ms until two readings match.
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            // row is the index of the top visible row, and the selected row is offset below it.
            // With itemHeight 80 and y 130, 1.625 rounds to row 2, so offset 1 selects index 3.
            int row = Math.round((float) y / itemHeight);
            // The upper bound is the number of real items minus one. For example, 5 real items
            // with offset 1 give 7 entries and a maximum row of 4. An empty list makes the bound
            // -1, and the result is 0.
            row = Math.max(0, Math.min(row, items.size() - offset * 2 - 1));
            smoothScrollTo(0, row * itemHeight);
            // Only a real change recolours and notifies, so snapping back to the same row stays
            // silent.
            if (row + offset != selectedIndex) {
                selectedIndex = row + offset;
                refreshColors();
                if (listener != null) {
                    listener.onSelected(selectedIndex, items.get(selectedIndex));
                }
            }
        }
    };

    public CommonWheelView(Context context) {
        this(context, null);
    }

    public CommonWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * keepSelection true keeps the selected row (if it still exists), false goes back to the
     * first item. Neither reports to the listener.
     */
    public void setItems(List<String> list, boolean keepSelection) {
        // Builds a new list each time, so the padding never modifies the caller's list.
        items = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        // Falls back to the first real item when keepSelection is false or the kept index lands in
        // the padding. For example, index 4 with 2 new items (4 entries, offset 1) resets to 1.
        if (!keepSelection || selectedIndex < offset || selectedIndex >= items.size() - offset) {
            selectedIndex = offset;
        }
        container.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(20);
            tv.setText(item);
            container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        refreshColors();
        requestLayout();
        // Posted so the scroll runs after layout gives the container its height. ScrollView clamps
        // scrolling to its child, so scrolling earlier would stay at 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, (selectedIndex - offset) * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private void refreshColors() {
        // Only the child at selectedIndex gets the highlight colour; every other row, padding
        // included, gets the grey.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(
                    i == selectedIndex ? Color.parseColor("#0d8ee9") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced whatever spec the parent passes, so a height set in layout XML has no
        // effect.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Drops any pending settle, so a second release restarts polling instead of running
            // two polls at once.
            removeCallbacks(settle);
            lastY = -1;
            postDelayed(settle, 50);
        }
        return handled;
    }
}
