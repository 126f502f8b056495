package com.obreria.wuji.view.main.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.obreria.wuji.R;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.sync.SyncProgress;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.list.HeaderFooterAdapter;
import app.util.AppSettings;

/**
 * The calendar screen against the stand-in server: as the diary list opens it (CalendarActivity)
 * and as the main screen's middle tab (CalendarFragment.newInstance(true)). Two marked days of
 * this month, a week apart and away from today.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarScreenTest {
    private final java.util.Calendar now = java.util.Calendar.getInstance();
    private final int dayA = now.get(java.util.Calendar.DAY_OF_MONTH) <= 10 ? 20 : 3;
    private final int dayB = dayA + 7;
    @Rule
    public final StandInServer backend = new StandInServer();
    private UserInfo user;
    /** screens opened, destroyed after each test so that none stays on the event bus */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        user = MediaTestUser.signIn("cal@example.com");
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    private String date(int day, String time) {
        return String.format("%tY%<tm%02d%s", now, day, time);
    }

    private void addDiary(int diaryId, String content, String createDate) {
        JsonObject json = new JsonObject();
        json.addProperty("diaryId", diaryId);
        json.addProperty("userId", user.getId());
        json.addProperty("fromType", 0);
        json.addProperty("categoryId", 0);
        json.addProperty("content", content);
        json.addProperty("createDate", createDate);
        json.addProperty("updateDate", createDate);
        backend.server.diaryEdits.diaries.put(diaryId, json);
    }

    /** the days of this month drawn in the theme colour, i.e. marked */
    private static Set<Integer> markedDays(CalendarView view) {
        if (view.getWidth() == 0) {
            return Collections.emptySet();
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        int theme = Color.parseColor(AppSettings.getInstance().getThemeColor());
        Set<Integer> days = new TreeSet<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(i);
            if (text.text.matches("\\d+") && text.paint.getColor() == theme) {
                days.add(Integer.parseInt(text.text));
            }
        }
        return days;
    }

    private <T extends android.app.Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    private CalendarActivity openFromDiaryList() {
        FragmentActivity list = open(Robolectric.buildActivity(FragmentActivity.class));
        CalendarActivity.startCalendar(list);
        return open(Robolectric.buildActivity(CalendarActivity.class, shadowOf(list).getNextStartedActivity()));
    }

    @Test
    public void monthMarksTheUsersDiaryDaysFromTheServer() {
        addDiary(1, "早起跑步", date(dayA, "070000"));
        addDiary(2, "读完一本书", date(dayB, "220000"));
        CalendarView calendar = openFromDiaryList().findViewById(R.id.calendarView);
        MediaTestUser.waitFor(() -> !markedDays(calendar).isEmpty());
        assertEquals(new TreeSet<>(List.of(dayA, dayB)), markedDays(calendar));
    }

    @Test
    public void tappingAMarkedDayListsItsDiaries() {
        addDiary(1, "早起跑步", date(dayA, "070000"));
        addDiary(2, "晚上散步", date(dayA, "203000"));
        addDiary(3, "读完一本书", date(dayB, "220000"));
        CalendarActivity activity = openFromDiaryList();
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        MediaTestUser.waitFor(() -> markedDays(calendar).size() == 2);

        // The month grid (Sunday first, 6 rows) sits below the weekday bar.
        View month = calendar.getChildAt(0);
        int cell = new GregorianCalendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH), 1)
                .get(java.util.Calendar.DAY_OF_WEEK) - 1 + dayA - 1;
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7;
        float y = month.getTop() + (cell / 7 + 0.5f) * month.getHeight() / 6;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        MediaTestUser.waitFor(() -> ((HeaderFooterAdapter<?>) list.getAdapter()).getDataCount() == 2);
        List<String> contents = new ArrayList<>();
        for (Object diary : ((HeaderFooterAdapter<?>) list.getAdapter()).getItems()) {
            contents.add(((Diary) diary).getContent());
        }
        assertEquals(List.of("晚上散步", "早起跑步"), contents);
        assertEquals(View.GONE, activity.findViewById(R.id.linear_empty).getVisibility());
    }

    @Test
    public void syncedNewDiaryEventRefreshesTheMarks() {
        addDiary(1, "早起跑步", date(dayA, "070000"));
        FragmentActivity main = open(Robolectric.buildActivity(FragmentActivity.class));
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CalendarFragment.newInstance(true)).commitNow();
        CalendarView calendar = main.findViewById(R.id.calendarView);
        assertEquals(View.GONE, main.findViewById(R.id.btnBack).getVisibility());
        MediaTestUser.waitFor(() -> !markedDays(calendar).isEmpty());
        assertEquals(Collections.singleton(dayA), markedDays(calendar));

        // A diary written elsewhere reaches the server; the sync task then posts SyncProgress 6.
        addDiary(2, "读完一本书", date(dayB, "220000"));
        Diary written = new Diary();
        written.setDiaryId(2);
        written.setCreateDate(date(dayB, "220000"));
        EventBus.getDefault().post(new SyncProgress(6, written));
        MediaTestUser.waitFor(() -> markedDays(calendar).size() == 2);
        assertEquals(new TreeSet<>(List.of(dayA, dayB)), markedDays(calendar));
    }
}
