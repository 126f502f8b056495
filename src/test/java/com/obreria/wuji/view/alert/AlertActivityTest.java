package com.obreria.wuji.view.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.view.diary.write2.WriteDiaryActivity;

import butterknife.internal.Debounce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.util.AppSettings;
import app.util.DateUtil;

/** The daily reminder: switched on it sets the alarm, off it cancels it, and on again the alarm posts the write reminder. */
@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

    @Test
    public void reminderTurnedOffAndOnAgainIsScheduledAndOpensWriteScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Debounce.reset(); // a tap left by an earlier test does not block this one

        AlertActivity screen = open(app);
        screen.findViewById(R.id.toggle_view).performClick(); // off
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the button takes one tap a frame
        screen.findViewById(R.id.toggle_view).performClick(); // on, at the wheel's time
        screen.finish();
        assertEquals("WU_JI_AlertReceiver_BROADCAST_REFRESH",
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction());

        AlertActivity off = open(app);
        off.findViewById(R.id.toggle_view).performClick(); // off
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        shadowOf(android.os.Looper.getMainLooper()).idle();
        off.findViewById(R.id.toggle_view).performClick(); // on again
        off.finish();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // the alarm fires in the chosen minute
        AppSettings.getInstance().setAlertTimeMillis(System.currentTimeMillis());
        alarm.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        Intent write = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WriteDiaryActivity.class.getName(), write.getComponent().getClassName());
    }

    /** as the mine tab opens it */
    private static AlertActivity open(Application app) {
        AlertActivity.start(com.obreria.wuji.view.MediaTestUser.host());
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
    }

    @Test
    public void switchingOnWithoutATimeShowsTheWheelTime() {
        Application app = RuntimeEnvironment.getApplication();
        Debounce.reset();
        AppSettings.getInstance().setAlertEnabled(false);
        AppSettings.getInstance().setAlertTimeMillis(0);
        AlertActivity screen = open(app);
        screen.findViewById(R.id.toggle_view).performClick(); // on, wheel untouched
        String label = ((TextView) screen.findViewById(R.id.tv_alert_time)).getText().toString();
        assertEquals("每天 " + DateUtil.formatHourMinute(AppSettings.getInstance().getAlertTimeMillis()), label);
    }
}
