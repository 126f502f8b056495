package com.obreria.wuji.view.main.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.obreria.wuji.view.main.diary.DiaryFragmentTest.adapter;
import static com.obreria.wuji.view.main.diary.DiaryFragmentTest.contents;
import static com.obreria.wuji.view.main.diary.DiaryFragmentTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.obreria.wuji.R;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.diary.write2.WriteDiaryActivity;
import com.obreria.wuji.view.main.diary.detail2.DiaryDetailActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.util.AppSettings;
import backend.Diaries;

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

    private JsonObject addDiary(String content, String createDate) {
        return backend.server.diaries.addDiary(user.getId(), createDate, content, 0);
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

    /** taps a day of this month in the month grid (Sunday first, 6 rows, below the weekday bar) */
    private void tapDay(CalendarView calendar, int day) {
        View month = calendar.getChildAt(0);
        int cell = new GregorianCalendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH), 1)
                .get(java.util.Calendar.DAY_OF_WEEK) - 1 + day - 1;
        touch(calendar, (cell % 7 + 0.5f) * calendar.getWidth() / 7, month.getTop() + (cell / 7 + 0.5f) * month.getHeight() / 6, 0);
    }

    /** a finger down at (x, y) that moves dy and lifts */
    private static void touch(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waits for the two marks, taps day A and waits for its count diaries to be listed */
    private RecyclerView listDayA(android.app.Activity screen, int count) {
        CalendarView calendar = screen.findViewById(R.id.calendarView);
        MediaTestUser.waitFor(() -> markedDays(calendar).size() == 2);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // a tap while the day shown first is still loading is dropped (one fetch at a time): tap again
        long[] nextTap = {0};
        MediaTestUser.waitFor(() -> {
            if (adapter(list).getDataCount() != count && System.currentTimeMillis() > nextTap[0]) {
                tapDay(calendar, dayA);
                nextTap[0] = System.currentTimeMillis() + 500;
            }
            return adapter(list).getDataCount() == count;
        });
        return list;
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

    /** the calendar as the main screen's middle tab */
    private FragmentActivity openAsMainTab() {
        FragmentActivity main = open(Robolectric.buildActivity(FragmentActivity.class));
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CalendarFragment.newInstance(true)).commitNow();
        return main;
    }

    @Test
    public void monthMarksTheUsersDiaryDaysFromTheServer() {
        addDiary("早起跑步", date(dayA, "070000"));
        addDiary("读完一本书", date(dayB, "220000"));
        CalendarView calendar = openFromDiaryList().findViewById(R.id.calendarView);
        MediaTestUser.waitFor(() -> !markedDays(calendar).isEmpty());
        assertEquals(new TreeSet<>(List.of(dayA, dayB)), markedDays(calendar));
    }

    @Test
    public void tappingAMarkedDayListsItsDiaries() {
        addDiary("早起跑步", date(dayA, "070000"));
        addDiary("晚上散步", date(dayA, "203000"));
        addDiary("读完一本书", date(dayB, "220000"));
        CalendarActivity activity = openFromDiaryList();
        RecyclerView list = listDayA(activity, 2);
        assertEquals(List.of("晚上散步", "早起跑步"), contents(list));
        assertEquals(View.GONE, activity.findViewById(R.id.linear_empty).getVisibility());
    }

    @Test
    public void syncedNewDiaryEventRefreshesTheMarks() {
        addDiary("早起跑步", date(dayA, "070000"));
        FragmentActivity main = openAsMainTab();
        CalendarView calendar = main.findViewById(R.id.calendarView);
        assertEquals(View.GONE, main.findViewById(R.id.btnBack).getVisibility());
        MediaTestUser.waitFor(() -> !markedDays(calendar).isEmpty());
        assertEquals(Collections.singleton(dayA), markedDays(calendar));

        // A diary written elsewhere reaches the server; the sync task then posts SyncProgress 6.
        JsonObject second = addDiary("读完一本书", date(dayB, "220000"));
        Diary written = new Diary();
        written.setDiaryId(second.get("diaryId").getAsInt());
        written.setCreateDate(date(dayB, "220000"));
        EventBus.getDefault().post(new SyncProgress(6, written));
        MediaTestUser.waitFor(() -> markedDays(calendar).size() == 2);
        assertEquals(new TreeSet<>(List.of(dayA, dayB)), markedDays(calendar));
    }

    @Test
    public void anEmptyDayOffersToWriteAndTodayYearViewAndWeekRowNavigate() {
        String today = String.format("%tY%<tm%<td", now);
        addDiary("今天的日记", today + "080000");
        CalendarActivity activity = openFromDiaryList();
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        MediaTestUser.waitFor(() -> adapter(list).getDataCount() == 1);

        // a day without a diary offers to write one dated that day
        tapDay(calendar, dayA);
        assertEquals(0, adapter(list).getDataCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_empty).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(WriteDiaryActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(date(dayA, ""), write.getStringExtra("createTime"));
        assertEquals(2, write.getIntExtra("diaryType", 0));

        // "today" selects today again and lists its diary
        View todayButton = activity.findViewById(R.id.image_today);
        assertEquals(View.VISIBLE, todayButton.getVisibility());
        todayButton.performClick();
        MediaTestUser.waitFor(() -> adapter(list).getDataCount() == 1);
        assertTrue(calendar.getSelectedCalendar().isCurrentDay());
        assertEquals(View.GONE, todayButton.getVisibility());

        // the year view opens at this year; tapping another month goes to its first day
        TextView title = activity.findViewById(R.id.text_month_day);
        int year = now.get(java.util.Calendar.YEAR);
        int month = now.get(java.util.Calendar.MONTH) == 0 ? 2 : 1;
        activity.findViewById(R.id.ll_expand).performClick();
        assertTrue(calendar.k());
        assertEquals(year + "年", title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.frame_add).getVisibility());
        MediaTestUser.waitFor(() -> ((ViewGroup) calendar.getChildAt(2)).getChildAt(11).getBottom() > 0);
        View monthCell = ((ViewGroup) calendar.getChildAt(2)).getChildAt(month - 1);
        touch(calendar, monthCell.getLeft() + monthCell.getWidth() / 2f, monthCell.getTop() + monthCell.getHeight() / 2f, 0);
        assertFalse(calendar.k());
        assertEquals(year + "年" + month + "月", title.getText().toString());
        assertEquals(month + "/1", calendar.getSelectedCalendar().getMonth() + "/" + calendar.getSelectedCalendar().getDay());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_add).getVisibility());

        // dragging the calendar up leaves its week row; dragging down opens the month again
        View monthRows = calendar.getChildAt(0);
        View weekRow = calendar.getChildAt(1);
        MediaTestUser.waitFor(() -> monthRows.getHeight() > 0);
        View layout = activity.findViewById(R.id.calendarLayout);
        touch(layout, 50, monthRows.getBottom() - 10, -monthRows.getHeight() / 2f);
        assertEquals(View.VISIBLE, weekRow.getVisibility());
        assertEquals(View.GONE, monthRows.getVisibility());
        touch(layout, 50, calendar.getBottom() - 10, monthRows.getHeight() / 2f);
        assertEquals(View.VISIBLE, monthRows.getVisibility());
        assertEquals(View.GONE, weekRow.getVisibility());
    }

    @Test
    public void aDiaryOfTheDayOpensMovesAndIsDeletedWithItsMark() {
        Diaries.Category work = backend.server.diaries.addCategory(user.getId(), "工作", "49BAF2");
        JsonObject diary = addDiary("早起跑步", date(dayA, "070000"));
        addDiary("读完一本书", date(dayB, "220000"));
        FragmentActivity main = openAsMainTab();
        CalendarView calendar = main.findViewById(R.id.calendarView);
        RecyclerView list = listDayA(main, 1);

        // a tap opens its detail
        row(list, 0).findViewById(R.id.item_main_view).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DiaryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(diary.get("diaryId").getAsInt(), ((Diary) detail.getSerializableExtra("diary")).getDiaryId());

        // the swipe menu's move -> "工作" (after the default category)
        Diary shown = adapter(list).getItem(0);
        row(list, 0).findViewById(R.id.edit_divider).performClick();
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.diary_item_list);
        MediaTestUser.waitFor(() -> categories.getAdapter().getItemCount() == 2);
        row(categories, 1).performClick();
        MediaTestUser.waitFor(() -> "49BAF2".equals(adapter(list).getItem(0).getColorHex()));
        assertEquals(work.categoryId, diary.get("categoryId").getAsInt());
        // the day listed again from the server agrees (one fetch at a time: wait for it)
        MediaTestUser.waitFor(() -> adapter(list).getItem(0) != shown);
        assertEquals(work.categoryId, adapter(list).getItem(0).getCategoryId());

        // long press -> delete -> confirm: to the server's dustbin; the row and the day's mark go
        row(list, 0).findViewById(R.id.item_main_view).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        MediaTestUser.waitFor(() -> markedDays(calendar).size() == 1 && adapter(list).getDataCount() == 0);
        assertEquals(1, diary.get("isDelete").getAsInt());
        assertEquals(0, adapter(list).getDataCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_empty).getVisibility());
        assertEquals(Collections.singleton(dayB), markedDays(calendar));
    }
}
