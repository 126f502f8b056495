/*
 * A full-screen privacy lock with a 12-key grid keypad. It runs in one of two modes. With
 * isFromLogin set, it checks the digits typed against the password stored in the presenter's
 * UserInfo. Otherwise it sets a new password, which the user types twice before the presenter
 * saves it. Fingerprint authentication runs alongside the keypad, and a password dialog offers a
 * server-side check. Every success path closes the screen, and it also starts MainActivity when
 * the screen was opened from the welcome screen. The static isShowing flag is set in start() and
 * initView() and cleared in onDestroy(), so only one instance is launched through start().
 */
package com.obreria.wuji.view.privacy.password;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationCallback;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationResult;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.main.MainActivity;
import com.obreria.wuji.widget.PasswordView;

import account.ApiClient;
import account.UserSession;

import app.list.HeaderFooterAdapter;
import app.util.AesCipher;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.SignatureUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mvp.PrivacyPwdPresenter;
import mvp.PrivacyPwdView;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.core.os.CancellationSignal;

/**
 * Keypad taps arrive through OnItemClickListener, save results from the presenter through
 * PrivacyPwdView, and permission outcomes through PermissionCallbacks.
 */
public class PrivacyPasswordActivity extends BackActivity implements HeaderFooterAdapter.OnItemClickListener, PrivacyPwdView, EasyPermissions.PermissionCallbacks {

    /**
     * 视图是否在显示中
     */
    public static boolean isShowing;
    @BindView(R.id.rv_pwd)
    RecyclerView rv_pwd;
    @BindView(R.id.pv_private)
    PasswordView pv_private;
    @BindView(R.id.tv_pwd_hint)
    TextView tv_pwd_hint;
    @BindView(R.id.iv_logo)
    ImageView mImageLogo;
    @BindView(R.id.tv_fingerprint)
    TextView mTextFingerprint;
    private PwdKeypadAdapter keypadAdapter;
    private PrivacyPwdPresenterImpl presenter;
    /**
     * True means verify mode against an existing password. It also blocks back and up navigation
     * so the lock cannot be skipped.
     */
    private boolean isFromLogin;
    /**
     * Taken from the "privacy" extra. A value of 0 shows the logo and hides the hint and toolbar,
     * and a value of 1 makes the keypad hide its position-9 key.
     */
    private int privacyType;
    /**
     * 是否从欢迎界面启动
     */
    private boolean isFromWelcome;
    /**
     * Holds one string per key pressed. It is used in verify mode and for the first entry in set
     * mode. Its size is kept equal to the PasswordView's current length.
     */
    private final List<String> firstPwdInput = new ArrayList<>();
    /**
     * Holds the second entry in set mode, which must match firstPwdInput element for element.
     */
    private final List<String> confirmPwdInput = new ArrayList<>();
    /**
     * Flips to true once the first entry fills the PasswordView, after which keypad input goes to
     * confirmPwdInput.
     */
    private boolean isConfirming = false;
    /**
     * 指纹识别
     */
    private CancellationSignal cancellationSignal;
    /**
     * Comes from the caller. When false, the fingerprint label is hidden and no authentication is
     * started.
     */
    private boolean showFingerprint;

    /**
     * 指纹识别结果回调
     */
    private class FingerprintCallbackImpl extends AuthenticationCallback {

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {

        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

        }

        /**
         * Takes the same exit as a correct keypad entry: it opens the main screen only for a
         * welcome launch, then finishes.
         */
        @Override
        public void onAuthenticationSucceeded(AuthenticationResult result) {
            if (isFromWelcome) {
                MainActivity.start(PrivacyPasswordActivity.this);
            }
            ToastUtils.show(PrivacyPasswordActivity.this, "指纹验证成功");
            finish();
        }

        @Override
        public void onAuthenticationFailed() {
            // A non-matching finger only shows a toast, and the sensor keeps listening for another
            // attempt.
            ToastUtils.show(PrivacyPasswordActivity.this, "指纹验证失败");
        }
    }

