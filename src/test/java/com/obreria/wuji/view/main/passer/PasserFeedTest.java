package com.obreria.wuji.view.main.passer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.collection.CollectionFragment;
import com.obreria.wuji.view.main.diary.DiaryFragmentTest;
import com.obreria.wuji.view.main.diary.detail2.ShareDiaryDialog;
import com.obreria.wuji.view.main.passer.detail.MediaAdapter;
import com.obreria.wuji.view.main.passer.detail.PasserDetailActivity;
import com.obreria.wuji.view.share.ShareDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/** The passer feed against the stand-in server: another user's shared diaries, praise, favourites, detail, share. */
@RunWith(RobolectricTestRunner.class)
public class PasserFeedTest {
    private static AppCompatActivity host;
    @Rule
    public final StandInServer backend = new StandInServer();
    private int shared;
    private UserInfo ann;

    @Before
    public void startServer() throws IOException {
        UserInfo bob = MediaTestUser.signIn("bob@example.com");
        shared = 7;
        diary(7, bob.getId(), "今天去看海", "20261201101010", 1);
        diary(8, bob.getId(), "不给别人看", "20261202101010", 0);
        ann = MediaTestUser.signIn("ann@example.com");
    }

    /** a diary as the diary calls keep it; isPassby 0 keeps it out of the feed */
    private void diary(int diaryId, int userId, String content, String createDate, int isPassby) {
        JsonObject json = new JsonObject();
        json.addProperty("diaryId", diaryId);
        json.addProperty("userId", userId);
        json.addProperty("content", content);
        json.addProperty("createDate", createDate);
        json.addProperty("isPassby", isPassby);
        backend.server.diaryEdits.diaries.put(diaryId, json);
    }

    @Test
    public void latestFeedListsAnotherUsersSharedDiaryAndPraiseCountsOnce() {
        RecyclerView list = show(PasserFragment.newInstance(1));
        assertEquals("今天去看海", ((TextView) list.getChildAt(0).findViewById(R.id.txv_diary_content)).getText().toString());

        list.getChildAt(0).findViewById(R.id.linear_praise).performClick();
        DiaryFragmentTest.waitFor(() -> backend.server.passers.praiseCount(shared) == 1);
        ShadowToast.reset();
        list.getChildAt(0).findViewById(R.id.linear_praise).performClick();
        DiaryFragmentTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已为过客点亮小红心", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(1, backend.server.passers.praiseCount(shared));
    }

    @Test
    public void favouriteFromTheFeedShowsInFavouritesAndUnfavouriteRemovesItOnTheServer() {
        RecyclerView feed = show(PasserFragment.newInstance(1));
        feed.getChildAt(0).findViewById(R.id.ll_collect).performClick();
        DiaryFragmentTest.waitFor(() -> backend.server.passers.favouritesOf(ann.getId()).contains(shared));

        RecyclerView favourites = show(CollectionFragment.newInstance());
        assertEquals("今天去看海", ((TextView) favourites.getChildAt(0).findViewById(R.id.txv_diary_content)).getText().toString());
        favourites.getChildAt(0).findViewById(R.id.ll_collect).performClick();
        DiaryFragmentTest.waitFor(() -> backend.server.passers.favouritesOf(ann.getId()).isEmpty());
        assertEquals(Collections.emptyList(), backend.server.passers.favouritesOf(ann.getId()));
    }

    @Test
    public void reportCancelSendsNothingAndAReasonIsSent() {
        PasserDetailActivity detail = openDetail();
        idle();

        detail.findViewById(R.id.image_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textCancel).performClick();
        idle();
        assertTrue(backend.server.passers.reports.isEmpty());

        detail.findViewById(R.id.image_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textItem2).performClick();
        DiaryFragmentTest.waitFor(() -> !backend.server.passers.reports.isEmpty());
        assertEquals("广告骚扰", backend.server.passers.reports.get(0).reason);
    }

