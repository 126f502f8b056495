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

import com.haibin.verify.Verify;
import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import account.ApiClient;
import backend.BackendServer;

/** System messages from the mine tab: listed newest first, the first one marked read on the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private BackendServer server;

    @Before
    public void startServer() throws IOException {
        server = new BackendServer(Verify.e(RuntimeEnvironment.getApplication())).start();
        ApiClient.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void messagesAreListedAndOnlyTheFirstIsMarkedRead() {
        UserInfo ann = MediaTestUser.signIn("ann@example.com");
        int older = server.messages.send(ann.getId(), "欢迎", "欢迎使用");
        int newer = server.messages.send(ann.getId(), "新功能", "过客上线了");

        AppCompatActivity mine = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MessageActivity.start(mine);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.presenter_list_recyclerView);
        long end = System.currentTimeMillis() + 10000;
        while ((list.getChildCount() < 2 || !server.messages.isRead(newer)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals("新功能", ((TextView) list.getChildAt(0).findViewById(R.id.text_notification_title)).getText().toString());
        assertTrue(server.messages.isRead(newer));
        assertFalse(server.messages.isRead(older));
    }
}
