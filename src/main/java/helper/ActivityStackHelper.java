package helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that must close together when the user logs out.
 */
public final class ActivityStackHelper {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Drops a screen that is destroyed, so the list holds only live ones.
     */
    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every added screen and the given one.
     */
    public static void finishAll(Activity activity) {
        for (Activity each : activities) {
            if (!each.isFinishing()) {
                each.finish();
            }
        }
        activities.clear();
        activity.finish();
    }
}
