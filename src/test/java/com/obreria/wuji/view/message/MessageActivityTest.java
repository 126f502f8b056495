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
import com.obreria.wuji.view.about.WebActivity;
import com.obreria.wuji.view.vip.VIPActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** System messages from the mine tab: listed newest first, the first one marked read on the server, a tap opens its type. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Test
    public void messagesAreListedAndOnlyTheFirstIsMarkedRead() {
        UserInfo ann = MediaTestUser.signIn("ann@example.com");
        int older = backend.server.messages.send(ann.getId(), "欢迎", "欢迎使用");
        int newer = backend.server.messages.send(ann.getId(), "新功能", "过客上线了");

        MessageActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.presenter_list_recyclerView);
        long end = System.currentTimeMillis() + 10000;
        while ((list.getChildCount() < 2 || !backend.server.messages.isRead(newer)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals("新功能", ((TextView) list.getChildAt(0).findViewById(R.id.text_notification_title)).getText().toString());
        assertTrue(backend.server.messages.isRead(newer));
        assertFalse(backend.server.messages.isRead(older));
    }

    @Test
    public void aTapOpensWhatTheMessagesTypeNames() {
        UserInfo ann = MediaTestUser.signIn("ann@example.com");
        backend.server.messages.send(ann.getId(), "新闻", "吾记上新", 1, "https://example.com/news");
        backend.server.messages.send(ann.getId(), "会员", "会员限时优惠", 7, "");
        backend.server.messages.send(ann.getId(), "评分", "去应用市场评分", 4, "market://details?id=com.obreria.wuji");
        MessageActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.presenter_list_recyclerView);
        long end = System.currentTimeMillis() + 10000;
        while (list.getChildCount() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        list.getChildAt(0).performClick();
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.obreria.wuji", market.getDataString());
        list.getChildAt(1).performClick();
        Intent vip = shadowOf(screen).getNextStartedActivity();
        assertEquals(VIPActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(8, vip.getIntExtra("from", 0));
        list.getChildAt(2).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/news", web.getStringExtra("url"));
    }

    /** opened as the mine tab opens it */
    private static MessageActivity open() {
        AppCompatActivity mine = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MessageActivity.start(mine);
        return Robolectric.buildActivity(MessageActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
    }
}
