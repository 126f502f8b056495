package com.obreria.wuji.view.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.main.diary.DiaryFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.list.HeaderFooterAdapter;
import backend.Diaries;
import diary.CategoryPopup;

/**
 * Categories against the stand-in server: CategoryActivity opened as the category popup opens it;
 * add (the name stops at 8 characters), edit, and both kinds of delete.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();
    private UserInfo user;
    private ActivityController<?> popupHost;
    private ActivityController<CategoryActivity> controller;

    @Before
    public void startServer() throws Exception {
        user = MediaTestUser.signIn("cat@example.com");
    }

    @After
    public void stopServer() {
        if (controller != null) {
            controller.destroy();
        }
        popupHost.destroy();
    }

    /** opens the screen from the popup's header, as the diary list does */
    private RecyclerView openFromPopup() {
        popupHost = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = (FragmentActivity) popupHost.get();
        CategoryPopup popup = new CategoryPopup(host, (v, p, id) -> { }, null);
        popup.getContentView().findViewById(R.id.category_title).performClick();
        controller = Robolectric.buildActivity(CategoryActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        return controller.get().findViewById(R.id.presenter_list_recyclerView);
    }

    @SuppressWarnings("unchecked")
    private static HeaderFooterAdapter<DiaryCategory> adapter(RecyclerView list) {
        return (HeaderFooterAdapter<DiaryCategory>) list.getAdapter();
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    private void commit(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(name);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void addEditAndDeleteAgreeWithTheServer() {
        Diaries.Category work = backend.server.diaries.addCategory(user.getId(), "工作", "49BAF2");
        Diaries.Category trip = backend.server.diaries.addCategory(user.getId(), "旅行", "F05454");
        JsonObject workDiary = backend.server.diaries.addDiary(user.getId(), "20240301080000", "开会", work.categoryId);
        JsonObject tripDiary = backend.server.diaries.addDiary(user.getId(), "20240302080000", "爬山", trip.categoryId);
        RecyclerView list = openFromPopup();
        DiaryFragmentTest.waitFor(() -> adapter(list).getDataCount() == 2);
        // the default category (id 0) is not listed
        assertEquals("工作", adapter(list).getItem(0).getCategoryName());
        assertEquals(1, adapter(list).getItem(0).getDiaryCount());

        // add: the name field stops at 8 characters
        controller.get().findViewById(R.id.tv_add).performClick();
        commit("一二三四五六七八九十");
        DiaryFragmentTest.waitFor(() -> backend.server.diaries.categoriesOf(user.getId()).size() == 3);
        assertEquals("一二三四五六七八", backend.server.diaries.categoriesOf(user.getId()).get(2).categoryName);
        DiaryFragmentTest.waitFor(() -> adapter(list).getDataCount() == 3);
        assertEquals("一二三四五六七八", adapter(list).getItem(0).getCategoryName());

        // edit: a tap on the row
        layout(list);
        int workRow = 1;
        list.findViewHolderForAdapterPosition(workRow).itemView.performClick();
        commit("上班");
        DiaryFragmentTest.waitFor(() -> "上班".equals(adapter(list).getItem(workRow).getCategoryName()));
        assertEquals("上班", work.categoryName);

        // delete only the category: its diary stays, in the default category
        list.findViewHolderForAdapterPosition(workRow).itemView.findViewById(R.id.view_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        DiaryFragmentTest.waitFor(() -> adapter(list).getDataCount() == 2);
        assertEquals(0, workDiary.get("categoryId").getAsInt());
        assertEquals(0, workDiary.get("isDelete").getAsInt());

        // delete the category with its diaries: the diary goes to the dustbin
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        DiaryFragmentTest.waitFor(() -> adapter(list).getDataCount() == 1);
        List<Diaries.Category> left = backend.server.diaries.categoriesOf(user.getId());
        assertEquals(1, left.size());
        assertEquals("一二三四五六七八", left.get(0).categoryName);
        assertEquals(1, tripDiary.get("isDelete").getAsInt());
        assertTrue(backend.server.diaries.listOf(user.getId(), true).contains(tripDiary));
    }
}
