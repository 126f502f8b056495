package com.obreria.wuji.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.haibin.calendarview.Calendar;
import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.main.announcement.AnnouncementDialog;
import com.obreria.wuji.view.main.calendar.CalendarFragment;
import com.obreria.wuji.view.main.diary.DiaryFragment;
import com.obreria.wuji.view.main.passer.PasserPagerFragment;
import com.obreria.wuji.view.main.user.UserFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppSettings;
import backend.Systems;

/** The main screen: its tabs and what MainPresenter asks the stand-in server at start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final StandInServer backend = new StandInServer();
    /** destroyed after each test, so its EventBus registration and late server replies end with it */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        UserInfo user = new UserInfo();
        user.setId(1);
        user.setEmail("ann@example.com");
        AppSettings.getInstance().setUser(user);
        // static, once per process: a new process (this test) syncs the sensitive words again
        java.lang.reflect.Field synced = MainPresenter.class.getDeclaredField("sensitiveSynced");
        synced.setAccessible(true);
        synced.setBoolean(null, false);
    }

    @After
    public void stopServer() {
        controller.destroy();
    }

    @Test
    public void startShowsTheServersAnnouncementCountAndSettings() {
        backend.server.messages.send(1, "欢迎", "欢迎使用");
        backend.server.systems.addSensitiveWord("badword", 1);
        Systems.Announcement announcement = new Systems.Announcement("新功能", "日历上线了");
        announcement.type = 5;
        backend.server.systems.announcement = announcement;

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView badge = main.findViewById(R.id.tv_notify);
        MediaTestUser.waitFor(() -> badge.getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog() instanceof AnnouncementDialog
                && !backend.server.systems.reports.isEmpty() && !AppSettings.getInstance().getCheckUpdateDate().isEmpty()
                && !AppSettings.getInstance().getString2("aes_a_a_d_m", "").isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新功能", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(1, backend.server.systems.reports.get(0).get("userId").getAsInt());
        // the left button closes the dialog
        dialog.findViewById(R.id.left_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tabsSwitchAndBackTwiceLeaves() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // the three tabs; Glide's own headless fragment (its adapters load with the activity) is not one
        assertEquals(3, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> !(f instanceof com.bumptech.glide.manager.SupportRequestManagerFragment)).count());
        Fragment diary = find(main, DiaryFragment.class);
        assertTrue(diary.isVisible());
        assertTrue(find(main, PasserPagerFragment.class).isHidden());

        main.findViewById(R.id.mineTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(main, UserFragment.class).isVisible());
        assertTrue(diary.isHidden());

        // the middle tab turns from passer to calendar, in the tabs' own container
        main.findViewById(R.id.passerTab).performClick();
        EventBus.getDefault().post(new Calendar());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment calendar = find(main, CalendarFragment.class);
        assertEquals(R.id.frameLayout, ((View) calendar.getView().getParent()).getId());
        assertTrue(calendar.isVisible());

        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    private static Fragment find(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }
}
