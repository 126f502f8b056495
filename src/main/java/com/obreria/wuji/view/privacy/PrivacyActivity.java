/*
 * Shows and edits the privacy switches: the password, fingerprint and passer-by switches, the
 * open-passer-by switch and the address switch. The address and open-passer-by switches are local
 * settings. Each flips inside a confirm dialog and is saved to AppSettings. The password,
 * passer-by and fingerprint changes go through PrivacyPresenter, which calls the server and
 * answers through the PrivacyView callbacks below; those switches flip only after the request
 * succeeds. Password and fingerprint actions first need an email on the presenter's user, and
 * fingerprint also needs the password switch to be on.
 */
package com.obreria.wuji.view.privacy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.bind.BindAccountActivity;
import com.obreria.wuji.view.privacy.password.PrivacyPasswordActivity;

import account.UserSession;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import contract.PrivacyPresenterApi;
import contract.PrivacyView;

import androidx.core.graphics.drawable.DrawableCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.SwitchStyleUtils;

import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ToastUtils;

/**
 * Privacy settings screen.
 */
public class PrivacyActivity extends BackActivity implements PrivacyView, View.OnClickListener {

    /**
     * Assigned by PrivacyActivity_ViewBinding, which fails if a view with the id is missing; its
     * unbind sets these fields back to null.
     */
    @BindView(R.id.switch_pwd)
    SwitchCompat mSwitchPwd;
    @BindView(R.id.switch_fingerprint)
    SwitchCompat mSwitchFingerprint;
    @BindView(R.id.switch_passerby)
    SwitchCompat mSwitchPasserby;
    @BindView(R.id.switch_open_passerby)
    SwitchCompat mSwitchOpenPasserby;
    @BindView(R.id.switch_address)
    SwitchCompat mSwitchAddress;
    /**
     * The row holding the fingerprint switch. It is the click target for fingerprint changes and
     * is hidden when no fingerprint hardware can be used.
     */
    @BindView(R.id.linear_fingerprint)
    LinearLayout mLinearFingerprint;

    /**
     * Built in initData with the current user. Its package-visible userInfo is read here for the
     * email check and replaced when an UPDATE_USER event arrives.
     */
    private PrivacyPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the screen exists.
        EventBus.getDefault().register(this);

        UserInfo currentUser = UserSession.getCurrentUser();
        presenter = new PrivacyPresenter(this, currentUser);

        // Server-backed flags are ints, with 1 meaning on and any other value off. The address and
        // open-passer-by switches read local AppSettings values instead.
        mSwitchPwd.setChecked(currentUser.getIsPrivacy() == 1);
        mSwitchPasserby.setChecked(currentUser.getIsPublic() == 1);
        mSwitchAddress.setChecked(AppSettings.getInstance().isShowAddress());
        mSwitchOpenPasserby.setChecked(AppSettings.getInstance().isShowPasser());

