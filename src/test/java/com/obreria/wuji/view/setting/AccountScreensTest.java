package com.obreria.wuji.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.modify.password.ModifyPasswordActivity;
import com.obreria.wuji.view.privacy.password.PrivacyPasswordActivity;
import com.obreria.wuji.view.security.SecurityActivity;
import com.obreria.wuji.view.security.off.LogoffActivity;
import com.obreria.wuji.view.security.off.LogoffTipActivity;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.SwitchButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.locks.LockSupport;

import account.UserSession;
import app.util.AppSettings;

/** The settings and account screens, signed in as a user of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private static final String EMAIL = "ann@example.com";
    @Rule
    public final StandInServer backend = new StandInServer();
    private UserInfo user;

    @Before
    public void signIn() {
        user = MediaTestUser.signIn(EMAIL);
    }

    /** the screen the given one started, built and shown */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void nicknameFromTheSecurityScreenReachesTheServer() {
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.item_modify_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("Annie");
        dialog.findViewById(R.id.tv_confirm).performClick();
        MediaTestUser.waitFor(() -> "Annie".equals(backend.server.screens.nickName(user.getId())));
        MediaTestUser.waitFor(() -> "Annie".equals(AppSettings.getInstance().getUser().getNickName()));
    }

    @Test
    public void wifiSwitchKeepsItsValueWhenTheScreenOpensAgain() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        boolean before = ((SwitchButton) setting.findViewById(R.id.switch_wifi)).isChecked();
        setting.findViewById(R.id.ll_wifi).performClick();
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(!before, ((SwitchButton) again.findViewById(R.id.switch_wifi)).isChecked());
    }

    @Test
    public void passwordChangeRefusesAWrongOldPasswordAndTakesTheRightOne() {
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.item_modify_password).performClick();
        ModifyPasswordActivity modify = next(security, ModifyPasswordActivity.class);
        ((EditText) modify.findViewById(R.id.et_new_pwd)).setText("secret2");
        ((EditText) modify.findViewById(R.id.et_confirm)).setText("secret2");
        ((EditText) modify.findViewById(R.id.et_ori_pwd)).setText("wrong");
        modify.findViewById(R.id.btn_commit).performClick();
        idleFor(300);
        assertFalse(modify.isFinishing());
        assertTrue(backend.server.screens.passwordIs(user.getId(), "secret1"));

        ((EditText) modify.findViewById(R.id.et_ori_pwd)).setText("secret1");
        modify.findViewById(R.id.btn_commit).performClick();
        MediaTestUser.waitFor(modify::isFinishing);
        assertTrue(backend.server.screens.passwordIs(user.getId(), "secret2"));
    }

    @Test
    public void logoffByMailedCodeRemovesTheAccountOnTheServerAndLocally() {
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.item_logout).performClick();
        LogoffTipActivity tip = next(security, LogoffTipActivity.class);
        tip.findViewById(R.id.tv_next).performClick();
        LogoffActivity logoff = next(tip, LogoffActivity.class);
        logoff.findViewById(R.id.text_code).performClick();
        MediaTestUser.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        String text = backend.server.outbox.get(backend.server.outbox.size() - 1).text;
        ((EditText) logoff.findViewById(R.id.edit_code)).setText(text.substring(text.length() - 6));
        ((EditText) logoff.findViewById(R.id.edit_pwd)).setText("secret1");
        logoff.findViewById(R.id.tv_logoff).performClick();
        MediaTestUser.waitFor(() -> !backend.server.screens.hasUser(user.getId()));
        MediaTestUser.waitFor(logoff::isFinishing);
        assertNull(UserSession.getCurrentUser());
        assertNull(AppSettings.getInstance().getUser());
    }

    @Test
    public void privacyLockSetTwiceFromSettingsRefusesAWrongPassword() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_privacy).performClick();
        Intent setUp = shadowOf(setting).getNextStartedActivityForResult().intent;
        PrivacyPasswordActivity set = Robolectric.buildActivity(PrivacyPasswordActivity.class, setUp).setup().get();
        for (int round = 0; round < 2; round++) {
            for (int key : new int[]{0, 1, 2, 3}) {
                set.onItemClick(null, key, key);
            }
        }
        MediaTestUser.waitFor(set::isFinishing);
        assertEquals(1, AppSettings.getInstance().getUser().getIsPrivacy());

        // the lock as BaseActivity shows it when the app comes back
        Intent lockIntent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPasswordActivity.class)
                .putExtra("isFromWelcome", false).putExtra("isFromLogin", true)
                .putExtra("showFingerprint", true).putExtra("privacy", 0);
        PrivacyPasswordActivity lock = Robolectric.buildActivity(PrivacyPasswordActivity.class, lockIntent).setup().get();
        for (int key : new int[]{3, 2, 1, 0}) {
            lock.onItemClick(null, key, key);
        }
        assertFalse(lock.isFinishing());
        for (int key : new int[]{0, 1, 2, 3}) {
            lock.onItemClick(null, key, key);
        }
        assertTrue(lock.isFinishing());
    }

    @Test
    public void buyingAPlanLeavesTheUserUnpaid() {
        // as the mine tab's VIP badge opens it
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        VIPActivity.launch(mine, false, 1);
        VIPActivity vip = next(mine, VIPActivity.class);
        idleFor(300);
        vip.findViewById(R.id.ll_one).performClick();
        MediaTestUser.waitFor(() -> !backend.server.screens.orders.isEmpty());
        idleFor(300);
        assertEquals(1, backend.server.screens.orders.get(0).orderType);
        assertFalse(backend.server.screens.orders.get(0).paid);
        assertEquals(0, backend.server.screens.vipType(user.getId()));
        assertEquals(0, AppSettings.getInstance().getUser().getVipType());
    }

    static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(5_000_000);
        }
    }
}
