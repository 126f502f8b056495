package com.obreria.wuji.view.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;

import account.JsonUtils;
import app.list.HeaderFooterAdapter;
import app.sync.DiarySyncTask;
import app.util.AesCipher;
import app.util.AesEncryptor;
import app.util.FileUtils;
import app.util.SignatureUtils;
import com.google.gson.Gson;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.fresh.DatabaseManager;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.AddDiaryResult;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.Mould;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.diary.update2.UpdateDiaryActivity;
import com.obreria.wuji.view.diary.write2.WriteDiaryActivity;
import com.obreria.wuji.view.mould.MouldActivity;
import com.obreria.wuji.view.sync.SyncProgress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import account.ApiClient;
import app.diary.query.DiaryQuery;
import app.sync.StatisticsManager;
import app.util.CacheManager;

/** Writing a diary in write2.WriteDiaryActivity and sending it to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiaryEditTest {
    @Rule
    public final StandInServer backend = new StandInServer();
    private UserInfo user;
    private final List<Object> posted = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        user = MediaTestUser.signIn("writer@example.com");
        // as MainActivity does for the signed-in user
        CacheManager.init(WuJiApplication.getInstance().getFilesDir().getPath(), user.getId());
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        posted.add(event);
    }

    @Subscribe
    public void onEvent(SyncProgress progress) {
        posted.add(progress);
    }

    private ActivityController<WriteDiaryActivity> open(DiaryCategory category) {
        // started from the diary list's screen
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WriteDiaryActivity.startWithCategory(host, category);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<WriteDiaryActivity> controller = Robolectric.buildActivity(WriteDiaryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller;
    }

    private static EditText editor(WriteDiaryActivity activity) {
        return activity.findViewById(R.id.et_diary);
    }

    private static Diary localRow(String content) {
        FreshQuery<Diary> query = new DiaryQuery();
        query.setWhere(String.format("content='%s'", content));
        return DatabaseManager.getInstance().queryOne(query);
    }

    @Test
    public void savedDiaryIsStoredSyncedAndGetsTheServerId() throws Exception {
        DiaryCategory category = new DiaryCategory();
        category.setCategoryId(7);
        category.setCategoryName("Travel");
        WriteDiaryActivity activity = open(category).get();
        editor(activity).setText("A day by the sea");
        activity.findViewById(R.id.tv_save).performClick();
        MediaTestUser.waitFor(activity::isFinishing);

        Diary row = localRow("A day by the sea");
        assertNotNull(row);
        assertEquals(7, row.getCategoryId());
        assertTrue(posted.stream().anyMatch(o -> o instanceof Event && ((Event) o).getType() == 4));
        assertTrue(posted.stream().anyMatch(o -> o instanceof SyncProgress && ((SyncProgress) o).getStatus() == 0));

        // the diary list starts the sync when it hears SyncProgress(0)
        StatisticsManager.onSyncStart().get(20, TimeUnit.SECONDS);
        assertEquals(1, backend.server.diaryEdits.diaries.size());
        JsonObject sent = backend.server.diaryEdits.diaries.values().iterator().next();
        assertEquals("A day by the sea", sent.get("content").getAsString());
        assertEquals(7, sent.get("categoryId").getAsInt());
        assertEquals(sent.get("diaryId").getAsInt(), localRow("A day by the sea").getDiaryId());
    }

    @Test
    public void emptyTextIsNotSaved() {
        WriteDiaryActivity activity = open(null).get();
        editor(activity).setText("   ");
        activity.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(activity.isFinishing());
        assertTrue(DatabaseManager.getInstance().queryAll(Diary.class).isEmpty());
    }

    @Test
    public void keptDraftComesBackOnTheNextOpen() {
        ActivityController<WriteDiaryActivity> first = open(null);
        editor(first.get()).setText("half a thought");
        first.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the keep/discard dialog: keep the draft
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_these).performClick();
        MediaTestUser.waitFor(first.get()::isFinishing);
        first.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        MediaTestUser.waitFor(() -> CacheManager.loadAddDiary() != null);

        WriteDiaryActivity second = open(null).get();
        assertEquals("half a thought", editor(second).getText().toString());
    }
    @Test
    public void editChangesTheServersCopy() throws Exception {
        // a diary the server holds, cached by id as the detail screen leaves it
        Diary diary = new Diary();
        diary.setUserId(user.getId());
        diary.setLocalId(ApiClient.newSerialNo01(user.getId()));
        diary.setLocalDiaryId("d1");
        diary.setContent("Old words");
        diary.setCreateDate("20240301093000");
        diary.setFontColor("323232");
        diary.setFontSize(16);
        ResultBean<String> added = ApiClient.submitDiaryList(AesEncryptor.encrypt(DiarySyncTask.buildAddDiaryBody(diary)),
                SignatureUtils.buildSignature(user.getId(), user.getId())).body();
        int id = JsonUtils.fromJsonClass(AesCipher.decrypt(added.getResult()), AddDiaryResult.class).getDiaryId();
        diary.setDiaryId(id);
        FileUtils.writeFile(WuJiApplication.getInstance().getCacheDir() + "/" + id, new Gson().toJson(diary));

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDiaryActivity.start(detail, diary);
        UpdateDiaryActivity activity = Robolectric.buildActivity(UpdateDiaryActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        EditText editor = activity.findViewById(R.id.et_diary);
        assertEquals("Old words", editor.getText().toString());
        editor.setText("New words");
        activity.findViewById(R.id.tv_save).performClick();
        MediaTestUser.waitFor(activity::isFinishing);

        assertEquals("New words", backend.server.diaryEdits.diaries.get(id).get("content").getAsString());
        assertTrue(posted.stream().anyMatch(o -> o instanceof SyncProgress && ((SyncProgress) o).getStatus() == 6));
    }

    @Test
    public void chosenTemplateReplacesTheText() {
        WriteDiaryActivity activity = open(null).get();
        activity.findViewById(R.id.ll_mould).performClick();
        MouldActivity moulds = Robolectric.buildActivity(MouldActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = moulds.findViewById(R.id.recycler_view);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        Mould first = ((HeaderFooterAdapter<Mould>) list.getAdapter()).getItem(1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first.getContent(), editor(activity).getText().toString());
    }
}
