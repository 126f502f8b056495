package com.obreria.wuji.view.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.FakeMediaStore;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.diary.write2.WriteDiaryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.sync.StatisticsManager;
import app.util.CacheManager;

/** The user data card from the mine tab: the server's counts of the diaries written, saved to the pictures as an image. */
@RunWith(RobolectricTestRunner.class)
public class UserDataActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** a diary written on the write screen, for now or (as the calendar's 补写 opens it) for a past day, then synced */
    private static void write(String text, String pastDay) throws Exception {
        Activity host = MediaTestUser.host();
        if (pastDay == null) {
            WriteDiaryActivity.startNew(host);
        } else {
            WriteDiaryActivity.startWithCreateTime(host, pastDay, 2);
        }
        MediaTestUser.waitFor(MediaTestUser.saveOnWriteScreen(host, text)::isFinishing);
        // the diary list starts the sync when it hears SyncProgress(0)
        StatisticsManager.onSyncStart().get(20, TimeUnit.SECONDS);
    }

    @Test
    public void cardShowsTheCountsOfTheWrittenDiariesAndIsSavedAsAnImageOncePermitted() throws Exception {
        UserInfo user = MediaTestUser.signIn("card@example.com");
        // as MainActivity does for the signed-in user
        CacheManager.init(WuJiApplication.getInstance().getFilesDir().getPath(), user.getId());
        write("早上去跑步", null);
        write("晚上读了书", null);
        write("补上三月一日", "20240301");
        // the next start fetches the user
        MediaTestUser.refresh(user);
        Activity mine = MediaTestUser.host();
        UserDataActivity.start(mine);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        UserDataActivity card = Robolectric.buildActivity(UserDataActivity.class, intent).setup().get();
        assertEquals("card", text(card, R.id.tv_nick_name));
        assertEquals("3", text(card, R.id.text_diary_count));
        assertEquals("0", text(card, R.id.text_media_count));
        // a star for each day written on
        assertEquals("×2", text(card, R.id.text_start_count));
        assertEquals("2天", text(card, R.id.text_day_count));

        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        card.findViewById(R.id.button_share_save_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("asks for the permission first", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(savedImages(card).isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        card.findViewById(R.id.button_share_save_image).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<File> images = savedImages(card);
        assertEquals(1, images.size());
        assertTrue(images.get(0).getName().endsWith(".jpg") && images.get(0).length() > 0);
    }

    /** the files of the images in the device's media store */
    private static List<File> savedImages(Activity screen) {
        List<File> files = new ArrayList<>();
        try (Cursor cursor = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, null)) {
            while (cursor.moveToNext()) {
                files.add(new File(cursor.getString(0)));
            }
        }
        return files;
    }
}
