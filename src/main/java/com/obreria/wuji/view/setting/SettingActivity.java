/*
 * Shows the settings screen, where each row's click goes through onClick. A click either opens
 * another screen or dialog, or flips a SwitchButton and writes the new value to AppSettings.
 * Privacy and fingerprint changes go through a PrivacyPresenter, whose userInfo seeds the switches
 * in initData; their outcomes come back through the EditCallback methods and updateUserInfo. The
 * activity registers with EventBus in initView and unregisters in onDestroy. Between those two
 * calls, an UPDATE_THEME event re-reads the theme from AppSettings and repaints the views with the
 * day or night palette.
 */
package com.obreria.wuji.view.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.obreria.wuji.R;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.about.AboutActivity;
import com.obreria.wuji.view.about.WebActivity;
import com.obreria.wuji.view.bind.BindAccountActivity;
import com.obreria.wuji.view.feedback.FeedbackActivity;
import com.obreria.wuji.view.login.LoginActivity;
import com.obreria.wuji.view.privacy.password.PrivacyPasswordActivity;
import com.obreria.wuji.view.security.SecurityActivity;
import com.obreria.wuji.view.share.ShareDialog;
import com.obreria.wuji.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import helper.ActivityStackHelper;

import app.ui.EditCallback;
import app.ui.SwitchStyleUtils;

import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import util.ToastUtils;
import app.util.UserPrefs;

/**
 * Description: 设置
 */
@SuppressLint("NonConstantResourceId")
public class SettingActivity extends BackActivity implements View.OnClickListener, EditCallback {
    /**
     * Scroll area behind the rows; both theme methods repaint it with the same colour they give
     * the navigation bar.
     */
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    /**
     * Twelve row titles recoloured together by applyDayTheme and applyNightTheme; every entry gets
     * one colour, so their order does not matter there.
     */
    @BindViews({2131297330, 2131297315, 2131297252
            , 2131297386, 2131297372, 2131297401, 2131297251
            , 2131297321, 2131297249, 2131297306, 2131297378
            , 2131297176})
    TextView[] mTextViewTitles;

    /**
     * Two secondary text views that take a tip colour, separate from the title colour, in both
     * themes.
     */
    @BindViews({2131297316, 2131297254})
    TextView[] mTextViewTip;

    /**
     * Seven images tinted through setImageFilter with one shared colour per theme.
     */
    @BindViews({2131296678, 2131296643, 2131296671
            , 2131296640, 2131296663, 2131296693
            , 2131296604})
    ImageView[] mImageGos;

    /**
     * The twelve row views that onClick dispatches on, apart from the logout text and the tunnel
     * help icon; each gets the day or night row background on a theme change.
     */
    @BindViews({2131296821, 2131296813, 2131296782
            , 2131296859, 2131296846, 2131296866
            , 2131296781, 2131296817, 2131296777
            , 2131296810, 2131296852,
            2131296741})
    View[] mLinearItems;

    /**
     * Privacy lock state: initData and updateUserInfo check it when the user's isPrivacy flag is
     * 1, and onActivityResult and setError flip it.
     */
    @BindView(2131297109)
    SwitchButton mSwitchPrivacy;

    /**
     * Fingerprint state: set from AppSettings or isTouchID at start, from setEnabled after a
     * change, and cleared by setError.
     */
    @BindView(2131297105)
    SwitchButton mSwitchFingerprint;

    /**
     * Tunnel tip switch, mirrored to AppSettings.setTunnelTipOpen on each tap of its row.
     */
    @BindView(2131297113)
    SwitchButton mSwitchTunnel;

    /**
     * Swipe gesture switch; its value is stored and also passed to setSwipeBackEnable for this
     * screen.
     */
    @BindView(2131297112)
    SwitchButton mSwitchSwipe;

    /**
     * Stored through AppSettings.setOpenWifi each time its row is tapped.
     */
    @BindView(2131297114)
    SwitchButton mSwitchWifi;

    /**
     * Logout text; a click opens a confirmation dialog, and its background is swapped per theme.
     */
    @BindView(2131297281)
    TextView mTextLogout;

    /**
     * Tunnel help icon: tinted with the theme colour in both themes, and it opens TunnelDialog
     * when clicked.
     */
    @BindView(2131296697)
    ImageView mImageTunnel;

    /**
     * Created in initData; its userInfo seeds the lock switches, and it carries out disabling
     * privacy and updating the fingerprint flag.
     */
    private PrivacyPresenter presenter;

    @Override
    protected int getLayoutId() {
        return 2131492943;
    }

