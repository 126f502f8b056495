/*
 * Shows one diary entry (text, date, address, weather, background and a grid of media) and offers
 * delete, share, edit and move-category actions, plus a pull-down gesture that opens
 * TunnelActivity. The static start methods pack a Diary, with an optional category, keyword or
 * hide flag, into the intent, or hand off to DiaryDetailActivityH5 when IS_H5 is set. initView
 * finds the child views and wires listeners. initData then reads the intent, builds the
 * DiaryEditor presenter and asks it to load. The presenter answers through the DiaryDetailView
 * callbacks, above all showDiary. EventBus sync and Diary events trigger reloads. The flags
 * animating, tunnelShown and enteringTunnel are shared between the stretch callbacks and the
 * animation listeners so the tunnel overlay fades only once per gesture.
 */
package com.obreria.wuji.view.main.diary.detail2;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.VideoActivity;
import com.obreria.wuji.view.diary.update2.UpdateDiaryActivity;
import com.obreria.wuji.view.main.diary.MoveCategoryDialog;
import com.obreria.wuji.view.main.passer.detail.MediaAdapter;
import com.obreria.wuji.view.setting.SettingActivity;
import com.obreria.wuji.view.share.ShareAction;
import com.obreria.wuji.view.sync.SyncProgress;
import com.obreria.wuji.view.tunnel.TunnelActivity;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.media.ImageGalleryActivity;
import com.obreria.wuji.widget.media.Util;

