/*
 * Hosts the theme settings screen: a horizontal swatch row from ColorAdapter and a preview of the
 * user's cached diaries, shown through either a list or a grid adapter. initView builds the swatch
 * adapter and its click rules, and initData loads the diaries and restores the selected swatch.
 * Each theme change repaints the fragment's own views, updates both diary adapters and posts
 * UPDATE_THEME on EventBus. Choices are persisted in AppSettings as the night flag, the theme
 * color hex and the follow-system flag, while the inherited mIsNightTheme and mThemeColor carry
 * the current theme between steps.
 */
package com.obreria.wuji.view.theme.color;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.SwitchButton;

import java.util.Date;
import java.util.List;

import account.UserSession;
import com.obreria.wuji.fresh.DatabaseManager;
import app.list.HeaderFooterAdapter;
import app.diary.query.DiaryQuery;
import app.ui.SwitchStyleUtils;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DateUtil;
import app.util.DensityUtils;
import util.ToastUtils;
import app.util.VipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("NonConstantResourceId")
public class ThemeFragment extends BaseFragment implements HeaderFooterAdapter.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.ll_tool_bar)
    RelativeLayout ll_tool_bar;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_diary)
    ImageView iv_diary;
    @BindView(R.id.tv_diary)
    TextView tv_diary;
    @BindView(R.id.mImageMine)
    ImageView mImageMine;
    @BindView(R.id.mTextMine)
    TextView mTextMine;
    @BindView(R.id.mImagePasser)
    ImageView mImagePasser;
    @BindView(R.id.mTextPasser)
    TextView mTextPasser;

    @BindView(R.id.tv_category_name)
    TextView tv_category_name;

    @BindView(R.id.mRecyclerViewColor)
    RecyclerView mRecyclerViewColor;

    @BindView(R.id.mLinearTheme)
    LinearLayout mLinearTheme;
    @BindView(R.id.mTextTheme)
    TextView mTextTheme;
    @BindView(R.id.mSwitchTheme)
    SwitchButton mSwitchTheme;
    @BindView(R.id.mLinearShadow)
    LinearLayout mLinearShadow;

    @BindView(R.id.mLine)
    View mLine;
    @BindView(R.id.mLinearTab)
    LinearLayout mLinearTab;

    /**
     * Both preview adapters hold the same diary list; which one is attached depends on the stored
     * adapter type, and both are kept in the current theme so that a later swap shows the right
     * colors.
     */
    private DiaryAdapter diaryGridAdapter;
    private DiaryListAdapter diaryListAdapter;

    private ColorAdapter colorAdapter;

    /**
     * Captured once in initView; the membership check on swatch clicks uses this copy rather than
     * re-reading the session.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme;
    }

    @Override
    protected void initData() {
        // colorAdapter must already exist here because it is created in initView, and this method
        // dereferences it with no null check.
        List<com.obreria.wuji.model.Diary> diaryList = loadDiaries();
        diaryGridAdapter = new DiaryAdapter(mContext, mThemeColor);
        diaryGridAdapter.appendItems(diaryList);
        diaryGridAdapter.setFooterState(1, true);

        diaryListAdapter = new DiaryListAdapter(mContext, mThemeColor);
        diaryListAdapter.appendItems(diaryList);
        diaryListAdapter.setFooterState(1, true);

        // Type 0 selects the list adapter; any other stored value selects the grid.
        if (AppSettings.getInstance().getDiaryAdapterType() == 0) {
            mRecyclerView.setAdapter(diaryListAdapter);
        } else {
            mRecyclerView.setAdapter(diaryGridAdapter);
        }
        mRecyclerViewColor.setAdapter(colorAdapter);
        // -1 when the stored color is not in the palette. "#333333" is listed twice: slot 0 is the
        // night slot, so a day color is found from the end.
        int state = colorAdapter.getItems().lastIndexOf(AppSettings.getInstance().getThemeColor());
        // In night mode the night slot is selected whatever color is saved.
        if (mIsNightTheme) {
            state = 0;
        }
        // Scrolling to two before the selection keeps a couple of swatches visible to its left: a
        // saved "#FF66A6" at index 7 scrolls to 5, and the day "#333333" at 41 scrolls to 39.
        // Indices up to 6, including -1, scroll to the start.
        if (state > 6) {
            mRecyclerViewColor.scrollToPosition(state - 2);
        } else {
            mRecyclerViewColor.scrollToPosition(0);
        }
        // setState(-1) leaves no swatch checked; lastIndexOf compares with String.equals, so a
        // saved hex that differs only in letter case also gives -1.
        colorAdapter.setState(state);
    }

    @Override
    public void onItemClick(View holderView, int position, long id) {

    }

    @Override
    protected void initTheme() {
        super.initTheme();

        if (mIsNightTheme) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
        mRootView.setBackgroundColor(ColorUtils.getColor(mIsNightTheme ? R.color.black_night : R.color.white));
        SwitchStyleUtils.applySwitchButtonColors(
                mSwitchTheme,
                mIsNightTheme,
                mThemeColor
        );
    }

    private void applyDayTheme() {
        // Day mode uses mThemeColor for the toolbar, the switch, the diary icon and its label, so
        // mThemeColor must already hold the new color before this runs.
        mRootView.setBackgroundColor(ColorUtils.getColor(R.color.white));


        mRecyclerViewColor.setBackgroundColor(ColorUtils.getColor(R.color.toolbar_white));
        ll_tool_bar.setBackgroundColor(mThemeColor);
        mLinearTheme.setBackgroundColor(ColorUtils.getColor(R.color.toolbar_white));
        mTextTheme.setTextColor(ColorUtils.getColor(R.color.black));
        mLine.setBackgroundColor(ColorUtils.getColor(R.color.grey_lightest));
        mLinearTab.setBackgroundColor(ColorUtils.getColor(R.color.toolbar_white));
        mLinearShadow.setBackgroundResource(R.drawable.day_shadow);
        SwitchStyleUtils.applySwitchButtonColors(mSwitchTheme, false, mThemeColor);
        // Setting the opposite state and then the original one leaves the switch checked as
        // before, while passing it through a state change after its colors were replaced.
        boolean isChecked = mSwitchTheme.isChecked();
        mSwitchTheme.setChecked(!isChecked);
        mSwitchTheme.setChecked(isChecked);

        mRecyclerView.setBackgroundColor(ColorUtils.getColor(R.color.white));

        setImageFilter(mThemeColor, iv_diary);
        tv_diary.setTextColor(mThemeColor);
    }

    private void applyNightTheme() {
        // Night mode uses fixed night resources for the toolbar and diary icon instead of
        // mThemeColor; only the switch still receives mThemeColor.
        mRootView.setBackgroundColor(ColorUtils.getColor(R.color.black_night));


        ll_tool_bar.setBackgroundColor(ColorUtils.getColor(R.color.toolbar_black_night));
        mRecyclerViewColor.setBackgroundColor(ColorUtils.getColor(R.color.toolbar_black_night));
        mRecyclerView.setBackgroundColor(ColorUtils.getColor(R.color.black_night));
        mLinearTheme.setBackgroundColor(ColorUtils.getColor(R.color.toolbar_black_night));
        mTextTheme.setTextColor(ColorUtils.getColor(R.color.toolbar_text_night));
        mLine.setBackgroundColor(ColorUtils.getColor(R.color.grey_lightest_night));
        mLinearTab.setBackgroundColor(ColorUtils.getColor(R.color.toolbar_black_night));
        mLinearShadow.setBackgroundResource(R.drawable.night_shadow);
        SwitchStyleUtils.applySwitchButtonColors(mSwitchTheme, true, mThemeColor);

        boolean isChecked = mSwitchTheme.isChecked();
        mSwitchTheme.setChecked(!isChecked);
        mSwitchTheme.setChecked(isChecked);

        setImageFilter(ColorUtils.getColor(R.color.white_theme_night), iv_diary);
        tv_diary.setTextColor(ColorUtils.getColor(R.color.toolbar_text_night));
    }



    /**
     * Reads every cached diary row, newest id first, and fills the display fields that
     * DiaryListAdapter binds: week, time, year-month and day from createDate, plus the first
     * media's URL, type and upload type.
     */
    private List<com.obreria.wuji.model.Diary> loadDiaries() {
        FreshQuery<Diary> diaryQuery = new DiaryQuery();
        diaryQuery.setOrderBy("id").setDirection("DESC");
        List<Diary> diaryList = DatabaseManager.getInstance().queryTable("CacheDiary", diaryQuery);
        for (Diary diary : diaryList) {
            Date date = DateUtil.parseFullTime(diary.getCreateDate());
            // An unparseable createDate puts "??" in every date field instead of leaving them
            // unset.
            if (date != null) {
                diary.setWeek(DateUtil.formatWeekdayDate(date));
                diary.setTime(DateUtil.formatHourMinuteDate(date));
                diary.setYearAndMonth(DateUtil.formatYearMonth(date));
                diary.setDay(DateUtil.formatDayOfMonth(date));
            } else {
                diary.setWeek("??");
                diary.setTime("??");
                diary.setYearAndMonth("??");
                diary.setDay("??");
            }
            // Only the first media child is used: image type 1 takes its qnUrl and any other type
            // takes its video thumbnail. Diaries without children are left unchanged.
            if (diary.getMediaChildren() != null && diary.getMediaChildren().size() != 0) {
                MediaChildren children = diary.getMediaChildren().get(0);
                if (children.getMediaType() == 1) {
                    diary.setFirstMediaUrl(children.getQnUrl());
                } else {
                    diary.setFirstMediaUrl(children.getVideoThumbnail());
                }
                diary.setFirstMediaType(children.getMediaType());
                diary.setFirstMediaUploadType(children.getUpLoadType());
            }
        }
        return diaryList;
    }



    @Override
    public void initView() {
        userInfo = UserSession.getCurrentUser();

        // Registered here and unregistered in onDestroy, so events reach onEventMainThread from
        // initView until the fragment is destroyed.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_category_name.setText("全部");

        mRecyclerViewColor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(mContext);
        colorAdapter.setOnItemClickListener((v, position, id) -> {
            // Clicking the swatch that is already selected does nothing.
            if (position == colorAdapter.getState()) return;
            if (position == 0) {//夜间模式
                AnalyticsUtils.onEvent(mContext, "my_setting_theme_success", "夜间");
                // Slot 0 turns night mode on: the flag is saved, the views are repainted, the slot
                // is selected, both diary adapters are updated and UPDATE_THEME is posted. The
                // saved theme color is left unchanged.
                AppSettings.getInstance().setNightTheme(true);
                mIsNightTheme = true;
                applyNightTheme();
                colorAdapter.setState(position);
                diaryListAdapter.setNightTheme(mIsNightTheme);
                diaryGridAdapter.setNightTheme(mIsNightTheme);
                EventBus.getDefault().post(new Event(Event.UPDATE_THEME));
            } else {
                // While the app follows the system dark setting on a device that supports it, day
                // swatches are refused with a toast; nothing is saved and the selection stays,
                // though mIsNightTheme is set to true.
                if (DensityUtils.isDarkModeSupported(WuJiApplication.getInstance())) {
                    boolean isSystemDarkTheme = AppSettings.getInstance().isSystemDarkTheme();
                    //开启跟随系统模式
                    if (isSystemDarkTheme) {
                        mIsNightTheme = true;
                        ToastUtils.show(mContext, "当前跟随系统夜间模式");
                        return;
                    }
                }
                // Members may pick any swatch, and others may pick indices below 5; position 0
                // never reaches this point.
                boolean isVip = VipUtils.isVip(userInfo);
                if (isVip) {
                    // applyThemeColor runs before applyDayTheme below, which reads the updated
                    // mThemeColor.
                    applyThemeColor(position);
                } else {
                    if (position < 5) {
                        applyThemeColor(position);
                    } else {
                        new BaseDialog.Builder(mContext)
                                .setTitleRes(R.string.attention)
                                .setMessageRes(R.string.vip_is_locked)
                                .setPositiveText(R.string.access_to_membership)
                                .setNegativeText(R.string.cancel)
                                .setTextColor(mThemeColor)
                                .setPositiveListener(view1 -> {
                                    openVip(view1);
                                })
                                .create()
                                .show();
                        // refused: night mode, the saved colour and the selection stay as they were
                        return;
                    }
                }

                // Any accepted day color also leaves night mode, both in storage and on screen.
                mIsNightTheme = false;
                AppSettings.getInstance().setNightTheme(false);
                applyDayTheme();
                diaryListAdapter.setNightTheme(mIsNightTheme);
                diaryGridAdapter.setNightTheme(mIsNightTheme);
                colorAdapter.setState(position);
                EventBus.getDefault().post(new Event(Event.UPDATE_THEME));

            }

        });

        boolean isSystemDarkTheme = AppSettings.getInstance().isSystemDarkTheme();
        mSwitchTheme.setChecked(isSystemDarkTheme);


    }

    /**
     * 设置主题
     * @param position
     */
    private void applyThemeColor(int position) {
        //点击次数

        AnalyticsUtils.onEvent(mContext, "click_count_theme");
        // Stores the swatch's hex string exactly as listed, which is the form initData later finds
        // with lastIndexOf, and updates mThemeColor for the repaint that follows.
        String colorHex = colorAdapter.getItem(position);
        AppSettings.getInstance().setThemeColor(colorHex);
        AnalyticsUtils.onEvent(mContext, "my_setting_theme_success", colorHex);
        mThemeColor = Color.parseColor(colorHex);
    }

    private void openVip(View view) {

        // The arguments false and 3 are passed as they stand; the view parameter is not used.
        VIPActivity.launch(mContext, false, 3);
    }


    @Override
    @OnClick(R.id.mLinearTheme)
    public void onClick(View view) {
        // 强制当前Switch反色
        mSwitchTheme.setChecked(!mSwitchTheme.isChecked());
        // The new switch state is saved as the follow-system flag before the theme is chosen
        // below.
        AppSettings.getInstance().setSystemDarkTheme(mSwitchTheme.isChecked());

        if (mSwitchTheme.isChecked()) {

            // The analytics event fires only when the flag is turned on, labeled by current
            // membership.
            AnalyticsUtils.onEvent(mContext, "my_setting_theme_night", VipUtils.isVip(UserSession.getCurrentUser()) ? "会员" : "非会员");

        }
        // The theme comes from AppSettings.isNightTheme, read after the flag is saved; either
        // branch repaints, updates both diary adapters and posts UPDATE_THEME.
        if (AppSettings.getInstance().isNightTheme()) {
            mIsNightTheme = true;
            applyNightTheme();
            diaryListAdapter.setNightTheme(mIsNightTheme);
            diaryGridAdapter.setNightTheme(mIsNightTheme);
            EventBus.getDefault().post(new Event(Event.UPDATE_THEME));
        } else {
            mIsNightTheme = false;
            applyDayTheme();
            diaryListAdapter.setNightTheme(mIsNightTheme);
            diaryGridAdapter.setNightTheme(mIsNightTheme);
            EventBus.getDefault().post(new Event(Event.UPDATE_THEME));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        // Only UPDATE_ADAPTER_LIST_THEME is handled: it reattaches whichever diary adapter the
        // stored type now selects, reusing the existing instances. Other event types are ignored.
        switch (event.getType()) {
            case Event.UPDATE_ADAPTER_LIST_THEME:
                if (AppSettings.getInstance().getDiaryAdapterType() == 0) {
                    mRecyclerView.setAdapter(diaryListAdapter);
                } else {
                    mRecyclerView.setAdapter(diaryGridAdapter);
                }
                break;
        }
    }


    public static ThemeFragment newInstance() {
        // No arguments are set; all state comes from AppSettings and the session.
        ThemeFragment fragment = new ThemeFragment();
        return fragment;
    }
}