        try {
            // The row stays only if hardware is detected. Any exception from the check is handled
            // like missing hardware and also hides the row.
            if (FingerprintManagerCompat.from(this).isHardwareDetected()) {
                // A set fingerprint-open flag forces the switch on whatever the user's isTouchID
                // is. The presenter resets that flag to 0 after each fingerprint request.
                if(AppSettings.getInstance().isFingerprintOpen()){
                    mSwitchFingerprint.setChecked(true);
                }else{
                    mSwitchFingerprint.setChecked(currentUser.getIsTouchID() == 1);
                }
            } else {
                mLinearFingerprint.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLinearFingerprint.setVisibility(View.GONE);
        }

        // In the day theme, each thumb takes the theme color when checked and the normal color
        // when not. mThemeColor, mNormalColor and isNightTheme come from the base activity.
        if (!AppSettings.getInstance().isNightTheme()) {
            DrawableCompat.setTint(mSwitchPasserby.getThumbDrawable(), mSwitchPasserby.isChecked() ? mThemeColor : mNormalColor);
            DrawableCompat.setTint(mSwitchPwd.getThumbDrawable(), mSwitchPwd.isChecked() ? mThemeColor : mNormalColor);
            DrawableCompat.setTint(mSwitchFingerprint.getThumbDrawable(), mSwitchFingerprint.isChecked() ? mThemeColor : mNormalColor);
            DrawableCompat.setTint(mSwitchAddress.getThumbDrawable(), mSwitchAddress.isChecked() ? mThemeColor : mNormalColor);
            DrawableCompat.setTint(mSwitchOpenPasserby.getThumbDrawable(), mSwitchOpenPasserby.isChecked() ? mThemeColor : mNormalColor);
        }

        // 更新Switch样式
        SwitchStyleUtils.tintSwitch(mSwitchPasserby,isNightTheme,mThemeColor);
        SwitchStyleUtils.tintSwitch(mSwitchPwd,isNightTheme,mThemeColor);
        SwitchStyleUtils.tintSwitch(mSwitchFingerprint,isNightTheme,mThemeColor);
        SwitchStyleUtils.tintSwitch(mSwitchAddress,isNightTheme,mThemeColor);
        SwitchStyleUtils.tintSwitch(mSwitchOpenPasserby,isNightTheme,mThemeColor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed to PrivacyPasswordActivity.start. A RESULT_OK from
        // that screen flips the password switch and logs the new state as an on/off label.
        if (resultCode == RESULT_OK && requestCode == 1) {
            mSwitchPwd.setChecked(!mSwitchPwd.isChecked());
            AnalyticsUtils.onEvent(this, "my_personal_lock", mSwitchPwd.isChecked() ? "开" : "关");
        }
    }

    /**
     * onClick itself does not flip any switch. Local switches flip in a dialog's positive
     * listener, and server-backed ones flip in the PrivacyView callbacks. Dialog texts are chosen
     * from the current state, so a checked switch asks whether to turn it off.
     */
    @Override
    @OnClick({R.id.btn_passerby, R.id.btn_pwd, R.id.linear_fingerprint, R.id.btn_open_passerby,R.id.cell_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cell_address:
                new BaseDialog.Builder(this)
                        .setTitle( mSwitchAddress.isChecked() ? "确认不显示地址？" : "确认显示地址？")
                        .setMessage( mSwitchAddress.isChecked() ? "关闭后，日记列表和日记详情将不再显示地址信息，确定关闭？" : "打开后，日记列表和日记详情将显示地址信息，确定打开？")
                        .setPositiveText(R.string.ok)
                        .setNegativeText(R.string.cancel)
                        .setTextColor(mThemeColor)
                        .setPositiveListener(view1 -> toggleAddressVisibility(view1))
                        .create().show();
                break;
            case R.id.btn_open_passerby:
                // Title and message resources follow the current open-passer-by state. Confirming
                // flips the switch, saves it as showPasser, logs it and posts a new Calendar on
                // EventBus for its subscribers.
                new BaseDialog.Builder(this)
                        .setTitleRes(mSwitchOpenPasserby.isChecked() ? R.string.dialog_open_settings : R.string.dialog_close_settings)
                        .setMessageRes(mSwitchOpenPasserby.isChecked() ? R.string.dialog_open_passerby : R.string.dialog_close_passerby)
                        .setPositiveText(R.string.ok)
                        .setNegativeText(R.string.cancel)
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSwitchOpenPasserby.setChecked(!mSwitchOpenPasserby.isChecked());
                                AppSettings.getInstance().setShowPasser(mSwitchOpenPasserby.isChecked());
                                AnalyticsUtils.onEvent(PrivacyActivity.this, "my_personal_stranger", mSwitchOpenPasserby.isChecked() ? "开" : "关");
                                EventBus.getDefault().post(new Calendar());
                            }
                        })
                        .create().show();
                break;
            case R.id.btn_pwd:
                // 设置密码
                if (TextUtils.isEmpty(presenter.userInfo.getEmail())) {
                    // With an empty email, the positive button opens BindAccountActivity and the
                    // password stays untouched.
                    new BaseDialog.Builder(this)
                            .setTitleRes(R.string.dialog_bind_title)
                            .setMessageRes(R.string.dialog_bind_message)
                            .setPositiveText(R.string.bind_action)
                            .setNegativeText(R.string.cancel)
                            .setTextColor(mThemeColor).setPositiveListener(view1 -> bindAccountFromPasswordDialog(view1)).create().show();
                } else {
                    // When off, password setup opens with request code 1 and is handled in
                    // onActivityResult. When on, the presenter clears the password and the switch
                    // flips in onPasswordCleared.
                    if (!mSwitchPwd.isChecked()) {
                        PrivacyPasswordActivity.start(this, false, false, false, 1);
                    } else {
                        presenter.clearPrivacyPassword();
                    }
                }
                break;
            // The current checked state is passed, and the presenter sends its inverse (checked
            // sends isPublic 0), so the request asks for the toggled value. onPasserbyChanged then
            // flips the switch.
            case R.id.btn_passerby:
                // 是否允许陌生人查看日记
                presenter.setPublicEnabled(mSwitchPasserby.isChecked());
                break;
            case R.id.linear_fingerprint:
                // 是否允许指纹解锁
                if (TextUtils.isEmpty(presenter.userInfo.getEmail())) {
                    new BaseDialog.Builder(this)
                            .setTitleRes(R.string.dialog_bind_title)
                            .setMessageRes(R.string.dialog_bind_message)
                            .setPositiveText(R.string.bind_action)
                            .setNegativeText(R.string.cancel)
                            .setTextColor(mThemeColor)
                            .setPositiveListener(view1 -> bindAccountFromEmailDialog(view1))
                            .create()
                            .show();
                } else {
                    // Fingerprint needs the password switch on. Otherwise the dialog leads to
                    // password setup with the same request code 1.
                    if (!mSwitchPwd.isChecked()) {
                        new BaseDialog.Builder(this)
                                .setTitle("设置隐私密码")
                                .setMessage("请先设置隐私密码，以便能使用隐私密码解锁吾记")
                                .setPositiveText(R.string.go_setting)
                                .setNegativeText(R.string.cancel)
                                .setTextColor(mThemeColor)
                                .setPositiveListener(view1 -> openPrivacyPasswordSetup(view1))
                                .create().show();
                    } else {
                        // The wanted state is the negation of the current one, and
                        // onFingerprintChanged later sets the switch to exactly that value.
                        presenter.setTouchIdEnabled(!mSwitchFingerprint.isChecked());
                    }
                }
                break;
        }
    }

    // ==================== PrivacyView 接口实现 ====================

    @Override
    public void onPasswordCleared(String message) {
        // Each callback returns early once the activity is destroyed, since a network reply can
        // arrive after the screen has closed.
        if (isDestroyed()) return;
        // Reached only after a successful clear, so the checked password switch goes off.
        // Fingerprint is forced off too, matching the presenter setting isTouchID to 0.
        mSwitchPwd.setChecked(!mSwitchPwd.isChecked());
        mSwitchFingerprint.setChecked(false);
        AnalyticsUtils.onEvent(this, "my_personal_lock", mSwitchPwd.isChecked() ? "开" : "关");
    }

    @Override
    public void onPasserbyChanged(String message, boolean wasChecked) {
        if (isDestroyed()) return;
        // The switch is flipped and wasChecked is not used. The thumb is retinted because in the
        // day theme the tint follows the checked state.
        mSwitchPasserby.setChecked(!mSwitchPasserby.isChecked());
        AnalyticsUtils.onEvent(this, "my_personal_stranger_diary", mSwitchPasserby.isChecked() ? "开" : "关");
        if (!AppSettings.getInstance().isNightTheme()) {
            DrawableCompat.setTint(mSwitchPasserby.getThumbDrawable(), mSwitchPasserby.isChecked() ? mThemeColor : mNormalColor);
        }
    }

    @Override
    public void onFingerprintChanged(boolean enabled) {
        if (isDestroyed()) return;
        // Set to the requested value instead of toggled, so the switch matches what was stored in
        // userInfo.
        mSwitchFingerprint.setChecked(enabled);
        AnalyticsUtils.onEvent(this, "my_personal_lock_finger", mSwitchFingerprint.isChecked() ? "开" : "关");
    }

    @Override
    public void showPasserbyError(String message) {
        // Error callbacks only show a toast. The switches need no rollback because they were not
        // flipped before the request.
        if (isDestroyed()) return;
        ToastUtils.show(this, message);
    }

    @Override
    public void showTouchIdError(String message) {
        if (isDestroyed()) return;
        ToastUtils.show(this, message);
    }

    @Override
    public void showError(String message) {
        if (isDestroyed()) return;
        ToastUtils.show(this, message);
    }

    /**
     * The presenter's constructor calls this. The activity keeps the instance returned by that
     * constructor in initData, so nothing is stored here.
     */
    @Override
    public void setPresenter(PrivacyPresenterApi presenter) {
        // Handled separately
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        // Only UPDATE_USER matters. The presenter's user is swapped for the one saved in
        // AppSettings, so later email checks and request signatures use the new data.
        if (isDestroyed() ||  event == null) return;
        if (event.getType() == Event.UPDATE_USER) {
            presenter.userInfo = AppSettings.getInstance().getUser();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics page timing. onResume starts the page and onPause ends it under the same name,
        // so the two strings must stay identical.
        MobclickAgent.onPageEnd("隐私界面页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("隐私界面页");
    }

    // ==================== 私有辅助方法 ====================

    private void bindAccountFromEmailDialog(View view) {
        // The two bind dialogs each have a helper, but both open the same BindAccountActivity and
        // ignore the clicked view.
        BindAccountActivity.launch(this);
    }

    private void openPrivacyPasswordSetup(View view) {
        // Same entry as the password button with request code 1, so onActivityResult flips the
        // password switch on success.
        PrivacyPasswordActivity.start(this, false, false, false, 1);
    }

    @Override
    protected void updateUserInfo(UserInfo userInfo) {
        // Resyncs the password and fingerprint switches from the given user, with 1 as on. The
        // other switches keep their state.
        super.updateUserInfo(userInfo);
        if (isDestroyed()) return;
        mSwitchPwd.setChecked(userInfo.getIsPrivacy() == 1);
        mSwitchFingerprint.setChecked(userInfo.getIsTouchID() == 1);
    }

    private void bindAccountFromPasswordDialog(View view) {
        BindAccountActivity.launch(this);
    }

    private void toggleAddressVisibility(View view) {
        // Flips the address switch, logs it, then saves the new value, which initData reads back
        // through isShowAddress.
        mSwitchAddress.setChecked(!mSwitchAddress.isChecked());
        AnalyticsUtils.onEvent(this, "my_personal_address", mSwitchAddress.isChecked() ? "开" : "关");
        AppSettings.getInstance().setShowAddress(mSwitchAddress.isChecked());
    }
}
