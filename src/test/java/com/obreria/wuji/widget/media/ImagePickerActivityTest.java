package com.obreria.wuji.widget.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

/** The image picker lists the device's images (not its videos), previews the ticked ones in the gallery and hands them back. */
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
        String first = app.getContentResolver().insert(MediaStore.Files.getContentUri("external"),
                FakeMediaStore.file(files[0], "image/jpeg", 1)).getLastPathSegment();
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

        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        // the ticked images previewed in the gallery, paged to the second; a tap closes it
        picker.findViewById(R.id.select_photos_prev).performClick();
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView index = gallery.findViewById(R.id.tv_index);
        assertEquals("1/2", index.getText().toString());
        ViewPager pager = gallery.findViewById(R.id.vp_image);
        pager.setCurrentItem(1);
        assertEquals("2/2", index.getText().toString());
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(gallery.isFinishing());

        picker.findViewById(R.id.select_photos_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/";
        assertEquals(new HashSet<>(Arrays.asList(uri + first, uri + second)), new HashSet<>(Arrays.asList(picked.get())));
    }

    @Test
    public void pickerStaysOpenAndStillHandsBackTheTickAfterARotation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        File image = folder.newFile("a.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        String id = app.getContentResolver().insert(MediaStore.Files.getContentUri("external"),
                FakeMediaStore.file(image, "image/jpeg", 1)).getLastPathSegment();

        AtomicReference<String[]> picked = new AtomicReference<>();
        ImagePickerActivity.show(MediaTestUser.host(), new SelectOptions.Builder().setSelectCount(9)
                .setCallback(picked::set).build());
        ActivityController<ImagePickerActivity> controller = Robolectric.buildActivity(ImagePickerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // turned while it asks for storage, then allowed
        controller.recreate();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        controller.get().onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView before = controller.get().findViewById(R.id.select_photos_content);
        MediaTestUser.waitFor(() -> before.getAdapter() != null && before.getAdapter().getItemCount() == 1);

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ImagePickerActivity picker = controller.get();
        assertFalse(picker.isFinishing());
        RecyclerView grid = picker.findViewById(R.id.select_photos_content);
        MediaTestUser.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.select_photos_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id}, picked.get());
    }

    @Test
    public void avatarIsTakenWithTheCameraAndCropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        File old = folder.newFile("old.jpg");
        Files.write(old.toPath(), new byte[]{1, 2, 3});
        ContentValues row = FakeMediaStore.file(old, "image/jpeg", 1);
        row.put("date_modified", 1000);
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        AtomicReference<String[]> picked = new AtomicReference<>();
        // as the mine tab opens it for the avatar: camera cell first, one image, cropped square
        ImagePickerActivity.show(MediaTestUser.host(), picked::set, true, 0xFF3F51B5);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.select_photos_content);
        MediaTestUser.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        // the camera app writes its photo where it is told
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        MediaTestUser.waitFor(() -> grid.getAdapter().getItemCount() == 3);

        // the new photo comes back ticked, and one image is all it takes
        Intent cropping = shadowOf(app).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), cropping.getComponent().getClassName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropping).setup().get();
        crop.findViewById(R.id.tv_crop).performClick();
        shadowOf(picker).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(1, picked.get().length);
        assertTrue(new File(picked.get()[0]).length() > 0);
        assertTrue(picker.isFinishing());
    }
}