    /**
     * Runs from the logout dialog's positive button and leaves the user on LoginActivity with the
     * rest of the activity stack closed.
     */
    private void logout(View view) {
        // The LOGOUT event is posted before any local state is cleared.
        EventBus.getDefault().post(new Event(Event.LOGOUT));
        AppSettings.getInstance().clearAll();
        // Set after clearAll, so the last calendar time ends up at 0 whatever clearAll leaves.
        AppSettings.getInstance().setLastCalendarTime(0L);
        // A failure here is only printed, so the user still reaches the login screen.
        try {
            UserPrefs.getInstance(this).logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginActivity.start(this);
        // Every stacked activity is finished through the helper, and then this one explicitly.
        ActivityStackHelper.finishAll(this);
        finish();
    }

    /**
     * Applies one colour to each given view; an empty array changes nothing.
     */
    private void setTextViewsColor(int color, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
    }

    /**
     * Day palette: the root and toolbar take the user's theme colour, while the navigation bar and
     * scroll area share one fixed colour; the rows and logout get the day backgrounds.
     */
    private void applyDayTheme() {
        mImageTunnel.setColorFilter(mThemeColor);
        mRootView.setBackgroundColor(mThemeColor);
        toolbarView.setBackgroundColor(mThemeColor);
        setNavigationBarColor(ColorUtils.getColor(2131099804));
        mScrollView.setBackgroundColor(ColorUtils.getColor(2131099804));

        setImageFilter(ColorUtils.getColor(2131099822), mImageGos);
        setTextViewsColor(ColorUtils.getColor(2131099818), mTextViewTitles);
        setTextViewsColor(ColorUtils.getColor(2131099819), mTextViewTip);
        mTextLogout.setBackgroundResource(2131230880);
        for (View view : mLinearItems) {
            view.setBackgroundResource(2131230875);
        }
    }

    /**
     * Night palette: unlike the day one, the root and toolbar use a fixed colour, and only the
     * tunnel icon keeps the theme colour.
     */
    private void applyNightTheme() {
        mImageTunnel.setColorFilter(mThemeColor);
        mRootView.setBackgroundColor(ColorUtils.getColor(2131100293));
        toolbarView.setBackgroundColor(ColorUtils.getColor(2131100293));
        setNavigationBarColor(ColorUtils.getColor(2131100298));
        mScrollView.setBackgroundColor(ColorUtils.getColor(2131100298));

        setImageFilter(ColorUtils.getColor(2131100315), mImageGos);
        setTextViewsColor(ColorUtils.getColor(2131100311), mTextViewTitles);
        setTextViewsColor(ColorUtils.getColor(2131100312), mTextViewTip);
        mTextLogout.setBackgroundResource(2131230881);
        for (View view : mLinearItems) {
            view.setBackgroundResource(2131230876);
        }
    }

    @Override
    public void setHint(String text) {
        // Callback text is shown as a toast unless the activity is already destroyed, so a late
        // callback touches no dead window.
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, text);
    }

    @Override
    public void setEnabled(boolean enable) {
        if (isDestroyed()) {
            return;
        }
        // The switch and the stored AppSettings flag get the same value; analytics then logs the
        // on or off label read back from the switch.
        mSwitchFingerprint.setChecked(enable);
        AppSettings.getInstance().setFingerprint(enable);
        AnalyticsUtils.onEvent(this, "my_personal_lock_finger", mSwitchFingerprint.isChecked() ? "开" : "关");
    }

    @Override
    protected void initData() {
        // Must come first, because every switch state below that reads presenter.userInfo depends
        // on it.
        presenter = new PrivacyPresenter(this);
        mSwitchPrivacy.setChecked(presenter.userInfo.getIsPrivacy() == 1);
        mSwitchTunnel.setChecked(AppSettings.getInstance().isTunnelTipOpen());

        // For example, with the AppSettings fingerprint flag off and isTouchID 1, the switch still
        // starts checked; it starts unchecked only when both are off.
        if (AppSettings.getInstance().isFingerprintOpen()) {
            mSwitchFingerprint.setChecked(true);
        } else {
            mSwitchFingerprint.setChecked(this.presenter.userInfo.getIsTouchID() == 1);
        }

        mSwitchWifi.setChecked(AppSettings.getInstance().isOpenWifi());
        mSwitchSwipe.setChecked(AppSettings.getInstance().isOpenGesture());
    }

