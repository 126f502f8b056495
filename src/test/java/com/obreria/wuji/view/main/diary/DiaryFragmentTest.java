package com.obreria.wuji.view.main.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.diary.update2.UpdateDiaryActivity;
import com.obreria.wuji.view.main.calendar.CalendarActivity;
import com.obreria.wuji.view.main.diary.detail2.DiaryDetailActivity;
import com.obreria.wuji.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.list.HeaderFooterAdapter;
import app.util.AppSettings;
import app.util.CacheManager;
import app.util.FileUtils;
import backend.Diaries;

/**
 * The diary list tab as the main screen adds it (DiaryFragment.newInstance()), signed in as a
 * user whose diaries are on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryFragmentTest {
    @Rule
    public final StandInServer backend = new StandInServer();
    private UserInfo user;
    private ActivityController<FragmentActivity> main;
    private DiaryFragment fragment;

    @Before
    public void startServer() throws Exception {
        user = MediaTestUser.signIn("list@example.com");
    }

    @After
    public void stopServer() {
        main.destroy();
    }

    private RecyclerView open() {
        main = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = DiaryFragment.newInstance();
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return main.get().findViewById(R.id.presenter_list_recyclerView);
    }

    @SuppressWarnings("unchecked")
    public static HeaderFooterAdapter<Diary> adapter(RecyclerView list) {
        return (HeaderFooterAdapter<Diary>) list.getAdapter();
    }

    public static List<String> contents(RecyclerView list) {
        List<String> contents = new ArrayList<>();
        for (Diary diary : adapter(list).getItems()) {
            contents.add(diary.getContent());
        }
        return contents;
    }

    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheUsersDiariesNewestFirstAndLoadsTheNextPage() {
        for (int day = 1; day <= 25; day++) {
            backend.server.diaries.addDiary(user.getId(), String.format("202403%02d080000", day), "第" + day + "天", 0);
        }
        backend.server.diaries.addDiary(user.getId() + 1000, "20240330080000", "别人的", 0);
        RecyclerView list = open();
        waitFor(() -> adapter(list).getDataCount() == 20);
        assertEquals("第25天", contents(list).get(0));
        assertEquals("第6天", contents(list).get(19));

        fragment.onLoadMore(main.get().findViewById(R.id.presenter_list_refreshLayout));
        waitFor(() -> adapter(list).getDataCount() == 25);
        assertEquals("第1天", contents(list).get(24));
        assertEquals(View.GONE, main.get().findViewById(R.id.linear_empty).getVisibility());
    }

    @Test
    public void theCategoryPopupFiltersTheList() throws Exception {
        Diaries.Category work = backend.server.diaries.addCategory(user.getId(), "工作", "49BAF2");
        backend.server.diaries.addDiary(user.getId(), "20240301080000", "开会", work.categoryId);
        backend.server.diaries.addDiary(user.getId(), "20240302080000", "散步", 0);
        RecyclerView list = open();
        waitFor(() -> adapter(list).getDataCount() == 2);
        // the first load's refresh header must have closed, or the next autoRefresh is ignored
        com.scwang.smart.refresh.layout.api.RefreshLayout refresh = main.get().findViewById(R.id.presenter_list_refreshLayout);
        waitFor(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);

        main.get().findViewById(R.id.btn_select_category).performClick();
        Field field = DiaryFragment.class.getDeclaredField("categoryPopup");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(fragment);
        RecyclerView categories = popup.getContentView().findViewById(R.id.recycler_view);
        // "全部", the default category, then the user's
        waitFor(() -> categories.getAdapter().getItemCount() >= 3);
        row(categories, 2).performClick();
        waitFor(() -> adapter(list).getDataCount() == 1);
        assertEquals(List.of("开会"), contents(list));
        assertEquals("工作", ((android.widget.TextView) main.get().findViewById(R.id.tv_category_name)).getText().toString());
    }

    @Test
    public void moveAndDeleteAgreeWithTheServer() {
        Diaries.Category work = backend.server.diaries.addCategory(user.getId(), "工作", "49BAF2");
        JsonObject first = backend.server.diaries.addDiary(user.getId(), "20240302080000", "散步", 0);
        JsonObject second = backend.server.diaries.addDiary(user.getId(), "20240301080000", "开会", 0);
        RecyclerView list = open();
        waitFor(() -> adapter(list).getDataCount() == 2);

        // long press -> move -> the category "工作"
        row(list, 1).findViewById(R.id.item_main_view).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_move).performClick();
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.diary_item_list);
        @SuppressWarnings("unchecked")
        List<DiaryCategory> shown = ((HeaderFooterAdapter<DiaryCategory>) categories.getAdapter()).getItems();
        waitFor(() -> shown.stream().anyMatch(c -> c.getCategoryId() == work.categoryId));
        int index = 0;
        while (shown.get(index).getCategoryId() != work.categoryId) {
            index++;
        }
        row(categories, index).performClick();
        waitFor(() -> second.get("categoryId").getAsInt() == work.categoryId);
        assertEquals(work.categoryId, second.get("categoryId").getAsInt());
        waitFor(() -> "49BAF2".equals(adapter(list).getItem(1).getColorHex()));

        // swipe menu delete -> confirm: to the server's dustbin, and the row goes
        row(list, 0).findViewById(R.id.delete_divider).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        waitFor(() -> adapter(list).getDataCount() == 1);
        assertEquals(1, first.get("isDelete").getAsInt());
        assertEquals(List.of("开会"), contents(list));
        assertTrue(backend.server.diaries.listOf(user.getId(), true).contains(first));
    }

    @Test
    public void theMoveDialogListsTheCategoriesDespiteABrokenCacheFile() {
        Diaries.Category work = backend.server.diaries.addCategory(user.getId(), "工作", "49BAF2");
        backend.server.diaries.addDiary(user.getId(), "20240302080000", "散步", 0);
        RecyclerView list = open();
        waitFor(() -> adapter(list).getDataCount() == 1);
        // the list's category popup caches the categories; the file is then cut off, as by a write the app did not finish
        String cache = WuJiApplication.getInstance().getCacheDir() + "/DiaryCategory";
        waitFor(() -> String.valueOf(FileUtils.readFile(cache)).contains("工作"));
        FileUtils.writeFile(cache, "[{\"categoryId\":");

        row(list, 0).findViewById(R.id.item_main_view).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_move).performClick();
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.diary_item_list);
        @SuppressWarnings("unchecked")
        List<DiaryCategory> shown = ((HeaderFooterAdapter<DiaryCategory>) categories.getAdapter()).getItems();
        waitFor(() -> shown.stream().anyMatch(c -> c.getCategoryId() == work.categoryId));
    }

    @Test
    public void cardStyleShowsADiaryWrittenNowWithoutARefresh() {
        AppSettings.getInstance().setDiaryAdapterType(1);
        // as MainActivity does for the signed-in user
        CacheManager.init(WuJiApplication.getInstance().getFilesDir().getPath(), user.getId());
        backend.server.diaries.addDiary(user.getId(), "20240302080000", "散步", 0);
        RecyclerView list = open();
        waitFor(() -> adapter(list).getDataCount() == 1);
        assertTrue(adapter(list) instanceof DiaryCompactAdapter);
        row(list, 0).findViewById(R.id.diary_main_layout).performClick();
        assertEquals(DiaryDetailActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        main.get().findViewById(R.id.frame_calendar).performClick();
        assertEquals(CalendarActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // the write button; the saved diary is at the top at once and gets its server id from the sync
        main.get().findViewById(R.id.image_edit).performClick();
        MediaTestUser.saveOnWriteScreen(main.get(), "刚写的");
        waitFor(() -> adapter(list).getDataCount() == 2);
        assertEquals(List.of("刚写的", "散步"), contents(list));
        waitFor(() -> adapter(list).getItem(0).getDiaryId() > 0);
        JsonObject sent = backend.server.diaries.listOf(user.getId(), false).get(0);
        assertEquals("刚写的", sent.get("content").getAsString());
        assertEquals(sent.get("diaryId").getAsInt(), adapter(list).getItem(0).getDiaryId());
    }

    /** the detail screen that the opener started -> edit -> the year set back to 2023 -> save */
    public static void dateBackTo2023(Activity opener, String content) {
        DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.iv_edit).performClick();
        UpdateDiaryActivity edit = Robolectric.buildActivity(UpdateDiaryActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText editor = edit.findViewById(R.id.et_diary);
        waitFor(() -> content.equals(editor.getText().toString()));
        edit.findViewById(R.id.ib_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((WheelView<?>) edit.findViewById(R.id.wheel_year)).setCurrentItem(2023 - 1901, false);
        edit.findViewById(R.id.tv_save).performClick();
        waitFor(edit::isFinishing);
    }

    @Test
    public void aDiaryDatedBackBeforeAllOthersGoesToTheEndOfTheList() {
        // as MainActivity does for the signed-in user
        CacheManager.init(WuJiApplication.getInstance().getFilesDir().getPath(), user.getId());
        backend.server.diaries.addDiary(user.getId(), "20240303080000", "三日", 0);
        backend.server.diaries.addDiary(user.getId(), "20240302080000", "二日", 0);
        backend.server.diaries.addDiary(user.getId(), "20240301080000", "一日", 0);
        RecyclerView list = open();
        waitFor(() -> adapter(list).getDataCount() == 3);
        row(list, 0).findViewById(R.id.item_main_view).performClick();
        dateBackTo2023(main.get(), "三日");
        waitFor(() -> adapter(list).getItems().stream().anyMatch(d -> d.getCreateDate().startsWith("2023")));
        assertEquals(List.of("二日", "一日", "三日"), contents(list));
    }

    /** runs the main looper, its clock moving on (the refresh layout animates), until the condition holds (fails after 10 s) */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            java.util.concurrent.locks.LockSupport.parkNanos(5_000_000);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void aLaterPageIsInsertedWhereItsRowsGo() {
        HeaderFooterAdapter<Diary> adapter = adapter(open());
        adapter.clearItems();
        List<Diary> first = new ArrayList<>();
        first.add(new Diary());
        first.add(new Diary());
        adapter.appendItems(first);
        int[] start = {-1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                start[0] = positionStart;
            }
        });
        List<Diary> next = new ArrayList<>();
        next.add(new Diary());
        adapter.appendItems(next);
        assertEquals(2, start[0]);
    }
}
