package com.obreria.wuji.view.main.passer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.collection.CollectionFragment;
import com.obreria.wuji.view.main.passer.detail.PasserDetailActivity;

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
import java.util.function.BooleanSupplier;

/** The passer feed against the stand-in server: another user's shared diaries, praise, favourites. */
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
        waitFor(() -> backend.server.passers.praiseCount(shared) == 1);
        ShadowToast.reset();
        list.getChildAt(0).findViewById(R.id.linear_praise).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已为过客点亮小红心", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(1, backend.server.passers.praiseCount(shared));
    }

    @Test
    public void favouriteFromTheFeedShowsInFavouritesAndUnfavouriteRemovesItOnTheServer() {
        RecyclerView feed = show(PasserFragment.newInstance(1));
        feed.getChildAt(0).findViewById(R.id.ll_collect).performClick();
        waitFor(() -> backend.server.passers.favouritesOf(ann.getId()).contains(shared));

        RecyclerView favourites = show(CollectionFragment.newInstance());
        assertEquals("今天去看海", ((TextView) favourites.getChildAt(0).findViewById(R.id.txv_diary_content)).getText().toString());
        favourites.getChildAt(0).findViewById(R.id.ll_collect).performClick();
        waitFor(() -> backend.server.passers.favouritesOf(ann.getId()).isEmpty());
        assertEquals(Collections.emptyList(), backend.server.passers.favouritesOf(ann.getId()));
    }

    @Test
    public void reportCancelSendsNothingAndAReasonIsSent() {
        RecyclerView feed = show(PasserFragment.newInstance(1));
        feed.getChildAt(0).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        PasserDetailActivity detail = Robolectric.buildActivity(PasserDetailActivity.class, intent).setup().get();
        idle();

        detail.findViewById(R.id.image_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textCancel).performClick();
        idle();
        assertTrue(backend.server.passers.reports.isEmpty());

        detail.findViewById(R.id.image_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textItem2).performClick();
        waitFor(() -> !backend.server.passers.reports.isEmpty());
        assertEquals("广告骚扰", backend.server.passers.reports.get(0).reason);
    }

    /** hosts the page as the passer tab does and waits for its first rows */
    private static RecyclerView show(Fragment page) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.presenter_list_recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        assertTrue(list.getChildCount() > 0);
        return list;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** runs the main looper, its clock moving, until the condition holds (at most 10 s) */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.yield();
        }
    }
}
