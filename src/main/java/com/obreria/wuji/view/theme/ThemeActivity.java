/*
 * Screen with three tabs, theme color, home and splash, that share one frame. A tab click makes
 * that tab the only bold and selected one and puts its fragment into the frame; the theme fragment
 * is created in initData, while the home and splash fragments are created on their first click and
 * reused afterwards. The activity is registered with EventBus from initView until onDestroy. On an
 * UPDATE_THEME event it rereads the night flag and theme color from AppSettings and repaints the
 * toolbar, root view, frame and navigation bar. Page start and end analytics are sent in onResume
 * and onPause under the same page name.
 */
package com.obreria.wuji.view.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.view.theme.color.ThemeFragment;
import com.obreria.wuji.view.theme.home.HomeFragment;
import com.obreria.wuji.view.theme.splash.SplashFragment;
import com.obreria.wuji.widget.IndexTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.AppSettings;
import util.ColorUtils;

/**
 * Silences the lint check on using R.id values as constants, which the BindView and OnClick
 * annotations below do.
 */
@SuppressLint("NonConstantResourceId")
public class ThemeActivity extends BackActivity implements View.OnClickListener {

    /**
     * Package-private so ThemeActivity_ViewBinding can assign these fields directly; they are null
     * after unbind.
     */
    @BindView(R.id.index_theme)
    IndexTextView mIndexTheme;

    @BindView(R.id.index_home)
    IndexTextView mIndexHome;

    @BindView(R.id.index_splash)
    IndexTextView mIndexSplash;

    @BindView(R.id.frame_content)
    FrameLayout mFrameContent;

    /**
     * Set in initData; the home and splash fragments below stay null until their tab is first
     * clicked.
     */
    private ThemeFragment themeFragment;

    private HomeFragment homeFragment;

    private SplashFragment splashFragment;


    public static void launch(Context context) {
        Intent intent = new Intent(context, ThemeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    public void initView() {
        super.initView();
        // Registration is paired with the unregister in onDestroy; without it, onEventMainThread
        // would never receive events.
        EventBus.getDefault().register(this);

        // Starts the theme tab selected to match the theme fragment that initData puts into the
        // frame.
        mIndexTheme.setBold(true);
        mIndexTheme.setSelected(true);

    }


    @Override
    protected void initData() {
        clearOldFragment();
        themeFragment = ThemeFragment.newInstance();
        addFragment(R.id.frame_content, themeFragment);
        // isNightTheme is inherited from the base activity, so the navigation bar gets the night
        // background or the toolbar color depending on its current value.
        setNavigationBarColor(ColorUtils.getColor(isNightTheme ? R.color.color_background_night : R.color.color_bg_toolbar));

    }

    @Override
    protected void initTheme() {
        super.initTheme();
    }

    @OnClick({R.id.index_theme, R.id.index_home, R.id.index_splash})
    @Override
    public void onClick(View view) {
        // Each branch makes exactly one tab bold and selected and clears the other two, so the tab
        // styling always matches the fragment shown.
        if (view.getId() == R.id.index_theme) {
            mIndexTheme.setBold(true);
            mIndexTheme.setSelected(true);
            mIndexHome.setBold(false);
            mIndexHome.setSelected(false);
            mIndexSplash.setBold(false);
            mIndexSplash.setSelected(false);
            // No null check here; this relies on initData having already created themeFragment.
            addFragment(R.id.frame_content, themeFragment);

        } else if (view.getId() == R.id.index_home) {
            mIndexTheme.setBold(false);
            mIndexTheme.setSelected(false);
            mIndexHome.setBold(true);
            mIndexHome.setSelected(true);
            mIndexSplash.setBold(false);
            mIndexSplash.setSelected(false);
            // Created once and reused, so later clicks show the same instance.
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance();
            }
            addFragment(R.id.frame_content, homeFragment);

        } else if (view.getId() == R.id.index_splash) {
            mIndexTheme.setBold(false);
            mIndexTheme.setSelected(false);
            mIndexHome.setBold(false);
            mIndexHome.setSelected(false);
            mIndexSplash.setBold(true);
            mIndexSplash.setSelected(true);
            if (splashFragment == null) {
                splashFragment = SplashFragment.newInstance();
            }
            addFragment(R.id.frame_content, splashFragment);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the activity gets no more events; the isDestroyed check below also ignores
        // any event that still arrives.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        if (isDestroyed()) {
            return;
        }

        if (event.getType() == Event.UPDATE_THEME) {
            // Refreshes the inherited theme fields first, because applyColorTheme reads
            // mThemeColor.
            isNightTheme = AppSettings.getInstance().isNightTheme();
            // Color.parseColor accepts strings such as "#RRGGBB" and throws
            // IllegalArgumentException for a value it cannot parse.
            mThemeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());

            if (isNightTheme) {

                applyNightTheme();
            } else {
                applyColorTheme();
            }
        }
    }

    /**
     * 应用彩色主题
     */
    private void applyColorTheme() {
        // In the color theme, the toolbar and root view take the chosen theme color, while the
        // frame keeps the day background.
        setDarkNavBar(true);
        toolbarView.setBackgroundColor(mThemeColor);
        mRootView.setBackgroundColor(mThemeColor);
        mFrameContent.setBackgroundColor(ColorUtils.getColor(R.color.color_background_daymode));
        setNavigationBarColor(ColorUtils.getColor(R.color.color_bg_toolbar));
    }

    /**
     * 应用黑夜主题
     */
    private void applyNightTheme() {
        // In the night theme, the root view, toolbar and navigation bar all use the night
        // background, and the frame uses its own night shade.
        setDarkNavBar(false);
        mRootView.setBackgroundColor(ColorUtils.getColor(R.color.color_background_night));
        toolbarView.setBackgroundColor(ColorUtils.getColor(R.color.color_background_night));
        mFrameContent.setBackgroundColor(ColorUtils.getColor(R.color.color_frame_content_night));
        setNavigationBarColor(ColorUtils.getColor(R.color.color_background_night));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart so the analytics pair the start
        // and end of the page.
        MobclickAgent.onPageEnd("选择主题页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择主题页");
    }

}
