package com.obreria.wuji.view.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.fresh.DatabaseManager;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.AddDiaryResult;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.DiaryCreateDate;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.Mould;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.video.VideoRecodeActivity;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.diary.date.SelectDateTimeFragment;
import com.obreria.wuji.view.diary.font.FontFragment;
import com.obreria.wuji.view.diary.image.ImageFragment;
import com.obreria.wuji.view.diary.info.InfoFragment;
import com.obreria.wuji.view.diary.letterpager.LetterPagerFragment;
import com.obreria.wuji.view.diary.media.UpdateImageFragment;
import com.obreria.wuji.view.diary.update2.UpdateDiaryActivity;
import com.obreria.wuji.view.diary.video.VideoFragment;
import com.obreria.wuji.view.diary.write2.WriteDiaryActivity;
import com.obreria.wuji.view.main.diary.DiaryFragmentTest;
import com.obreria.wuji.view.mould.EditMouldActivity;
import com.obreria.wuji.view.mould.MouldActivity;
import com.obreria.wuji.view.passer.AboutPasserActivity;
import com.obreria.wuji.view.sync.SyncProgress;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.WheelView;
import com.obreria.wuji.widget.media.ImagePickerActivity;
import com.obreria.wuji.widget.media.SelectOptions;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import account.ApiClient;
import account.JsonUtils;
import account.UserSession;
import app.diary.query.DiaryQuery;
import app.diary.query.MediaChildrenQuery;
import app.list.HeaderFooterAdapter;
import app.sync.DiarySyncTask;
import app.sync.StatisticsManager;
import app.util.AesCipher;
import app.util.AesEncryptor;
import app.util.CacheManager;
import app.util.FileUtils;
import app.util.SignatureUtils;

