/*
 * Handles the refresh broadcast that drives the daily reminder. onReceive reads the saved time,
 * and if that minute has not yet passed today, scheduleOrNotify takes over. When the current
 * minute is the saved one it posts the notification; otherwise it asks AlertRefreshAlarm to wake
 * the receiver again after the remaining delay. A single static instance is registered at runtime,
 * and the registered flag lets register drop an earlier registration first.
 */
package com.obreria.wuji.view.alert;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.obreria.wuji.view.diary.write2.WriteDiaryActivity;

import java.util.Calendar;
import java.util.Random;

import app.util.AppSettings;

public class AlertReceiver extends BroadcastReceiver {

    /**
     * Created lazily by register and then reused, so unregister removes the same object that was
     * registered.
     */
    private static AlertReceiver instance;

    /**
     * Whether the shared instance is currently registered at runtime.
     */
    private static boolean registered;

    /**
     * Created on the first broadcast that passes the checks in onReceive, then kept for later
     * ones.
     */
    private NotificationUtils notificationUtils;

    /**
     * Compares only the hour and minute of the day and ignores the date. For example, a trigger of
     * 21:30:10 matches any moment from 21:30:00 to 21:30:59.
     */
    private static boolean isSameMinute(long triggerTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(triggerTimeMillis);
        int triggerHour = calendar.get(Calendar.HOUR_OF_DAY);
        int triggerMinute = calendar.get(Calendar.MINUTE);

        Calendar currentCalendar = Calendar.getInstance();
        int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = currentCalendar.get(Calendar.MINUTE);
        return (triggerHour == currentHour && currentMinute == triggerMinute);
    }

    private void scheduleOrNotify(Context context, long triggerTime) {
        if (!isSameMinute(triggerTime)) {
            // 不在设定的那一分钟内，重新设置唤醒
            long diff = triggerTime - System.currentTimeMillis();
            if (diff <= 0) {
                diff += 60 * 60 * 1000;
            }
            int delayMillis = (int) Math.abs(diff);
            AlertRefreshAlarm.scheduleRefresh(context, delayMillis);
        } else {
            Intent intent = new Intent(context, WriteDiaryActivity.class);
            PendingIntent pendingIntent;

            // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // added there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // A random request code keeps each PendingIntent separate, so FLAG_UPDATE_CURRENT
                // does not rewrite an earlier one.
                pendingIntent = PendingIntent.getActivity(context,
                        new Random().nextInt(),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context,
                        new Random().nextInt(),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            notificationUtils.sendNotification("吾记", "吾记温馨提示，别忘了写日记哦", pendingIntent);
        }
    }

    /**
     * Returns true once the trigger minute is over. For example, a trigger of 21:30 is past at
     * 21:31 or at 22:00, but not during 21:30 itself.
     */
    private boolean isPastTime(int triggerHour, int triggerMinute) {
        Calendar currentCalendar = Calendar.getInstance();
        int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = currentCalendar.get(Calendar.MINUTE);

        if (currentHour < triggerHour) {
            return false;
        } else if (currentHour > triggerHour) {
            return true;
        } else {
            return currentMinute > triggerMinute;
        }
    }

    private static boolean isReceiverRegistered(Context context) {
        // Reports whether the shared instance is currently registered at runtime.
        return registered;
    }

    /**
     * Removes an earlier registration first, so the shared instance is not registered twice.
     */
    public static void register(Context context) {
        if (null == instance) {
            instance = new AlertReceiver();
        }
        if (isReceiverRegistered(context)) {
            unregister(context);
        }
        context.registerReceiver(instance, new IntentFilter("WU_JI_AlertReceiver_BROADCAST_REFRESH"));
        registered = true;
    }

    public static void unregister(Context context) {
        if (null == instance) {
            return;
        }
        try {
            if (isReceiverRegistered(context)) {
                // The flag is cleared before unregisterReceiver, so even if that call throws, the
                // next register does not try to unregister again.
                registered = false;
                context.unregisterReceiver(instance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any non-empty action is accepted, because the filter given in register decides which
        // broadcasts arrive at runtime.
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (!AppSettings.getInstance().isAlertEnabled()) {
            return;
        }
        long alertTime = AppSettings.getInstance().getAlertTimeMillis();
        if (0 == alertTime) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alertTime);
        int triggerHour = calendar.get(Calendar.HOUR_OF_DAY);
        int triggerMinute = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.SECOND, 1);
        // 设置在几点几分提醒
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY, triggerHour);
        calendar1.set(Calendar.MINUTE, triggerMinute);
        calendar1.set(Calendar.SECOND, 10);

        // Only the hour and minute come from the saved value. The date is today's, so the same
        // saved time serves every day.
        final long triggerTime = calendar1.getTimeInMillis();

        // Once today's trigger minute has passed, this call neither notifies nor schedules another
        // refresh.
        if (isPastTime(triggerHour, triggerMinute)) {
            return;
        }

        if (null == notificationUtils) {
            notificationUtils = new NotificationUtils(context);
        }
        scheduleOrNotify(context, triggerTime);
    }
}
