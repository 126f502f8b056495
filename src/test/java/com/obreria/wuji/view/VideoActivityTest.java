package com.obreria.wuji.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.obreria.wuji.R;
import com.obreria.wuji.model.MediaChildren;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.MediaImageLoader;
import cn.jzvd.JzvdStd;

/** A diary's video opens in the JZ player with its cached file. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void diaryVideoIsSetUpInThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        MediaChildren video = new MediaChildren();
        video.setMediaType(2);
        video.setQnUrl("http://127.0.0.1/media/clip.mp4");
        VideoActivity.launch(MediaTestUser.host(), video);
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        JzvdStd player = screen.findViewById(R.id.video_player);
        assertEquals(MediaImageLoader.getVideoCachePath(video), player.jzDataSource.getCurrentUrl().toString());
    }
}
