/*
 * Hosts the main screen: a bottom bar of three tabs (diary, a middle tab that is either the passer
 * pager or the calendar, and user) above one FrameLayout that holds their fragments. Setup happens
 * in the overridden hooks initData, initTheme, initView and initWindow, which create the
 * MainPresenter, may show the rate and announcement dialogs, and add the fragments. The presenter
 * reports back through the MainView methods. EventBus events carrying PayInfo, Event and Calendar
 * update presenter.user, the theme or the middle tab. currentTab and isGuestMode are the shared
 * state that tab clicks, the Calendar toggle and updateTabUi all read and change.
 */
package com.obreria.wuji.view.main;

import permission.PermissionCallback;
import permission.PermissionUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import helper.ActivityStackHelper;

import com.haibin.calendarview.Calendar;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.Announcement;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.PayInfo;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.model.Version;
import com.obreria.wuji.view.main.announcement.AnnouncementDialog;
import com.obreria.wuji.view.main.calendar.CalendarFragment;
import com.obreria.wuji.view.main.diary.DiaryFragment;
import com.obreria.wuji.view.main.passer.PasserPagerFragment;
import com.obreria.wuji.view.main.user.UserFragment;
import com.obreria.wuji.view.privacy.password.PrivacyPasswordActivity;
import com.obreria.wuji.view.splash.IntroActivity;
import com.obreria.wuji.widget.video.VideoFileUtils;

import account.UserSession;

import util.AnalyticsUtils;
import app.util.AppSettings;
import app.util.CacheManager;
import util.ColorUtils;
import app.util.DateUtil;
import app.util.FileUtils;
import util.ToastUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mvp.ActivityCallback;
import mvp.MainView;

public class MainActivity extends BaseActivity implements PermissionCallback, MainView, View.OnClickListener {

    @BindView(R.id.imageDiary) ImageView mImageDiary;
    @BindView(R.id.imagePasser) ImageView mImagePasser;
    @BindView(R.id.imageMine) ImageView mImageMine;
    @BindView(R.id.linearTab) LinearLayout mLinearTab;
    @BindView(R.id.textDiary) TextView mTextDiary;
    @BindView(R.id.textPasser) TextView mTextPasser;
    @BindView(R.id.textMine) TextView mTextMine;
    @BindView(R.id.line) View mLine;
    @BindView(R.id.frameLayout) FrameLayout mFrameLayout;
    @BindView(R.id.textDay) TextView mTextDay;
    @BindView(R.id.tv_notify) TextView tv_notify;

    /**
     * Index of the selected tab: 0 diary, 1 middle (passer or calendar), 2 user. onClick compares
     * each tap against it to tell a repeat tap from a switch.
     */
    private int currentTab = 0;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * True when the middle tab shows the passer pager, false for the calendar. It is read from
     * settings in initView and flipped by the Calendar event.
     */
    private boolean isGuestMode;//过客模式

    /**
     * Only one of passerFragment and calendarFragment is created in initView. The other stays null
     * until the Calendar event creates it.
     */
    private DiaryFragment diaryFragment;
    private PasserPagerFragment passerFragment;
    private CalendarFragment calendarFragment;
    private UserFragment userFragment;

    /**
     * Created in initData. Its user field is the shared copy of the current user that the event
     * handlers edit and push to the fragments.
     */
    private MainPresenter presenter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 首次使用新版标识
     */
    @Override
    protected void initData() {
        AppSettings.getInstance().setFirstUsingV2(false);
        // The presenter must exist before the fetch and sync calls below, which report back
        // through the MainView methods of this class.
        presenter = new MainPresenter(this);
        presenter.clearExportTablesAsync();
        presenter.fetchNotificationCount();
        presenter.startSensitiveSync();
        // When the trial has expired, asks for a rating. Both buttons store the current time
        // through setEncryptTime; the positive one opens the market first.
        if (AppSettings.getInstance().isTrialExpired()) {
            new BaseDialog.Builder(this)
                    .setTitleRes(R.string.text_rate_app)
                    .setMessageRes(R.string.text_rate_msg)
                    .setPositiveText(R.string.text_rate_now)
                    .setNegativeText(R.string.text_next_time)
                    .setPositiveListener(this::onRateNowClick)
                    .setNegativeListener(MainActivity::markRated)
                    .create().show();
        }
        // The replace only strips a "v " prefix, which the literal lacks, so versionName is
        // "5.0.0".
        String versionName = "5.0.0".replace("v ", "");
        presenter.fetchAnnouncement(versionName);
        presenter.reportStatus();
        presenter.fetchManager();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Night theme overrides the accent color. In both themes the diary tab starts selected and
        // tinted, matching currentTab = 0.
        if (isNightTheme) {
            mThemeColor = ColorUtils.getColor(R.color.colorDarkAccent);
            mLine.setBackgroundColor(ColorUtils.getColor(R.color.colorDarkDivider));
        } else {
            mLine.setBackgroundColor(ColorUtils.getColor(R.color.colorDivider));
        }
        mImageDiary.setSelected(true);
        setImageFilter(mThemeColor, mImageDiary);
        mTextDiary.setTextColor(mThemeColor);
    }

