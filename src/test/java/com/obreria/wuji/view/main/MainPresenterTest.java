package com.obreria.wuji.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obreria.wuji.model.Announcement;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.model.Version;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.ApiClient;
import app.util.AppSettings;
import app.util.ContentUtil;
import backend.Systems;
import mvp.ActivityCallback;
import mvp.MainView;

/** MainPresenter's calls at the main screen's start, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Before
    public void startServer() throws Exception {
        allowSensitiveSync();
        UserInfo user = new UserInfo();
        user.setId(1);
        AppSettings.getInstance().setUser(user);
    }

    @Test
    public void startCallsReachTheViewAndTheSettings() {
        backend.server.messages.send(1, "欢迎", "欢迎使用");
        backend.server.messages.send(2, "别人的", "");
        backend.server.systems.addSensitiveWord("badword", 2);
        backend.server.systems.announcement = new Systems.Announcement("新功能", "日历上线了");
        backend.server.systems.versionStr = "5.1.0";
        View view = new View();
        MainPresenter presenter = new MainPresenter(view);
        assertSame(presenter, view.presenter);

        presenter.fetchNotificationCount();
        presenter.startSensitiveSync();
        presenter.fetchAnnouncement(ApiClient.versionName);
        presenter.reportStatus();
        presenter.fetchManager();
        presenter.checkVersion(500);
        MediaTestUser.waitFor(() -> view.count == 1 && view.announcement != null && view.version != null
                && !backend.server.systems.reports.isEmpty() && AppSettings.getInstance().getCheckLevel() == 1
                && !AppSettings.getInstance().getString2("aes_a_a_d_m", "").isEmpty());
        assertEquals("新功能", view.announcement.getTitle());
        assertEquals("5.1.0", view.version.getVersionStr());
        assertEquals(1, backend.server.systems.reports.get(0).get("userId").getAsInt());
        assertTrue(AppSettings.getInstance().isContentChecked());
    }

    @Test
    public void aLaterSyncKeepsTheWordsOfTheFirst() throws Exception {
        backend.server.systems.addSensitiveWord("badword", 2);
        View view = new View();
        MainPresenter presenter = new MainPresenter(view);
        presenter.startSensitiveSync();
        MediaTestUser.waitFor(() -> !ContentUtil.check("a badword here").isEmpty());

        Thread.sleep(1100); // the server dates words by the second
        backend.server.systems.addSensitiveWord("worseword", 2);
        allowSensitiveSync();
        presenter.startSensitiveSync();
        MediaTestUser.waitFor(() -> !ContentUtil.check("a worseword here").isEmpty());
        assertFalse(ContentUtil.check("a badword here").isEmpty());
    }

    private static final class View implements MainView {
        ActivityCallback presenter;
        Version version;
        Announcement announcement;
        int count = -1;

        @Override
        public void attachPresenter(ActivityCallback presenter) {
            this.presenter = presenter;
        }

        @Override
        public void showVersion(Version version) {
            this.version = version;
        }

        @Override
        public void showAnnouncement(Announcement announcement) {
            this.announcement = announcement;
        }

        @Override
        public void showNotificationCount(int count) {
            this.count = count;
        }
    }

    /** the sync runs once per process; each test is a new start */
    private static void allowSensitiveSync() throws ReflectiveOperationException {
        java.lang.reflect.Field synced = MainPresenter.class.getDeclaredField("sensitiveSynced");
        synced.setAccessible(true);
        synced.setBoolean(null, false);
    }
}
