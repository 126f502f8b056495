package com.obreria.wuji.widget.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;
import com.obreria.wuji.view.FakeMediaStore;
import com.obreria.wuji.view.MediaTestUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The image picker lists the device's images (not its videos) and hands back the ones ticked. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickerListsDeviceImagesAndReturnsTheTickedOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        File[] files = {folder.newFile("a.jpg"), folder.newFile("b.jpg"), folder.newFile("c.mp4")};
        for (File file : files) {
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        }
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), FakeMediaStore.file(files[0], "image/jpeg", 1));
        String second = app.getContentResolver().insert(MediaStore.Files.getContentUri("external"),
                FakeMediaStore.file(files[1], "image/jpeg", 1)).getLastPathSegment();
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), FakeMediaStore.file(files[2], "video/mp4", 3));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);

        AtomicReference<String[]> picked = new AtomicReference<>();
        // as the diary editor opens it
        ImagePickerActivity.show(MediaTestUser.host(), new SelectOptions.Builder().setSelectCount(9)
                .setCallback(picked::set).build());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.select_photos_content);
        MediaTestUser.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertEquals(2, grid.getAdapter().getItemCount());

        int index = 0;
        for (int i = 0; i < 2; i++) {
            if (((ImageItem) ((BaseMediaAdapter<?>) grid.getAdapter()).getItem(i)).getPath().endsWith("/" + second)) {
                index = i;
            }
        }
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
        picker.findViewById(R.id.select_photos_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + second}, picked.get());
    }
}
