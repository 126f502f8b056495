package com.obreria.wuji.view.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.model.Picture;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.list.HeaderFooterAdapter;

/** The album from the mine tab: pictures grouped under a month header by day, across pages. */
@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Test
    public void picturesOfOneDaySpreadOverPagesStayInThatDaysGroup() {
        UserInfo ann = MediaTestUser.signIn("ann@example.com");
        // the server sends 30 a page: page 1 is all of the 5th, pages 2 and 3 are the 4th
        JsonArray fifth = new JsonArray();
        JsonArray fourth = new JsonArray();
        for (int i = 0; i < 30; i++) {
            fifth.add(media(100 + i, 1, String.format("202612051000%02d", i)));
            fourth.add(media(200 + i, 1, String.format("202612041000%02d", 30 + i)));
        }
        fourth.add(media(300, 2, "20261204090000"));
        diary(7, ann.getId(), "20261205080000", fifth);
        diary(8, ann.getId(), "20261204080000", fourth);

        AppCompatActivity mine = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PictureActivity.launch(mine);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        PictureActivity screen = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.presenter_list_recyclerView);
        @SuppressWarnings("unchecked")
        HeaderFooterAdapter<PictureGroup> adapter = (HeaderFooterAdapter<PictureGroup>) list.getAdapter();
        SmartRefreshLayout refresh = screen.findViewById(R.id.presenter_list_refreshLayout);
        waitFor(() -> adapter.getDataCount() == 2 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitFor(() -> adapter.getDataCount() == 3 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitFor(() -> adapter.getItems().get(2).getPictureList().size() == 31);

        List<PictureGroup> groups = adapter.getItems();
        assertEquals(3, groups.size());
        assertNull(groups.get(0).getPictureList());
        assertDay("20261205", 30, groups.get(1));
        assertDay("20261204", 31, groups.get(2));
    }

    private void diary(int diaryId, int userId, String createDate, JsonArray media) {
        JsonObject json = new JsonObject();
        json.addProperty("diaryId", diaryId);
        json.addProperty("userId", userId);
        json.addProperty("createDate", createDate);
        json.add("mediaList", media);
        backend.server.diaryEdits.diaries.put(diaryId, json);
    }

    private static JsonObject media(int id, int mediaType, String createDate) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("mediaType", mediaType);
        json.addProperty("url", id + (mediaType == 1 ? ".jpg" : ".mp4"));
        json.addProperty("createDate", createDate);
        return json;
    }

    private static void assertDay(String day, int count, PictureGroup group) {
        assertEquals(count, group.getPictureList().size());
        for (Picture picture : group.getPictureList()) {
            assertEquals(day, picture.getCreateDate().substring(0, 8));
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
