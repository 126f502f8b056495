package com.obreria.wuji.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.vip.VIPListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import account.UserSession;

/** The base screens: the toolbar's back arrow, and the privacy lock when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class BackActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Before
    public void startServer() throws IOException {
        // A screen coming back refreshes the user from the server.
    }

    @Test
    public void toolbarBackArrowFinishesTheScreen() {
        VIPListActivity activity = Robolectric.buildActivity(VIPListActivity.class).setup().get();
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        View arrow = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                arrow = toolbar.getChildAt(i);
            }
        }
        arrow.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyLockShowsOnReturnFromBackgroundUnlessTheAppLeftOnPurpose() {
        UserInfo user = new UserInfo();
        user.setId(7);
        user.setIsPrivacy(1);
        UserSession.setCurrentUser(user);
        ActivityController<VIPListActivity> controller = Robolectric.buildActivity(VIPListActivity.class).setup();

        // Left for the camera: no lock on the way back.
        BaseActivity.IS_ACTIVE = true;
        controller.pause().stop().restart().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.pause().stop().restart().resume();
        Intent lock = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.obreria.wuji.view.privacy.password.PrivacyPasswordActivity", lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("isFromLogin", false));
    }
}
