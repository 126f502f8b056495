// Stand-in for the Umeng analytics service (com.umeng.umsdk:analytics, MobclickAgent): no data is sent
// anywhere; the members the app calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
