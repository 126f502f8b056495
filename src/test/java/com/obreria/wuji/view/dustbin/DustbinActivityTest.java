package com.obreria.wuji.view.dustbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.main.diary.DiaryFragment;
import com.obreria.wuji.view.main.diary.DiaryFragmentTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.list.HeaderFooterAdapter;

/** The dustbin as the mine tab opens it: restore puts a diary back, delete removes it for good. */
@RunWith(RobolectricTestRunner.class)
public class DustbinActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();
    private UserInfo user;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        user = MediaTestUser.signIn("bin@example.com");
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    @Subscribe
    public void onEvent(Event event) {
        events.add(event);
    }

    private JsonObject deleted(String createDate, String content) {
        JsonObject diary = backend.server.diaries.addDiary(user.getId(), createDate, content, 0);
        diary.addProperty("isDelete", 1);
        return diary;
    }

    private void choose(RecyclerView list, int row, int action) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
    }

    @Test
    public void restorePutsTheDiaryBackAndDeleteRemovesItForGood() {
        JsonObject older = deleted("20240301080000", "旧的一篇");
        JsonObject newer = deleted("20240305080000", "新的一篇");
        backend.server.diaries.addDiary(user.getId(), "20240306080000", "没删的", 0);
        opened.add(Robolectric.buildActivity(FragmentActivity.class).setup());
        FragmentActivity mine = (FragmentActivity) opened.get(0).get();
        // the main screen holds the diary list beside the mine tab
        mine.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DiaryFragment.newInstance()).commitNow();
        RecyclerView diaries = mine.findViewById(R.id.presenter_list_recyclerView);
        DiaryFragmentTest.waitFor(() -> DiaryFragmentTest.adapter(diaries).getDataCount() == 1);
        DustbinActivity.start(mine);
        ActivityController<DustbinActivity> bin = Robolectric.buildActivity(DustbinActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        opened.add(bin);
        RecyclerView list = bin.get().findViewById(R.id.presenter_list_recyclerView);
        @SuppressWarnings("unchecked")
        HeaderFooterAdapter<Diary> adapter = (HeaderFooterAdapter<Diary>) list.getAdapter();
        DiaryFragmentTest.waitFor(() -> adapter.getDataCount() == 2);
        assertEquals("新的一篇", adapter.getItem(0).getContent());

        choose(list, 0, R.id.text_restore);
        DiaryFragmentTest.waitFor(() -> adapter.getDataCount() == 1);
        assertEquals(0, newer.get("isDelete").getAsInt());
        assertEquals(2, backend.server.diaries.listOf(user.getId(), false).size());
        assertEquals(15, events.get(0).getType());
        assertEquals("新的一篇", events.get(0).getDiary().getContent());
        // older than every row of the list: at its end
        assertEquals(List.of("没删的", "新的一篇"), DiaryFragmentTest.contents(diaries));

        choose(list, 0, R.id.delete_text);
        DiaryFragmentTest.waitFor(() -> adapter.getDataCount() == 0);
        assertNull(backend.server.diaries.diary(older.get("diaryId").getAsInt()));
        assertEquals(0, backend.server.diaries.listOf(user.getId(), true).size());
    }
}
