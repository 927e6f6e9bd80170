/*
 * Base screen providing toasts and paired slide transitions for forward, back, modal and
 * modal-dismiss navigation. It also keeps a search-history file of ParkMapinfo entries and copies
 * parking-order state into UserInfo. The finish override plays the back animation only in
 * FINISH_POP mode, which is the default.
 */
package com.prirazo.dlpark.global;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ParkMapinfo;
import com.prirazo.dlpark.bean.ResParkState;
import com.prirazo.dlpark.bean.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BaseActivity extends Activity {
    public enum FinishStyle { FINISH_POP, FINISH_NONE }

    private FinishStyle finishStyle = FinishStyle.FINISH_POP;
    /**
     * get_seach_history returns a list without storing it here, and save_seach_history writes
     * whatever this field holds.
     */
    public ArrayList<ParkMapinfo> seach_history = new ArrayList<>();

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void setFinishStyle(FinishStyle style) {
        finishStyle = style;
    }

    @Override
    public void finish() {
        super.finish();
        if (finishStyle == FinishStyle.FINISH_POP) {
            // Runs after super.finish, so the closing screen slides out to the right.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    public void pushActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // back to the target, clearing the screens above it; the target is created again and reads its extras
    public void popToActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Calling super.finish skips the override, so the transition below is set once whatever
        // the finish style.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void presentActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    public void dismissToActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Calling super.finish skips the pop slide, so only the downward exit animation plays.
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<ParkMapinfo> get_seach_history() {
        // Any failure, including a file that does not exist yet, returns null rather than an empty
        // list.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(getFilesDir(), "seach_history")))) {
            return (ArrayList<ParkMapinfo>) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public void save_seach_history() {
        // Overwrites the whole file with the current list, so ParkMapinfo must stay Serializable.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getFilesDir(), "seach_history")))) {
            out.writeObject(seach_history);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // isParkOrder: a prepaid berth order that starts on a later day (next-day time already bought)
    public void setOrderState(ResParkState state) {
        // The text comparison below assumes StartParkingTime uses the same zero-padded date-time
        // layout. Any time on a later day then sorts after today's 23:59:59, and any time today
        // sorts at or before it.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        UserInfo.sharedUserInfo().minUnit = state.MinUnit;
        UserInfo.sharedUserInfo().isParkOrder = state.data.OrderType == 1 && state.data.StartParkingTime != null
                && state.data.StartParkingTime.compareTo(today + " 23:59:59") > 0;
    }
}
