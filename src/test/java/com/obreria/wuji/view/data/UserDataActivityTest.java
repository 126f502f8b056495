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
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.FakeMediaStore;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;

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

/** The user data card from the mine tab: the server's counts, saved to the pictures as an image. */
@RunWith(RobolectricTestRunner.class)
public class UserDataActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTheServersCountsAndIsSavedAsAnImageOncePermitted() {
        UserInfo user = MediaTestUser.signIn("card@example.com");
        backend.server.screens.setCounts(user.getId(), 12, 5, 7);
        MediaTestUser.refresh(user);
        Activity mine = MediaTestUser.host();
        UserDataActivity.start(mine);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        UserDataActivity card = Robolectric.buildActivity(UserDataActivity.class, intent).setup().get();
        assertEquals("card", text(card, R.id.tv_nick_name));
        assertEquals("12", text(card, R.id.text_diary_count));
        assertEquals("5", text(card, R.id.text_media_count));
        assertEquals("×7", text(card, R.id.text_start_count));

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
