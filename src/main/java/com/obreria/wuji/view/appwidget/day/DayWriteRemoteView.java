/*
 * Builds the daily-write widget's RemoteViews for one widget id. updateView checks whether
 * AppSettings holds a user. Without one, it shows a prompt and a login button wired to the intro
 * or login screen. With one, it shows today's day, month, weekday and lunar date, and wires the
 * write icon to a new-diary screen. The provider creates one instance per id, calls updateView and
 * pushes the result to the AppWidgetManager.
 */
package com.obreria.wuji.view.appwidget.day;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.obreria.wuji.R;
import com.obreria.wuji.view.appwidget.base.BaseRemoteView;
import com.obreria.wuji.view.diary.write2.WriteDiaryActivity;
import com.obreria.wuji.view.login.LoginActivity;
import com.obreria.wuji.view.splash.IntroActivity;

import java.util.Random;

import app.util.AppSettings;
import app.util.DateUtil;

public class DayWriteRemoteView extends BaseRemoteView {
    public DayWriteRemoteView(Context context) {
        super(context, R.layout.layout_app_widget_day_write);
    }

    @Override
    protected Class getProviderClass() {
        return DayWriteWidgetProvider.class;
    }

    public void updateView(int id) {
        if (AppSettings.getInstance().getMultiUser() == null) {
            this.setViewVisibility(R.id.txt_default_txt_show, View.VISIBLE);
            this.setViewVisibility(R.id.btn_Login_widget, View.VISIBLE);
            this.setViewVisibility(R.id.layout_widget_detail, View.GONE);
            this.setViewVisibility(R.id.iv_write_widget, View.GONE);
            // Returning here leaves the date texts unset, because their layout is hidden while
            // nobody is logged in.
            setLaunchClickPendingIntent(id);
            return;
        } else {
            this.setViewVisibility(R.id.txt_default_txt_show, View.GONE);
            this.setViewVisibility(R.id.btn_Login_widget, View.GONE);
            this.setViewVisibility(R.id.layout_widget_detail, View.VISIBLE);
            this.setViewVisibility(R.id.iv_write_widget, View.VISIBLE);
        }
        this.setTextViewText(R.id.txt_day_num, DateUtil.currentDayOfMonth());
        int currentMonth = DateUtil.currentMonth();
        int currentWeekday = DateUtil.currentWeekday();
        // For example, month 3 gives "3月 / " followed by the weekday name that DateUtil returns.
        this.setTextViewText(R.id.txt_month, String.format("%s月 / %s", currentMonth, DateUtil.weekdayName(currentWeekday)));
        this.setTextViewText(R.id.txt_date_sub, DateUtil.currentLunarDate());
        setDiaryClickPendingIntent(id);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void setLaunchClickPendingIntent(int id) {
        PendingIntent pendingIntent = null;
        // IntroActivity is chosen while isFirstUsingV2 is true and LoginActivity otherwise;
        // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from outside any activity.
        Intent intent = new Intent(context, AppSettings.getInstance().isFirstUsingV2() ? IntroActivity.class : LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // From Android 12 a mutability flag is mandatory, so FLAG_IMMUTABLE is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The widget id plus a random int gives a fresh request code on each render, so
            // FLAG_UPDATE_CURRENT is unlikely to rewrite a PendingIntent made for another widget;
            // the sum wraps on overflow, e.g. id 5 plus Integer.MAX_VALUE gives a negative code.
            pendingIntent = PendingIntent.getActivity(context, id + new Random().nextInt(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, id + new Random().nextInt(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        this.setOnClickPendingIntent(R.id.btn_Login_widget, pendingIntent);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void setDiaryClickPendingIntent(int id) {
        PendingIntent pendingIntent = null;
        Intent intent = WriteDiaryActivity.createNewTaskIntent(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, id + new Random().nextInt(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, id + new Random().nextInt(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        this.setOnClickPendingIntent(R.id.iv_write_widget, pendingIntent);
        // The login button is hidden in this state, and its click action is set to null.
        this.setOnClickPendingIntent(R.id.btn_Login_widget, null);
    }
}