import account.UserSession;
import app.list.HeaderFooterAdapter;
import androidx.core.graphics.drawable.DrawableCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;
import permission.PermissionCallback;
import permission.PermissionUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import contract.DetailPresenter;
import contract.DiaryDetailView;
import com.obreria.wuji.widget.SpaceItemDecoration;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.ContentUtil;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.MediaImageLoader;
import app.util.NetworkUtil;
import util.ToastUtils;
import app.util.VipUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class DiaryDetailActivity extends BackActivity implements DiaryDetailView, PermissionCallback, HeaderFooterAdapter.OnItemClickListener, View.OnClickListener{

    @BindView(2131296634)
    ImageView iv_diary_bg;
    @BindView(2131297016)
    RecyclerView rv_diary_detail;

    @BindView(2131296632)//删除
    ImageView mImageDelete;
    @BindView(2131296681)//分享
    ImageView mImageShare;
    @BindView(2131296638)//编辑
    ImageView mImageEdit;

    @BindView(2131297196)
    TextView mTextCategory;//分类
    @BindView(2131297386)
    TextView mTextTunnel;

    @BindView(2131296620)
    ImageView mImageCategory;//移动分类icon

    @BindView(R.id.scrollView)
    StretchScrollView mScrollView;//滚动

    @BindView(2131297096)
    StretchContainer mStretchContainer;//快到时光隧道 动画

    @BindView(2131296859)
    LinearLayout mLinearTunnel;//显示动画

    @BindView(2131296697)
    ImageView mImageTunnel;

    @BindView(2131297033)//左右滑动的提示图标
    ScrollTipView mScrollTipView;

    @BindView(2131296451)//分享
    DiaryShareView mDiaryShareView;



    /**
     * True while a fade of mLinearTunnel is running; the hide branch of onStretch waits on it so a
     * fade-in is not cut off by a fade-out.
     */
    private boolean animating;
    /**
     * True once the overlay has started fading in; it stops onStretch from restarting the fade on
     * every stretch event past the tip distance.
     */
    private boolean tunnelShown;
    /**
     * Set when a pull opens TunnelActivity and cleared when hideTunnelAnimated finishes, so one
     * long pull opens the tunnel only once.
     */
    private boolean enteringTunnel;
    private TextView dateView;
    private TextView timeView;
    private TextView weekView;
    private TextView addressView;
    private LinearLayout addressLayout;
    private TextView contentView;
    private ImageView weatherIcon;
    /**
     * Number of media items still waiting to upload (upLoadType 0), split by type; showDiary
     * recomputes them and the media click listener reads them.
     */
    private int videoCount = 0;
    private int imageCount = 0;
    /**
     * Set around the counting loop in showDiary; showDiary returns early while it is true.
     */
    private boolean isLoadingMedia;
    private MediaAdapter mediaAdapter;
    private DiaryEditor presenter;
    private MoveCategoryDialog moveCategoryDialog;
    private ShareDiaryDialog shareDialog;
    private GestureDetector gestureDetector;
    /**
     * Set by resetTunnelState after the tunnel opens; onResume consumes it to reset the stretch
     * container when the user comes back.
     */
    private boolean isToTunnel;
    /**
     * Copy of the "hide_tunnel" extra. It turns off stretching and the tip, and suppresses the
     * enter and exit transitions.
     */
    private boolean hideTunnelExtra;
    /**
     * Subscription of the content check in shareLink, kept so onDestroy can dispose it.
     */
    private Disposable shareDisposable;


    /**
     * Every launcher passes the diary under "diary" and uses request code 1 for
     * startActivityForResult.
     */
    public static void startWithCategory(Fragment fragment, Diary diary, DiaryCategory category) {
        if (IS_H5) {
            DiaryDetailActivityH5.launchWithCategory(fragment,diary,category);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("diary", diary);
        bundle.putSerializable("category", category);
        Intent intent = new Intent(fragment.getActivity(), DiaryDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1);
    }

    public static void startWithKeyword(Fragment fragment, Diary diary, String keyword) {
        if (IS_H5) {
            DiaryDetailActivityH5.launchWithKeyword(fragment,diary,keyword);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("diary", diary);
        bundle.putString("keyword", keyword);
        Intent intent = new Intent(fragment.getActivity(), DiaryDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Builds a placeholder Diary that holds only ids, fromType and empty content, so the text
     * stays blank until the presenter loads the record and calls showDiary. The H5 path receives
     * only diaryId.
     */
    public static void startFromActivity(Activity fragment, int diaryId,String localId, int fromType) {
        if (IS_H5) {
            DiaryDetailActivityH5.launchById(fragment,diaryId);
            return;
        }
        Bundle bundle = new Bundle();
        Diary diary = new Diary();
        diary.setDiaryId(diaryId);
        diary.setLocalId(localId);
        diary.setFromType(fromType);
        diary.setContent("");
        bundle.putSerializable("diary", diary);
        Intent intent = new Intent(fragment, DiaryDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1);
    }

    public static void startFromFragment(Fragment fragment, Diary diary) {
        if (IS_H5) {
            DiaryDetailActivityH5.launch(fragment,diary);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("diary", diary);
        Intent intent = new Intent(fragment.getActivity(), DiaryDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Adds "hide_tunnel" so the screen opens without the tunnel gesture; the H5 path ignores the
     * flag and uses the plain launch.
     */
    public static void startHideTunnel(Fragment fragment, Diary diary) {
        if (IS_H5) {
            DiaryDetailActivityH5.launch(fragment,diary);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("diary", diary);
        bundle.putBoolean("hide_tunnel", true);
        Intent intent = new Intent(fragment.getActivity(), DiaryDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutId() {
        return 2131492906;
    }

    @Override
    public void showErrorToast(int res) {
        // Presenter callbacks can arrive after the activity is destroyed; returning here keeps
        // them from touching its views or showing toasts.
        if (isDestroyed()){
            return;
        }
        ToastUtils.show(this,res);
    }

    @Override
    public void onCategoryMoved(Diary diary, int pos) {
        if (isDestroyed()){
            return;
        }
        // Category id 0 always shows the uncategorized label, whatever name the diary carries.
        if (diary.getCategoryId() == 0) {
            mTextCategory.setText("未分类");
        } else {
            mTextCategory.setText(diary.getCategoryName());
        }
    }

    @Override
    protected void initData() {
        hideTunnelExtra = getIntent().getBooleanExtra("hide_tunnel", false);
        // With the hide flag the enter transition is turned off; finish() does the same for the
        // exit.
        if (hideTunnelExtra) {
            overridePendingTransition(0, 0);
        }
        Diary diary = (Diary) getIntent().getSerializableExtra("diary");
        DiaryCategory category = (DiaryCategory) getIntent().getSerializableExtra("category");
        // Without a diary there is nothing to show, so the screen closes before the presenter is
        // created. presenter then stays null, which the SyncProgress handler checks for.
        if (diary == null) {
            finish();
            return;
        }
        // These lines write to views that initView looks up, so initView has to run before
        // initData.
        mTextCategory.setText(TextUtils.isEmpty(diary.getCategoryName()) ? "未分类" : diary.getCategoryName());
        // An empty address hides the whole address row. The global show-address setting is checked
        // afterwards, so it overrides a non-empty address.
        addressView.setText(TextUtils.isEmpty(diary.getAddress()) ? "沒有使用地址" : diary.getAddress());
        addressLayout.setVisibility(TextUtils.isEmpty(diary.getAddress()) ? View.GONE : View.VISIBLE);
        if (!AppSettings.getInstance().isShowAddress()) {
            addressLayout.setVisibility(View.GONE);
        }
        // The date views are filled only when parsing succeeds; showDiary writes "??" on failure.
        // The first view gets "year-month / weekday" joined by " / ".
        Date date = DateUtil.parseFullTime(diary.getCreateDate());
        if (date != null) {
            dateView.setText(String.format("%s / %s", DateUtil.formatChineseYearMonth(date), DateUtil.formatWeekdayDate(date)));
            timeView.setText(DateUtil.formatHourMinuteDate(date));
            weekView.setText(DateUtil.formatDayOfMonth(date));
        }
        // keyword is null unless the screen came from startWithKeyword; highlightKeyword then
        // colors matches in the theme color.
        presenter = new DiaryEditor(this, diary, UserSession.getCurrentUser(), category, getIntent().getStringExtra("keyword"));
        contentView.setText(presenter.highlightKeyword(diary.getContent(), mThemeColor));

        // Loads the tunnel data and then refreshes with false; the edit button passes true when it
        // has to ask for a sync.
        presenter.loadTunnelDiary();
        presenter.refreshDiary(false);

        if (VipUtils.isVip(presenter.user)) {
            AnalyticsUtils.onEvent(DiaryDetailActivity.this, "diary_detail_interface", "会员");
        } else {
            AnalyticsUtils.onEvent(DiaryDetailActivity.this, "diary_detail_interface", "非会员");
        }
    }

    @Override
    protected void initTheme() {
        // mThemeColor is parsed straight from the stored theme string, so that string must be a
        // format Color.parseColor accepts or this line throws.
        mThemeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
        mNormalColor = Color.parseColor("#979797");
        setStatusBarDarkMode(!isNightTheme);
        // Night theme tints the delete, share and edit icons with fixed color resources and shows
        // white tunnel text. Day theme uses the user's theme color for the icons, the edit
        // background and the tunnel label.
        if (isNightTheme) {

            setImageFilter(ColorUtils.getColor(2131100311),mImageDelete, mImageShare);


            DrawableCompat.setTint(mImageEdit.getBackground(), ColorUtils.getColor(2131100314));

            mImageTunnel.setImageResource(2131624229);
            mTextTunnel.setTextColor(Color.WHITE);

        } else {

            setImageFilter(mThemeColor, mImageDelete, mImageShare);

           DrawableCompat.setTint(mImageEdit.getBackground(), mThemeColor);

            // The scroll tip gets a translucent variant built by putting "B3" in front of the
            // stored theme color string.
            mScrollTipView.setRadiusColor(ColorUtils.parseColor("B3" + AppSettings.getInstance().getThemeColor()));
            mScrollTipView.setTextColor(Color.WHITE);

            mTextTunnel.setTextColor(mThemeColor);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void initView() {
        super.initView();
        // Swipe-back is turned off because dispatchTouchEvent reads horizontal swipes to turn
        // between diaries.
        setSwipeBackEnable(false);


        // Posted so that positionTunnel reads heights after layout; called any earlier, getHeight
        // would return 0.
        mLinearTunnel.post(() -> positionTunnel());

        // Pull thresholds in pixels. At a density of 3, 30dp is 90px and 160dp is 480px. A stretch
        // of -500 opens the tunnel, -200 fades the overlay in, and -50 fades it out.
        int tipDistance = DensityUtils.dp2px(this, 30);
        int showDistance = DensityUtils.dp2px(this, 160);
        mStretchContainer.setStretchListener(new StretchContainer.StretchListener() {
            @Override
            public void onStretch(float distance) {
                // distance is negative while pulling, hence the negation in each comparison.
                if (-distance > showDistance) {

                    // Stretch events keep arriving past the threshold. enteringTunnel and the
                    // static TunnelActivity.opened, which onResume clears, keep the tunnel from
                    // opening more than once.
                    if (!enteringTunnel && !TunnelActivity.opened) {
                        enteringTunnel = true;
                        mStretchContainer.setDismiss(true);
                        TunnelActivity.open(DiaryDetailActivity.this, presenter.diary);
                        AnalyticsUtils.onEvent(DiaryDetailActivity.this,"timetravel_view",VipUtils.isVip(presenter.user) ? "会员" : "非会员");
                        mStretchContainer.slideOut();
                        hideTunnelAnimated();
                    }
                } else if (-distance > tipDistance) {



                    if (tunnelShown) {
                        return;
                    }

                    animating = true;
                    tunnelShown = true;
                    mLinearTunnel.clearAnimation();
                    // The fade-in starts from alpha 0 even if the view was partly faded.
                    // Visibility is set only after the animation starts, so the view never shows
                    // at full opacity for a frame.
                    mLinearTunnel.setAlpha(0);
                    mLinearTunnel.animate()
                            .alpha(1)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mLinearTunnel.setAlpha(1);
                                    animating = false;
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .setDuration(300)
                            .start();

                    mLinearTunnel.setVisibility(View.VISIBLE);

                } else if (!animating && mLinearTunnel.getVisibility() != View.GONE) {
                    mLinearTunnel.clearAnimation();
                    animating = true;
                    mLinearTunnel.animate()
                            .alpha(0)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    animating = false;
                                    // The overlay is marked hidden only when the fade ends, so a
                                    // new pull during the fade does not restart it.
                                    tunnelShown = false;
                                    mLinearTunnel.setVisibility(View.GONE);

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .setDuration(300)
                            .start();

                }
            }

            @Override
            public boolean onRelease(int scrollY) {
                if (isDestroyed()) {
                    return false;
                }
                if (-scrollY >= showDistance) {
                    return true;
                }
                mLinearTunnel.setAlpha(1);
                mLinearTunnel.animate()
                        .alpha(0)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mLinearTunnel.setVisibility(View.GONE);
                                animating = false;
                                tunnelShown = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        })
                        .setDuration(360)
                        .start();

                return false;
            }
        });
        // Registered here and unregistered in onDestroy; the two @Subscribe handlers below receive
        // sync and diary events on the main thread.
        EventBus.getDefault().register(this);

        dateView = findViewById(R.id.tv_date);
        timeView = findViewById(R.id.tv_time);
        // weekView is the view that later shows the day of the month.
        weekView = findViewById(R.id.tv_month);
        addressView = findViewById(R.id.tv_address);
        contentView = findViewById(R.id.tv_content);
        weatherIcon = findViewById(R.id.iv_weather);
        addressLayout = findViewById(R.id.ll_weather);

        mediaAdapter = new MediaAdapter(this, 0);
        mediaAdapter.setOnItemClickListener(this);
        // When media is still waiting to upload, a tap shows one of two snackbars. Non-VIP users
        // get a backup warning with a button to the VIP page. VIP users whose wifi-only setting is
        // on and who are off Wi-Fi get a notice with a button to settings. In every other case
        // nothing happens.
        mediaAdapter.clickListener4 = new MediaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (videoCount + imageCount > 0) {
                    if (!VipUtils.isVip(presenter.user)) {
                        final Snackbar snackbar = Snackbar.make(toolbarView, presenter.unbackupWarningMessage(videoCount, imageCount), Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(!isNightTheme ? mThemeColor : -986896);
                        snackbar.setAction("立即备份", view -> openVip(view));
                        snackbar.show();
                    } else if (AppSettings.getInstance().isOpenWifi() && !NetworkUtil.isWifi(DiaryDetailActivity.this)) {
                        final Snackbar snackbar = Snackbar.make(toolbarView, presenter.nonWifiBackupMessage(videoCount, imageCount), Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(!isNightTheme ? mThemeColor : -986896);
                        snackbar.setAction("更改设置", view -> openSettings(view));
                        snackbar.show();
                    }
                }
            }

            private void openVip(View v) {
                VIPActivity.launch(DiaryDetailActivity.this, false, 2);
            }

            private void openSettings(View v) {
                SettingActivity.launch(DiaryDetailActivity.this);
            }
        };
        // Media appear in two columns with 12dp spacing both ways.
        rv_diary_detail.setLayoutManager(new GridLayoutManager(this, 2));
        rv_diary_detail.setAdapter(mediaAdapter);
        rv_diary_detail.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 12)));

        // Fed every touch from dispatchTouchEvent; its onScroll drives mScrollTipView.
        gestureDetector = new GestureDetector(getApplicationContext(), new SwipeGestureListener());

        mScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //action down event
            mScrollTipView.cancelAnimation();
            mScrollTipView.setHasCancel(false);
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mScrollTipView.isSuccess()){
                if (mScrollTipView.isDrawLeft()) {
                    AnalyticsUtils.onEvent(getApplicationContext(), "diary_turn");
                    presenter.updatePosition(1);
                } else {
                    AnalyticsUtils.onEvent(getApplicationContext(), "diary_turn");
                    presenter.updatePosition(2);
                }
            }
            mScrollTipView.animateBack();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Leaves only the bottom part of the overlay in view: status bar height plus 94dp plus the
     * label height. For example, a height of 1000px and an offset of 300px give translationY -700.
     * The overlay then starts GONE until a pull shows it.
     */
    private void positionTunnel() {
        int offset = DensityUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 94) + mTextTunnel.getHeight();
        mLinearTunnel.setTranslationY(-(mLinearTunnel.getHeight() - offset));
        mLinearTunnel.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        if (isDestroyed()) {
            return;
        }
        showNotTextLoadingDialog();
    }

    @Override
    public void hideLoading() {
        if (isDestroyed()) {
            return;
        }
        dismissNotTextLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
    }

    /**
     * Called after a delete. The toast name aside, it only logs the event and closes the screen.
     */
    @Override
    public void showSuccessToast(int size) {
        if (isDestroyed()) {
            return;
        }
        // SyncProgress 7 with the deleted diary is posted by the presenter.
        AnalyticsUtils.onEvent(this, "diary_delete");
        finish();
    }

    @Override
    public void onRefreshSuccess() {
        if (isDestroyed()) {
            return;
        }
        // Opens the editor on the presenter's current diary once the presenter reports a
        // successful refresh.
        UpdateDiaryActivity.start(this, presenter.diary);
    }

    @Override
    public void finish() {
        super.finish();
        // Has to come after super.finish() so it replaces the exit transition that finish set up.
        if (hideTunnelExtra) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    @OnClick({2131296632, 2131296681, 2131296638, 2131297196, 2131296620})
    public void onClick(View v) {
        // Until the presenter has a diary, any button press starts a refresh and is otherwise
        // ignored.
        if (presenter.diary == null) {
            presenter.refreshDiary(false);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_category_name:
            case R.id.iv_category:
                // Created once and reused. The current diary and theme are set on every show, so
                // the dialog follows later refreshes.
                if (moveCategoryDialog == null) {
                    moveCategoryDialog = new MoveCategoryDialog(this, (diary, category, position) -> moveToCategory(diary, category, position));
                }
                moveCategoryDialog.setDiary(presenter.diary, 0);
                moveCategoryDialog.setTheme(isNightTheme);
                moveCategoryDialog.show();
                break;
            case R.id.iv_delete:
                // Asks for confirmation first. The positive button calls presenter.deleteDiary,
                // which leads to showSuccessToast and finish.
                new BaseDialog.Builder(this)
                        .setTitleRes(2131820658)
                        .setMessageRes(2131820655)
                        .setTextColor(mThemeColor)
                        .setNegativeText(2131820609)
                        .setPositiveText(2131820941)
                        .setPositiveListener(view -> deleteDiary(view))
                        .create()
                        .show();
                break;
            case R.id.iv_edit: {
                AnalyticsUtils.onEvent(this, "diary_edit");
                // If presenter.isChanged() the editor opens at once. A refresh marked pending by a
                // sync event shows a "syncing" toast. Otherwise the user is told to sync online
                // first and a refresh with true is requested, which can end in onRefreshSuccess
                // opening the editor.
                if (presenter.isChanged()) {
                    UpdateDiaryActivity.start(this, presenter.diary);
                } else if (presenter.isPendingRefresh()) {
                    ToastUtils.show(this, "日记正在同步");
                    return;
                } else {
                    ToastUtils.show(this, "请联网同步后再修改");
                    presenter.refreshDiary(true);
                }
            }
            break;
            case R.id.iv_share:
                AnalyticsUtils.onEvent(this, "diary_share", VipUtils.isVip(presenter.user) ? "会员" : "非会员");
                // For non-VIP users the daily share counter is reset to 0 when the stored time is
                // from an earlier day; the quota itself is enforced in shareAsPaper and
                // shareAsLong.
                if (!VipUtils.isVip(presenter.user)) {
                    int startCount = AppSettings.getInstance().getStartCount();
                    long time = AppSettings.getInstance().getSyncTime();
                    if (DateUtil.isNewDay(System.currentTimeMillis(), time)) {
                        // 清空次数缓存
                        AppSettings.getInstance().setStartCount(0);
                    }
                }
                showShareDialog();
                break;
            default:
                break;
        }
    }

    private void moveToCategory(Diary diary, DiaryCategory category, int position) {
        presenter.moveToCategory(diary, category, position);
    }

    private void deleteDiary(View view) {
        presenter.deleteDiary();

    }

    /**
     * The dialog and its callbacks are created on the first call only, so the user captured here
     * is the one used for link shares for as long as the dialog lives.
     */
    private void showShareDialog() {
        UserInfo user = presenter.user;
        if (shareDialog == null) {
            shareDialog = new ShareDiaryDialog(this);
            shareDialog.setDiaryMode(true);
            shareDialog.setShareCallback(new ShareDiaryDialog.ShareCallback() {
                @Override
                public void onSaveImage(boolean isBackgroundColor, boolean isPic) {
                    shareWithPermission(true, null, isBackgroundColor, isPic);
                    shareDialog.dismiss();
                }

                @Override
                public void onShareImage(ShareAction shareAction, boolean isBackgroundColor, boolean isPic) {
                    shareWithPermission(false, shareAction, isBackgroundColor, isPic);
                    shareDialog.dismiss();
                }

                @Override
                public void onShareLink(ShareAction shareAction) {

                    AnalyticsUtils.onEvent(DiaryDetailActivity.this.getApplicationContext(), "diary_share_mode", "链接");

                    String shareContent = presenter.diary.getContent();
                    // Longer content is cut to its first 29 characters, so 45 characters become 29
                    // while exactly 30 stay 30. The same text serves as title and summary.
                    if (shareContent.length() > 30) {
                        shareContent = shareContent.substring(0, 29);
                    }
                    shareContent.length();
                    shareAction.setTitle(shareContent).setSummary(shareContent).setPreferLocal(false).setImageUrl(user.getAvatarUrl()).setTargetUrl(presenter.getShareUrl());

                    // With content checking off the link is shared at once; otherwise shareLink
                    // checks the text first, behind a loading dialog.
                    if (!AppSettings.getInstance().isContentChecked()) {
                        shareAction.share();
                    } else {
                        showLoadingDialog("正在分享链接");
                        shareLink(shareAction);
                    }
                }
            });

        }
        shareDialog.show();
    }

    /**
     * A non-cancelable confirm dialog; the negative listener may be null, as in the settings
     * prompt from shareWithPermission.
     */
    private void showDialog(String title, String message, View.OnClickListener positive, View.OnClickListener negative) {
        new BaseDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveListener(positive)
                .setNegativeListener(negative)
                .setPositiveText(2131820954)
                .setNegativeText(2131820609)
                .setTextColor(mThemeColor)
                .setCancelable2(false)
                .create()
                .show();
    }

    /**
     * Same as showDialog but cancelable, and with its own positive label.
     */
    private void showRequestDialog(String title, String message, View.OnClickListener positive, View.OnClickListener negative) {
        new BaseDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveListener(positive)
                .setNegativeListener(negative)
                .setPositiveText(2131820953)
                .setNegativeText(2131820609)
                .setTextColor(mThemeColor)
                .create()
                .show();
    }

    /**
     * Runs 1500 ms after shareAsPaper. It takes the bitmap from mDiaryShareView, saves it,
     * confirms with a toast and closes both loading dialogs; it is skipped if the activity was
     * destroyed during the delay.
     */
    private void saveShareImage() {
        if (isDestroyed()) {
            return;
        }
        ShareDiaryDialog.saveBitmap(mDiaryShareView.getShareBitmap(), this);
        ToastUtils.show(this, "保存成功");
        dismissLoadingDialog();
        dismissNotTextLoadingDialog();
    }

    /**
     * Also closes both loading dialogs, so a failed presenter action does not leave a spinner up.
     */
    @Override
    public void showErrorMessage(int res) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, res);
        dismissLoadingDialog();
        dismissNotTextLoadingDialog();
    }

    /**
     * Delayed counterpart of saveShareImage for sharing: the bitmap is taken from the share view
     * only after the 1500 ms wait.
     */
    private void shareLongImage(ShareAction shareAction) {
        if (isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        dismissNotTextLoadingDialog();

        shareAction.setBitmap(mDiaryShareView.getShareBitmap());
        shareAction.share();
    }

    /**
     * Non-VIP users may make two image shares per day. The stored sync time serves as the time of
     * the last share, and a new day resets the count. With a count of 2 on the same day a VIP
     * offer is shown and nothing is saved; the next day the count resets to 0, the share proceeds
     * and the count becomes 1. VIP users also increment the count and time.
     */
    private void shareAsPaper(boolean isBackgroundColor, boolean isPic) {

        if (!VipUtils.isVip(presenter.user)) {
            int startCount = AppSettings.getInstance().getStartCount();
            long time = AppSettings.getInstance().getSyncTime();
            if (DateUtil.isNewDay(System.currentTimeMillis(), time)) {// 清空次数缓存
                AppSettings.getInstance().setStartCount(0);
                startCount = 0;
            }

            if (startCount >= 2) {
                new BaseDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("普通用户每天仅可以长图分享两次喔，开通会员将不限制分享次数")
                        .setPositiveText(2131820984)
                        .setNegativeText(2131820609)
                        .setTextColor(mThemeColor)
                        .setPositiveListener(view -> openVipFromShare(view))
                        .create()
                        .show();
                return;
            }
        }

        if (isBackgroundColor) {
            AnalyticsUtils.onEvent(getApplicationContext(), "diary_share_paper");
        }
        if (isPic) {
            AnalyticsUtils.onEvent(getApplicationContext(), "diary_share_qrcode");
        }

        AppSettings.getInstance().setStartCount(AppSettings.getInstance().getStartCount() + 1);

        AppSettings.getInstance().setSyncTime(System.currentTimeMillis());

        // The share view is set up before the delayed capture so the bitmap reflects the chosen
        // background and code options.
        mDiaryShareView.setBackground(isBackgroundColor);
        mDiaryShareView.setShareCode(isPic);
        showLoadingDialog("正在准备图片");
        DensityUtils.postDelayed(() -> saveShareImage(), 1500);
    }

    /**
     * Posted with a delay from showDiary, so it checks for destruction. It bounces the container
     * 90dp over 500 ms to show the pull gesture.
     */
    private void playTimeTravel() {
        if (isDestroyed()) {
            return;
        }
        AnalyticsUtils.onEvent(this, "diary_timetravel");
        mStretchContainer.animateBounce(500, DensityUtils.dp2px(this, 90));
    }


    /**
     * Uses the same daily quota and shared counter as shareAsPaper. preferLocal is set to true,
     * unlike link shares, which set it to false.
     */
    private void shareAsLong(ShareAction shareAction, boolean isBackgroundColor, boolean isPic) {

        if (!VipUtils.isVip(presenter.user)) {
            int startCount = AppSettings.getInstance().getStartCount();
            long time = AppSettings.getInstance().getSyncTime();
            if (DateUtil.isNewDay(System.currentTimeMillis(), time)) {// 清空次数缓存
                AppSettings.getInstance().setStartCount(0);
                startCount = 0;
            }

            if (startCount >= 2) {
                new BaseDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("普通用户每天仅可以长图分享两次喔，开通会员将不限制分享次数")
                        .setPositiveText(2131820984)
                        .setNegativeText(2131820609)
                        .setTextColor(mThemeColor)
                        .setPositiveListener(view -> openVipFromSave(view))
                        .create()
                        .show();
                return;
            }
        }

        AppSettings.getInstance().setStartCount(AppSettings.getInstance().getStartCount() + 1);

        AppSettings.getInstance().setSyncTime(System.currentTimeMillis());

        mDiaryShareView.setBackground(isBackgroundColor);
        mDiaryShareView.setShareCode(isPic);
        shareAction.setPreferLocal(true);
        showLoadingDialog("正在准备图片");

        if (isBackgroundColor) {
            AnalyticsUtils.onEvent(getApplicationContext(), "diary_share_paper");
        }
        if (isPic) {
            AnalyticsUtils.onEvent(getApplicationContext(), "diary_share_qrcode");
        }
        AnalyticsUtils.onEvent(getApplicationContext(), "diary_share_mode", "长图");

        DensityUtils.postDelayed(() -> shareLongImage(shareAction), 1500);
    }

    /**
     * On API 29 and above no storage permission is checked. Below that WRITE_EXTERNAL_STORAGE is
     * required. Without it an explanation dialog appears: its positive button requests the
     * permission with code 4, and its negative button opens a second dialog that leads to app
     * settings.
     */
    public void shareWithPermission(boolean paper, ShareAction shareAction, boolean isBackgroundColor, boolean isPic) {
        if (Build.VERSION.SDK_INT >= 29) {//10
            if (paper) {
                shareAsPaper(isBackgroundColor, isPic);
            } else {
                shareAsLong(shareAction, isBackgroundColor, isPic);
            }
        } else {
            if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (paper) {
                    shareAsPaper(isBackgroundColor, isPic);
                } else {
                    shareAsLong(shareAction, isBackgroundColor, isPic);
                }
            } else {
                showRequestDialog("吾记申请获取存储权限", "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择图片的能力，以及保存图片和文件到系统。", view -> {
                    PermissionUtils.requestPermissions(DiaryDetailActivity.this, 4, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }, view1 -> showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。", view2 -> {
                    openAppDetailSettingIntent();
                }, null));
            }
        }
    }


    /**
     * ContentUtil.check runs on the io scheduler and its result is handled on the main thread. An
     * empty result means the text passed and the link is shared; any other string is shown in a
     * ShareErrorDialog.
     */
    public void shareLink(final ShareAction shareAction) {
        Observable.<String>create(e -> emitContent(e)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                shareDisposable = d;
            }

            @Override
            public void onNext(String s) {
                dismissLoadingDialog();
                if (TextUtils.isEmpty(s)) {
                    shareAction.share();
                } else {
                    ShareErrorDialog errorDialog = new ShareErrorDialog(DiaryDetailActivity.this);
                    errorDialog.setMessage(s);
                    errorDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.show(DiaryDetailActivity.this, "分享失败");
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Under Observable.create an exception thrown by the check reaches onError, which shows the
     * share-failure toast.
     */
    private void emitContent(ObservableEmitter<String> e) {
        e.onNext(ContentUtil.check(presenter.diary.getContent()));
    }

    /**
     * Both VIP launchers from the quota dialogs pass the same arguments.
     */
    private void openVipFromShare(View view) {
        VIPActivity.launch(this, false, 10);
    }

    private void openVipFromSave(View view) {
        VIPActivity.launch(this, false, 10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops a pending content-check result, so its callbacks cannot run on a
        // destroyed activity.
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * presenter is null when initData closed the screen for lack of a diary, yet the activity was
     * already registered in initView. Status 3 clears the pending flag and reloads; status 6 marks
     * a refresh as pending and shows the local copy. Other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncProgress progress) {
        if (presenter == null || isDestroyed()) {
            return;
        }
        switch (progress.getStatus()) {
            case 3:
                presenter.clearPendingRefresh();
                presenter.refreshDiary(false);
                break;
            case 6:
                presenter.markPendingRefresh();
                presenter.loadDiaryLocal();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Diary diary) {
        if (isDestroyed()) {
            return;
        }
        // Matching uses Diary.equals. On a match fromType is set to 1 and the diary is reloaded.
        if (presenter.diary.equals(diary)) {
            presenter.diary.setFromType(1);
            presenter.clearPendingRefresh();
            presenter.refreshDiary(false);
        }
    }

    @Override
    public void showDiary(Diary diary) {
        if (isDestroyed() || diary == null) {
            return;
        }
        // Pulling is allowed only when the presenter has a tunnel entry and the screen was not
        // opened with the hide flag.
        mStretchContainer.setCanStretch(presenter.hasTunnel() && !hideTunnelExtra);

        // show guide tip
        if (AppSettings.getInstance().isTunnelTipOpen() && presenter.hasTunnel() && !hideTunnelExtra &&
                !presenter.hasTunnelCache()) {
            mStretchContainer.postDelayed(() -> playTimeTravel(), 300);
            presenter.saveTunnelCache();
        }

        dismissNotTextLoadingDialog();
        dismissLoadingDialog();

        mDiaryShareView.bind(diary);
        if (diary.getCategoryId() == 0) {
            mTextCategory.setText("未分类");
        } else {
            mTextCategory.setText(diary.getCategoryName());
        }
        mediaAdapter.replaceAll(diary.getMediaChildren());
        Date date = DateUtil.parseFullTime(diary.getCreateDate());
        if (date != null) {
            dateView.setText(String.format("%s / %s", DateUtil.formatChineseYearMonth(date), DateUtil.formatWeekdayDate(date)));
            timeView.setText(DateUtil.formatHourMinuteDate(date));
            weekView.setText(DateUtil.formatDayOfMonth(date));
        } else {
            dateView.setText("??");
            timeView.setText("??");
        }

        // A font size of 0 keeps the layout's default text size.
        if (diary.getFontSize() != 0) {
            contentView.setTextSize(diary.getFontSize());
        }

        try {
            // All '#' signs are removed and one is put in front, so "FF0000" and "#FF0000" both
            // become "#FF0000". At night pure black is drawn white. A null or unparsable color is
            // caught and the previous text color stays.
            String color = "#" + diary.getFontColor().replaceAll("#", "");
            if (isNightTheme) {
                if ("#000000".equalsIgnoreCase(color)) {
                    contentView.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    contentView.setTextColor(Color.parseColor(color));
                }
            } else {
                contentView.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        addressView.setText(TextUtils.isEmpty(diary.getAddress()) ? "沒有使用地址" : diary.getAddress());
        addressLayout.setVisibility(TextUtils.isEmpty(diary.getAddress()) ? View.GONE : View.VISIBLE);
        if (!AppSettings.getInstance().isShowAddress()) {
            addressLayout.setVisibility(View.GONE);
        }

        contentView.setText(presenter.highlightKeyword(diary.getContent(), mThemeColor));

        int weather = diary.getWeather();
        // Values 1 to 10 map to the mipmap icon_weather_N by name lookup, so weather 3 loads
        // icon_weather_3; any other value hides the icon.
        if (weather > 0 && weather <= 10) {
            weatherIcon.setVisibility(View.VISIBLE);
            int weatherId = getResources().getIdentifier("com.obreria.wuji:mipmap/icon_weather_" + weather, null, null);
            weatherIcon.setImageResource(weatherId);
        } else {
            weatherIcon.setVisibility(View.GONE);
        }

        getLoader().load(diary.getDiaryBackground()).into(iv_diary_bg);


        // The counts are reset before the isLoadingMedia check, so an early return leaves them at
        // zero.
        videoCount = 0;
        imageCount = 0;
        if (isLoadingMedia) {
            return;
        }
        if (diary.getMediaChildren() != null && !diary.getMediaChildren().isEmpty()) {
            int video = 0, image = 0;
            for (MediaChildren children : diary.getMediaChildren()) {
                // Only items with upLoadType 0 are counted. Media type 2 counts as video and every
                // other type as an image.
                if (children.getUpLoadType() == 0) {
                    if (children.getMediaType() == 2) {
                        video++;
                    } else {
                        image++;
                    }
                }
            }
            isLoadingMedia = true;
            videoCount = video;
            imageCount = image;
            if (videoCount + imageCount > 0) {
                if (!VipUtils.isVip(presenter.user)) {
                    final Snackbar snackbar = Snackbar.make(toolbarView, presenter.unbackupWarningMessage(video, image), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(!isNightTheme ? mThemeColor : -986896);
                    snackbar.setAction("立即备份", view -> openVipForBackup(view));
                    snackbar.show();
                } else if (AppSettings.getInstance().isOpenWifi() && !NetworkUtil.isWifi(this)) {
                    final Snackbar snackbar = Snackbar.make(toolbarView, presenter.nonWifiBackupMessage(video, image), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(!isNightTheme ? mThemeColor : -986896);
                    snackbar.setAction("更改设置", view -> openSettingsForBackup(view));
                    snackbar.show();
                }
            }
            isLoadingMedia = false;
        }
    }

    private void openVipForBackup(View view) {
        VIPActivity.launch(this, false, 2);
    }

    private void openSettingsForBackup(View view) {
        SettingActivity.launch(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the static flag lets the next pull open the tunnel again. If the user comes
        // back from the tunnel, the overlay is hidden and the container reset.
        TunnelActivity.opened = false;
        MobclickAgent.onPageStart("日记详情页");
        if (isToTunnel) {
            isToTunnel = false;
            mLinearTunnel.setVisibility(View.GONE);
            mStretchContainer.setDismiss(false);
            mStretchContainer.reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("日记详情页");
    }

    @Override
    public void onItemClick(View itemView, int position, long itemId) {
        MediaChildren children = mediaAdapter.getItem(position);
        if (children == null) {
            return;
        }
        // Types 0 and 1 open the gallery with every image in the adapter, positioned by path. For
        // items [image A, video, image B], tapping B at position 2 gives images [A, B] and a
        // realPosition of 1. Any other type plays as a video.
        if (children.getMediaType() <= 1) {
            ArrayList<String> images = new ArrayList<>();
            for (MediaChildren media : mediaAdapter.getItems()) {
                if (media.getMediaType() <= 1) {
                    images.add(MediaImageLoader.getImagePath(media));
                }
            }
            int realPosition = images.indexOf(MediaImageLoader.getImagePath(children));
            ImageGalleryActivity.show(this, Util.listToArray(images), realPosition);
            AnalyticsUtils.onEvent(this, "diary_photo", (!VipUtils.isVip(presenter.user) ? "非会员" : "会员"));
        } else {
            VideoActivity.launch(this, children);
            AnalyticsUtils.onEvent(this, "diary_video", (!VipUtils.isVip(presenter.user) ? "非会员" : "会员"));
        }
    }

    @Override
    public void attachPresenter(DetailPresenter eventInfo) {

    }

    @Override
    public void onAllow(int requestCode) {
        // A granted permission only reopens the share dialog; the user has to choose the action
        // again.
        showShareDialog();
    }

    @Override
    public void onRefuse(int requestCode) {
        // A denial leads to a non-cancelable dialog whose positive button opens the app's system
        // settings page.
        new BaseDialog.Builder(this)
                .setTitle("权限设置")
                .setMessage("没有权限, 你需要去设置中开启读取手机存储权限.")
                .setPositiveListener(view -> openAppSettings(view))
                .setPositiveText(2131820954)
                .setNegativeText(2131820609)
                .setTextColor(mThemeColor)
                .setCancelable2(false)
                .create()
                .show();
    }

    private void openAppSettings(View v) {
        // Opens this app's detail page in the system settings.
        openAppDetailSettingIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionUtils with this activity as the PermissionCallback, which
        // is where onAllow and onRefuse come from.
        PermissionUtils.dispatchResult(requestCode, permissions, grantResults, this);
    }

    private static void onScrollChanged(View scrollView, int left, int top, int oldLeft, int oldTop) {
    }

    /**
     * Turns horizontal drags into the state of the scroll tip, which dispatchTouchEvent reads on
     * UP.
     */
    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once the tip is cancelable, drags no longer change it.
            if (mScrollTipView.isCancelable()){
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            // A horizontal dead zone of 130px. Drags of up to 130px leave the tip alone, and
            // beyond that curX is the distance minus 130.
            int minY = 130;

            if (Math.abs(e1.getX() - e2.getX()) <= minY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            if ((e1.getX() - e2.getX()) < 0) {
                mScrollTipView.setDrawLeft(true);
                mScrollTipView.setCurX((int) (e2.getX() - e1.getX() - minY));
            } else if ((e1.getX() - e2.getX()) > 0) {
                mScrollTipView.setDrawLeft(false);
                mScrollTipView.setCurX((int) (e1.getX() - e2.getX()- minY));
            }

            // Success needs a horizontal travel of more than 130px plus getMaxX and a vertical
            // drift under 200px. With maxX 200, dragging from x=600 to x=250 gives 350 - 130 = 220
            // > 200; a drift of 50px succeeds, while 250px cancels and animates the tip back.
            if ((e1.getX() - e2.getX()-minY) > mScrollTipView.getMaxX()) {
                // 向左滑
                if (Math.abs(e1.getY() - e2.getY()) < 200) {
                    mScrollTipView.setSuccess(true);
                } else {
                    mScrollTipView.setHasCancel(true);
                    mScrollTipView.animateBack();
                }
                return true;
            } else if ((e1.getX() - e2.getX() + minY) < -mScrollTipView.getMaxX()) {
                // 向右滑
                if (Math.abs(e1.getY() - e2.getY()) < 200) {
                    mScrollTipView.setSuccess(true);
                } else {
                    mScrollTipView.setHasCancel(true);
                    mScrollTipView.animateBack();
                }
                return true;
            }else {
                // Falling back under the threshold during a drag clears success, so releasing
                // there does not turn the diary.
                mScrollTipView.setSuccess(false);
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Fades the overlay out over 230 ms and clears all three tunnel flags at the end. About one
     * second later resetTunnelState sets isToTunnel and restores the container, so onResume resets
     * it again on return.
     */
    private void hideTunnelAnimated() {
        mLinearTunnel.setAlpha(1);
        mLinearTunnel.animate()
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        enteringTunnel = false;
                        tunnelShown = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .setDuration(230)
                .start();
        mLinearTunnel.postDelayed(() -> resetTunnelState(), 1000 + 1);
    }

    private void resetTunnelState() {
        isToTunnel = true;
        mLinearTunnel.setVisibility(View.GONE);
        mStretchContainer.setDismiss(false);
        mStretchContainer.reset();
    }

}