    @Test
    public void detailShowsTheMediaPraisesFavouritesAndSavesTheShareImageToTheAlbum() throws IOException {
        JsonArray media = new JsonArray();
        for (int id = 1; id <= 2; id++) {
            JsonObject picture = new JsonObject();
            picture.addProperty("id", id);
            picture.addProperty("mediaType", 1);
            picture.addProperty("url", "sea" + id + ".jpg");
            media.add(picture);
        }
        backend.server.diaryEdits.diaries.get(shared).add("mediaList", media);
        PasserDetailActivity detail = openDetail();
        RecyclerView grid = detail.findViewById(R.id.recycler_media);
        DiaryFragmentTest.waitFor(() -> ((MediaAdapter) grid.getAdapter()).getDataCount() == 2);
        assertTrue(((MediaAdapter) grid.getAdapter()).getItems().get(1).getQnUrl().endsWith("/sea2.jpg"));

        detail.findViewById(R.id.btn_prise).performClick();
        TextView praises = detail.findViewById(R.id.text_prise_count);
        DiaryFragmentTest.waitFor(() -> "1".equals(praises.getText().toString()));
        assertEquals(1, backend.server.passers.praiseCount(shared));

        View collect = detail.findViewById(R.id.btn_collect);
        collect.performClick();
        DiaryFragmentTest.waitFor(() -> collect.isSelected());
        assertEquals(Collections.singletonList(shared), backend.server.passers.favouritesOf(ann.getId()));
        collect.performClick();
        DiaryFragmentTest.waitFor(() -> !collect.isSelected());
        assertEquals(Collections.emptyList(), backend.server.passers.favouritesOf(ann.getId()));

        // the share dialog's save step puts the share image into the album (Pictures/wuji)
        detail.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDiaryDialog);
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_layout).performClick();
        DiaryFragmentTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Map.Entry<String, byte[]> saved = MediaTestUser.lastSavedPicture();
        assertEquals("Pictures/wuji/", saved.getKey());
        assertTrue(saved.getValue().length > 0);
    }

    @Test
    public void linkShareBeforeTheDetailHasLoadedDoesNothing() {
        RecyclerView feed = show(PasserFragment.newInstance(1));
        // taken out of the feed after it was listed: the detail request fails and nothing is cached
        backend.server.diaryEdits.diaries.get(shared).addProperty("isPassby", 0);
        ShadowToast.reset();
        feed.getChildAt(0).performClick();
        PasserDetailActivity detail = Robolectric.buildActivity(PasserDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        DiaryFragmentTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该日记已不在过客中", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_tab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_wechat_layout).performClick();
        idle();
        assertFalse(detail.isFinishing());
    }

    @Test
    public void favouritesShareThroughTheShareDialogAndUnfavouriteInTheDetailDropsTheRow() {
        RecyclerView feed = show(PasserFragment.newInstance(1));
        feed.getChildAt(0).findViewById(R.id.ll_collect).performClick();
        DiaryFragmentTest.waitFor(() -> backend.server.passers.favouritesOf(ann.getId()).contains(shared));
        CollectionFragment page = CollectionFragment.newInstance();
        RecyclerView favourites = show(page);
        // the page's first refresh is over (a refresh asked for during it is ignored)
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.presenter_list_refreshLayout);
        DiaryFragmentTest.waitFor(() -> refresh.getState() == RefreshState.None);

        favourites.getChildAt(0).findViewById(R.id.ll_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        favourites.getChildAt(0).performClick();
        PasserDetailActivity detail = Robolectric.buildActivity(PasserDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View collect = detail.findViewById(R.id.btn_collect);
        DiaryFragmentTest.waitFor(() -> collect.isSelected());
        collect.performClick();
        DiaryFragmentTest.waitFor(() -> favourites.getChildCount() == 0);
        assertEquals(0, favourites.getChildCount());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.linear_empty).getVisibility());
    }

    /** a tap on the feed's row opens the detail as the feed does */
    private static PasserDetailActivity openDetail() {
        RecyclerView feed = show(PasserFragment.newInstance(1));
        feed.getChildAt(0).performClick();
        return Robolectric.buildActivity(PasserDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** hosts the page as the passer tab does and waits for its first rows */
    private static RecyclerView show(Fragment page) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.presenter_list_recyclerView);
        DiaryFragmentTest.waitFor(() -> list.getChildCount() > 0);
        assertTrue(list.getChildCount() > 0);
        return list;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