/** Writing and editing a diary (write2 and update2 with their panels) and sending it and its media to the stand-in server. */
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
        editor(first.get()).setText("half");
        first.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the keep/discard dialog: first back to writing, then, after more text, keep the draft
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_cancel).performClick();
        editor(first.get()).setText("half a thought");
        first.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        dialog.findViewById(R.id.tv_these).performClick();
        MediaTestUser.waitFor(first.get()::isFinishing);
        first.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        MediaTestUser.waitFor(() -> CacheManager.loadAddDiary() != null);

        WriteDiaryActivity second = open(null).get();
        assertEquals("half a thought", editor(second).getText().toString());
    }
    /** the device's geocoder: every fix is on the West Lake, its address line only the country */
    @Implements(Geocoder.class)
    public static class WestLakeGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            address.setSubLocality("西湖区");
            address.setFeatureName("北山街");
            address.setAddressLine(0, "中国");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = WestLakeGeocoder.class)
    public void locatedAddressGoesIntoTheSavedDiary() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // with the permission the write screen locates at once
        WriteDiaryActivity activity = open(null).get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.26);
        fix.setLongitude(120.14);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        editor(activity).setText("By the lake");
        activity.findViewById(R.id.tv_save).performClick();
        MediaTestUser.waitFor(activity::isFinishing);
        assertEquals("浙江省杭州市西湖区北山街", localRow("By the lake").getAddress());
    }

    /** a diary the server holds, cached by id as the detail screen leaves it, opened in the edit screen */
    private ActivityController<UpdateDiaryActivity> openEditor(String content) throws Exception {
        Diary diary = new Diary();
        diary.setUserId(user.getId());
        diary.setLocalId(ApiClient.newSerialNo01(user.getId()));
        diary.setLocalDiaryId("d1");
        diary.setContent(content);
        diary.setCreateDate("20240301093000");
        diary.setFontColor("323232");
        diary.setFontSize(16);
        ResultBean<String> added = ApiClient.submitDiaryList(AesEncryptor.encrypt(DiarySyncTask.buildAddDiaryBody(diary)),
                SignatureUtils.buildSignature(user.getId(), user.getId())).body();
        int id = JsonUtils.fromJsonClass(AesCipher.decrypt(added.getResult()), AddDiaryResult.class).getDiaryId();
        diary.setDiaryId(id);
        return edit(diary);
    }

    /** the edit screen opened on a diary cached where it reads it: under its server id, or its localDiaryId while unsent */
    private static ActivityController<UpdateDiaryActivity> edit(Diary diary) {
        FileUtils.writeFile(WuJiApplication.getInstance().getCacheDir() + "/"
                + (diary.getDiaryId() == 0 ? diary.getLocalDiaryId() : diary.getDiaryId()), new Gson().toJson(diary));
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDiaryActivity.start(detail, diary);
        ActivityController<UpdateDiaryActivity> controller = Robolectric.buildActivity(UpdateDiaryActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller;
    }

    /** a new diary written and saved on the write screen; it stays unsent until the next sync */
    private void writeDiary(String text) {
        WriteDiaryActivity activity = open(null).get();
        editor(activity).setText(text);
        click(activity.findViewById(R.id.tv_save));
        MediaTestUser.waitFor(activity::isFinishing);
    }

    @Test
    public void editChangesTheServersCopy() throws Exception {
        int work = backend.server.diaries.addCategory(user.getId(), "Work", "FF0000").categoryId;
        UpdateDiaryActivity activity = openEditor("Old words").get();
        int id = backend.server.diaryEdits.diaries.keySet().iterator().next();
        EditText editor = activity.findViewById(R.id.et_diary);
        assertEquals("Old words", editor.getText().toString());
        editor.setText("New words");

        click(activity.findViewById(R.id.ll_category));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recycler_view);
        MediaTestUser.waitFor(() -> categories.getAdapter().getItemCount() > 1);
        HeaderFooterAdapter<DiaryCategory> rows = (HeaderFooterAdapter<DiaryCategory>) categories.getAdapter();
        for (int i = 0; i < rows.getItemCount(); i++) {
            if (rows.getItem(i) != null && rows.getItem(i).getCategoryId() == work) {
                tapRow(categories, i);
                break;
            }
        }
        click(activity.findViewById(R.id.ib_time));
        ((WheelView<?>) panel(activity, SelectDateTimeFragment.class).getView().findViewById(R.id.wheel_year)).setCurrentItem(2023 - 1901, false);
        click(activity.findViewById(R.id.ib_text_font));
        View font = panel(activity, FontFragment.class).getView();
        tapRow(font.findViewById(R.id.recyclerView), 4);
        ((SeekBar) font.findViewById(R.id.rb_font)).setProgress(22);
        click(activity.findViewById(R.id.ib_list));
        tapRow(panel(activity, InfoFragment.class).getView().findViewById(R.id.rv_recycler), 5);
        click(activity.findViewById(R.id.tv_save));
        MediaTestUser.waitFor(activity::isFinishing);

        JsonObject copy = backend.server.diaryEdits.diaries.get(id);
        assertEquals("New words", copy.get("content").getAsString());
        assertEquals(work, copy.get("categoryId").getAsInt());
        assertTrue(copy.get("createDate").getAsString(), copy.get("createDate").getAsString().startsWith("20230301"));
        assertEquals("E84E40", copy.get("fontColor").getAsString());
        assertEquals(22, copy.get("fontSize").getAsInt());
        assertEquals(6, copy.get("weather").getAsInt());
        // the diary list updates its row from the diary that SyncProgress(6) carries
        assertTrue(posted.stream().anyMatch(o -> o instanceof SyncProgress && ((SyncProgress) o).getStatus() == 6
                && "New words".equals(((SyncProgress) o).getDiary().getContent())
                && ((SyncProgress) o).getDiary().getCategoryId() == work));
    }

    /** the template screen as the write screen's template button opens it */
    private static MouldActivity openMoulds(WriteDiaryActivity activity) {
        activity.findViewById(R.id.ll_mould).performClick();
        MouldActivity moulds = Robolectric.buildActivity(MouldActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return moulds;
    }

    @Test
    public void chosenTemplateReplacesTheText() {
        WriteDiaryActivity activity = open(null).get();
        RecyclerView list = openMoulds(activity).findViewById(R.id.recycler_view);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        Mould first = ((HeaderFooterAdapter<Mould>) list.getAdapter()).getItem(1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first.getContent(), editor(activity).getText().toString());
    }

    @Test
    public void createRowsOfBothTemplateTabsOpenTheTemplateEditor() {
        MouldActivity moulds = openMoulds(open(null).get());
        // 创建我的模板 in 我的模板, then 添加模板 in the header of 系统模板
        RecyclerView mine = moulds.findViewById(R.id.presenter_list_recyclerView);
        RecyclerView system = moulds.findViewById(R.id.recycler_view);
        for (View create : new View[]{DiaryFragmentTest.row(mine, 0).findViewById(R.id.mould_tag), DiaryFragmentTest.row(system, 0).findViewById(R.id.button_sync_status)}) {
            create.performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(EditMouldActivity.class.getName(), started.getComponent().getClassName());
            assertNull(started.getSerializableExtra("mould"));
        }
    }

    /** the panel of the given type that the editor has added */
    private static <T extends Fragment> T panel(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** a tap, then the main looper runs (ButterKnife lets the next click through after that) */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a finger tap on a cell of a 3x2 photo grid (900x600): its middle, or its delete corner */
    private static void tapCell(ViewGroup grid, int cell, boolean corner) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 600);
        View child = grid.getChildAt(cell);
        float density = grid.getResources().getDisplayMetrics().density;
        float x = corner ? child.getRight() - 18 * density : child.getLeft() + child.getWidth() / 2f;
        float y = corner ? child.getTop() + 18 * density : child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the user ticks these files in the image picker that the screen opened */
    private static void pick(String... paths) throws Exception {
        Field option = ImagePickerActivity.class.getDeclaredField("mOption");
        option.setAccessible(true);
        ((SelectOptions) option.get(null)).getCallback().doSelected(paths);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String content(MediaChildren media) {
        try {
            return new String(Files.readAllBytes(new File(media.getUrl()).toPath()));
        } catch (IOException e) {
            return "";
        }
    }

    private static String file(String name) throws Exception {
        File f = new File(WuJiApplication.getInstance().getFilesDir(), name);
        Files.write(f.toPath(), name.getBytes());
        return f.getPath();
    }

    /** the recorder screen that the video panel opened: record a clip, or import a file */
    private static void recordVideo(FragmentActivity editor, String importedFile) {
        Intent request = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoRecodeActivity.class.getName(), request.getComponent().getClassName());
        if (importedFile != null) {
            shadowOf(editor).receiveResult(request, 2, new Intent().putExtra("videoPath", importedFile));
        } else {
            VideoRecodeActivity recorder = Robolectric.buildActivity(VideoRecodeActivity.class, request).setup().get();
            ViewGroup camera = recorder.findViewById(R.id.jcameraview);
            camera.getChildAt(2).performClick();
            SystemClock.sleep(300);
            camera.getChildAt(2).performClick();
            shadowOf(editor).receiveResult(request, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void panelsOfTheWriteScreenGoIntoTheSavedDiary() throws Exception {
        backend.server.accounts.markPaid(user.getId(), 1);
        user = MediaTestUser.refresh(user);
        JsonObject paper = new JsonObject();
        paper.addProperty("fileName", "rose.jpg");
        paper.addProperty("href", backend.server.baseUrl() + "papers/rose.jpg");
        backend.server.diaryEdits.letterPapers.add(paper);
        WriteDiaryActivity activity = open(null).get();
        editor(activity).setText("A long day at the harbour");

        click(activity.findViewById(R.id.ib_time));
        View date = panel(activity, SelectDateTimeFragment.class).getView();
        ((WheelView<?>) date.findViewById(R.id.wheel_year)).setCurrentItem(2020 - 1901, false);
        ((WheelView<?>) date.findViewById(R.id.wheel_month)).setCurrentItem(1, false);
        ((WheelView<?>) date.findViewById(R.id.wheel_day)).setCurrentItem(28, false);
        ((WheelView<?>) date.findViewById(R.id.wheel_hour)).setCurrentItem(8, false);
        ((WheelView<?>) date.findViewById(R.id.wheel_minute)).setCurrentItem(30, false);

        click(activity.findViewById(R.id.ib_text_font));
        View font = panel(activity, FontFragment.class).getView();
        tapRow(font.findViewById(R.id.recyclerView), 4);
        ((SeekBar) font.findViewById(R.id.rb_font)).setProgress(20);

        click(activity.findViewById(R.id.ib_list));
        View info = panel(activity, InfoFragment.class).getView();
        tapRow(info.findViewById(R.id.rv_recycler), 2);
        click(info.findViewById(R.id.ll_passer));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_start));

        click(activity.findViewById(R.id.ib_letter_pager));
        RecyclerView papers = panel(activity, LetterPagerFragment.class).getView().findViewById(R.id.presenter_list_recyclerView);
        MediaTestUser.waitFor(() -> papers.getAdapter().getItemCount() > 0);
        tapRow(papers, 0);

        click(activity.findViewById(R.id.ib_photo));
        ViewGroup grid = panel(activity, ImageFragment.class).getView().findViewById(R.id.vp_image);
        tapCell(grid, 0, false);
        pick(file("one.jpg"), file("two.jpg"), file("three.jpg"));
        tapCell(grid, 2, true);

        click(activity.findViewById(R.id.ib_video));
        RecyclerView videos = panel(activity, VideoFragment.class).getView().findViewById(R.id.recycler_video);
        tapRow(videos, 0);
        recordVideo(activity, null);
        tapRow(videos, 0);
        recordVideo(activity, file("clip.mp4"));
        MediaTestUser.waitFor(() -> panel(activity, VideoFragment.class).getMediaChildren().size() == 2);
        // the recorded clip is removed, the imported one stays
        click(videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_remove));

        click(activity.findViewById(R.id.tv_save));
        MediaTestUser.waitFor(activity::isFinishing);
        Diary row = localRow("A long day at the harbour");
        assertTrue(row.getCreateDate(), row.getCreateDate().startsWith("202002290830"));
        assertEquals("#E84E40", row.getFontColor());
        assertEquals(20, row.getFontSize());
        assertEquals(3, row.getWeather());
        assertEquals(1, row.getIsPassBy());
        assertEquals("rose.jpg", row.getBackgroundUrl());
        List<MediaChildren> media = DatabaseManager.getInstance().queryAll(new MediaChildrenQuery());
        assertEquals(3, media.size());
        assertTrue(media.stream().anyMatch(m -> m.getMediaType() == 1 && content(m).equals("one.jpg")));
        assertTrue(media.stream().anyMatch(m -> m.getMediaType() == 1 && content(m).equals("three.jpg")));
        assertTrue(media.stream().anyMatch(m -> m.getMediaType() == 2 && content(m).equals("clip.mp4")));
    }

    @Test
    public void photosAndVideoOfAnEditReachTheServer() throws Exception {
        backend.server.accounts.markPaid(user.getId(), 1);
        user = MediaTestUser.refresh(user);
        UpdateDiaryActivity activity = openEditor("Pictures from the hill").get();
        int id = backend.server.diaryEdits.diaries.keySet().iterator().next();

        click(activity.findViewById(R.id.ib_photo));
        ViewGroup grid = panel(activity, UpdateImageFragment.class).getView().findViewById(R.id.mViewPager);
        tapCell(grid, 0, false);
        pick(file("hill.jpg"), file("sky.jpg"));
        tapCell(grid, 1, true);
        click(activity.findViewById(R.id.ib_video));
        tapRow(panel(activity, VideoFragment.class).getView().findViewById(R.id.recycler_video), 0);
        recordVideo(activity, null);
        click(activity.findViewById(R.id.tv_save));
        MediaTestUser.waitFor(activity::isFinishing);
        StatisticsManager.onSyncStart().get(20, TimeUnit.SECONDS);

        // the server's media list names the two files that reached the upload host
        JsonArray media = backend.server.diaryEdits.diaries.get(id).getAsJsonArray("mediaList");
        assertEquals(2, media.size());
        assertEquals(2, backend.server.uploads.files.size());
        for (JsonElement item : media) {
            assertTrue(backend.server.uploads.files.containsKey(item.getAsJsonObject().get("url").getAsString()));
        }
        // the list came back with the server's ids, matched to the local rows by URL, and both are marked uploaded
        List<MediaChildren> rows = DatabaseManager.getInstance().queryAll(new MediaChildrenQuery());
        assertEquals(2, rows.size());
        assertTrue(rows.stream().allMatch(m -> m.getId() > 0 && m.getUpLoadType() == 1));
        assertTrue(rows.stream().anyMatch(m -> m.getMediaType() == 1 && content(m).equals("sky.jpg")));
    }

    /** the weather picked in the info panel, the font panel opened, the info panel opened again */
    private static void pickWeatherAndReopen(FragmentActivity activity, int row) {
        click(activity.findViewById(R.id.ib_list));
        tapRow(panel(activity, InfoFragment.class).getView().findViewById(R.id.rv_recycler), row);
        click(activity.findViewById(R.id.ib_text_font));
        click(activity.findViewById(R.id.ib_list));
    }

    @Test
    public void reopeningTheInfoPanelKeepsThePickedWeather() throws Exception {
        UpdateDiaryActivity edit = openEditor("Clouds at noon").get();
        int id = backend.server.diaryEdits.diaries.keySet().iterator().next();
        pickWeatherAndReopen(edit, 5);
        click(edit.findViewById(R.id.tv_save));
        MediaTestUser.waitFor(edit::isFinishing);
        assertEquals(6, backend.server.diaryEdits.diaries.get(id).get("weather").getAsInt());

        WriteDiaryActivity write = open(null).get();
        editor(write).setText("Sun all day");
        pickWeatherAndReopen(write, 2);
        click(write.findViewById(R.id.tv_save));
        MediaTestUser.waitFor(write::isFinishing);
        assertEquals(3, localRow("Sun all day").getWeather());
    }

    @Test
    public void passerChoiceSurvivesAVisitToTheAboutPasserScreen() {
        ActivityController<WriteDiaryActivity> controller = open(null);
        WriteDiaryActivity activity = controller.get();
        editor(activity).setText("For whoever passes by");
        click(activity.findViewById(R.id.ib_list));
        View info = panel(activity, InfoFragment.class).getView();
        click(info.findViewById(R.id.ll_passer));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_start));
        click(info.findViewById(R.id.tv_address));
        assertEquals(AboutPasserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the about screen covers the write screen, then the user comes back
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.findViewById(R.id.tv_save));
        MediaTestUser.waitFor(activity::isFinishing);
        assertEquals(1, localRow("For whoever passes by").getIsPassBy());
    }

    @Test
    public void pickingAgainCountsOnlyTheNewImagesAsPending() throws Exception {
        backend.server.accounts.markPaid(user.getId(), 1);
        user = MediaTestUser.refresh(user);
        String one = file("one.jpg");
        String two = file("two.jpg");
        WriteDiaryActivity write = open(null).get();
        click(write.findViewById(R.id.ib_photo));
        ViewGroup grid = panel(write, ImageFragment.class).getView().findViewById(R.id.vp_image);
        tapCell(grid, 0, false);
        pick(one);
        tapCell(grid, 0, false);
        pick(one, two);
        assertEquals(2, UserSession.getPendingCount());

        UpdateDiaryActivity edit = openEditor("Two pictures").get();
        click(edit.findViewById(R.id.ib_photo));
        grid = panel(edit, UpdateImageFragment.class).getView().findViewById(R.id.mViewPager);
        tapCell(grid, 0, false);
        pick(one);
        tapCell(grid, 0, false);
        pick(one, two);
        assertEquals(2, UserSession.getPendingCount());
    }

    @Test
    public void savingAnUnsentDiaryKeepsTheCreateDateRowsOfTheOthers() throws Exception {
        writeDiary("First unsent");
        writeDiary("Second unsent");
        String first = localRow("First unsent").getLocalDiaryId();
        UpdateDiaryActivity activity = edit(localRow("Second unsent")).get();
        click(activity.findViewById(R.id.tv_save));
        MediaTestUser.waitFor(activity::isFinishing);
        // the sync that the save started
        StatisticsManager.onSyncStart().get(20, TimeUnit.SECONDS);
        assertNotNull(DatabaseManager.getInstance().queryOneWhere(DiaryCreateDate.class, String.format("localDiaryId='%s'", first)));
    }

    @Test
    public void unsentDiaryOfAnEarlierRunSurvivesTheFirstSaveOfTheNext() throws Exception {
        writeDiary("Written offline");
        // the app runs again: the once-a-run rebuild of the diary table has not happened yet
        java.lang.reflect.Field rebuilt = app.core.CacheManager.class.getDeclaredField("cacheReady");
        rebuilt.setAccessible(true);
        rebuilt.set(null, false);
        writeDiary("Written next");
        assertNotNull(localRow("Written offline"));
    }

    /** the server re-keys its copy of the edited diary: a new id and localId, its old id kept as oldId */
    private void reKeyOnTheServer(String localId) {
        JsonObject copy = backend.server.diaryEdits.diaries.values().iterator().next();
        copy.addProperty("oldId", copy.get("diaryId").getAsInt());
        copy.addProperty("diaryId", 5000);
        copy.addProperty("localId", localId);
    }

    @Test
    public void savedDiaryTakesTheKeysOfTheServersAnswer() throws Exception {
        UpdateDiaryActivity activity = openEditor("Sent before").get();
        writeDiary("Unsent");
        String unsent = localRow("Unsent").getLocalId();
        reKeyOnTheServer("new key");
        click(activity.findViewById(R.id.tv_save));
        MediaTestUser.waitFor(activity::isFinishing);
        // the sync that the save started
        StatisticsManager.onSyncStart().get(20, TimeUnit.SECONDS);
        Diary other = localRow("Unsent");
        assertNotNull(other);
        assertEquals(unsent, other.getLocalId());
        Diary saved = localRow("Sent before");
        assertEquals("new key", saved.getLocalId());
        assertEquals(5000, saved.getDiaryId());
    }

    @Test
    public void syncTakesTheKeysOfTheServersAnswerAndClearsThePendingDiary() throws Exception {
        ActivityController<UpdateDiaryActivity> controller = openEditor("Sent before");
        ((EditText) controller.get().findViewById(R.id.et_diary)).setText("Changed in the background");
        // the app goes to the background: the edit screen keeps the text, unsent
        controller.pause().saveInstanceState(new Bundle()).stop();
        MediaTestUser.waitFor(() -> localRow("Changed in the background") != null);
        assertEquals(0, localRow("Changed in the background").getStatus());
        reKeyOnTheServer("new key");
        StatisticsManager.onSyncStart().get(20, TimeUnit.SECONDS);
        // found again by its new keys, the sent diary leaves the list of pending ones
        assertNull(localRow("Changed in the background"));
    }

    @Test
    public void customLetterPaperIsForPaidUsersAndIsUploaded() throws Exception {
        WriteDiaryActivity unpaid = open(null).get();
        click(unpaid.findViewById(R.id.ib_letter_pager));
        View papers = panel(unpaid, LetterPagerFragment.class).getView();
        click(papers.findViewById(R.id.text_custom));
        assertEquals(View.GONE, papers.findViewById(R.id.recycler_local).getVisibility());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));
        assertEquals(VIPActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        backend.server.accounts.markPaid(user.getId(), 1);
        user = MediaTestUser.refresh(user);
        WriteDiaryActivity paid = open(null).get();
        click(paid.findViewById(R.id.ib_letter_pager));
        papers = panel(paid, LetterPagerFragment.class).getView();
        click(papers.findViewById(R.id.text_custom));
        RecyclerView custom = papers.findViewById(R.id.recycler_local);
        assertEquals(View.VISIBLE, custom.getVisibility());
        tapRow(custom, 0);
        pick(file("meadow.jpg"));
        MediaTestUser.waitFor(() -> custom.getAdapter().getItemCount() == 2);

        assertEquals(1, backend.server.uploads.files.size());
        String key = backend.server.uploads.files.keySet().iterator().next();
        assertEquals("meadow.jpg", new String(backend.server.uploads.files.get(key)));
        assertTrue(backend.server.diaryEdits.customImages.values().iterator().next().get("url").getAsString().endsWith("/" + key));
    }
}
