/*
 * Scans QR codes continuously with the camera, turns a matching login code into a first server
 * request, then hands off to ScanResultActivity for confirmation. initView sizes the window and
 * asks for camera permission through requestCamera. A grant, whether immediate or through onAllow,
 * starts decoding into scanCallback; a refusal leads to dialogs that open app settings or close
 * the screen. Each decoded text goes to handleScanResult, which parses the query with parseParams
 * and posts the token with isLogin 0. The loggingIn flag and the paused camera keep a second scan
 * from starting another request while one is pending.
 */
package com.obreria.wuji.view.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import account.ApiClient;
import account.RequestSigner;
import account.UserSession;

import util.ColorUtils;
import app.util.DensityUtils;
import app.util.AesCipher;
import util.ToastUtils;

import permission.PermissionCallback;
import permission.PermissionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Implements PermissionCallback so PermissionUtils can report the camera request outcome, and
 * View.OnClickListener for the exit button wired by the binding class.
 */
@SuppressLint("NonConstantResourceId")
public class ScanActivity extends BackActivity implements PermissionCallback, View.OnClickListener {

    @BindView(R.id.sv_qr_camera)
    DecoratedBarcodeView barcodeView;

    @BindView(R.id.linearTool)
    LinearLayout mLinearTool;

    /**
     * Set just before the request is sent and cleared in the callbacks; while true,
     * handleScanResult returns at once, so one code cannot trigger two requests.
     */
    private boolean loggingIn;

    /**
     * 扫描回调
     */
    private BarcodeCallback scanCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Results whose getText() is null are ignored and never reach handleScanResult.
            if (result.getText() != null) handleScanResult(result.getText());
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    /**
     * 设置资源layout
     *
     * @return layout
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    /**
     * 初始化data
     */

    @Override
    protected void initData() {
        setStatusBarDarkMode(false);
    }

    @Override
    public void initView() {
        super.initView();
        setSwipeBackEnable(false);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the window fills the screen in both
        // directions.
        getWindow().setLayout(-1, -1);
        // Pushes the tool row down by the status bar height so it sits below the status bar; the
        // cast requires the row's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLinearTool.getLayoutParams();
        layoutParams.setMargins(0, DensityUtils.getStatusBarHeight(this), 0, 0);
        mLinearTool.setLayoutParams(layoutParams);
        setTitle("");
        requestCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the callback, so the result of the request made in requestCamera
        // with code 3 can arrive at onAllow or onRefuse.
        PermissionUtils.dispatchResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so the camera preview runs only while the screen is in the
        // foreground.
        barcodeView.resume();
    }


