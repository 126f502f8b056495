package com.obreria.wuji.view.setting;

import static com.obreria.wuji.view.setting.AccountScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.FakeMediaStore;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.about.AboutActivity;
import com.obreria.wuji.view.alert.AlertActivity;
import com.obreria.wuji.view.bind.BindAccountActivity;
import com.obreria.wuji.view.data.UserDataActivity;
import com.obreria.wuji.view.dustbin.DustbinActivity;
import com.obreria.wuji.view.export.ExportActivity;
import com.obreria.wuji.view.feedback.FeedbackActivity;
import com.obreria.wuji.view.forget.ForgetModifyActivity;
import com.obreria.wuji.view.forget.email.SendEmailActivity;
import com.obreria.wuji.view.login.LoginActivity;
import com.obreria.wuji.view.main.MainActivity;
import com.obreria.wuji.view.main.user.UserFragment;
import com.obreria.wuji.view.message.MessageActivity;
import com.obreria.wuji.view.modify.email.ModifyEmailActivity;
import com.obreria.wuji.view.passer.PasserSettingActivity;
import com.obreria.wuji.view.privacy.password.PrivacyPasswordActivity;
import com.obreria.wuji.view.register.RegisterActivity;
import com.obreria.wuji.view.scan.ScanActivity;
import com.obreria.wuji.view.security.SecurityActivity;
import com.obreria.wuji.view.security.off.LogoffInputActivity;
import com.obreria.wuji.view.security.off.LogoffTipActivity;
import com.obreria.wuji.view.share.ShareDialog;
import com.obreria.wuji.view.theme.ThemeActivity;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.SwitchButton;
import com.obreria.wuji.widget.media.CropActivity;
import com.obreria.wuji.widget.media.ImagePickerActivity;
import com.obreria.wuji.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import account.ApiClient;
import app.util.AppSettings;
import backend.Uploads;

/** The mine tab, settings, security, register and privacy lock as a signed-in user runs them. */
@RunWith(RobolectricTestRunner.class)
public class AccountPathsTest {
    private static final String EMAIL = "ann@example.com";
    @Rule
    public final StandInServer backend = new StandInServer();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private UserInfo user;

    @Before
    public void signIn() {
        user = MediaTestUser.signIn(EMAIL);
    }

