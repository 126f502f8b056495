/*
 * Lets the user choose a launch-screen style and a custom launch image, keeping the choice in
 * AppSettings as a Splash object. initView loads that object, and every change then goes through
 * updateSelection, which shows a single selection frame and saves the object straight back to
 * settings. The apply button shows VIP users an image picker and shows everyone else a dialog
 * leading to the VIP screen. A picked image is copied into the app's image_cache folder under a
 * random name, the old image is deleted, and the style switches to custom. The fragment registers
 * with EventBus in initView, unregisters in onDestroy, and recolors itself on theme-update events.
 */
package com.obreria.wuji.view.theme.splash;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.RoundAngleFrameLayout;
import com.obreria.wuji.widget.media.ImagePickerActivity;

import java.io.File;
import java.util.UUID;

import account.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.AnalyticsUtils;
import app.util.AppSettings;
import app.util.CachePaths;
import util.ColorUtils;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.VipUtils;

@SuppressLint("NonConstantResourceId")
public class SplashFragment extends BaseFragment implements View.OnClickListener {

    //region View
    @BindView(R.id.iv_custom)
    ImageView mImageCustom;
    @BindView(R.id.fl_custom_select)
    RoundAngleFrameLayout mFrameCustomSelect;
    @BindView(R.id.fl_default_select)
    RoundAngleFrameLayout mFrameDefaultSelect;
    @BindView(R.id.fl_clear_select)
    RoundAngleFrameLayout mFrameClearSelect;
    @BindView(R.id.fl_day_select)
    RoundAngleFrameLayout mFrameDaySelect;
    @BindView(R.id.tv_date)
    TextView mTextDate;
    /**
     * The four description labels, in annotation order; refreshTheme recolors all of them.
     */
    @BindViews({R.id.tv_origin_desc, R.id.tv_custom_desc, R.id.tv_default_desc, R.id.tv_clear_desc})
    TextView[] mTextViews;
    //endregion
    //region Data
    private Splash currentSplash;
    //endregion

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        mRootView.setBackgroundColor(ColorUtils.getColor(mIsNightTheme ? R.color.backgroundNight : R.color.backgroundLight));
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        currentSplash = AppSettings.getInstance().getSplash();
        // updateSelection also writes the splash back to settings, so just opening the screen
        // saves the loaded state again.
        updateSelection();
        // Year and month on the first line, day of month on the second.
        mTextDate.setText(String.format("%s\n%s", DateUtil.currentYearMonth(), DateUtil.currentDayOfMonth()));
        // With no stored image name there is nothing to show; otherwise the thumbnail is loaded
        // even when another style is selected.
        if (TextUtils.isEmpty(currentSplash.getUrlName())) {
            return;
        }
        // Both caches are skipped so the image is always read from its file.
        Glide.with(this).load(CachePaths.imageCachePath(currentSplash.getUrlName())).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(mImageCustom);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_apply, R.id.fl_default, R.id.fl_clear, R.id.fl_day, R.id.iv_custom})
    @Override
    public void onClick(View v) {
        // The apply button is gated on VIP status; the dialog's positive button calls openVip.
        if (v.getId() == R.id.tv_apply) {
            if (!VipUtils.isVip(UserSession.getCurrentUser())) {
                new BaseDialog.Builder(mContext)
                        .setTitleRes(R.string.guide_title)
                        .setMessageRes(R.string.guide_content_start)
                        .setPositiveText(R.string.guide_i_know)
                        .setNegativeText(R.string.guide_cancel)
                        .setTextColor(mThemeColor)
                        .setPositiveListener(this::openVip)
                        .create()
                        .show();
            } else {
                showImagePicker();
            }
        } else if (v.getId() == R.id.iv_custom) {
            // Tapping the thumbnail picks an image if none is stored yet; otherwise it just
            // reselects the stored one.
            if (TextUtils.isEmpty(currentSplash.getUrlName())) {
                showImagePicker();
            } else {
                currentSplash.setType(Splash.SPLASH_TYPE_CUSTOM);
                updateSelection();
                AnalyticsUtils.onEvent(mContext, "my_setting_theme_start", "自定义");
            }
        } else if (v.getId() == R.id.fl_default) {
            currentSplash.setType(Splash.SPLASH_TYPE_DEFAULT);
            updateSelection();
            AnalyticsUtils.onEvent(mContext, "my_setting_theme_start", "默认");
        } else if (v.getId() == R.id.fl_clear) {
            currentSplash.setType(Splash.SPLASH_TYPE_CLEAR);
            updateSelection();
            AnalyticsUtils.onEvent(mContext, "my_setting_theme_start", "纯净");
        } else if (v.getId() == R.id.fl_day) {
            // Unlike the other styles, the day style records no analytics event.
            currentSplash.setType(Splash.SPLASH_TYPE_DAY);
            updateSelection();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        // Only UPDATE_THEME is handled; other event types are ignored.
        switch (event.getType()) {
            case Event.UPDATE_THEME:
                refreshTheme();
                break;
        }
    }

    //region Picker
    private void showImagePicker() {
        // crop width is the view width minus margins, height keeps the screen's proportion
        int w = mRootView.getWidth() - DensityUtils.dp2px(mContext, 100.0F);
        // Example: root width 1080 px with 100 dp equal to 300 px gives w = 780, and a screen
        // height of 2340 gives h = 780 / 1080 * 2340 = 1690.
        int h = (int) (w / (float) mRootView.getWidth() * DensityUtils.getScreenHeight(mContext));
        ImagePickerActivity.show(mContext, this::onImagePicked, w, h, mThemeColor);
    }

    private void onImagePicked(String[] paths) {
        // Only the first picked path is used.
        saveCustomImage(paths[0]);
    }

    private void saveCustomImage(String path) {
        String cacheDir = WuJiApplication.getInstance().getFilesDir().getPath();
        // The name is the UUID's 32 hex characters plus the source extension, so "a/b/photo.jpg"
        // gives "<32 chars>.jpg". The path must contain a dot, or substring(-1) throws.
        String fileName = UUID.randomUUID().toString().replaceAll("-", "") + path.substring(path.lastIndexOf("."));
        String cachePath = String.format("%s/image_cache/", cacheDir);
        File file = new File(cachePath);
        // The folder must exist before copyFile writes into it.
        if (!file.exists()) {
            file.mkdirs();
        }

        FileUtils.copyFile(path, cachePath + fileName);
        // The old file is removed only after the new one is copied, and because the names are
        // random the new file is never the one deleted.
        if (!TextUtils.isEmpty(currentSplash.getUrlName())) CachePaths.deleteImageCache(currentSplash.getUrlName());
        currentSplash.setType(Splash.SPLASH_TYPE_CUSTOM);
        currentSplash.setUrlName(fileName);
        // Selecting custom reloads the thumbnail from the new name and saves the change.
        updateSelection();
        AnalyticsUtils.onEvent(mContext, "my_setting_theme_start", "自定义");
    }
    //endregion

    //region Other
    private void openVip(View view) {
        // The view argument is unused; it exists so this method fits the dialog's positive
        // listener.
        VIPActivity.launch(getContext(), false, 14);
    }

    /**
     * Hides all four frames and then shows the one for the current type. Custom also reloads the
     * thumbnail. The object is saved to settings on every call.
     */
    private void updateSelection() {
        mFrameCustomSelect.setVisibility(View.GONE);
        mFrameDefaultSelect.setVisibility(View.GONE);
        mFrameClearSelect.setVisibility(View.GONE);
        mFrameDaySelect.setVisibility(View.GONE);
        if (currentSplash.getType() == Splash.SPLASH_TYPE_CUSTOM) {
            mFrameCustomSelect.setVisibility(View.VISIBLE);
            Glide.with(this).load(CachePaths.imageCachePath(currentSplash.getUrlName())).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(mImageCustom);
        } else if (currentSplash.getType() == Splash.SPLASH_TYPE_DEFAULT) {
            mFrameDefaultSelect.setVisibility(View.VISIBLE);
        } else if (currentSplash.getType() == Splash.SPLASH_TYPE_CLEAR) {
            mFrameClearSelect.setVisibility(View.VISIBLE);
        } else if (currentSplash.getType() == Splash.SPLASH_TYPE_DAY) {
            mFrameDaySelect.setVisibility(View.VISIBLE);
        }
        AppSettings.getInstance().setSplash(currentSplash);
    }

    private void refreshTheme() {
        // The night flag is read again from settings because the value set in initTheme may be out
        // of date.
        mIsNightTheme = AppSettings.getInstance().isNightTheme();
        if (mIsNightTheme) {
            mRootView.setBackgroundColor(ColorUtils.getColor(R.color.backgroundNight));
            // initTheme colors only the background, so the labels are colored here.
            for (TextView textView : mTextViews) {
                textView.setTextColor(ColorUtils.getColor(R.color.textColorNight));
            }
        } else {
            mRootView.setBackgroundColor(ColorUtils.getColor(R.color.backgroundLight));
            for (TextView textView : mTextViews) {
                textView.setTextColor(ColorUtils.getColor(R.color.textColor));
            }
        }
    }
    //endregion
}
