/*
 * Shows the device that a scanned login code came from and, on confirmation, sends the second
 * request that completes the login. startWithLoginInfo passes token, deviceName and platform as
 * extras. initView shows them and sets the auto-login check from AppSettings, and initTheme tints
 * the login button and the check. onClick routes exit and cancel to finish, toggles the saved
 * auto-login setting, or calls login, which posts the token with isLogin 1 and the current
 * auto-login value and closes the screen on success.
 */
package com.obreria.wuji.view.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import account.ApiClient;
import account.RequestSigner;
import account.UserSession;

import app.util.AppSettings;
import util.ColorUtils;
import app.util.AesCipher;
import util.ToastUtils;

import androidx.core.graphics.drawable.DrawableCompat;

import retrofit2.Response;

@SuppressLint("NonConstantResourceId")
public class ScanResultActivity extends BackActivity implements View.OnClickListener {

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;

    @BindView(R.id.tv_device_type)
    TextView tvDeviceType;

    @BindView(R.id.imageSelect)
    ImageView mImageSelect;

    @BindView(R.id.btnLogin)
    AppCompatTextView mBtnLogin;

    @BindView(R.id.btnCancel)
    AppCompatTextView mBtnCancel;

    /**
     * Login token read from the intent in initView and sent by login.
     */
    private String token;

    /**
     * Guards login against a second request while one is pending; both callbacks clear it first,
     * even when the screen is already destroyed.
     */
    private boolean loggingIn;

    /**
     * 设置资源layout
     *
     * @return layout
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    /**
     * 初始化data
     */

    @Override
    protected void initData() {

    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // The night theme uses the fixed login_button color; otherwise the inherited theme color
        // tints the backgrounds of both views.
        if (isNightTheme) {
            DrawableCompat.setTint(mBtnLogin.getBackground(), ColorUtils.getColor(R.color.login_button));
            DrawableCompat.setTint(mImageSelect.getBackground(), ColorUtils.getColor(R.color.login_button));
        } else {
            DrawableCompat.setTint(mBtnLogin.getBackground(), mThemeColor);
            DrawableCompat.setTint(mImageSelect.getBackground(), mThemeColor);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {
        super.initView();
        setSwipeBackEnable(false);
        token = getIntent().getStringExtra("token");
        String deviceName = getIntent().getStringExtra("deviceName");
        String platform = getIntent().getStringExtra("platform");
        tvDeviceName.setText("设备名称" + deviceName);
        // The check starts from the saved setting; when it is off, the image is cleared so only
        // the background shows.
        mImageSelect.setSelected(AppSettings.getInstance().isAutoLogin());
        if (!mImageSelect.isSelected()) {
            mImageSelect.setImageResource(0);
        }
        // platform "6" picks the Windows label and "5" the Mac label; anything else, including a
        // missing extra, gets the web label.
        if ("6".equals(platform)) {
            tvDeviceType.setText("登录 Windows 星笺");
        } else if ("5".equals(platform)) {
            tvDeviceType.setText("登录 Mac 星笺");
        } else {
            tvDeviceType.setText("登录 网页版 星笺");
        }
    }

    /**
     * Rebuilds the same device info as the scan step, but with isLogin 1 and with isAutoLogin 1 or
     * 0 read from AppSettings at send time, so the latest toggle counts. Encryption and signing
     * match ScanActivity.
     */
    private void login() {
        if (loggingIn) {
            return;
        }
        UserInfo currentUser = UserSession.getCurrentUser();
        if (currentUser == null) {
            return;
        }
        loggingIn = true;
        com.google.gson.JsonObject deviceInfo = ApiClient.buildDeviceInfo();
        deviceInfo.addProperty("loginToken", this.token);
        deviceInfo.addProperty("isLogin", 1);
        if (AppSettings.getInstance().isAutoLogin()) {
            deviceInfo.addProperty("isAutoLogin", 1);
        } else {
            deviceInfo.addProperty("isAutoLogin", 0);
        }
        ApiClient.submitPublish(AesCipher.encrypt(deviceInfo.toString()), RequestSigner.signUserPair(currentUser.getId(), currentUser.getId()), new retrofit2.Callback<ResultBean<String>>() {
            @Override
            public void onFailure(retrofit2.Call<ResultBean<String>> call, Throwable t) {
                loggingIn = false;
                if (isDestroyed()) {
                    return;
                }
                ToastUtils.show(ScanResultActivity.this, ColorUtils.getString(R.string.network_error_retry));
            }

            @Override
            public void onResponse(retrofit2.Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                loggingIn = false;
                if (isDestroyed()) {
                    return;
                }
                ResultBean<String> body = response.body();
                // An empty body ends silently; the flag is already cleared, so the user can tap
                // login again.
                if (body == null) {
                    return;
                }
                // Success shows a toast and closes the screen; any other result shows the server's
                // message and leaves the screen open for a retry.
                if (body.isSuccess()) {
                    ToastUtils.show(ScanResultActivity.this, "登录成功");
                    finish();
                    return;
                }
                ToastUtils.show(ScanResultActivity.this, body.getMessage());
            }
        });
    }

    /**
     * The deviceType argument is stored under the platform key, which initView reads back; all
     * three keys must match the ones read there.
     */
    public static void startWithLoginInfo(Context context, String token, String deviceName, String deviceType) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("platform", deviceType);
        context.startActivity(intent);
    }

    /**
     * 点击事件
     *
     * @param v 被点击控件
     */
    @OnClick({R.id.ivExit, R.id.btnLogin, R.id.btnCancel, R.id.autoLoginLayout})
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivExit:
                finish();
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.autoLoginLayout:
                // The branch follows the saved setting, not the view state, and updates both
                // together, setting or clearing the check drawable.
                if (AppSettings.getInstance().isAutoLogin()) {
                    mImageSelect.setSelected(false);
                    AppSettings.getInstance().setAutoLogin(false);
                    mImageSelect.setImageResource(0);
                } else {
                    mImageSelect.setSelected(true);
                    AppSettings.getInstance().setAutoLogin(true);
                    mImageSelect.setImageResource(R.drawable.ico_addtional_droplistselect);
                }
                break;
            case R.id.btnLogin:
                login();
                break;
            default:
                break;
        }
    }
}
