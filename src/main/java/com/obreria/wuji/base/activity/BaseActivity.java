package com.obreria.wuji.base.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.dialog.LoadingDialog;
import com.obreria.wuji.base.dialog.LoadingNotTextDialog;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.alert.AlertRefreshAlarm;

import account.ApiClient;
import account.JsonUtils;
import account.RequestSigner;
import account.UserSession;

import app.util.AesCipher;
import app.util.AppSettings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base activity: picks the day or night theme, sets the layout, binds views with ButterKnife and
 * runs the template hooks in the order initWindow, initStatusBar, initTheme, initView, initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set before the app hands the screen to the camera, a picker or a permission flow, so that
     * coming back from it does not show the privacy lock. Cleared on every resume.
     */
    public static boolean IS_ACTIVE;
    public static boolean IS_H5;

    protected boolean isNightTheme;
    protected int mThemeColor;
    protected int mNormalColor;
    protected View mRootView;
    /**
     * True on the privacy lock screen itself, which must not lock over itself.
     */
    protected boolean isPrivacy;

    protected LoadingDialog mLoadingDialog;
    private LoadingNotTextDialog mNotTextLoadingDialog;
    private Fragment mFragment;
    private RequestManager mLoader;
    private boolean swipeBackEnable;
    private boolean swipeTracking;
    private float swipeStartX;
    private float swipeStartY;
    private boolean keyboardShown;

    public interface KeyboardChangeListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isNightTheme = AppSettings.getInstance().isNightTheme();
        // The theme has to be set before the window is built by super.onCreate.
        initWindow();
        super.onCreate(savedInstanceState);
        swipeBackEnable = AppSettings.getInstance().isOpenGesture();
        setContentView(getLayoutId());
        mRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ButterKnife.bind(this);
        initStatusBar();
        initTheme();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (WuJiApplication.getInstance().returnedFromBackground()) {
            UserInfo user = UserSession.getCurrentUser();
            if (!IS_ACTIVE && !isPrivacy && user != null && user.getIsPrivacy() == 1) {
                showPrivacyLock();
            }
            onResumeFromBackground();
        }
        IS_ACTIVE = false;
    }

    /**
     * Starts PrivacyPasswordActivity in unlock mode (the extras of its start method). It is named
     * by string so that this class does not depend on the lock screen and all it opens.
     */
    private void showPrivacyLock() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.obreria.wuji.view.privacy.password.PrivacyPasswordActivity");
        intent.putExtra("isFromWelcome", false);
        intent.putExtra("isFromLogin", true);
        intent.putExtra("showFingerprint", true);
        intent.putExtra("privacy", 0);
        startActivity(intent);
    }

    protected void initWindow() {
        setTheme(isNightTheme ? R.style.AppTheme_White_Night : R.style.AppTheme_White_NoActionBar);
    }

    protected void initStatusBar() {
        applyWindowSettings();
    }

    /**
     * Lays the content out under a see-through status bar; the screens pad their top bars
     * themselves.
     */
    protected void applyWindowSettings() {
        Window window = getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(isDefaultTransparent() ? Color.TRANSPARENT : 0x33000000);
    }

    /**
     * True for screens whose status bar is fully clear instead of dimmed.
     */
    protected boolean isDefaultTransparent() {
        return false;
    }

    protected void initTheme() {
        mThemeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
        mNormalColor = Color.parseColor("#979797");
    }

    protected void initView() {
    }

    /**
     * Runs when the app comes back from the background; by default it refreshes the user, so the
     * screen on top gets updateUserInfo.
     */
    protected void onResumeFromBackground() {
        UserInfo user = UserSession.getCurrentUser();
        if (user != null) {
            getUserInfo(user);
        }
    }

    /**
     * Called with the user that getUserInfo received and saved.
     */
    protected void updateUserInfo(UserInfo userInfo) {
    }

    /**
     * Called when the server answers that this version must be updated.
     */
    protected void showUpdateApp(String message) {
    }

    /**
     * Asks the server for the user's current info, saves it and hands it to updateUserInfo.
     */
    protected void getUserInfo(UserInfo user) {
        String content = AesCipher.encrypt(ApiClient.buildDeviceInfo().toString());
        ApiClient.getUserInfo(content, RequestSigner.signUserPair(user.getId(), user.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> bean = response.body();
                if (bean == null) {
                    return;
                }
                if (bean.getStatus() == ResultBean.STATUS_UPDATE_APP) {
                    showUpdateApp(bean.getMessage());
                } else if (bean.isSuccess()) {
                    UserInfo info = JsonUtils.fromJsonClass(AesCipher.decrypt(bean.getResult()), UserInfo.class);
                    if (info != null) {
                        AppSettings.getInstance().setUser(info);
                        updateUserInfo(info);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
            }
        });
    }

    protected void showLoadingDialog(String message) {
        if (isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog == null) {
            return;
        }
        mLoadingDialog.dismiss();
    }

    protected void showNotTextLoadingDialog() {
        if (isDestroyed()) {
            return;
        }
        if (mNotTextLoadingDialog == null) {
            mNotTextLoadingDialog = new LoadingNotTextDialog(this);
        }
        mNotTextLoadingDialog.setCancelable(false);
        mNotTextLoadingDialog.show();
    }

    protected void dismissNotTextLoadingDialog() {
        if (mNotTextLoadingDialog == null) {
            return;
        }
        mNotTextLoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        dismissNotTextLoadingDialog();
        super.onDestroy();
    }

    /**
     * Swipe from the left edge to close the screen. Starts from the user's gesture setting.
     */
    protected void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean swipedBack = false;
        if (swipeBackEnable) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                swipeTracking = ev.getX() < 20 * getResources().getDisplayMetrics().density;
                swipeStartX = ev.getX();
                swipeStartY = ev.getY();
            } else if (action == MotionEvent.ACTION_UP && swipeTracking) {
                swipeTracking = false;
                float dx = ev.getX() - swipeStartX;
                swipedBack = dx > getWindow().getDecorView().getWidth() / 3f && dx > Math.abs(ev.getY() - swipeStartY);
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (swipedBack) {
            finish();
        }
        return handled;
    }

    protected void setNavigationBarColor(int color) {
        getWindow().setNavigationBarColor(color);
    }

    /**
     * @param dark true for dark status bar icons (on a light background)
     */
    protected void setStatusBarDarkMode(boolean dark) {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, dark);
    }

    /**
     * @param dark true for dark navigation bar buttons (on a light background)
     */
    protected void setDarkNavBar(boolean dark) {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, dark);
    }

    private void setSystemUiFlag(int flag, boolean on) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    protected void setToolbarVisible(boolean visible) {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the fragment in the container and hides the one shown before; it is added on first
     * use.
     */
    protected void addFragment(int containerId, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mFragment != null) {
            transaction.hide(mFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        mFragment = fragment;
        transaction.commit();
    }

    /**
     * Removes the fragments that the system restored into a recreated screen.
     */
    protected void clearOldFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNow();
    }

    protected RequestManager getLoader() {
        if (mLoader == null) {
            mLoader = Glide.with(this);
        }
        return mLoader;
    }

    protected void setImageFilter(int color, ImageView... imageViews) {
        for (ImageView imageView : imageViews) {
            imageView.setColorFilter(color);
        }
    }

    protected void openAppDetailSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    protected void openMarket() {
        openMarket("market://details?id=" + getPackageName());
    }

    protected void openMarket(String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the page in the browser.
     */
    protected void openWebView(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    protected void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void openKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Tells the listener when the soft keyboard comes up or goes away, judged by how much of the
     * window it covers.
     */
    protected void registerKeyboardChangeListener(final KeyboardChangeListener listener) {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            boolean shown = decorView.getHeight() - visible.bottom > decorView.getHeight() / 4;
            if (shown == keyboardShown) {
                return;
            }
            keyboardShown = shown;
            if (shown) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        });
    }

    /**
     * Schedules the daily writing reminder if the user has it switched on.
     */
    protected void startAlert() {
        if (AppSettings.getInstance().isAlertEnabled()) {
            startAlert(AppSettings.getInstance().getAlertTimeMillis());
        }
    }

    /**
     * Schedules the reminder check for the given time; AlertReceiver reschedules until the
     * minute arrives.
     */
    protected void startAlert(long time) {
        AlertRefreshAlarm.scheduleRefresh(this, time - System.currentTimeMillis());
    }

    /**
     * Drops the pending reminder check (the one AlertRefreshAlarm schedules).
     */
    protected void cancelAlert() {
        Intent intent = new Intent("WU_JI_AlertReceiver_BROADCAST_REFRESH");
        intent.setPackage(getPackageName());
        // The same request code, intent and mutability as the scheduled one, or it is not found.
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_NO_CREATE;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, flags);
        if (pendingIntent == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }
}
