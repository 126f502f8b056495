package com.obreria.wuji.view.picture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.Picture;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.main.diary.DiaryFragmentTest;
import com.obreria.wuji.view.main.diary.detail2.DiaryDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.list.HeaderFooterAdapter;

/** The album from the mine tab: pictures grouped under a month header by day, across pages; the viewer; delete. */
@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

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

        PictureActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.presenter_list_recyclerView);
        @SuppressWarnings("unchecked")
        HeaderFooterAdapter<PictureGroup> adapter = (HeaderFooterAdapter<PictureGroup>) list.getAdapter();
        SmartRefreshLayout refresh = screen.findViewById(R.id.presenter_list_refreshLayout);
        DiaryFragmentTest.waitFor(() -> adapter.getDataCount() == 2 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        DiaryFragmentTest.waitFor(() -> adapter.getDataCount() == 3 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        DiaryFragmentTest.waitFor(() -> adapter.getItems().get(2).getPictureList().size() == 31);

        List<PictureGroup> groups = adapter.getItems();
        assertEquals(3, groups.size());
        assertNull(groups.get(0).getPictureList());
        assertDay("20261205", 30, groups.get(1));
        assertDay("20261204", 31, groups.get(2));
    }

    @Test
    public void aPictureOpensPagesSavesAndOpensItsDiaryAndALongPressDeletesOne() throws Exception {
        UserInfo ann = MediaTestUser.signIn("ann@example.com");
        JsonArray media = new JsonArray();
        byte[][] bytes = new byte[3][];
        for (int i = 0; i < 3; i++) {
            File file = folder.newFile("sea" + i + ".png");
            ImageIO.write(new BufferedImage(4 + i, 4, BufferedImage.TYPE_INT_RGB), "png", file);
            bytes[i] = Files.readAllBytes(file.toPath());
            JsonObject picture = media(100 + i, 1, "2026120510000" + i);
            // the file the upload host received under the picture's key: the album and the viewer load it from there
            backend.server.uploads.files.put(picture.get("url").getAsString(), bytes[i]);
            media.add(picture);
        }
        diary(7, ann.getId(), "20261205080000", media);
        PictureActivity album = open();
        RecyclerView list = album.findViewById(R.id.presenter_list_recyclerView);
        DiaryFragmentTest.waitFor(() -> list.getChildCount() >= 2);
        GridImageView day = list.getChildAt(1).findViewById(R.id.gallery_gridView);
        assertEquals(3, day.getChildCount());

        // newest first: the tap opens sea2, paging goes on to sea1
        day.getChildAt(0).performClick();
        ActivityController<PictureDetailActivity> opened = Robolectric.buildActivity(PictureDetailActivity.class,
                shadowOf(album).getNextStartedActivity()).setup();
        PictureDetailActivity detail = opened.get();
        TextView index = detail.findViewById(R.id.tv_indicator);
        assertEquals("1/3", index.getText().toString());
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/3", index.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        detail.findViewById(R.id.tv_save).performClick();
        DiaryFragmentTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Map.Entry<String, byte[]> saved = MediaTestUser.lastSavedPicture();
        assertEquals("Pictures/wuji/", saved.getKey());
        assertArrayEquals(bytes[1], saved.getValue());

        detail.findViewById(R.id.tv_diary).performClick();
        Intent diary = shadowOf(detail).getNextStartedActivity();
        assertEquals(DiaryDetailActivity.class.getName(), diary.getComponent().getClassName());
        assertEquals(7, ((Diary) diary.getSerializableExtra("diary")).getDiaryId());

        // back in the album (the detail shares its list here: Robolectric passes extras uncopied),
        // a long press asks, and the server deletes that picture
        opened.pause().stop().destroy();
        day.getChildAt(2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        DiaryFragmentTest.waitFor(() -> ((GridImageView) list.getChildAt(1).findViewById(R.id.gallery_gridView)).getChildCount() == 2);
        assertEquals(2, backend.server.diaryEdits.diaries.get(7).getAsJsonArray("mediaList").size());
        assertEquals(102, backend.server.diaryEdits.diaries.get(7).getAsJsonArray("mediaList").get(1).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void aPictureTheServerNoLongerHasIsReportedAsNotSaved() {
        UserInfo ann = MediaTestUser.signIn("ann@example.com");
        // listed in the diary, but the upload host has no file under its key: the download fails
        JsonArray media = new JsonArray();
        media.add(media(100, 1, "20261205100000"));
        diary(7, ann.getId(), "20261205080000", media);
        PictureActivity album = open();
        RecyclerView list = album.findViewById(R.id.presenter_list_recyclerView);
        DiaryFragmentTest.waitFor(() -> list.getChildCount() >= 2);
        ((GridImageView) list.getChildAt(1).findViewById(R.id.gallery_gridView)).getChildAt(0).performClick();
        PictureDetailActivity detail = Robolectric.buildActivity(PictureDetailActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShadowToast.reset();
        detail.findViewById(R.id.tv_save).performClick();
        DiaryFragmentTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    /** opened as the mine tab opens it */
    private static PictureActivity open() {
        AppCompatActivity mine = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PictureActivity.launch(mine);
        return Robolectric.buildActivity(PictureActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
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
}
