package util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计工具类: counts an event with the analytics service, optionally with a label.
 */
public final class AnalyticsUtils {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
