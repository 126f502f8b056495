package com.obreria.wuji.view.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.appwidget.day.DayWriteWidgetProvider;
import com.obreria.wuji.view.appwidget.weather.WeatherWidgetProvider;
import com.obreria.wuji.view.diary.write2.WriteDiaryActivity;
import com.obreria.wuji.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.util.AppSettings;

/** Home-screen widgets: signed out they offer the login, signed in they open the write screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    @Test
    public void widgetsOpenLoginWhenSignedOutAndWriteScreenWithWeatherWhenSignedIn() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        AppSettings.getInstance().setFirstUsingV2(false);

        int day = widgets.createWidget(DayWriteWidgetProvider.class, R.layout.layout_app_widget_day_write);
        View signedOut = widgets.getViewFor(day);
        assertEquals(View.GONE, signedOut.findViewById(R.id.iv_write_widget).getVisibility());
        signedOut.findViewById(R.id.btn_Login_widget).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        UserInfo user = new UserInfo();
        user.setId(5);
        user.setEmail("widget@example.com");
        AppSettings.getInstance().setUser(user);
        new DayWriteWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        View signedIn = widgets.getViewFor(day);
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.iv_write_widget).getVisibility());
        signedIn.findViewById(R.id.iv_write_widget).performClick();
        assertEquals(WriteDiaryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        int weather = widgets.createWidget(WeatherWidgetProvider.class, R.layout.layout_app_widget_weather);
        widgets.getViewFor(weather).findViewById(R.id.iv_Weather_Fog).performClick();
        Intent write = shadowOf(app).getNextStartedActivity();
        assertEquals(WriteDiaryActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(3, write.getIntExtra("weather", 0));
    }
}
