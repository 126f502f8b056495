package com.obreria.wuji.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.login.LoginActivity;
import com.obreria.wuji.view.main.MainActivity;
import com.obreria.wuji.view.privacy.password.PrivacyPasswordActivity;
import com.obreria.wuji.view.register.RegisterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import account.UserSession;
import app.util.AppSettings;

/** The start: the launcher's routing and the login screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private static final String EMAIL = "ann@example.com";
    @Rule
    public final StandInServer backend = new StandInServer();

    @Before
    public void startServer() throws IOException {
        UserSession.clearUser();
        // static, like the session: a lock screen that an earlier test opened and never closed would block the next
        PrivacyPasswordActivity.isShowing = false;
    }

    @Test
    public void launcherRoutesByTheStoredUser() {
        assertEquals(LoginActivity.class.getName(), launch());

        UserInfo user = new UserInfo();
        user.setId(7);
        user.setEmail(EMAIL);
        AppSettings.getInstance().setUser(user);
        UserSession.clearUser();
        assertEquals(MainActivity.class.getName(), launch());

        user.setIsPrivacy(1);
        AppSettings.getInstance().setUser(user);
        UserSession.clearUser();
        assertEquals(PrivacyPasswordActivity.class.getName(), launch());
    }

    @Test
    public void registeredUserLogsInThroughTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());

        RegisterActivity registerPage = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        ((EditText) registerPage.findViewById(R.id.et_email)).setText(EMAIL);
        ((EditText) registerPage.findViewById(R.id.et_pwd)).setText("secret1");
        registerPage.findViewById(R.id.layoutProtocol).performClick();
        // the page's click listeners ignore a second click until the main looper has run once
        shadowOf(Looper.getMainLooper()).idle();
        registerPage.findViewById(R.id.btnRegister).performClick();
        MediaTestUser.waitFor(registerPage::isFinishing);
        shadowOf(login).receiveResult(register, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // log out, then log in with the registered account: a wrong password first
        AppSettings.getInstance().clearAll();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, EMAIL, "secret2");
        login.findViewById(R.id.btn_login).performClick();
        // the terms are not ticked yet: the dialog's agree button goes on with the login
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tv_cancel);
        MediaTestUser.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        fill(login, EMAIL, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        LoginActivity page = login;
        MediaTestUser.waitFor(page::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        UserSession.clearUser();
        assertEquals(EMAIL, AppSettings.getInstance().getUser().getEmail());
    }

    @Test
    public void loginRefusesEmptyFields() {
        AppSettings.getInstance().setAllowProtocol(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, "", "secret1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.register_email_empty), ShadowToast.getTextOfLatestToast());
        fill(login, EMAIL, "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.register_password_empty), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Starts the launcher activity as the launcher does and returns the screen it routes to. */
    private static String launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    private static void fill(Activity page, String email, String password) {
        ((EditText) page.findViewById(R.id.et_email)).setText(email);
        ((EditText) page.findViewById(R.id.et_pdw)).setText(password);
    }

    @Test
    public void backDuringTheWelcomeDelayOpensNothing() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        welcome.get().finish(); // Back
        welcome.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
    }
}
