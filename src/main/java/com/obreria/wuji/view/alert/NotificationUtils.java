/*
 * Wraps a Context to post the diary reminder, and has static helpers to check or open the app's
 * notification settings. sendNotification chooses its path by API level. On 8.0 and later it first
 * makes sure the channel exists and builds a Notification on that channel; earlier versions use
 * NotificationCompat. Both paths post with id 1, so each reminder replaces the one still shown.
 */
package com.obreria.wuji.view.alert;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.obreria.wuji.R;

import util.ToastUtils;

/**
 * 通知工具类
 */
public class NotificationUtils extends ContextWrapper {

    /**
     * Looked up from the system on first use by getManager, then cached.
     */
    private NotificationManager notificationManager;

    private NotificationManager getManager() {
        if (null == notificationManager) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 检测是否开启通知权限
     */
    public static boolean areNotificationsEnabled(Context context) {
        // On 8.0 and later, notifications count as on unless the app's importance is
        // IMPORTANCE_NONE, which is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            return manager.getImportance() != 0;
        } else {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            return (manager.areNotificationsEnabled());
        }
    }

    /**
     * 打开通知权限
     */
    public static void openNotificationSettings(Context context) {
        // Any failure to open the settings page, such as no activity handling the intent, falls
        // back to a toast asking the user to enable notifications by hand.
        try {
            Intent intent = new Intent();
            // NEW_TASK lets this start an activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                context.startActivity(intent);
            } else {
                //这种方案适用于 API 26 以下的版本
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // Older systems read the package and the uid from these extras instead of
                // EXTRA_APP_PACKAGE.
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //出现异常则提示用户手动开启
            ToastUtils.show(context, "请到安全中心开启通知栏权限");
        }
    }

    public NotificationUtils(Context context) {
        super(context);
    }

    /**
     * 创建通知渠道
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public void createChannel() {

        // The channel uses the same id as buildOreoNotification. Creating it again with that id
        // does not add a second channel.
        NotificationChannel channel1 = new NotificationChannel("channel_1",
                "channel_name_1",
                NotificationManager.IMPORTANCE_HIGH);

        getManager().createNotificationChannel(channel1);

    }

    /**
     * 创建 Api 26 及以上的通知
     */
    @SuppressLint("NewApi")
    public Notification.Builder buildOreoNotification(String title, String content, PendingIntent pendingIntent) {
        // The builder is bound to channel_1, so createChannel must run first or the notification
        // is not shown.
        return new Notification.Builder(getApplicationContext(), "channel_1")
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setAutoCancel(true);
    }

    /**
     * 创建 Api 26 以下的通知
     */
    public NotificationCompat.Builder buildCompatNotification(String title, String content, PendingIntent pendingIntent) {
        // This builder takes no channel, because older systems have none.
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setAutoCancel(true);
    }

    /**
     * 发送通知
     */
    public void sendNotification(String title, String content, PendingIntent pendingIntent) {
        // createChannel runs on every send, so the channel already exists even for the first
        // reminder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            Notification notification = buildOreoNotification(title, content, pendingIntent).build();
            // With the fixed id 1, a new reminder replaces any earlier one still in the tray, and
            // auto-cancel removes it once it is tapped.
            getManager().notify(1, notification);
        } else {
            Notification notification = buildCompatNotification(title, content, pendingIntent).build();
            getManager().notify(1, notification);
        }
    }
}