    private String serverField(String name) {
        com.google.gson.JsonElement value = backend.server.screens.user(user.getId()).get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    @Test
    public void mineTabShowsTheCountsSendsTheSignatureTakesAPickedAvatarAndOpensEachEntry() throws Exception {
        user.setUserDiaryCount(3);
        user.setUserMediaCount(2);
        user.setStarCount(4);
        AppSettings.getInstance().setUser(user);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, UserFragment.newInstance()).commitNow();
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_diary_count)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_media_count)).getText().toString());
        assertEquals("4", ((TextView) main.findViewById(R.id.tv_start_count)).getText().toString());

        main.findViewById(R.id.tv_signature).performClick();
        Dialog sign = ShadowDialog.getLatestDialog();
        ((EditText) sign.findViewById(R.id.et_content)).setText("今天也好");
        sign.findViewById(R.id.tv_confirm).performClick();
        MediaTestUser.waitFor(() -> "今天也好".equals(serverField("signature")));
        MediaTestUser.waitFor(() -> "今天也好".equals(((TextView) main.findViewById(R.id.tv_signature)).getText().toString()));
        assertEquals("今天也好", serverField("signature"));
        assertEquals("今天也好", ((TextView) main.findViewById(R.id.tv_signature)).getText().toString());

        // the avatar: picked from the device's images, cropped, uploaded, then the user's picture
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        File photo = folder.newFile("me.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), FakeMediaStore.file(photo, "image/png", 1));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        Uploads uploads = backend.server.uploads;
        ApiClient.setUploadHost(uploads.host());
        try {
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.civ_portrait).performClick();
            ImagePickerActivity picker = next(main, ImagePickerActivity.class);
            RecyclerView grid = picker.findViewById(R.id.select_photos_content);
            MediaTestUser.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            // position 0 is the camera
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            picker.findViewById(R.id.select_photos_apply).performClick();
            Intent cropIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
            CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
            crop.findViewById(R.id.tv_crop).performClick();
            shadowOf(picker).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
            MediaTestUser.waitFor(() -> serverField("avatarUrl").endsWith(".jpg"));
            assertEquals(1, uploads.files.size());
            assertTrue(serverField("avatarUrl").endsWith(uploads.files.keySet().iterator().next()));
            MediaTestUser.waitFor(() -> serverField("avatarUrl").equals(AppSettings.getInstance().getUser().getAvatarUrl()));
            assertEquals(serverField("avatarUrl"), AppSettings.getInstance().getUser().getAvatarUrl());
        } finally {
            uploads.stop();
        }

        int[] entries = {R.id.tv_nick_name, R.id.ll_setting, R.id.ll_theme, R.id.ll_export, R.id.ll_scan, R.id.ll_passer,
                R.id.ll_system_message, R.id.ll_dustbin, R.id.ll_alert, R.id.ll_data, R.id.iv_vip};
        Class<?>[] screens = {SecurityActivity.class, SettingActivity.class, ThemeActivity.class, ExportActivity.class,
                ScanActivity.class, PasserSettingActivity.class, MessageActivity.class, DustbinActivity.class,
                AlertActivity.class, UserDataActivity.class, VIPActivity.class};
        for (int i = 0; i < entries.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // the album is for VIP users: the others are offered the VIP page
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        assertEquals(VIPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsKeepTheirSwitchesOpenTheirListsTakeFeedbackAndLogOut() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        boolean swipe = ((SwitchButton) setting.findViewById(R.id.switch_swipe)).isChecked();
        boolean tunnel = ((SwitchButton) setting.findViewById(R.id.switch_tunnel)).isChecked();
        setting.findViewById(R.id.ll_swipe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.ll_tunnel).performClick();
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(!swipe, ((SwitchButton) again.findViewById(R.id.switch_swipe)).isChecked());
        assertEquals(!tunnel, ((SwitchButton) again.findViewById(R.id.switch_tunnel)).isChecked());

        // the personal data list: the e-mail row shows the collected address, masked
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.ll_personal).performClick();
        PersonalListActivity list = next(setting, PersonalListActivity.class);
        list.findViewById(R.id.email_layout).performClick();
        PersonalDetailActivity detail = next(list, PersonalDetailActivity.class);
        assertEquals("已收集", ((TextView) detail.findViewById(R.id.collect_text)).getText().toString());
        assertEquals("ann****@example.com", ((TextView) detail.findViewById(R.id.detail_text)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.ll_thirdparty).performClick();
        assertTrue(shadowOf(setting).getNextStartedActivity().getStringExtra("url").endsWith("thirdpartyinfo.html"));
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.ll_about).performClick();
        AboutActivity about = next(setting, AboutActivity.class);
        about.findViewById(R.id.tv_terms_of_service).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("url").endsWith("terms.html"));
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.ll_recommend).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());

        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.ll_feedback).performClick();
        FeedbackActivity feedback = next(setting, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望加上标签");
        feedback.findViewById(R.id.tv_sure).performClick();
        MediaTestUser.waitFor(feedback::isFinishing);
        assertEquals("希望加上标签", backend.server.screens.opinions.get(0));

        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertNull(AppSettings.getInstance().getUser());
    }

    /** the code in the last mail the server sent */
    private String mailedCode() {
        String text = backend.server.outbox.get(backend.server.outbox.size() - 1).text;
        return text.substring(text.length() - 6);
    }

    @Test
    public void securityBindsAnEmailToAWeChatUserThenChangesItResetsThePasswordAndSwapsWeChatForQq() {
        // a new user signs in with WeChat (the WeChat app's answer, as the SDK hands it over)
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wx-openid-1";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(answer);
        MediaTestUser.waitFor(() -> AppSettings.getInstance().getUser().getId() != user.getId());
        user = AppSettings.getInstance().getUser();
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // the main screen the sign-in opened
        shadowOf(security).clearNextStartedActivities();
        TextView weChat = security.findViewById(R.id.item_bind_wx_status);
        MediaTestUser.waitFor(() -> "已绑定".equals(weChat.getText().toString()));
        // WeChat is its only way in
        security.findViewById(R.id.item_bind_wx).performClick();
        assertEquals("请先绑定其它登录方式", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        security.findViewById(R.id.item_bind_email).performClick();
        BindAccountActivity bind = next(security, BindAccountActivity.class);
        ((EditText) bind.findViewById(R.id.et_email)).setText("wx@example.com");
        bind.findViewById(R.id.tv_code).performClick();
        MediaTestUser.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送至 wx@"));
        ((EditText) bind.findViewById(R.id.et_code)).setText(mailedCode());
        ((TextView) bind.findViewById(R.id.et_pwd)).setText("secret9");
        shadowOf(Looper.getMainLooper()).idle();
        bind.findViewById(R.id.btn_bind).performClick();
        MediaTestUser.waitFor(() -> "wx@example.com".equals(serverField("email"))
                && backend.server.screens.passwordIs(user.getId(), "secret9"));

        // the e-mail changes after the password check
        MediaTestUser.waitFor(bind::isFinishing);
        security.findViewById(R.id.item_bind_email).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.et_input)).setText("secret9");
        check.findViewById(R.id.tv_confirm).performClick();
        MediaTestUser.waitFor(() -> shadowOf(security).peekNextStartedActivity() != null);
        ModifyEmailActivity modify = next(security, ModifyEmailActivity.class);
        ((EditText) modify.findViewById(R.id.et_new_mail)).setText("new@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        modify.findViewById(R.id.tv_code).performClick();
        MediaTestUser.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送至 new@"));
        ((EditText) modify.findViewById(R.id.et_code)).setText(mailedCode());
        shadowOf(Looper.getMainLooper()).idle();
        modify.findViewById(R.id.commit).performClick();
        MediaTestUser.waitFor(modify::isFinishing);
        assertEquals("new@example.com", serverField("email"));

        // the password reset by a mailed code
        shadowOf(Looper.getMainLooper()).idle();
        security.findViewById(R.id.item_send_email).performClick();
        SendEmailActivity send = next(security, SendEmailActivity.class);
        assertEquals("new@example.com", ((EditText) send.findViewById(R.id.et_email)).getText().toString());
        send.findViewById(R.id.iv_submit).performClick();
        MediaTestUser.waitFor(send::isFinishing);
        ForgetModifyActivity reset = next(send, ForgetModifyActivity.class);
        ((EditText) reset.findViewById(R.id.et_reset_code)).setText(mailedCode());
        ((EditText) reset.findViewById(R.id.et_new_pwd)).setText("secret7");
        ((EditText) reset.findViewById(R.id.et_confirm)).setText("secret7");
        reset.findViewById(R.id.iv_submit).performClick();
        MediaTestUser.waitFor(() -> backend.server.screens.passwordIs(user.getId(), "secret7"));
        assertTrue(backend.server.screens.passwordIs(user.getId(), "secret7"));

        // with the e-mail bound, WeChat can go; QQ comes in through its sign-in answer
        shadowOf(Looper.getMainLooper()).idle();
        security.findViewById(R.id.item_bind_wx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        MediaTestUser.waitFor(() -> "未绑定".equals(weChat.getText().toString()));
        assertEquals("未绑定", weChat.getText().toString());
        assertNull(serverField("wxUnionId"));
        shadowOf(Looper.getMainLooper()).idle();
        security.findViewById(R.id.item_bind_qq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        shadowOf(security).callOnActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, new Intent().putExtra("key_response",
                "{\"openid\":\"qq-openid-1\",\"access_token\":\"t\",\"expires_in\":\"7776000\"}"));
        MediaTestUser.waitFor(() -> "qq-openid-1".equals(serverField("qqOpenId")));
        TextView qq = security.findViewById(R.id.item_bind_qq_status);
        MediaTestUser.waitFor(() -> "已绑定".equals(qq.getText().toString()));
        assertEquals("qq-openid-1", serverField("qqOpenId"));
        assertEquals("已绑定", qq.getText().toString());
    }

    @Test
    public void aUserWithoutAnEmailDeletesTheAccountByTypingTheConfirmation() {
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wx-openid-9";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(answer);
        MediaTestUser.waitFor(() -> AppSettings.getInstance().getUser().getId() != user.getId());
        int id = AppSettings.getInstance().getUser().getId();
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        shadowOf(security).clearNextStartedActivities();
        security.findViewById(R.id.item_logout).performClick();
        LogoffTipActivity tip = next(security, LogoffTipActivity.class);
        tip.findViewById(R.id.tv_next).performClick();
        LogoffInputActivity input = next(tip, LogoffInputActivity.class);
        EditText phrase = input.findViewById(R.id.et_input);
        phrase.setText("注销");
        input.findViewById(R.id.tv_logoff).performClick();
        assertEquals("请输入“确认注销”", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server.screens.hasUser(id));
        shadowOf(Looper.getMainLooper()).idle();
        phrase.setText(" 确认注销 ");
        input.findViewById(R.id.tv_logoff).performClick();
        MediaTestUser.waitFor(input::isFinishing);
        assertFalse(backend.server.screens.hasUser(id));
        assertNull(AppSettings.getInstance().getUser());
    }

    @Test
    public void registerAsksForTheTermsFirstThenAddsTheFirstDiaryAndOpensTheMainScreen() {
        AppSettings.getInstance().setAllowRegisterProtocol(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_email)).setText("bo@example.com");
        ((EditText) register.findViewById(R.id.et_pwd)).setText("secret3");
        register.findViewById(R.id.btnRegister).performClick();
        // declined: nothing is sent
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        AccountScreensTest.idleFor(300);
        assertFalse(register.isFinishing());
        // agreed: the terms are ticked and the registering goes on
        register.findViewById(R.id.btnRegister).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        MediaTestUser.waitFor(register::isFinishing);
        assertTrue(AppSettings.getInstance().isRegisterProtocolAllowed());
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        UserInfo registered = AppSettings.getInstance().getUser();
        assertEquals("bo@example.com", registered.getEmail());
        MediaTestUser.waitFor(() -> firstDiaryOf(registered.getId()) != null);
        assertEquals("今天注册了吾记", firstDiaryOf(registered.getId()));
    }

    @Test
    public void loginScreensQqButtonSignsANewUserInThroughTheRegisterPage() {
        AppSettings.getInstance().setAllowProtocol(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_qq).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        // QQ's answer to the sign-in the page asked for
        shadowOf(register).callOnActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, new Intent().putExtra("key_response",
                "{\"openid\":\"qq-openid-2\",\"access_token\":\"t\",\"expires_in\":\"7776000\"}"));
        MediaTestUser.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(register.isFinishing());
        UserInfo signedIn = AppSettings.getInstance().getUser();
        assertEquals("qq-openid-2", signedIn.getQqOpenId());
        MediaTestUser.waitFor(() -> firstDiaryOf(signedIn.getId()) != null);
        assertEquals("今天注册了吾记", firstDiaryOf(signedIn.getId()));
    }

    private String firstDiaryOf(int userId) {
        synchronized (backend.server.diaryEdits) {
            for (com.google.gson.JsonObject diary : backend.server.diaryEdits.diaries.values()) {
                if (diary.get("userId").getAsInt() == userId) {
                    return diary.get("content").getAsString();
                }
            }
        }
        return null;
    }

    @Test
    public void privacyLockAsksTheAccountPasswordOnQuestionAndOpensByFingerprintOnceSwitchedOn() {
        user.setIsPrivacy(1);
        user.setPrivacyPwd("1234");
        AppSettings.getInstance().setUser(user);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setHasEnrolledFingerprints(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_fingerprint).performClick();
        SwitchButton fingerprintSwitch = setting.findViewById(R.id.switch_fingerprint);
        MediaTestUser.waitFor(fingerprintSwitch::isChecked);
        assertEquals("1", serverField("isTouchID"));

        // the lock at the next start, as the welcome screen opens it
        PrivacyPasswordActivity.isShowing = false;
        Activity welcome = MediaTestUser.host();
        PrivacyPasswordActivity.start(welcome, true, true, true, 0);
        PrivacyPasswordActivity lock = next(welcome, PrivacyPasswordActivity.class);
        for (String password : new String[]{"wrong", "secret1"}) {
            ShadowToast.reset();
            lock.onItemClick(null, 9, 9);
            Dialog forgot = ShadowDialog.getLatestDialog();
            ((EditText) forgot.findViewById(R.id.edit_pwd)).setText(password);
            forgot.findViewById(R.id.tv_confirm).performClick();
            MediaTestUser.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()) || lock.isFinishing());
            assertEquals("secret1".equals(password), lock.isFinishing());
        }
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());

        // on the next lock the finger opens it
        PrivacyPasswordActivity.isShowing = false;
        PrivacyPasswordActivity.start(welcome, false, true, true, 0);
        PrivacyPasswordActivity again = next(welcome, PrivacyPasswordActivity.class);
        fingerprint.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }
}
