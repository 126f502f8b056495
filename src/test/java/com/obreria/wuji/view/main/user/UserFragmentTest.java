package com.obreria.wuji.view.main.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The mine tab of the main screen as a signed-in user sees it. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    @Rule
    public final StandInServer backend = new StandInServer();
    private ActivityController<MainActivity> controller;

    @After
    public void stop() {
        controller.destroy();
    }

    @Test
    public void starCountFromTheServersReplyShowsAfterADiaryIsWrittenFromTheDiaryTab() {
        MediaTestUser.signIn("star@example.com");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView stars = main.findViewById(R.id.tv_start_count);
        // the threads the star count is changed on
        List<Thread> setters = new CopyOnWriteArrayList<>();
        stars.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setters.add(Thread.currentThread());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        main.findViewById(R.id.image_edit).performClick();
        MediaTestUser.waitFor(MediaTestUser.saveOnWriteScreen(main, "今天的第一篇")::isFinishing);
        main.findViewById(R.id.mineTab).performClick();
        // the diary list syncs the diary; the server's reply counts a star for the day written on
        MediaTestUser.waitFor(() -> "1".equals(stars.getText().toString()));
        assertTrue(setters.stream().allMatch(thread -> thread == Looper.getMainLooper().getThread()));
    }
}
