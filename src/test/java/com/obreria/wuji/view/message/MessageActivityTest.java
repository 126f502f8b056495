package com.obreria.wuji.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** System messages from the mine tab: listed newest first, the first one marked read on the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Test
    public void messagesAreListedAndOnlyTheFirstIsMarkedRead() {
        UserInfo ann = MediaTestUser.signIn("ann@example.com");
        int older = backend.server.messages.send(ann.getId(), "欢迎", "欢迎使用");
        int newer = backend.server.messages.send(ann.getId(), "新功能", "过客上线了");

        AppCompatActivity mine = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MessageActivity.start(mine);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.presenter_list_recyclerView);
        long end = System.currentTimeMillis() + 10000;
        while ((list.getChildCount() < 2 || !backend.server.messages.isRead(newer)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals("新功能", ((TextView) list.getChildAt(0).findViewById(R.id.text_notification_title)).getText().toString());
        assertTrue(backend.server.messages.isRead(newer));
        assertFalse(backend.server.messages.isRead(older));
    }
}