    @Override
    protected void initTheme() {
        // Runs after the base theme setup, then tints the tunnel icon and styles all five switches
        // for the current night flag and theme colour.
        super.initTheme();
        mImageTunnel.setColorFilter(mThemeColor);
        //switch
        SwitchStyleUtils.applySwitchButtonColors(mSwitchPrivacy, isNightTheme, mThemeColor);
        SwitchStyleUtils.applySwitchButtonColors(mSwitchFingerprint, isNightTheme, mThemeColor);
        SwitchStyleUtils.applySwitchButtonColors(mSwitchSwipe, isNightTheme, mThemeColor);
        SwitchStyleUtils.applySwitchButtonColors(mSwitchWifi, isNightTheme, mThemeColor);
        SwitchStyleUtils.applySwitchButtonColors(mSwitchTunnel, isNightTheme, mThemeColor);
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with unregister in onDestroy; without it, UPDATE_THEME events would not reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both PrivacyPasswordActivity launches in this class. A
        // RESULT_OK return from either the privacy row or the fingerprint prompt therefore flips
        // the privacy switch and logs its new state.
        if (resultCode == RESULT_OK && requestCode == 1) {
            mSwitchPrivacy.setChecked(!mSwitchPrivacy.isChecked());
            AnalyticsUtils.onEvent(this, "my_personal_lock", mSwitchPrivacy.isChecked() ? "开" : "关");
        }
    }

    /**
     * Positive action of the bind-account dialog that the privacy row shows when the user has no
     * email; the view parameter only matches the listener signature.
     */
    private void openBindAccountForPrivacy(View view) {
        BindAccountActivity.launch(this);
    }

    /**
     * Same action for the fingerprint row's bind-account dialog.
     */
    private void openBindAccountForFingerprint(View view) {
        BindAccountActivity.launch(this);
    }

    /**
     * Positive action of the fingerprint prompt: starts privacy password setup with request code
     * 1, whose result onActivityResult handles.
     */
    private void openPrivacyPasswordSetup(View view) {
        PrivacyPasswordActivity.start(this, false, false, false, 1);
    }

