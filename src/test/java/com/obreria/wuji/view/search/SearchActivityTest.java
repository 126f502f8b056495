package com.obreria.wuji.view.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.main.diary.DiaryFragmentTest;
import com.obreria.wuji.view.main.diary.detail2.DiaryDetailActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.list.HeaderFooterAdapter;
import app.util.CacheManager;

/** Diary search as the list's search button opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @SuppressWarnings("unchecked")
    private static List<Diary> results(SearchActivity activity) {
        RecyclerView list = activity.findViewById(R.id.presenter_list_recyclerView);
        return ((HeaderFooterAdapter<Diary>) list.getAdapter()).getItems();
    }

    /** the search screen as the list's search button opens it, once "海" has found its two diaries */
    private static SearchActivity searchSea() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchActivity.start(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        EditText input = activity.findViewById(R.id.edit_search);
        input.setText("海");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        MediaTestUser.waitFor(() -> results(activity).size() == 2);
        return activity;
    }

    @Test
    public void keywordFindsTheUsersDiariesHoldingIt() {
        UserInfo user = MediaTestUser.signIn("sam@example.com");
        Diary first = DiaryDetailActivityTest.addDiary(backend.server, user, "今天去看了海", "20240601090000");
        DiaryDetailActivityTest.addDiary(backend.server, user, "在家读书", "20240602090000");
        Diary second = DiaryDetailActivityTest.addDiary(backend.server, user, "又去看海，风很大", "20240603090000");
        UserInfo other = MediaTestUser.signIn("tom@example.com");
        DiaryDetailActivityTest.addDiary(backend.server, other, "别人的海", "20240604090000");
        app.util.AppSettings.getInstance().setUser(user);

        List<Diary> found = results(searchSea());
        assertEquals(2, found.size());
        assertEquals(second.getDiaryId(), found.get(0).getDiaryId());
        assertEquals(first.getDiaryId(), found.get(1).getDiaryId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFoundDiaryDatedBackBeforeTheOthersGoesToTheEnd() {
        UserInfo user = MediaTestUser.signIn("sam@example.com");
        // as MainActivity does for the signed-in user
        CacheManager.init(WuJiApplication.getInstance().getFilesDir().getPath(), user.getId());
        Diary first = DiaryDetailActivityTest.addDiary(backend.server, user, "今天去看了海", "20240601090000");
        Diary second = DiaryDetailActivityTest.addDiary(backend.server, user, "又去看海，风很大", "20240603090000");
        SearchActivity activity = searchSea();
        RecyclerView list = activity.findViewById(R.id.presenter_list_recyclerView);
        HeaderFooterAdapter<Diary> results = (HeaderFooterAdapter<Diary>) list.getAdapter();

        // the newest one's detail -> edit -> dated back to 2023
        DiaryFragmentTest.row(list, 0).findViewById(R.id.mMenu).performClick();
        DiaryFragmentTest.dateBackTo2023(activity, "又去看海，风很大");
        MediaTestUser.waitFor(() -> results.getItems().stream().anyMatch(d -> d.getCreateDate().startsWith("2023")));
        assertEquals(List.of(first.getDiaryId(), second.getDiaryId()),
                results.getItems().stream().map(Diary::getDiaryId).collect(Collectors.toList()));
    }
}
