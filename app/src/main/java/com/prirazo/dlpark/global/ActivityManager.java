/*
 * A single activity registry, created on first use, that exitApp finishes in one pass. Every added
 * activity stays referenced, duplicates included, until exitApp clears the list.
 */
package com.prirazo.dlpark.global;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
    private static ActivityManager manager;
    private List<Activity> activities = new ArrayList<>();

    public static ActivityManager sharedManager() {
        if (manager == null) {
            manager = new ActivityManager();
        }
        return manager;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void exitApp() {
        for (Activity activity : activities) {
            // Skips activities already finishing; the clear afterwards leaves the registry empty
            // for reuse.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
