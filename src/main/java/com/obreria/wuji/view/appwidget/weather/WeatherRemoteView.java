/*
 * Builds the weather widget's RemoteViews for one widget id. With no stored user, it hides the
 * weather card, sets a fixed title and points the login button at the intro or login screen. With
 * a user, it shows ten weather icons under a title asking how today's weather is. Each icon gets
 * its own PendingIntent, built by WriteDiaryActivity.createWeatherIntent with that icon's index.
 */
package com.obreria.wuji.view.appwidget.weather;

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

public class WeatherRemoteView extends BaseRemoteView {
    public WeatherRemoteView(Context context) {
        super(context, R.layout.layout_app_widget_weather);
    }

    @Override
    protected Class getProviderClass() {
        return WeatherWidgetProvider.class;
    }

    public void updateView(int id) {
        if (AppSettings.getInstance().getMultiUser() == null) {
            this.setViewVisibility(R.id.widget_Weather_diary, View.GONE);
            this.setViewVisibility(R.id.cardviewWeather, View.GONE);
            this.setViewVisibility(R.id.btn_Login_widget, View.VISIBLE);
            this.setTextViewText(R.id.tv_title, "吾记");
            setLaunchClickPendingIntent(id);
            // Returning here skips the icon wiring, since the icons are hidden.
            return;
        } else {
            this.setViewVisibility(R.id.cardviewWeather, View.VISIBLE);
            this.setViewVisibility(R.id.widget_Weather_diary, View.VISIBLE);
            this.setViewVisibility(R.id.btn_Login_widget, View.GONE);
            this.setTextViewText(R.id.tv_title, "今天的天气怎么样呢？");
        }
        setItemClickIntents(id);
    }

    /**
     * One render creates ten separate PendingIntents; changing an index here changes what the
     * diary screen receives for that icon.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private void setItemClickIntents(int id) {
        //每个天气图标传入对应的天气序号(1-10)
        setItemClickPendingIntent(R.id.iv_Weather_Cloudy, 1, id);
        setItemClickPendingIntent(R.id.iv_Weather_Fine, 2, id);
        setItemClickPendingIntent(R.id.iv_Weather_Fog, 3, id);
        setItemClickPendingIntent(R.id.iv_Weather_Haze, 4, id);
        setItemClickPendingIntent(R.id.iv_Weather_Ice, 5, id);
        setItemClickPendingIntent(R.id.iv_RainWeather, 6, id);
        setItemClickPendingIntent(R.id.iv_Weather_SNOW, 7, id);
        setItemClickPendingIntent(R.id.iv_Weather_Thunder, 8, id);
        setItemClickPendingIntent(R.id.iv_Weather_Wind, 9, id);
        setItemClickPendingIntent(R.id.iv_Weather_Custom, 10, id);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void setLaunchClickPendingIntent(int id) {
        PendingIntent pendingIntent = null;
        // IntroActivity is used while isFirstUsingV2 holds and LoginActivity otherwise; it starts
        // in a new task because the widget host is not an activity.
        Intent intent = new Intent(context, AppSettings.getInstance().isFirstUsingV2() ? IntroActivity.class : LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, id + new Random().nextInt(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, id + new Random().nextInt(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        this.setOnClickPendingIntent(R.id.btn_Login_widget, pendingIntent);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void setItemClickPendingIntent(int viewId, int weatherIndex, int id) {
        PendingIntent pendingIntent = null;
        // PendingIntent matching ignores extras, so the fresh request codes keep the ten icons'
        // PendingIntents apart even if their Intents differ only in extras.
        Intent intent = WriteDiaryActivity.createWeatherIntent(context, weatherIndex);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The request code is the id plus a random int, e.g. id 42 and random -7 give 35, and
            // sums past Integer.MAX_VALUE wrap; FLAG_IMMUTABLE is mandatory from Android 12.
            pendingIntent = PendingIntent.getActivity(context, id + new Random().nextInt(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, id + new Random().nextInt(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        this.setOnClickPendingIntent(viewId, pendingIntent);
    }
}
