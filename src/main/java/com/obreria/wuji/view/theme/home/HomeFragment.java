/*
 * A settings screen where the user picks between two diary list styles: the classic one is stored
 * as adapter type 1 and the minimal one as type 0, and each is previewed with two sample rows. A
 * click stores the type in AppSettings, posts an UPDATE_ADAPTER_LIST_THEME event and restyles the
 * two selector buttons. refreshTheme reloads the theme color and the night flag, then recolors the
 * screen, the selector buttons and every preview row. It runs on theme setup, on each UPDATE_THEME
 * event, and after each batch of preview rows is added. The fragment registers with EventBus in
 * initData and unregisters in onDestroy.
 */
package com.obreria.wuji.view.theme.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.widget.IndexTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.fragment_theme_style_linear_old)
    LinearLayout mLinearOld;

    @BindView(R.id.fragment_theme_style_linear_content_old)
    LinearLayout mLinearContentOld;

    @BindView(R.id.fragment_theme_style_linear_new)
    LinearLayout mLinearNew;

    @BindView(R.id.fragment_theme_style_linear_content_new)
    LinearLayout mLinearContentNew;

    @BindView(R.id.fragment_theme_style_text_old)
    TextView mTextOld;

    @BindView(R.id.fragment_theme_style_text_new)
    TextView mTextNew;

    @BindView(R.id.item_text_day)
    TextView mTextDay;

    @BindView(R.id.item_text_week)
    TextView mTextWeek;

    @BindView(R.id.item_text_year_and_month)
    TextView mTextYearMonth;

    @BindView(R.id.fragment_theme_style_index_old)
    IndexTextView mIndexOld;

    @BindView(R.id.fragment_theme_style_index_new)
    IndexTextView mIndexNew;

    @BindView(R.id.fragment_theme_style_select_old)
    TextView mTextSelectOld;

    @BindView(R.id.fragment_theme_style_select_new)
    TextView mTextSelectNew;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_diary_home_style;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        this.updateSelectorButtons();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        this.refreshTheme();
    }

    @Override
    protected void initView() {
        // post defers adding the preview rows until the container's message queue runs them, after
        // this method has returned.
        mLinearOld.post(this::addOldDiaryItems);
        mLinearNew.post(this::addNewDiaryItems);
    }

    private void addOldDiaryItems() {
        DiaryItemViewOld view1 = new DiaryItemViewOld(mContext);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; this one params object is
        // shared by both rows.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        view1.setLayoutParams(layoutParams);
        view1.setTexts("来顿宵夜，远离饿梦。", "22:13");
        mLinearOld.addView(view1);

        DiaryItemViewOld view2 = new DiaryItemViewOld(mContext);
        view2.setLayoutParams(layoutParams);
        mLinearOld.addView(view2);
        // Text can be set after addView; the refreshTheme call that follows is what colors both
        // new rows, since the rows are created without colors.
        view2.setTexts("早安，又是新的一天。", "08:30");

        // 应用主题颜色
        this.refreshTheme();
    }

    /**
     * 增加视图
     */
    private void addNewDiaryItems() {
        DiaryItemViewNew view1 = new DiaryItemViewNew(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        view1.setLayoutParams(layoutParams);
        view1.setTexts("来顿宵夜，远离饿梦。", "22:13");
        mLinearNew.addView(view1);

        DiaryItemViewNew view2 = new DiaryItemViewNew(mContext);
        view2.setLayoutParams(layoutParams);
        mLinearNew.addView(view2);
        view2.setTexts("早安，又是新的一天。", "08:30");

        // 应用主题颜色
        this.refreshTheme();
    }

    @OnClick({R.id.fragment_theme_style_old, R.id.fragment_theme_style_new})
    @Override
    public void onClick(View v) {
        // Only the minimal button's id selects type 0; the other bound id, the classic button,
        // selects type 1.
        if (v.getId() == R.id.fragment_theme_style_new) {
            AnalyticsUtils.onEvent(mContext, "my_setting_theme_homepage", "极简");
            AppSettings.getInstance().setDiaryAdapterType(0);
        } else {
            AppSettings.getInstance().setDiaryAdapterType(1);
            AnalyticsUtils.onEvent(mContext, "my_setting_theme_homepage", "经典");
        }
        // This fragment also receives the event it posts, but onEventMainThread ignores every type
        // other than UPDATE_THEME.
        EventBus.getDefault().post(new Event(Event.UPDATE_ADAPTER_LIST_THEME));
        this.updateSelectorButtons();
    }

    private void updateSelectorButtons() {
        // Type 0 marks the new button as in use, with a muted background and the "使用中" label, and
        // leaves the old button as the themed "使用" action; type 1 mirrors this. It reads
        // mIsNightTheme and mThemeColor as they currently stand, so refreshTheme reloads them
        // before calling it.
        if (AppSettings.getInstance().getDiaryAdapterType() == 0) {
            mTextSelectNew.setBackgroundColor(mIsNightTheme ? ColorUtils.getColor(R.color.night_background) : ColorUtils.getColor(R.color.bg_color));
            mTextSelectNew.setTextColor(mIsNightTheme ? ColorUtils.getColor(R.color._656565) : ColorUtils.getColor(R.color.secondaryColor));
            mTextSelectOld.setText("使用");
            mTextSelectOld.setBackgroundColor(mIsNightTheme ? ColorUtils.getColor(R.color._33be14) : mThemeColor);
            mTextSelectOld.setTextColor(Color.WHITE);
            mTextSelectNew.setText("使用中");
        } else {
            mTextSelectOld.setBackgroundColor(mIsNightTheme ? ColorUtils.getColor(R.color.night_background) : ColorUtils.getColor(R.color.bg_color));
            mTextSelectOld.setTextColor(mIsNightTheme ? ColorUtils.getColor(R.color._656565) : ColorUtils.getColor(R.color.secondaryColor));
            mTextSelectNew.setText("使用");
            mTextSelectNew.setBackgroundColor(mIsNightTheme ? ColorUtils.getColor(R.color._33be14) : mThemeColor);
            mTextSelectNew.setTextColor(Color.WHITE);
            mTextSelectOld.setText("使用中");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register in initData, so EventBus stops delivering events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        if (event.getType() == Event.UPDATE_THEME) {
            this.refreshTheme();
        }
    }

    /**
     * 用于刷新主题颜色
     */
    private void refreshTheme() {
        // Both cached fields are reloaded first because updateSelectorButtons and the branches
        // below read them.
        mThemeColor = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
        mIsNightTheme = AppSettings.getInstance().isNightTheme();
        this.updateSelectorButtons();
        if (mIsNightTheme) {
            mRootView.setBackgroundColor(ColorUtils.getColor(R.color.night_background));
            mLinearNew.setBackgroundColor(ColorUtils.getColor(R.color.night_background));
            mLinearOld.setBackgroundColor(ColorUtils.getColor(R.color.night_background));
            mLinearContentOld.setBackgroundColor(ColorUtils.getColor(R.color._2b2b2b));
            mLinearContentNew.setBackgroundColor(ColorUtils.getColor(R.color._2b2b2b));
            mTextOld.setTextColor(ColorUtils.getColor(R.color._dedede));
            mTextNew.setTextColor(ColorUtils.getColor(R.color._dedede));
            mTextDay.setTextColor(ColorUtils.getColor(R.color._dedede));
            mTextWeek.setTextColor(ColorUtils.getColor(R.color._dedede));
            mTextYearMonth.setTextColor(ColorUtils.getColor(R.color._dedede));
            mIndexOld.setIndexColor(ColorUtils.getColor(R.color._dedede));
            mIndexNew.setIndexColor(ColorUtils.getColor(R.color._dedede));
        } else {
            mRootView.setBackgroundColor(ColorUtils.getColor(R.color.bg_color));
            mLinearNew.setBackgroundColor(ColorUtils.getColor(R.color.bg_color));
            mLinearOld.setBackgroundColor(ColorUtils.getColor(R.color.bg_color));
            mLinearContentOld.setBackgroundColor(ColorUtils.getColor(R.color.white));
            mLinearContentNew.setBackgroundColor(ColorUtils.getColor(R.color.white));
            mTextOld.setTextColor(ColorUtils.getColor(R.color.primaryColor));
            mTextNew.setTextColor(ColorUtils.getColor(R.color.primaryColor));
            mTextDay.setTextColor(ColorUtils.getColor(R.color.primaryColor));
            mTextWeek.setTextColor(ColorUtils.getColor(R.color.primaryColor));
            mTextYearMonth.setTextColor(ColorUtils.getColor(R.color.primaryColor));
            // In the day palette the index views follow the user's theme color; at night both use
            // _dedede.
            mIndexNew.setIndexColor(mThemeColor);
            mIndexOld.setIndexColor(mThemeColor);
        }
        try {
            // Rows added by initView are recolored here; the instanceof check skips any other
            // children of the new container.
            for (int i = 0, n = mLinearNew.getChildCount(); i < n; i++) {
                View child = mLinearNew.getChildAt(i);
                if (child instanceof DiaryItemViewNew) {
                    DiaryItemViewNew view = (DiaryItemViewNew) child;
                    view.applyTheme(mIsNightTheme);
                }
            }
            // Children of the old container are cast directly; any exception from either loop is
            // caught and printed instead of propagating out of refreshTheme.
            for (int i = 0, n = mLinearOld.getChildCount(); i < n; i++) {
                ((DiaryItemViewOld) mLinearOld.getChildAt(i)).applyTheme(mIsNightTheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