    @Override
    @OnClick({2131296821, 2131296813,
            2131296782, 2131296866, 2131296846,
            2131296781, 2131296817, 2131296777, 2131297281,
            2131296859, 2131296697, 2131296810, 2131296852,
            2131296741})
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each of the fourteen ids in @OnClick has a branch
        // below.
        if (v.getId() == 2131296821) {
            SecurityActivity.start(this);
        } else if (v.getId() == 2131296813) {
            // Both lock rows require an email on the account; without one, a dialog offers to bind
            // an account and the switch is left as it is.
            if (TextUtils.isEmpty(presenter.userInfo.getEmail())) {
                new BaseDialog.Builder(this)
                        .setTitleRes(2131820597)
                        .setMessageRes(2131820598)
                        .setPositiveText(2131820951)
                        .setNegativeText(2131820609)
                        .setPositiveListener(this::openBindAccountForPrivacy)
                        .create()
                        .show();
                return;
            }
            // Turning the lock on goes through the password screen and shows only once it returns
            // RESULT_OK; turning it off is handed to the presenter.
            if (!mSwitchPrivacy.isChecked()) {
                PrivacyPasswordActivity.start(this, false, false, false, 1);
            } else {
                presenter.disablePrivacy();
            }
        } else if (v.getId() == 2131296782) {
            if (TextUtils.isEmpty(presenter.userInfo.getEmail())) {
                new BaseDialog.Builder(this)
                        .setTitleRes(2131820597)
                        .setMessageRes(2131820598)
                        .setPositiveText(2131820951)
                        .setNegativeText(2131820609)
                        .setPositiveListener(this::openBindAccountForFingerprint)
                        .create()
                        .show();
                return;
            }
            if (!mSwitchPrivacy.isChecked()) {
                // Fingerprint unlock needs the privacy lock to be set up first
                new BaseDialog.Builder(this)
                        .setTitleRes(2131820911)
                        .setMessageRes(2131820912)
                        .setPositiveText(2131820954)
                        .setNegativeText(2131820609)
                        .setPositiveListener(this::openPrivacyPasswordSetup)
                        .create()
                        .show();
                return;
            } else {
                // Asks the presenter for the opposite of the current state; the switch itself is
                // not changed in this branch.
                presenter.updateTouchId(!mSwitchFingerprint.isChecked());
            }
        } else if (v.getId() == 2131296846) {
            // The switch is flipped first, and the stored setting and the live swipe-back setting
            // both follow its new value, so all three agree.
            mSwitchSwipe.setChecked(!mSwitchSwipe.isChecked());
            AppSettings.getInstance().setOpenGesture(mSwitchSwipe.isChecked());
            setSwipeBackEnable(mSwitchSwipe.isChecked());
        } else if (v.getId() == 2131296866) {
            // Checked before the flip, so the warning appears only when this tap turns the switch
            // off.
            if (mSwitchWifi.isChecked()) {
                ToastUtils.show(this, "此设置将会消耗更多移动流量，请谨慎使用");
            }
            mSwitchWifi.setChecked(!mSwitchWifi.isChecked());
            AppSettings.getInstance().setOpenWifi(mSwitchWifi.isChecked());
        } else if (v.getId() == 2131296781) {
            FeedbackActivity.startFeedback(this);
        } else if (v.getId() == 2131296817) {
            // Share dialog without its save option, prepared with a fixed title, a description and
            // a store link, and with the flag set to true.
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.hideSaveLayout();
            shareDialog.prepareShareWithFlag(this, "吾记，一款简单精致的日记本", "吾记，一款简单精致的日记本",
                    "https://sj.qq.com/myapp/detail.htm?apkName=com.obreria.wuji", true);
            shareDialog.show();
        } else if (v.getId() == 2131296777) {
            openMarket();
        } else if (v.getId() == 2131296810) {
            PersonalListActivity.startList(this);
        } else if (v.getId() == 2131296852) {
            // Opens the third-party sharing list page in WebActivity under its own title.
            WebActivity.startWithTitle(this, "http://www.diary-app.example/thirdpartyinfo.html", "第三方共享个人信息清单");
        } else if (v.getId() == 2131296741) {
            AboutActivity.start(this);
        } else if (v.getId() == 2131297281) {
            // Logout is confirmed first; logout runs only from the positive button.
            new BaseDialog.Builder(this)
                    .setTitleRes(2131820734)
                    .setMessageRes(2131820733)
                    .setPositiveListener(this::logout)
                    .setPositiveText(2131820941)
                    .setNegativeText(2131820609)
                    .create()
                    .show();
        } else if (v.getId() == 2131296859) {
            // Flipped first; the stored value and the analytics label both come from the new
            // state.
            mSwitchTunnel.setChecked(!mSwitchTunnel.isChecked());
            AppSettings.getInstance().setTunnelTipOpen(mSwitchTunnel.isChecked());
            AnalyticsUtils.onEvent(this, "my_setting_timetravel", mSwitchTunnel.isChecked() ? "开" : "关");
        } else if (v.getId() == 2131296697) {
            // Shows the help dialog and logs a help event that carries no value.
            TunnelDialog dialog = new TunnelDialog(this);
            dialog.show();
            AnalyticsUtils.onEvent(this, "my_setting_timetravel_help");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no event is delivered to this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(final Event event) {
        // Guards against repainting the views of a destroyed activity.
        if (isDestroyed()) {
            return;
        }
        if (event.getType() == Event.UPDATE_THEME) {
            // Both fields are re-read before painting, because the apply methods use mThemeColor
            // and isNightTheme chooses which of them runs.
            isNightTheme = AppSettings.getInstance().isNightTheme();
            mThemeColor = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
            if (isNightTheme) {
                applyNightTheme();
            } else {
                applyDayTheme();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started under the same name, so each visible
        // stretch is counted once.
        MobclickAgent.onPageEnd("设置页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page that onPause ends under the same name.
        MobclickAgent.onPageStart("设置页");
    }

    @Override
    protected void updateUserInfo(UserInfo userInfo) {
        // The base update runs first. After that, fresh user info overrides both lock switches,
        // and unlike initData, the fingerprint switch follows isTouchID alone and ignores the
        // local AppSettings flag.
        super.updateUserInfo(userInfo);
        if (isDestroyed()) {
            return;
        }
        mSwitchPrivacy.setChecked(userInfo.getIsPrivacy() == 1);
        mSwitchFingerprint.setChecked(userInfo.getIsTouchID() == 1);
    }

    @Override
    public void setText(String text) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, text);
    }

    @Override
    public void setError(String text) {
        if (isDestroyed()) {
            return;
        }
        // Flips the privacy switch and unchecks fingerprint, then logs the privacy state as it
        // stands after the flip.
        mSwitchPrivacy.setChecked(!mSwitchPrivacy.isChecked());
        mSwitchFingerprint.setChecked(false);
        AnalyticsUtils.onEvent(this, "my_personal_lock", mSwitchPrivacy.isChecked() ? "开" : "关");
    }

    /**
     * Starts the screen from the given context with an explicit intent and no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }
}
