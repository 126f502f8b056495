/*
 * Hosts the time-travel screen for one diary: it receives a copied Diary, animates a tunnel image
 * and a content panel into place, and shows a TimeTravelFragment for the week, month or year view.
 * The Diary's three gone-diary flags decide which tabs are visible and which tab starts selected.
 * Picking a date in TunnelDatePickerDialog sends an encrypted, signed request through onDatePicked
 * and loadDiaryDate. A usable reply updates the shared diary field, rebinds the header and tabs
 * through bindDiary, and posts an UPDATE_TUNNEL_DATE event. The static opened flag is set by
 * open() and cleared in finish(), so only one instance is launched at a time.
 */
package com.obreria.wuji.view.tunnel;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.widget.RatioLayout;

import account.ApiClient;
import account.RequestSigner;

import app.diary.timetravel.TimeTravelFragment;

import app.util.AesCipher;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DateUtil;
import app.util.DensityUtils;
import util.ToastUtils;

import java.lang.reflect.Type;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 穿越时光
 */
@SuppressLint("NonConstantResourceId")
public class TunnelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set true by open() just before starting the activity and reset in finish(); while it is
     * true, further open() calls return without launching anything.
     */
    public static boolean opened = false;

    @BindView(R.id.linear_tunnel)
    LinearLayout mLinearTunnel;
    @BindView(R.id.linear_content)
    LinearLayout mLinearContent;
    @BindView(R.id.image_tunnel)
    ImageView mImageTunnel;
    @BindView(R.id.image_back)
    ImageView mImageBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_day)
    TextView mTextDay;
    @BindView(R.id.text_year_month)
    TextView mTextYearMonth;
    @BindView(R.id.text_week_day)
    TextView mTextWeekDay;
    @BindView(R.id.image_down)
    ImageView mImageDown;
    @BindView(R.id.text_week)
    TextView mTextWeek;
    @BindView(R.id.tab_week)
    LinearLayout mTabWeek;
    @BindView(R.id.text_month)
    TextView mTextMonth;
    @BindView(R.id.tab_month)
    LinearLayout mTabMonth;
    @BindView(R.id.text_year)
    TextView mTextYear;
    @BindView(R.id.tab_year)
    LinearLayout mTabYear;

    @BindView(R.id.linear_date)
    LinearLayout mLinearDate;
    @BindView(R.id.tunnel_ratio)
    RatioLayout mTunnelRatio;
    @BindView(R.id.tab_view)
    TunnelTabLinearLayout mTabView;

    /**
     * ARGB colours for tab labels. The 0x66 alpha is 102/255, about 40%, which dims unselected
     * tabs. Night theme uses the white pair; day theme uses the black one for unselected tabs and
     * mThemeColor for the selected one.
     */
    private final int colorTranslucentWhite = 0x66ffffff;
    private final int colorWhite = 0xffffffff;
    private final int colorTranslucentBlack = 0x66000000;

    /**
     * One cached fragment per tab, passed type 1, 2 or 3 to newInstance. bindDiary and onClick
     * create a fragment only when its field is still null, so an existing fragment is reused.
     */
    private TimeTravelFragment weekFragment;
    private TimeTravelFragment monthFragment;
    private TimeTravelFragment yearFragment;
    /**
     * Set by onBackPressed so repeated back presses during the exit animation do not start it
     * again.
     */
    private boolean closing = false;

    /**
     * The Serializable copy read from the intent in initData. loadDiaryDate overwrites its flags
     * and createDate after a successful date lookup, and tab clicks read its createDate when
     * creating fragments.
     */
    private Diary diary;
    /**
     * Built in initView; its date callback is routed to onDatePicked.
     */
    private TunnelDatePickerDialog datePickerDialog;

    /**
     * Plays the 360 ms exit: fades the title and back icon, slides the tunnel up and the content
     * down. The activity closes only when the content slide ends.
     */
    private void exitAnimation() {
        mTextTitle.animate().alpha(0f).setDuration(360L).start();
        mImageBack.animate().alpha(0f).setDuration(360L).start();

        int screenHeight = DensityUtils.getScreenHeight(this);
        // Same offset that initView uses. For example, a 1950 px screen gives 1950 / 1.625 = 1200
        // px, so the tunnel moves to -1200.
        float translation = screenHeight / 1.625f;
        mTunnelRatio.animate().translationY(-translation).setDuration(360L).start();

        // Only this animation has a listener, so finish() is tied to the content panel sliding
        // fully below its own height.
        mLinearContent.animate().translationY(mLinearContent.getHeight()).setDuration(360L)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * Builds the analytics label by joining the characters for week, month and year whose flag
     * equals 1. For example, week = 1, month = 0, year = 1 gives "周年". When neither the week nor
     * the month flag is 1, it returns the year label whatever the year flag holds, matching the
     * year fallback in the tab setup.
     */
    private String resolveModule(Diary diary) {
        if (diary.getIsWeekGoneDiary() == 1) {
            if (diary.getIsMonthGoneDiary() == 1) {
                if (diary.getIsYearGoneDiary() == 1) {
                    return "周月年";
                }
                return "周月";
            } else {
                if (diary.getIsYearGoneDiary() == 1) {
                    return "周年";
                }
                return "周";
            }
        } else {
            if (diary.getIsMonthGoneDiary() == 1) {
                if (diary.getIsYearGoneDiary() == 1) {
                    return "月年";
                }
                return "月";
            } else {
                return "年";
            }
        }
    }

    /**
     * Looks up the tunnel diary for createDate. It builds the device-info JSON, adds createDate,
     * AES-encrypts the payload and signs it with the diary's user id, then sends it through
     * ApiClient. Both callbacks dismiss the loading dialog first. Every failure path shows a toast
     * and leaves the current diary and UI unchanged.
     */
    private void loadDiaryDate(String createDate) {
        showLoadingDialog("正在获取...");

        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("createDate", createDate);
        String content = AesCipher.encrypt(jsonObject.toString());
        // The same user id is passed for both arguments of the pair signature.
        String sign = RequestSigner.signUserPair(diary.getUserId(), diary.getUserId());
        ApiClient.submitSync(content, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                dismissLoadingDialog();
                try {
                    // A missing body, a reply that parses to null, or any exception while
                    // decrypting or parsing all show the same network-error toast.
                    if (response.body() == null) {
                        ToastUtils.show(TunnelActivity.this, "网络错误");
                        return;
                    }
                    Type type = new TypeToken<Diary>() {
                    }.getType();
                    Diary target = new Gson().fromJson(AesCipher.decrypt(response.body().getResult()), type);
                    if (target == null) {
                        ToastUtils.show(TunnelActivity.this, "网络错误");
                        return;
                    }
                    // A reply without a tunnel diary shows a "no diary on this date" toast, and
                    // the currently shown date stays in place.
                    if (!target.hasTunnelDiary()) {
                        ToastUtils.show(TunnelActivity.this, "该日期没有时光日记哦");
                        return;
                    }
                    // Only the three flags and the date are copied onto the existing diary, so its
                    // other fields, such as the user id used for signing, are kept.
                    diary.setIsYearGoneDiary(target.getIsYearGoneDiary());
                    diary.setIsMonthGoneDiary(target.getIsMonthGoneDiary());
                    diary.setIsWeekGoneDiary(target.getIsWeekGoneDiary());
                    diary.setCreateDate(createDate);
                    bindDiary(diary);
                    // Other screens learn about the new date through EventBus, after the local UI
                    // has been rebound.
                    EventBus.getDefault().post(new Event(Event.UPDATE_TUNNEL_DATE, diary));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(TunnelActivity.this, "网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                dismissLoadingDialog();
                ToastUtils.show(TunnelActivity.this, "网络错误");
            }
        });
    }

    /**
     * Places the date row below the status bar plus 48 dp. The cast assumes mLinearDate sits in a
     * FrameLayout. For example, an 80 px status bar at density 3 gives 80 + 144 = 224 px.
     */
    private void adjustDateMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLinearDate.getLayoutParams();
        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        int marginTop = statusBarHeight + DensityUtils.dp2px(this, 48f);
        params.topMargin = marginTop;
        mLinearDate.setLayoutParams(params);
    }

    /**
     * Launches the screen with a cloned diary, so later changes made by this activity do not touch
     * the caller's object. Calls are ignored while opened is true.
     */
    public static void open(Context context, Diary diary) {
        if (opened) {
            return;
        }
        Intent intent = new Intent(context, TunnelActivity.class);
        intent.putExtra("diary", diary.cloneDiary());
        opened = true;
        context.startActivity(intent);
    }

    /**
     * Rebinds the header date and tabs after a date change. Unlike initData, it sets each tab's
     * visibility both ways, because tabs hidden for an earlier date may need to reappear. The
     * selected tab is the first set flag in the order week, month, year, falling back to year.
     * Cached fragments are reused rather than rebuilt for the new date.
     */
    private void bindDiary(Diary newDiary) {
        mTextDay.setText(DateUtil.formatDay(newDiary.getCreateDate()));
        Date date = DateUtil.parseFullTime(newDiary.getCreateDate());
        mTextYearMonth.setText(DateUtil.formatChineseYearMonth(date));
        mTextWeekDay.setText(DateUtil.formatWeekday(newDiary.getCreateDate()));

        // 查找到类型，自动切换到那个tab
        if (newDiary.getIsWeekGoneDiary() == 1) {
            mTabWeek.setVisibility(View.VISIBLE);
            mTextWeek.getPaint().setFakeBoldText(true);
            mTextMonth.getPaint().setFakeBoldText(false);
            mTextYear.getPaint().setFakeBoldText(false);
            if (weekFragment == null) {
                weekFragment = TimeTravelFragment.newInstance(1, newDiary.getCreateDate());
            }
            addFragment(R.id.content, weekFragment);
            mTextMonth.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextYear.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextWeek.setTextColor(isNightTheme ? colorWhite : mThemeColor);

            if (newDiary.getIsMonthGoneDiary() == 1) {
                mTabMonth.setVisibility(View.VISIBLE);
            } else {
                mTabMonth.setVisibility(View.GONE);
            }
            if (newDiary.getIsYearGoneDiary() == 1) {
                mTabYear.setVisibility(View.VISIBLE);
            } else {
                mTabYear.setVisibility(View.GONE);
            }

            // Tab indexes 0, 1 and 2 correspond to fragment types 1, 2 and 3.
            mTabView.setCurIndex(0);
        } else if (newDiary.getIsMonthGoneDiary() == 1) {
            mTabMonth.setVisibility(View.VISIBLE);
            mTextMonth.getPaint().setFakeBoldText(true);
            mTextWeek.getPaint().setFakeBoldText(false);
            mTextYear.getPaint().setFakeBoldText(false);

            mTextYear.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextWeek.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextMonth.setTextColor(isNightTheme ? colorWhite : mThemeColor);

            if (monthFragment == null) {
                monthFragment = TimeTravelFragment.newInstance(2, newDiary.getCreateDate());
            }
            addFragment(R.id.content, monthFragment);
            mTabWeek.setVisibility(View.GONE);
            if (newDiary.getIsYearGoneDiary() == 1) {
                mTabYear.setVisibility(View.VISIBLE);
            } else {
                mTabYear.setVisibility(View.GONE);
            }

            mTabView.setCurIndex(1);
        } else {
            mTabYear.setVisibility(View.VISIBLE);
            mTextYear.getPaint().setFakeBoldText(true);
            mTextMonth.getPaint().setFakeBoldText(false);
            mTextWeek.getPaint().setFakeBoldText(false);
            mTextMonth.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextWeek.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextYear.setTextColor(isNightTheme ? colorWhite : mThemeColor);
            mTabWeek.setVisibility(View.GONE);
            mTabMonth.setVisibility(View.GONE);
            if (yearFragment == null) {
                yearFragment = TimeTravelFragment.newInstance(3, newDiary.getCreateDate());
            }
            addFragment(R.id.content, yearFragment);

            mTabView.setCurIndex(2);
        }

        // Logged under a different event name from the initial open in initData.
        AnalyticsUtils.onEvent(this, "timetravel_date_module", resolveModule(newDiary));
    }

    /**
     * Passing 0, 0 suppresses the system close transition, so exitAnimation is the only visible
     * exit. Clearing opened here lets open() launch the screen again.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        opened = false;
    }

    /**
     * Reads the diary extra and closes at once if it is absent. It then fills the date header and
     * picks the initial tab with the same week, month, year priority as bindDiary. Since all tabs
     * start visible, it only hides those whose flag is not 1.
     */
    @Override
    protected void initData() {
        Diary diary = (Diary) getIntent().getSerializableExtra("diary");
        if (diary == null) {
            finish();
            return;
        }
        this.diary = diary;

        mTextDay.setText(DateUtil.formatDay(diary.getCreateDate()));
        Date date = DateUtil.parseFullTime(diary.getCreateDate());
        mTextYearMonth.setText(DateUtil.formatChineseYearMonth(date));
        mTextWeekDay.setText(DateUtil.formatWeekday(diary.getCreateDate()));

        // 查找到类型，自动切换到那个tab
        if (diary.getIsWeekGoneDiary() == 1) {
            mTextWeek.getPaint().setFakeBoldText(true);
            weekFragment = TimeTravelFragment.newInstance(1, diary.getCreateDate());
            addFragment(R.id.content, weekFragment);
            mTextMonth.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextYear.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextWeek.setTextColor(isNightTheme ? colorWhite : mThemeColor);

            if (diary.getIsMonthGoneDiary() != 1) {
                mTabMonth.setVisibility(View.GONE);
            }
            if (diary.getIsYearGoneDiary() != 1) {
                mTabYear.setVisibility(View.GONE);
            }

            mTabView.setCurIndex(0);
        } else if (diary.getIsMonthGoneDiary() == 1) {
            mTextMonth.getPaint().setFakeBoldText(true);
            mTextYear.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextWeek.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextMonth.setTextColor(isNightTheme ? colorWhite : mThemeColor);

            monthFragment = TimeTravelFragment.newInstance(2, diary.getCreateDate());
            addFragment(R.id.content, monthFragment);
            mTabWeek.setVisibility(View.GONE);
            if (diary.getIsYearGoneDiary() != 1) {
                mTabYear.setVisibility(View.GONE);
            }

            mTabView.setCurIndex(1);
        } else {
            mTextYear.getPaint().setFakeBoldText(true);
            mTextMonth.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextWeek.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextYear.setTextColor(isNightTheme ? colorWhite : mThemeColor);
            mTabWeek.setVisibility(View.GONE);
            mTabMonth.setVisibility(View.GONE);
            yearFragment = TimeTravelFragment.newInstance(3, diary.getCreateDate());
            addFragment(R.id.content, yearFragment);

            mTabView.setCurIndex(2);
        }

        AnalyticsUtils.onEvent(this, "timetravel_module", resolveModule(diary));
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        setStatusBarDarkMode(true);
        setNavigationBarColor(Color.TRANSPARENT);

        // The root is made transparent here, although initView later sets a dim colour on it.
        mRootView.setBackgroundColor(Color.TRANSPARENT);
        if (isNightTheme) {
            // Night mode tints the back and down icons white and switches the content colour, the
            // tunnel image and the tab indicator colour.
            setImageFilter(Color.WHITE, mImageBack, mImageDown);
            mTextTitle.setTextColor(colorWhite);
            mTextYearMonth.setTextColor(colorWhite);
            mTextWeekDay.setTextColor(colorWhite);
            mTextDay.setTextColor(colorWhite);

            mLinearContent.setBackgroundColor(0xff7494c3);

            mImageTunnel.setImageResource(R.mipmap.tunnel_bg_night);

            mTabView.setThemeColor(0xff395186);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tunnel;
    }

    /**
     * Makes the window full size, disables swipe-back and the enter transition, and runs a 500 ms
     * entry. For example, an 80 px status bar plus 70 dp (210 px at density 3) gives top = 290; on
     * a 1950 px screen the translation is 1200, so the tunnel starts at -910 and the content
     * starts 290 px down at half alpha.
     */
    @Override
    protected void initView() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mRootView.setBackgroundColor(ColorUtils.getColor(R.color.black_dim_level_1));
        setSwipeBackEnable(false);
        overridePendingTransition(0, 0);

        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        int titleBarHeight = DensityUtils.dp2px(this, 70f);
        int top = statusBarHeight + titleBarHeight;
        int screenHeight = DensityUtils.getScreenHeight(this);
        float translation = screenHeight / 1.625f;
        mTunnelRatio.setTranslationY(-(translation - top));
        mTunnelRatio.animate().translationY(0).setDuration(500L).start();

        mLinearContent.setTranslationY(top);
        mLinearContent.animate().translationY(0).setDuration(500L).start();

        mLinearContent.setAlpha(0.5f);
        mLinearContent.animate().alpha(1f).setDuration(500L).start();

        datePickerDialog = new TunnelDatePickerDialog(this);
        datePickerDialog.setDateListener(new TunnelDatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                TunnelActivity.this.onDatePicked(year, month, day);
            }
        });

        // Posting defers the margin change until the view has been attached and laid out.
        mLinearDate.post(() -> adjustDateMargin());
    }

    /**
     * Chooses the night or day tunnel style from AppSettings rather than from the isNightTheme
     * field used elsewhere in this class.
     */
    @Override
    protected void initWindow() {
        if (AppSettings.getInstance().isNightTheme()) {
            setTheme(R.style.TunnelNightTheme);
        } else {
            setTheme(R.style.TunnelDayTheme);
        }
    }

    /**
     * Ignores back presses after the first, so the exit animation and finish() are not started
     * twice.
     */
    @Override
    public void onBackPressed() {
        if (closing) {
            return;
        }
        closing = true;
        exitAnimation();
    }

    /**
     * Handles the back icon, the date row and the three tabs. Each tab click moves the indicator,
     * recolours and bolds the labels, and shows that tab's fragment, creating it lazily from the
     * diary's current createDate.
     */
    @OnClick({R.id.image_back, R.id.linear_date, R.id.tab_week, R.id.tab_month, R.id.tab_year})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            exitAnimation();
        } else if (v.getId() == R.id.linear_date) {
            AnalyticsUtils.onEvent(this, "timetravel_date");
            datePickerDialog.show();
        } else if (v.getId() == R.id.tab_week) {
            mTabView.setCurIndex(0);
            mTextMonth.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextYear.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextWeek.setTextColor(isNightTheme ? colorWhite : mThemeColor);
            if (weekFragment == null) {
                weekFragment = TimeTravelFragment.newInstance(1, diary.getCreateDate());
            }
            addFragment(R.id.content, weekFragment);
            mTextMonth.getPaint().setFakeBoldText(false);
            mTextYear.getPaint().setFakeBoldText(false);
            mTextWeek.getPaint().setFakeBoldText(true);
        } else if (v.getId() == R.id.tab_month) {
            mTabView.setCurIndex(1);
            mTextYear.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextWeek.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextMonth.setTextColor(isNightTheme ? colorWhite : mThemeColor);
            if (monthFragment == null) {
                monthFragment = TimeTravelFragment.newInstance(2, diary.getCreateDate());
            }
            addFragment(R.id.content, monthFragment);
            mTextMonth.getPaint().setFakeBoldText(true);
            mTextYear.getPaint().setFakeBoldText(false);
            mTextWeek.getPaint().setFakeBoldText(false);
        } else if (v.getId() == R.id.tab_year) {
            mTabView.setCurIndex(2);
            mTextMonth.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextWeek.setTextColor(isNightTheme ? colorTranslucentWhite : colorTranslucentBlack);
            mTextYear.setTextColor(isNightTheme ? colorWhite : mThemeColor);
            if (yearFragment == null) {
                yearFragment = TimeTravelFragment.newInstance(3, diary.getCreateDate());
            }
            addFragment(R.id.content, yearFragment);
            mTextMonth.getPaint().setFakeBoldText(false);
            mTextYear.getPaint().setFakeBoldText(true);
            mTextWeek.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Left-pads one-digit values with a zero: 7 becomes "07" and 12 stays "12".
     */
    private static String padTwo(int num) {
        return num >= 10 ? String.valueOf(num) : "0" + num;
    }

    /**
     * Builds the request date as the year, a two-digit month and a two-digit day followed by the
     * fixed suffix "121212". For example, 2023, 5, 7 gives "20230507121212".
     */
    private void onDatePicked(int year, int month, int day) {
        String createDate = String.format("%s%s%s121212", year, padTwo(month), padTwo(day));
        loadDiaryDate(createDate);
    }

}
