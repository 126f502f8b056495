package com.obreria.wuji.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;
import com.obreria.wuji.view.FakeMediaStore;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.widget.video.VideoCutActivity;
import com.obreria.wuji.widget.video.VideoPickerActivity;
import com.obreria.wuji.widget.video.VideoPickerFragment;
import com.obreria.wuji.widget.video.VideoPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** The diary's video tab: a recording comes back as is; a gallery video is picked, previewed and cut. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecodeActivityTest {

    @Test
    public void recordingIsReturnedAndAGalleryVideoIsCutToTheChosenRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        File saveDir = new File(app.getFilesDir(), "video_save");

        // ten seconds recorded through the camera
        VideoRecodeActivity recorder = open(saveDir);
        View record = button(recorder, "录制");
        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        record.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        File recorded = new File(shadowOf(recorder).getResultIntent().getStringExtra("videoPath"));
        assertEquals(saveDir, recorded.getParentFile());

        // that video, now in the gallery, picked through the album button and cut to 2 s - 6 s
        ContentValues row = FakeMediaStore.file(recorded, "video/mp4", 3);
        row.put("duration", 10000);
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        VideoRecodeActivity picking = open(saveDir);
        button(picking, "相册").performClick();
        // turned once while open: still one picker
        VideoPickerActivity picker = Robolectric.buildActivity(VideoPickerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().recreate().get();
        assertEquals(1, picker.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof VideoPickerFragment).count());
        RecyclerView grid = picker.findViewById(R.id.wjp_grid);
        MediaTestUser.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 470);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        MediaTestUser.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.edit).performClick();
        VideoCutActivity cut = Robolectric.buildActivity(VideoCutActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // 320 px wide at mdpi: the range runs from 0 to 276 px, 27 px a second (the start less half the 3 px stroke)
        View seek = cut.findViewById(R.id.seekView);
        drag(seek, 0, 55);
        drag(seek, 276, 162);
        assertEquals("00:04", ((TextView) cut.findViewById(R.id.duration)).getText().toString());
        cut.findViewById(R.id.cut).performClick();
        MediaTestUser.waitFor(picking::isFinishing);

        assertEquals(2, shadowOf(picking).getResultCode());
        File clip = new File(shadowOf(picking).getResultIntent().getStringExtra("videoPath"));
        assertEquals(saveDir, clip.getParentFile());
        assertTrue(clip.exists() && !clip.equals(recorded) && recorded.exists());

        // the same video imported, but its screen left before the copy is done
        int files = saveDir.list().length;
        ActivityController<VideoPreviewActivity> leaving = Robolectric.buildActivity(VideoPreviewActivity.class,
                preview.getIntent()).setup();
        leaving.get().findViewById(R.id.import_done).performClick();
        leaving.pause().stop().destroy();
        MediaTestUser.waitFor(() -> saveDir.list().length > files);
        long settled = System.currentTimeMillis() + 300;
        MediaTestUser.waitFor(() -> System.currentTimeMillis() > settled);
    }

    /** as the diary's video tab opens it */
    private static VideoRecodeActivity open(File saveDir) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment videoTab = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(videoTab, "video").commitNow();
        VideoRecodeActivity.launch(videoTab, saveDir.getPath());
        return Robolectric.buildActivity(VideoRecodeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static View button(VideoRecodeActivity screen, String text) {
        JCameraView camera = screen.findViewById(R.id.jcameraview);
        for (int i = 0; i < camera.getChildCount(); i++) {
            if (text.contentEquals(((TextView) camera.getChildAt(i)).getText())) {
                return camera.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    private static void drag(View view, int fromX, int toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
    }
}