    private void handleScanResult(String checkCode) {
        // the scanned code carries a login token, so its content is not logged
        Log.e("checkCode", "received");
        if (loggingIn) {
            return;
        }
        if (TextUtils.isEmpty(checkCode)) {
            return;
        }
        // Only text starting with the login-code address, over https or http, is accepted; any
        // other code returns quietly and continuous decoding goes on.
        if (!checkCode.startsWith("https://www.scanlogin.example/loginCode")) {
            if (!checkCode.startsWith("http://www.scanlogin.example/loginCode")) {
                return;
            }
        }
        Map<String, String> params = parseParams(checkCode);
        String token = params.get("token");
        String deviceName = params.get("deviceName");
        String platform = params.get("platform");
        // platform may be absent; it is then passed on as null, and the next screen shows its
        // default label.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(deviceName)) {
            return;
        }
        UserInfo currentUser = UserSession.getCurrentUser();
        if (currentUser == null) {
            return;
        }
        // Same call that onPause makes. On rejection, the onResume call resume() is made again below.
        barcodeView.pause();
        loggingIn = true;
        // The body is the device info plus the scanned token with isLogin 0; it is serialized to
        // JSON, encrypted and sent with a signature built from the current user's id given twice.
        com.google.gson.JsonObject deviceInfo = ApiClient.buildDeviceInfo();
        deviceInfo.addProperty("loginToken", token);
        deviceInfo.addProperty("isLogin", 0);
        ApiClient.submitPublish(AesCipher.encrypt(deviceInfo.toString()), RequestSigner.signUserPair(currentUser.getId(), currentUser.getId()), new retrofit2.Callback<ResultBean<String>>() {
            @Override
            public void onFailure(retrofit2.Call<ResultBean<String>> call, Throwable t) {
                // If the screen was closed while the request ran, nothing is touched and loggingIn
                // stays set.
                if (isDestroyed()) {
                    return;
                }
                loggingIn = false;
                barcodeView.resume();
                ToastUtils.show(ScanActivity.this, ColorUtils.getString(R.string.network_error_retry));
            }

            @Override
            public void onResponse(retrofit2.Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                if (isDestroyed()) {
                    return;
                }
                ResultBean<String> body = response.body();
                loggingIn = false;
                // An empty body re-enables scanning without any message.
                if (body == null) {
                    barcodeView.resume();
                    return;
                }
                // On success the camera stays paused, the token, device name and platform move to
                // ScanResultActivity, and this screen closes so going back does not return to the
                // scanner.
                if (body.isSuccess()) {
                    barcodeView.pause();
                    ScanResultActivity.startWithLoginInfo(ScanActivity.this, token, deviceName, platform);
                    finish();
                    return;
                }
                // On a server rejection, scanning resumes and the server's message is shown.
                barcodeView.resume();
                ToastUtils.show(ScanActivity.this, body.getMessage());
            }
        });
    }

    /**
     * Splits the text at '?' and reads only the part between the first and any second '?' as
     * '&'-separated pairs, cutting each pair at its first '=' with no URL decoding. For example,
     * '...?token=a=b&deviceName=PC&x' yields token 'a=b', deviceName 'PC' and x ''. Later
     * duplicates overwrite earlier ones, empty items are skipped, and text without '?' gives an
     * empty map.
     */
    private Map<String, String> parseParams(String checkCode) {
        Map<String, String> map = new HashMap<>();
        try {
            String[] split = checkCode.split("\\?");
            if (split.length <= 1) {
                return map;
            }
            String[] items = split[1].split("&");
            for (String item : items) {
                String[] kv = item.split("=", 2);
                if (kv.length > 1) {
                    map.put(kv[0], kv[1]);
                    continue;
                }

                if (kv.length == 1 && !kv[0].isEmpty()) {
                    map.put(kv[0], "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private void openAppSettings(View v) {
        // Opens this app's detail page in the system settings, and closes the scanner.
        openAppDetailSettingIntent();
        finish();
    }

    private void showCameraDeniedDialog(int title, int message, View.OnClickListener settings, View.OnClickListener cancel) {
        new BaseDialog.Builder(this).setTitleRes(title).setMessageRes(message).setPositiveText(R.string.permission_open_setting).setNegativeText(R.string.permission_cancel).setPositiveListener(settings).setNegativeListener(cancel)
                .setTextColor(ColorUtils.getColor(R.color.theme_red_light))
                .setCancelable2(false).create().show();
    }

    private void showCameraRationaleDialog(int title, int message, View.OnClickListener authorize, View.OnClickListener cancel) {
        new BaseDialog.Builder(this).setTitleRes(title).setMessageRes(message).setPositiveText(R.string.permission_go_to_authorization).setNegativeText(R.string.permission_cancel).setPositiveListener(authorize).setNegativeListener(cancel)
                .setTextColor(ColorUtils.getColor(R.color.theme_red_light))
                .setCancelable2(false).create().show();
    }

    /**
     * Without camera permission, a rationale dialog comes first; its positive button asks the
     * system with request code 3, and its negative button goes straight to the denied dialog.
     */
    public void requestCamera() {
        BaseActivity.IS_ACTIVE = true;
        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            startScanning();
        } else {
            showCameraRationaleDialog(R.string.want_open_camera, R.string.use_scanQR_function, v -> PermissionUtils.requestPermissions(this, 3, Manifest.permission.CAMERA), v -> showCameraDeniedDialog(R.string.please_set_camera, R.string.go_to_system_setting_for_camera, this::openAppSettings, this::closeActivity));
        }
    }

    /**
     * decodeContinuous keeps delivering results until paused, so every readable code reaches
     * scanCallback, and handleScanResult does the filtering.
     */
    private void startScanning() {
        barcodeView.decodeContinuous(scanCallback);
    }

    private void closeActivity(View v) {
        finish();
    }

    /**
     * Launches the scanner with no extras; all input comes from the camera.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        context.startActivity(intent);
    }

    /**
     * 相机权限已允许
     *
     * @param requestCode 请求码
     */
    @Override
    public void onAllow(int requestCode) {
        // The request code is ignored, so any granted permission request starts scanning.
        startScanning();
    }

    /**
     * 相机权限被拒绝
     *
     * @param requestCode 请求码
     */
    @Override
    public void onRefuse(int requestCode) {
        // Shows the same dialog as the rationale's cancel button: open settings or close the
        // screen.
        showCameraDeniedDialog(R.string.please_set_camera, R.string.go_to_system_setting_for_camera, v -> openAppSettings(v), v -> closeActivity(v));
    }

    /**
     * 点击事件
     *
     * @param v 被点击控件
     */
    @OnClick({R.id.ivExit})
    @Override
    public void onClick(View v) {
        finish();
    }
}
