package com.obreria.wuji.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import com.obreria.wuji.R;
import com.obreria.wuji.model.MediaChildren;

import butterknife.internal.Debounce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import cn.jzvd.JzvdStd;

/** A diary's video opens in the JZ player with its cached file, which the save button copies to Download/wuji. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void diaryVideoIsPlayedAndSavedToDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Debounce.reset(); // a tap left by an earlier test does not block this one
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MediaChildren video = new MediaChildren();
        video.setMediaType(2);
        video.setUrl("clip.mp4");
        video.setQnUrl("http://127.0.0.1/media/clip.mp4");
        File cached = new File(app.getFilesDir(), "video_cache/clip.mp4");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{4, 5, 6});

        VideoActivity.launch(MediaTestUser.host(), video);
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        JzvdStd player = screen.findViewById(R.id.video_player);
        assertEquals(cached.getPath(), player.jzDataSource.getCurrentUrl().toString());

        screen.findViewById(R.id.image_download_or_save).performClick();
        MediaTestUser.waitFor(() -> {
            try (Cursor rows = app.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    new String[]{"_data"}, null, null, null)) {
                return rows.moveToFirst() && new File(rows.getString(0)).length() == 3;
            }
        });
        try (Cursor saved = app.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "relative_path"}, null, null, null)) {
            saved.moveToFirst();
            assertEquals("Download/wuji", saved.getString(1));
            assertArrayEquals(new byte[]{4, 5, 6}, Files.readAllBytes(new File(saved.getString(0)).toPath()));
        }
    }
}
