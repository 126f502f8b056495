package com.obreria.wuji.view.main.diary.detail2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.obreria.wuji.view.main.diary.DiaryFragment;
import com.obreria.wuji.view.main.diary.DiaryFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.list.HeaderFooterAdapter;
import app.util.CacheManager;
import backend.BackendServer;
import backend.Diaries;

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
    public void detailShowsTheDiaryAndDeleteRemovesItOnTheServerAndFromTheList() {
        UserInfo user = MediaTestUser.signIn("dora@example.com");
        addDiary(backend.server, user, "雨后去湖边散步", "20240610083000");

        // the list tab as the main screen holds it; a tap on its row opens the detail
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DiaryFragment.newInstance()).commitNow();
        RecyclerView list = main.findViewById(R.id.presenter_list_recyclerView);
        DiaryFragmentTest.waitFor(() -> DiaryFragmentTest.adapter(list).getDataCount() == 1);
        DiaryFragmentTest.row(list, 0).findViewById(R.id.item_main_view).performClick();
        DiaryDetailActivity activity = Robolectric.buildActivity(DiaryDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView address = activity.findViewById(R.id.tv_address);
        MediaTestUser.waitFor(() -> "西湖边".equals(address.getText().toString()));
        assertEquals("雨后去湖边散步", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("未分类", ((TextView) activity.findViewById(R.id.tv_category_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_weather).getVisibility());
        // the font the diary was written in
        assertEquals(0xFF323232, ((TextView) activity.findViewById(R.id.tv_content)).getCurrentTextColor());

        activity.findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_positive).performClick();
        MediaTestUser.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(backend.server.diaries.listOf(user.getId(), false).isEmpty());
        assertEquals(1, backend.server.diaries.listOf(user.getId(), true).size());
        DiaryFragmentTest.waitFor(() -> DiaryFragmentTest.adapter(list).getDataCount() == 0);
        assertEquals(0, DiaryFragmentTest.adapter(list).getDataCount());
    }

    @Test
    public void aDiaryWrittenOnThePhoneOpensWholeAndItsEditReachesTheServer() {
        UserInfo user = MediaTestUser.signIn("wei@example.com");
        // as MainActivity does for the signed-in user
        CacheManager.init(WuJiApplication.getInstance().getFilesDir().getPath(), user.getId());
        addDiary(backend.server, user, "散步", "20240601090000");
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DiaryFragment.newInstance()).commitNow();
        RecyclerView list = main.findViewById(R.id.presenter_list_recyclerView);
        // the list's first load has ended (a later one would put the rows back as they were read)
        DiaryFragmentTest.waitFor(() -> DiaryFragmentTest.adapter(list).getDataCount() == 1);
        main.findViewById(R.id.image_edit).performClick();
        String whole = "清晨沿着湖边走了一圈，".repeat(8);
        MediaTestUser.saveOnWriteScreen(main, whole);
        // the sync gives the row its server id
        DiaryFragmentTest.waitFor(() -> DiaryFragmentTest.adapter(list).getDataCount() == 2
                && DiaryFragmentTest.adapter(list).getItem(0).getDiaryId() > 0);
        int id = DiaryFragmentTest.adapter(list).getItem(0).getDiaryId();

        DiaryFragmentTest.row(list, 0).findViewById(R.id.item_main_view).performClick();
        DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        MediaTestUser.waitFor(() -> whole.equals(content.getText().toString()));

        detail.findViewById(R.id.iv_edit).performClick();
        UpdateDiaryActivity edit = Robolectric.buildActivity(UpdateDiaryActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText editor = edit.findViewById(R.id.et_diary);
        MediaTestUser.waitFor(() -> whole.equals(editor.getText().toString()));
        editor.setText(whole + "傍晚又去了一次。");
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.tv_save).performClick();
        MediaTestUser.waitFor(edit::isFinishing);
        assertEquals(whole + "傍晚又去了一次。", backend.server.diaryEdits.diaries.get(id).get("content").getAsString());
    }

    /** a horizontal swipe over the screen, from fromX to toX */
    private static void swipe(Activity activity, float fromX, float toX) {
        long time = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, toX, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void swipesTurnTheDiaryAndItMovesCategoryAndOpensTheEditor() {
        UserInfo user = MediaTestUser.signIn("nina@example.com");
        Diaries.Category work = backend.server.diaries.addCategory(user.getId(), "工作", "49BAF2");
        addDiary(backend.server, user, "周一", "20240603080000");
        Diary tuesday = addDiary(backend.server, user, "周二", "20240604080000");
        addDiary(backend.server, user, "周三", "20240605080000");
        DiaryDetailActivity activity = openDetail(tuesday);
        TextView content = activity.findViewById(R.id.tv_content);
        TextView address = activity.findViewById(R.id.tv_address);
        MediaTestUser.waitFor(() -> "西湖边".equals(address.getText().toString()));

        // the finger to the left: the next diary; to the right: the previous one
        swipe(activity, 300, 20);
        MediaTestUser.waitFor(() -> "周三".equals(content.getText().toString()));
        assertEquals("周三", content.getText().toString());
        swipe(activity, 20, 300);
        MediaTestUser.waitFor(() -> "周二".equals(content.getText().toString()));
        assertEquals("周二", content.getText().toString());

        // the category name -> the move dialog -> "工作"
        activity.findViewById(R.id.tv_category_name).performClick();
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.diary_item_list);
        List<DiaryCategory> shown = ((HeaderFooterAdapter<DiaryCategory>) categories.getAdapter()).getItems();
        MediaTestUser.waitFor(() -> shown.stream().anyMatch(c -> c.getCategoryId() == work.categoryId));
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 1920);
        int index = 0;
        while (shown.get(index).getCategoryId() != work.categoryId) {
            index++;
        }
        categories.findViewHolderForAdapterPosition(index).itemView.performClick();
        TextView category = activity.findViewById(R.id.tv_category_name);
        MediaTestUser.waitFor(() -> "工作".equals(category.getText().toString()));
        assertEquals("工作", category.getText().toString());
        assertEquals(work.categoryId, backend.server.diaries.diary(tuesday.getDiaryId()).get("categoryId").getAsInt());

        // edit opens the edit screen on this diary
        activity.findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateDiaryActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(tuesday.getDiaryId(), ((Diary) edit.getSerializableExtra("diary_detail")).getDiaryId());
    }

    /** a loaded diary's detail with its share dialog open */
    private DiaryDetailActivity openShare(String email) {
        UserInfo user = MediaTestUser.signIn(email);
        DiaryDetailActivity activity = openDetail(addDiary(backend.server, user, "晚霞", "20240610190000"));
        TextView address = activity.findViewById(R.id.tv_address);
        MediaTestUser.waitFor(() -> "西湖边".equals(address.getText().toString()));
        activity.findViewById(R.id.iv_share).performClick();
        return activity;
    }

    @Test
    public void shareSavesTheDiaryCardToTheAlbum() {
        DiaryDetailActivity activity = openShare("sara@example.com");
        ShadowDialog.getLatestDialog().findViewById(R.id.save_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, saved.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(0).getUri());
        assertEquals("Pictures/wuji/", saved.get(0).getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test
    public void theQrCodeChoiceShowsTheCodeOnTheSavedCard() {
        DiaryDetailActivity activity = openShare("qr@example.com");
        Dialog share = ShadowDialog.getLatestDialog();
        // "二维码"
        share.findViewById(R.id.second_circle_layout).performClick();
        share.findViewById(R.id.save_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_code_container).getVisibility());
    }
}