    /**
     * 初始化指纹识别
     */
    @AfterPermissionGranted(3)
    @SuppressLint({"InlinedApi", "ObsoleteSdkInt"})
    private void initFingerprint() {
        String[] permissions = {Manifest.permission.USE_FINGERPRINT};
        // If the permission is missing, it is requested with code 3. Because of
        // @AfterPermissionGranted(3), this method runs again once the permission is granted.
        if (EasyPermissions.hasPermissions(PrivacyPasswordActivity.this, permissions)) {
            //判断是否在设置中开启指纹识别以及用户信息中是否已开启指纹识别
            if (!AppSettings.getInstance().isFingerprintEnabled() || !showFingerprint ||
                    (presenter.userInfo.getIsTouchID() != 1 && !AppSettings.getInstance().isFingerprintOpen())) {
                mTextFingerprint.setVisibility(View.GONE);
                return;
            }
            try {
                FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(this);
                if (fingerprintManagerCompat.isHardwareDetected()) {
                    // Kept in a field so onDestroy can cancel an authentication that is still
                    // pending.
                    cancellationSignal = new CancellationSignal();
                    fingerprintManagerCompat.authenticate(
                            null, 0, cancellationSignal, new FingerprintCallbackImpl(), null);
                } else {
                    mTextFingerprint.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while starting the sensor only hides the label, and the keypad stays
                // usable.
                mTextFingerprint.setVisibility(View.GONE);
            }
        } else {
            EasyPermissions.requestPermissions(this, "使用指纹识别功能需要提供权限，请提供权限", 3, permissions);
        }
    }

    /**
     * 合并输入的密码
     */
    private String joinInputPwd() {
        // Joins the entries of firstPwdInput only. For example, ["1","2","3","4"] becomes "1234".
        // In set mode it is called only after the two lists are equal, so the result is the same
        // either way.
        StringBuilder pwd = new StringBuilder();
        for (String p : firstPwdInput) {
            pwd.append(p);
        }
        return pwd.toString();
    }

    /**
     * 验证密码
     */
    private void verifyPwd(String inputPwd) {
        // Verifies a password typed in PwdDialog through the server instead of comparing it
        // locally. The JSON holds the encrypted password plus version fields, the whole payload is
        // encrypted again, and it is sent with a signature built from the user id and the plain
        // password.
        showLoadingDialog("正在验证密码...");
        UserInfo userInfo = presenter.userInfo;
        JsonObject packageObj = new JsonObject();
        String encrypt = AesCipher.encrypt(inputPwd);
        packageObj.addProperty("pwd", encrypt);
        packageObj.addProperty("versionNum", ApiClient.versionName);
        packageObj.addProperty("versionGuid", "YOUR_VERSION_GUID");
        ApiClient.submitUserTag(
                AesCipher.encrypt(packageObj.toString()), SignatureUtils.buildTokenSignature(userInfo.getId(), inputPwd),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> bean = response.body();
                        // A null body, an unsuccessful result and a network failure all show the
                        // same wrong-password toast. The loading dialog is dismissed in every
                        // branch.
                        if (bean != null && bean.isSuccess()) {
                            if (isFromWelcome) {
                                MainActivity.start(PrivacyPasswordActivity.this);
                            }
                            finish();
                        } else {
                            ToastUtils.show(PrivacyPasswordActivity.this, "密码错误");
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        ToastUtils.show(PrivacyPasswordActivity.this, "密码错误");
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 启动页面
     *
     * @param isFromLogin 是否来自于密码验证（即设置过密码）
     * @param type        0显示logo、不显示密码提示，其他值只显示密码提示
     */
    public static void start(Activity from, boolean isFromWelcome, boolean isFromLogin, boolean showFingerprint, int type) {
        // Returns early while a lock screen is already showing, so repeated calls do not stack
        // instances. The flag is set here, before the activity exists, to close that gap.
        if (isShowing) return;
        isShowing = true;
        Intent intent = new Intent(from, PrivacyPasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromWelcome", isFromWelcome);
        bundle.putBoolean("isFromLogin", isFromLogin);
        bundle.putBoolean("showFingerprint", showFingerprint);
        bundle.putInt("privacy", type);
        intent.putExtras(bundle);
        // Uses request code 1. A result of -1 (RESULT_OK) is set only in onPwdSuccess.
        from.startActivityForResult(intent, 1);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.biz_activity_pwd;
    }

    @Override
    public void onPwdSuccess(String msg) {
        // The network callback can arrive after the activity is gone, so the toast and finish are
        // skipped in that case.
        if (isDestroyed()) return;
        ToastUtils.show(this, msg);
        setResult(-1);
        finish();
    }

    @Override
    public void onItemClick(View itemView, int position, long itemId) {
        // Keypad positions follow PwdKeypadAdapter's item order: 0–8 are the digits 1–9, 9 is "?",
        // 10 is "0" and 11 is delete.
        if (isFromLogin) {
            // In verify mode the "?" key opens the dialog, whose input is checked by the server in
            // verifyPwd.
            if (position == 9) {//找回密码
                PwdDialog dialog = new PwdDialog(PrivacyPasswordActivity.this);
                dialog.setOnInputListener(input -> {
                    verifyPwd(input);
                });
                dialog.show();
            } else if (position == 11) {
                if (firstPwdInput.size() > 0) {
                    // Removes the last digit. The index comes from the PasswordView length, which
                    // always equals the list size at this point.
                    firstPwdInput.remove(pv_private.getCurrentLength() - 1);
                    pv_private.setCurrentLength(firstPwdInput.size());
                }
            } else {
                if (pv_private.isNotFull()) {
                    firstPwdInput.add(keypadAdapter.getItem(position));
                    pv_private.setCurrentLength(firstPwdInput.size());
                }
                // Once the view is full, the joined digits are compared with the stored
                // privacyPwd. For example, stored "1234" matches keys 1,2,3,4 and closes the
                // screen. A mismatch clears the entry so the user starts over.
                if (!pv_private.isNotFull()) {
                    //比较输入的密码与已设置的密码
                    String joinInputPwd = joinInputPwd();
                    if (presenter.userInfo.getPrivacyPwd().equals(joinInputPwd)) {
                        if (isFromWelcome) {
                            MainActivity.start(PrivacyPasswordActivity.this);
                        }
                        finish();
                    } else {
                        ToastUtils.show(this, "请输入正确的密码");
                        firstPwdInput.clear();
                        pv_private.setCurrentLength(firstPwdInput.size());
                    }
                }
            }
        } else {
            //设置隐私密码
            if (position == 9) {
                //不做处理
            } else if (position == 11) {
                // Delete acts on whichever list is currently being filled, and it does nothing
                // when that list is empty.
                if (isConfirming) {
                    if (confirmPwdInput.size() > 0) {
                        confirmPwdInput.remove(pv_private.getCurrentLength() - 1);
                        pv_private.setCurrentLength(confirmPwdInput.size());
                    }
                } else {
                    if (firstPwdInput.size() > 0) {
                        firstPwdInput.remove(pv_private.getCurrentLength() - 1);
                        pv_private.setCurrentLength(firstPwdInput.size());
                    }
                }
            } else {
                if (isConfirming) {
                    if (pv_private.isNotFull()) {
                        confirmPwdInput.add(keypadAdapter.getItem(position));
                        pv_private.setCurrentLength(confirmPwdInput.size());
                    }
                    if (!pv_private.isNotFull()) {
                        //比较两次输入的密码
                        if (firstPwdInput.equals(confirmPwdInput)) {
                            String joinInputPwd = joinInputPwd();
                            // The outcome returns asynchronously through onPwdSuccess or
                            // onPwdError.
                            presenter.updatePrivacyPwd(joinInputPwd);
                        } else {
                            ToastUtils.show(this, "两次输入密码必须相同");
                            // Only the confirmation is cleared, and the first entry is kept for
                            // the next retype.
                            confirmPwdInput.clear();
                            pv_private.setCurrentLength(confirmPwdInput.size());
                        }
                    }
                } else {
                    if (pv_private.isNotFull()) {
                        firstPwdInput.add(keypadAdapter.getItem(position));
                        pv_private.setCurrentLength(firstPwdInput.size());
                    }
                    // When the first entry is full, the view count is reset to 0 and input
                    // switches to confirmation. firstPwdInput stays intact for the comparison.
                    if (!pv_private.isNotFull()) {
                        tv_pwd_hint.setText("请再次输入密码");
                        pv_private.setCurrentLength(0);
                        isConfirming = true;
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        // Reads the extras written by start(). If there is no intent, every value keeps its
        // default (false, or 0).
        Intent intent = getIntent();
        if (intent != null) {
            isFromLogin = intent.getBooleanExtra("isFromLogin", false);
            privacyType = intent.getIntExtra("privacy", 0);
            isFromWelcome = intent.getBooleanExtra("isFromWelcome", false);
            showFingerprint = intent.getBooleanExtra("showFingerprint", false);
        }
        if (isFromLogin) {
            setTitle("吾记");
        }
        if (privacyType == 0) {
            mImageLogo.setVisibility(View.VISIBLE);
            tv_pwd_hint.setVisibility(View.GONE);
            toolbarView.setVisibility(View.INVISIBLE);
            mRootView.setBackgroundColor(ColorUtils.getColor(isNightTheme ? R.color.colorBlackBg : R.color.colorBgLight));
            setStatusBarDarkMode(!isNightTheme);
        } else {
            mImageLogo.setVisibility(View.GONE);
            tv_pwd_hint.setVisibility(View.VISIBLE);
        }

        // Three columns turn the 12 keys into four rows of three.
        keypadAdapter = new PwdKeypadAdapter(this, privacyType == 1);
        rv_pwd.setLayoutManager(new GridLayoutManager(this, 3));
        rv_pwd.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv_pwd.setAdapter(keypadAdapter);
        keypadAdapter.setOnItemClickListener(this);
        // The presenter must exist before initFingerprint(), because that method reads
        // presenter.userInfo.
        presenter = new PrivacyPwdPresenterImpl(this, UserSession.getCurrentUser());

        //指纹识别
        initFingerprint();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        if (isNightTheme) {
            pv_private.setStrokeColor(Color.TRANSPARENT);
            pv_private.setInputColor(Color.LTGRAY);
            pv_private.setFillColor(0xff454545);
        } else {
            pv_private.setStrokeColor(Color.TRANSPARENT);
            pv_private.setInputColor(0xff666666);
            pv_private.setFillColor(Color.LTGRAY);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Also sets the flag when the activity is opened without going through start().
        isShowing = true;
        setSwipeBackEnable(false);
        BaseActivity.IS_ACTIVE = true;
        isPrivacy = true;
    }

    @Override
    public void onPwdError(String msg) {
        if (isDestroyed()) return;
        ToastUtils.show(this, msg);
    }

    @Override
    public void onBackPressed() {
        // In verify mode the back key is ignored, so the lock can only be left through a
        // successful check.
        if (isFromLogin) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears the flag so start() works again, and cancels any fingerprint listening that is
        // still active.
        isShowing = false;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume to track analytics time on this page.
        MobclickAgent.onPageEnd("隐私密码页");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so EasyPermissions can dispatch its callbacks and the annotated
        // method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("隐私密码页");
    }

    /**
     * The presenter is created and kept in initData, so this registration call from its
     * constructor is ignored.
     */
    @Override
    public void setPresenter(PrivacyPwdPresenter presenter) {

    }

    @Override
    protected void updateUserInfo(UserInfo userInfo) {
        //判断是否显示隐私密码
        if (userInfo.getIsPrivacy() == 1) {

        } else {
            if (isFromWelcome) {
                MainActivity.start(this);
            }
            finish();
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Mirrors onBackPressed: toolbar up navigation is refused while in verify mode.
        if (isFromLogin) {
            return false;
        }
        return super.onSupportNavigateUp();
    }
}
