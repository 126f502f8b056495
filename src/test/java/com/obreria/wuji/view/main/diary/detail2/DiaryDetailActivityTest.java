package com.obreria.wuji.view.main.diary.detail2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The diary detail screen as the diary list opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiaryDetailActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    /** a synced diary of the user on the server, as the list hands it on */
    public static Diary addDiary(BackendServer server, UserInfo user, String content, String createDate) {
        JsonObject json = server.diaries.addDiary(user.getId(), createDate, content, 0);
        json.addProperty("address", "西湖边");
        json.addProperty("weather", 3);
        Diary diary = new Diary();
        diary.setDiaryId(json.get("diaryId").getAsInt());
        diary.setUserId(user.getId());
        diary.setContent(content);
        diary.setCreateDate(createDate);
        return diary;
    }

    /** opens the detail as DiaryFragment does for a tapped row */
    public static DiaryDetailActivity openDetail(Diary diary) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(list, "list").commitNow();
        DiaryDetailActivity.startWithCategory(list, diary, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(DiaryDetailActivity.class, started).setup().get();
    }

    @Test
    public void detailShowsTheDiaryAndDeleteRemovesItOnTheServer() {
        UserInfo user = MediaTestUser.signIn("dora@example.com");
        Diary diary = addDiary(backend.server, user, "雨后去湖边散步", "20240610083000");

        DiaryDetailActivity activity = openDetail(diary);
        TextView address = activity.findViewById(R.id.tv_address);
        MediaTestUser.waitFor(() -> "西湖边".equals(address.getText().toString()));
        assertEquals("雨后去湖边散步", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("未分类", ((TextView) activity.findViewById(R.id.tv_category_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_weather).getVisibility());

        activity.findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_positive).performClick();
        MediaTestUser.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(backend.server.diaries.listOf(user.getId(), false).isEmpty());
        assertEquals(1, backend.server.diaries.listOf(user.getId(), true).size());
    }
}
