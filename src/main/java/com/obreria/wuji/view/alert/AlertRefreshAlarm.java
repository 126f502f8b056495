/*
 * Schedules one delayed broadcast with action WU_JI_AlertReceiver_BROADCAST_REFRESH, aimed at this
 * app's own package, but only while the alert time setting is positive. Each call first cancels
 * the refresh built from the same request code and action, then arms a new one at now plus the
 * delay. A later call therefore moves the refresh instead of adding another. The AlarmManager is
 * fetched once and kept in a static field for later calls.
 */
package com.obreria.wuji.view.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.util.AppSettings;

public final class AlertRefreshAlarm {

    private static AlarmManager alarmManager;

    public static void scheduleRefresh(Context context, long delayMillis) {
        // No refresh is scheduled while the reminder time setting is zero or negative.
        if (AppSettings.getInstance().getAlertTimeMillis() <= 0L) {
            return;
        }
        try {
            if (alarmManager == null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }
            if (alarmManager == null) {
                return;
            }
            // A zero or negative delay falls back to 30 000 ms, so delayMillis 0 fires about 30
            // seconds after the call.
            long delay = delayMillis > 0 ? delayMillis : 30 * 1000L;
            Intent intent = new Intent();
            intent.setAction("WU_JI_AlertReceiver_BROADCAST_REFRESH");
            // Addressed to this app, so the AlertReceiver of the manifest gets it on Android 8+.
            intent.setPackage(context.getPackageName());
            PendingIntent pendingIntent;
            int sdk = Build.VERSION.SDK_INT;
            // Android 12 (API 31) requires an explicit mutability flag, so FLAG_IMMUTABLE is added
            // there.
            if (sdk >= 31) {
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Request code 0 and the same action give a matching PendingIntent on every call, so
            // this cancel drops any earlier refresh.
            alarmManager.cancel(pendingIntent);
            if (sdk < 26) {
                // Type 0 is AlarmManager.RTC_WAKEUP, so the trigger is in wall-clock milliseconds.
                alarmManager.setExactAndAllowWhileIdle(0,
                        System.currentTimeMillis() + delay, pendingIntent);
            } else {
                alarmManager.setAndAllowWhileIdle(0,
                        System.currentTimeMillis() + delay, pendingIntent);
                AlarmManager.AlarmClockInfo alarmClockInfo =
                        new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + delay, pendingIntent);
                // From API 26 the same PendingIntent and trigger time are also registered as an
                // alarm clock.
                alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller is not told when no refresh got
            // scheduled.
            e.printStackTrace();
        }
    }
}