    @Override
    protected void initView() {
        // 创建文件夹
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "wuji");
        if (!file.exists()) {
            file.mkdirs();
        }
        ActivityStackHelper.addActivity(this);
        startAlert();
        // Pairs with unregister in onDestroy. The @Subscribe handlers below receive nothing before
        // this line.
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);

        //是否展示过客模式（否则展示日历）
        isGuestMode = AppSettings.getInstance().isShowPasser();
        // CacheManager is keyed by the user id and is set up before getUserInfo. With no current
        // user, both are skipped.
        UserInfo user = UserSession.getCurrentUser();
        if (user != null) {
            CacheManager.init(WuJiApplication.getInstance().getFilesDir().getPath(), user.getId());
            getUserInfo(user);
        }
        diaryFragment = DiaryFragment.newInstance();
        userFragment = UserFragment.newInstance();
        // Guest mode puts the passer pager in the middle tab and hides the day label. Otherwise
        // the calendar icon, text and day-of-month label are used.
        if (isGuestMode) {
            mTextDay.setVisibility(View.GONE);
            passerFragment = PasserPagerFragment.newInstance();
            addFragment(R.id.frameLayout, passerFragment);
        } else {
            mImagePasser.setImageResource(R.drawable.ic_calendar_text);
            calendarFragment = CalendarFragment.newInstance(true);
            mTextDay.setVisibility(View.VISIBLE);
            addFragment(R.id.frameLayout, calendarFragment);
            mTextPasser.setText("日历");
        }
        // All tab fragments go into the same FrameLayout. The diary fragment is added last,
        // matching the diary tab being selected.
        addFragment(R.id.frameLayout, userFragment);
        addFragment(R.id.frameLayout, diaryFragment);
        MainActivity activity = this;
        // Waits 10 ms so the frame has been laid out before saveFrameHeight reads its height.
        mFrameLayout.postDelayed(activity::saveFrameHeight, 10L);
    }

    @Override
    protected void initWindow() {
        if (isNightTheme) {
            setTheme(R.style.AppTheme_White_Night);
            setNavigationBarColor(ColorUtils.getColor(R.color.colorDarkBackground));
        } else {
            setTheme(R.style.AppTheme_White_NoActionBar);
            setNavigationBarColor(ColorUtils.getColor(R.color.colorBackground));
        }
    }

    @Override
    public void showNotificationCount(int count) {
        // Presenter callbacks can arrive after the activity is destroyed; this check keeps them
        // from touching views.
        if (isDestroyed()) return;
        if (userFragment != null) {
            userFragment.setNotifyCount(count);
        }
        // The badge is hidden only for a count of exactly 0. Any other value, including a negative
        // one, shows it.
        tv_notify.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefuse(int requestCode) {
        // Request code 4 gets the storage message, and its settings button also finishes this
        // activity. Every other code gets the camera message and leaves the activity open.
        if (requestCode == 4) {
            new BaseDialog.Builder(this)
                    .setTitle("权限设置")
                    .setMessage("没有权限, 你需要去设置中开启读取手机存储权限.")
                    .setPositiveText(R.string.text_setting)
                    .setNegativeText(R.string.text_cancel)
                    .setPositiveListener(this::openAppSettings)
                    .create().show();
        } else {
            new BaseDialog.Builder(this)
                    .setTitle("权限设置")
                    .setMessage("没有权限, 你需要去设置中开启相机权限.")
                    .setPositiveText(R.string.text_setting)
                    .setNegativeText(R.string.text_cancel)
                    .setPositiveListener(this::openPermissionSettings)
                    .create().show();
        }
    }

    private void openPermissionSettings(View view) {
        openAppDetailSettingIntent();
    }

    /**
     * Kept across calls so that one dialog instance is reused.
     */
    private AnnouncementDialog announcementDialog;

    @Override
    public void showAnnouncement(Announcement announcement) {
        if (isDestroyed()) return;
        if (announcementDialog == null) {
            announcementDialog = new AnnouncementDialog(this);
        }

        // An announcement that arrives while the dialog is open is dropped, so the text on screen
        // is not replaced.
        if (announcementDialog.isShowing()) return;
        announcementDialog.setAnnouncement(announcement);
        announcementDialog.show();
    }

    @Override
    public void showVersion(Version version) {
        if (isDestroyed()) return;
        // The update button goes through openMarketSafely, which catches and logs any exception
        // from openMarket.
        new BaseDialog.Builder(this)
                .setTitle("发现新版本:" + version.getVersionStr())
                .setMessage(version.getUpdateInfo())
                .setPositiveText(R.string.text_goto_rate)
                .setNegativeText(R.string.text_cancel)
                .setPositiveListener(this::openMarketSafely)
                .create().show();
    }

    /**
     * Used by showUpdateApp. Unlike openMarketSafely, it does not catch exceptions from
     * openMarket.
     */
    private void openMarketFromUpdate(View view) {
        openMarket();
    }

    private void openAppSettings(View view) {
        openAppDetailSettingIntent();
        finish();
    }

    private void openMarketSafely(View view) {
        try {
            openMarket();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Granted permissions need no handling here.
     */
    @Override
    public void onAllow(int requestCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 3 refreshes the notification count.
        if (resultCode == RESULT_OK) {
            if (presenter != null && requestCode == 3) {
                presenter.fetchNotificationCount();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the diary list is in edit mode, back only leaves that mode.
        if (diaryFragment != null && diaryFragment.isEditMode()) {
            diaryFragment.disableSwipe();
            return;
        }
        // Two presses within 1500 ms are needed. A press at 10000 ms shows the toast and stores
        // 10000; a press at 11000 ms (1000 apart) sends the home intent instead. This activity is
        // not finished.
        if (System.currentTimeMillis() - lastBackPressTime > 1500) {
            ToastUtils.show(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            try {
                final Intent MyIntent = new Intent(Intent.ACTION_MAIN);
                MyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyIntent.addCategory(Intent.CATEGORY_HOME);
                this.startActivity(MyIntent);
            } catch (Exception e) {
                e.printStackTrace();
                // If the launcher cannot be started, falls back to the default back behaviour.
                super.onBackPressed();
            }
        }
    }

    @Override
    @OnClick({R.id.diaryTab, R.id.passerTab, R.id.mineTab})
    public void onClick(View view) {
        // Defaults to the diary tab; the switch only changes it for the other two tabs.
        int tabIndex = 0;
        switch (view.getId()) {
            case R.id.diaryTab:
                setStatusBarDarkMode(false);
                break;
            case R.id.passerTab:
                tabIndex = 1;
                // Leaving the diary tab ends its edit mode first.
                if (diaryFragment != null && diaryFragment.isEditMode()) {
                    diaryFragment.disableSwipe();
                }
                setStatusBarDarkMode(false);
                break;
            case R.id.mineTab:
                tabIndex = 2;
                if (diaryFragment != null && diaryFragment.isEditMode()) {
                    diaryFragment.disableSwipe();
                }
                AnalyticsUtils.onEvent(this, "homepage_my", presenter.isVip() ? "会员" : "非会员");
                // The user tab gets dark status bar icons only in the light theme.
                if (!isNightTheme) {
                    setStatusBarDarkMode(true);
                }
                break;
        }

        // A tap on the tab already shown goes to that fragment's onDoubleTap and returns, leaving
        // the bar unchanged.
        if (tabIndex == currentTab) {
            switch (tabIndex) {
                case 0:
                    diaryFragment.onDoubleTap();
                    break;
                case 1:
                    if (isGuestMode && passerFragment != null) {
                        passerFragment.onDoubleTap();
                        AnalyticsUtils.onEvent(this, "homepage_stranger", presenter.isVip() ? "会员" : "非会员");
                    } else {
                        if (calendarFragment != null) {
                            calendarFragment.onDoubleTap();
                        }
                        AnalyticsUtils.onEvent(this, "calendar_open", "底栏");
                    }
                    break;
                case 2:
                    userFragment.onDoubleTap();
                    break;
            }
            return;
        }

        // The day label is reset to grey and is set to white again only when the calendar becomes
        // the selected tab.
        mTextDay.setTextColor(0xFFA7A7A8);
        // Deselects and greys the old tab before the new one is tinted, so only the new tab stays
        // highlighted.
        switch (currentTab) {
            case 0:
                setImageFilter(mNormalColor, mImageDiary);
                mImageDiary.setSelected(false);
                mTextDiary.setTextColor(mNormalColor);
                break;
            case 1:
                setImageFilter(mNormalColor, mImagePasser);
                mImagePasser.setSelected(false);
                mTextPasser.setTextColor(mNormalColor);
                break;
            case 2:
                setImageFilter(mNormalColor, mImageMine);
                mImageMine.setSelected(false);
                mTextMine.setTextColor(mNormalColor);
                break;
        }
        // Example: with currentTab 0 and a tap on the passer tab in calendar mode, the diary icon
        // and text turn mNormalColor, the middle ones turn mThemeColor, calendarFragment is added
        // and currentTab becomes 1.
        switch (tabIndex) {
            case 0:
                setImageFilter(mThemeColor, mImageDiary);
                mTextDiary.setTextColor(mThemeColor);
                mImageDiary.setSelected(true);

                addFragment(R.id.frameLayout, diaryFragment);
                break;
            case 1:
                setImageFilter(mThemeColor, mImagePasser);
                mImagePasser.setSelected(true);
                mTextPasser.setTextColor(mThemeColor);

                if (isGuestMode) {
                    AnalyticsUtils.onEvent(this, "homepage_stranger", presenter.isVip() ? "会员" : "非会员");

                    addFragment(R.id.frameLayout, passerFragment);

                    // Logged only while the first-use flag for the passer tab is set.
                    if (AppSettings.getInstance().isFirstUsingPasser()) {
                        AnalyticsUtils.onEvent(this, "stranger_explain");
                    }
                } else {
                    AnalyticsUtils.onEvent(this, "calendar_open", "底栏");
                    addFragment(R.id.frameLayout, calendarFragment);
                    mTextDay.setTextColor(Color.WHITE);
                }
                break;
            case 2:
                setImageFilter(mThemeColor, mImageMine);
                mTextMine.setTextColor(mThemeColor);
                mImageMine.setSelected(true);

                addFragment(R.id.frameLayout, userFragment);
                break;
        }
        // Updated last, so the deselect switch above still sees the previous tab.
        currentTab = tabIndex;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        ActivityStackHelper.removeActivity(this);
    }

    @Subscribe
    public void onEventMainThread(PayInfo payInfo) {
        if (isDestroyed()) return;
        getUserInfo(presenter.user);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        // Passes the results and this callback to PermissionUtils. This class's PermissionCallback
        // methods are onAllow and onRefuse.
        PermissionUtils.dispatchResult(requestCode, perms, grantResults, this);
    }

    @Override
    public void attachPresenter(ActivityCallback result) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so analytics time the main page only while it is in
        // front.
        MobclickAgent.onPageEnd("主页"); //统计页面
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("主页"); //统计页面
        // Clears the privacy password flag on every return to this screen. The diary compression
        // cache and video cache are then deleted and the day-of-month label refreshed.
        PrivacyPasswordActivity.isShowing = false;
        clearDiaryCache();
        VideoFileUtils.clearCache(this);
        mTextDay.setText(DateUtil.currentDayOfMonth());
    }

    @Override
    protected void onResumeFromBackground() {
        // presenter stays null until initData runs, so the refresh is skipped before that.
        if (presenter != null) {
            presenter.fetchNotificationCount();
            presenter.startSensitiveSync();
            presenter.checkVersion(500);
            presenter.fetchManager();
            // The announcement is skipped while the privacy password screen is up, so it does not
            // open over it.
            if (!PrivacyPasswordActivity.isShowing) {
                String versionName = "5.0.0".replace("v ", "");
                presenter.fetchAnnouncement(versionName);
            }
        }
    }

    @Override
    protected void showUpdateApp(String result) {
        if (isDestroyed()) return;
        new UpdateDialog(this, this::openMarketFromUpdate)
                .setMessage(result)
                .setNightMode(isNightTheme)
                .show();
    }

    @Override
    protected void updateUserInfo(UserInfo user) {
        if (isDestroyed()) return;
        super.updateUserInfo(user);
        // Stores the new user in the presenter, so later count-changing events start from it, then
        // pushes it to each created fragment.
        presenter.user = user;
        if (passerFragment != null) {
            passerFragment.updateUserInfo(user);
        }
        if (userFragment != null) {
            userFragment.setUserInfo(user);
        }
        if (diaryFragment != null) {
            diaryFragment.setUserInfo(user);
        }
    }

    @Subscribe
    public void onEventMainThread(Event e) {
        // Types 2 and 3 are checked in their own if chain, so they run separately from the chain
        // below.
        if (isDestroyed() || e == null) return;
        // Type 2 opens the intro screen and closes this one. Type 3 reloads the user.
        if (e.getType() == 2) {
            IntroActivity.start(this);
            finish();
        } else if (e.getType() == 3) {
            getUserInfo(presenter.user);
        }

        // Type 1 replaces the presenter's user with the session user when one exists.
        if (e.getType() == 1) {
            UserInfo user = UserSession.getCurrentUser();
            if (user != null && presenter != null) {
                presenter.user = user;
            }

        } else if (e.getType() == 4) {
            // 日记数 +1
            presenter.user.setUserDiaryCount(presenter.user.getUserDiaryCount() + 1);
            // Each count change is pushed to every created fragment, so all tabs show the same
            // number.
            if (passerFragment != null)
                passerFragment.updateUserInfo(presenter.user);
            if (userFragment != null)
                userFragment.setUserInfo(presenter.user);
            if (diaryFragment != null)
                diaryFragment.setUserInfo(presenter.user);
        } else if (e.getType() == 5) {
            // 分类数 +1
            presenter.user.setUserCategoryCount(presenter.user.getUserCategoryCount() + 1);
            if (passerFragment != null)
                passerFragment.updateUserInfo(presenter.user);
            if (userFragment != null)
                userFragment.setUserInfo(presenter.user);
            if (diaryFragment != null)
                diaryFragment.setUserInfo(presenter.user);
        } else if (e.getType() == 6) {
            // 分类数 -1
            presenter.user.setUserCategoryCount(presenter.user.getUserCategoryCount() - 1);
            if (passerFragment != null)
                passerFragment.updateUserInfo(presenter.user);
            if (userFragment != null)
                userFragment.setUserInfo(presenter.user);
            if (diaryFragment != null)
                diaryFragment.setUserInfo(presenter.user);
        } else if (e.getType() == 9) {
            // 主题切换
            isNightTheme = AppSettings.getInstance().isNightTheme();
            // Night mode uses fixed dark colors. The light theme takes its accent from the saved
            // theme color string and paints the root view with it.
            int normalColor;
            int bgColor;
            if (isNightTheme) {
                setDarkNavBar(false);
                normalColor = ColorUtils.getColor(R.color.colorDarkDivider);
                bgColor = ColorUtils.getColor(R.color.colorDarkBackground);
                mThemeColor = ColorUtils.getColor(R.color.colorDarkAccent);
                mRootView.setBackgroundColor(ColorUtils.getColor(R.color.colorDarkBackground));
            } else {
                mThemeColor = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
                bgColor = ColorUtils.getColor(R.color.colorBackground);
                normalColor = ColorUtils.getColor(R.color.colorDivider);
                mRootView.setBackgroundColor(mThemeColor);
            }
            // Only the current tab is re-tinted with the new mThemeColor; the other tabs keep
            // their colors.
            updateTabUi();
            mLinearTab.setBackgroundColor(bgColor);
            mLine.setBackgroundColor(normalColor);
            setNavigationBarColor(bgColor);
            setDarkNavBar(!isNightTheme);
            setStatusBarDarkMode(!isNightTheme);
        } else if (e.getType() == 100) {
            // 无需处理
        } else if (e.getType() == 404) {
            // Type 404 closes the activity. Type 100 and other types fall through with no effect.
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(Calendar event) {
        // The Calendar event toggles the middle tab between passer and calendar, creating the
        // target fragment on first use. The fragment is only attached when tab 1 is showing, and
        // it goes into R.id.frameLayout with the other tabs.
        if (isGuestMode) {
            // The fragment is kept after the first switch, so toggling back and forth reuses the
            // same instance.
            if (calendarFragment == null) {
                calendarFragment = CalendarFragment.newInstance(true);
            }
            mTextPasser.setText("日历");
            mTextDay.setVisibility(View.VISIBLE);
            mImagePasser.setImageResource(R.drawable.ic_calendar_text);
            isGuestMode = false;
            // When another tab is showing, only the label, icon and mode change. The fragment is
            // added on the next tap of tab 1 in onClick.
            if (currentTab == 1) {
                addFragment(R.id.frameLayout, calendarFragment);
                setImageFilter(mThemeColor, mImagePasser);
                mImageDiary.setSelected(false);
                mImagePasser.setSelected(true);
                mImageMine.setSelected(false);
                mTextPasser.setTextColor(mThemeColor);
                mTextDay.setTextColor(Color.WHITE);
            }
        } else {
            if (passerFragment == null) {
                passerFragment = PasserPagerFragment.newInstance();
            }
            mTextPasser.setText("过客");
            isGuestMode = true;
            mTextDay.setVisibility(View.GONE);
            mImagePasser.setImageResource(R.drawable.ic_passer);
            if (currentTab == 1) {
                addFragment(R.id.frameLayout, passerFragment);
                setImageFilter(mThemeColor, mImagePasser);
                mImageDiary.setSelected(false);
                mImagePasser.setSelected(true);
                mImageMine.setSelected(false);
                mTextPasser.setTextColor(mThemeColor);
            }

        }
    }

    /**
     * Tints and selects only the currentTab entry and deselects the other icons. The other tabs'
     * texts are not recolored here.
     */
    private void updateTabUi() {
        switch (currentTab) {
            case 0:
                setImageFilter(mThemeColor, mImageDiary);
                mImageDiary.setSelected(true);
                mImagePasser.setSelected(false);
                mImageMine.setSelected(false);
                mTextDiary.setTextColor(mThemeColor);
                break;
            case 1:
                setImageFilter(mThemeColor, mImagePasser);
                mImageDiary.setSelected(false);
                mImagePasser.setSelected(true);
                mImageMine.setSelected(false);
                mTextPasser.setTextColor(mThemeColor);
                break;
            case 2:
                setImageFilter(mThemeColor, mImageMine);
                mImageDiary.setSelected(false);
                mImagePasser.setSelected(false);
                mImageMine.setSelected(true);
                mTextMine.setTextColor(mThemeColor);
                break;
        }
    }

    private static void clearDiaryCache() {
        // The path is the app files dir followed by /diary_compress_cache/. Nothing happens if
        // that folder does not exist.
        final String diaryCacheDir = String.format("%s%s", WuJiApplication.getInstance().getFilesDir(), "/diary_compress_cache/");
        File file = new File(diaryCacheDir);
        if (!file.exists()) return;
        FileUtils.deleteDir(diaryCacheDir);
    }

    /**
     * Static so it can serve as a method reference on the rate dialog's negative button. It
     * records the time the same way the positive button does.
     */
    private static void markRated(View view) {
        AppSettings.getInstance().setEncryptTime(System.currentTimeMillis());
    }

    private void onRateNowClick(View view) {
        openMarket();
        AppSettings.getInstance().setEncryptTime(System.currentTimeMillis());
    }

    /**
     * Starts the main screen with a plain explicit intent that carries no extras or flags.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Stores the frame height through setBannerIndex. A height of 0 is skipped, so no zero is
     * saved.
     */
    private void saveFrameHeight() {
        if (mFrameLayout != null && mFrameLayout.getHeight() != 0) {
            int height = mFrameLayout.getHeight();
            AppSettings.getInstance().setBannerIndex(height);
        }
    }
}
