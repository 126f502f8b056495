/*
 * Shows one passer-by entry as a full-screen sheet that slides up on open and down on close. It is
 * first filled from the Passer in the Intent, then refreshed when the presenter delivers a
 * PasserDetail through showPasserDetail. Praise, collect, report and share taps go to
 * PasserDetailPresenterImpl, whose success callbacks update the buttons and post EventBus events.
 * The media grid uses MediaAdapter, with a header view holding the text content. Sharing captures
 * a bitmap from PasserShareView, checking storage permission first below Android Q. On finish the
 * presenter's passer and its list position go back to the calling fragment as the result.
 */
package com.obreria.wuji.view.main.passer.detail;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.Passer;
import com.obreria.wuji.model.PasserDetail;
import com.obreria.wuji.view.VideoActivity;
import com.obreria.wuji.view.main.diary.detail2.ShareDiaryDialog;
import com.obreria.wuji.view.share.ShareAction;
import com.obreria.wuji.widget.SpaceItemDecoration;
import com.obreria.wuji.widget.media.ImageGalleryActivity;
import com.obreria.wuji.widget.media.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import account.UserSession;
import app.list.HeaderFooterAdapter;
import permission.PermissionCallback;
import permission.PermissionUtils;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DateUtil;
import app.util.DensityUtils;
import util.ToastUtils;
import app.util.VipUtils;

public class PasserDetailActivity extends BaseActivity implements HeaderFooterAdapter.OnItemClickListener,
        PermissionCallback, PasserDetailView, View.OnClickListener {

    @BindView(R.id.scrollView)
    PasserScrollView mScrollView;
    @BindView(R.id.image_header)
    ImageView mImageHeader;

    @BindView(R.id.view_cover)
    View mViewCover;
    @BindView(R.id.view_top)
    View mViewTop;
    @BindView(R.id.view_bottom)
    View mViewBottom;
    @BindView(R.id.image_avatar)
    CircleImageView mImageAvatar;
    @BindView(R.id.image_star)
    ImageView mImageStar;

    @BindView(R.id.text_star_count)
    TextView mTextStartCount;
    @BindView(R.id.text_nick_name)
    TextView mTextNickName;

    @BindView(R.id.text_date_week)
    TextView mTextDateWeek;
    @BindView(R.id.text_time)
    TextView mTextTime;

    @BindView(R.id.text_day)
    TextView mTextDay;
    @BindView(R.id.btn_collect)
    ImageView mBtnCollect;

    /**
     * Not bound by ButterKnife: it is found in the adapter header inflated in initView, so it is
     * null until then.
     */
    private TextView mTextContent;
    @BindView(2131297360)
    TextView nTextSignature;

    @BindView(R.id.image_vip)
    ImageView mImageVip;
    @BindView(R.id.recycler_media)
    RecyclerView mRecyclerMedia;
    @BindView(R.id.btn_share)
    ImageView mBtnShare;
    @BindView(R.id.btn_prise)
    ImageView mBtnPrise;
    @BindView(R.id.text_prise_count)
    TextView mTextPriseCount;
    @BindView(R.id.image_close)
    ImageView mImageClose;

    @BindView(R.id.image_weather)
    ImageView mImageWeather;

    private MediaAdapter mMediaAdapter;
    /**
     * Created in initView; holds the passer, the fetched detail and the user info that the click
     * handlers and callbacks below read.
     */
    private PasserDetailPresenterImpl mPresenter;

    /**
     * Set once the slide-out starts, so repeated back presses or close taps do not start a second
     * animation or a second finish.
     */
    private boolean mExiting;
    @BindView(R.id.linear_root)
    LinearLayout mLinearRoot;

    @BindView(R.id.passer_share_view)
    PasserShareView mPasserShareView;

    /**
     * The passer's position in the caller's list, read from the Intent and returned unchanged in
     * finish().
     */
    private int position;

    /**
     * Puts the passer and position under the keys initView reads. Request code 1 makes the
     * fragment receive the result set in finish().
     */
    public static void start(Fragment fragment, Passer passer, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("passer", passer);
        bundle.putInt("position", position);
        Intent intent = new Intent(fragment.getActivity(), PasserDetailActivity.class);
        intent.putExtras(bundle);

        fragment.startActivityForResult(intent, 1);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Returns the presenter's passer, the object the success callbacks read counts from,
        // together with the original position.
        bundle.putSerializable("passer", mPresenter.passer);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.finish();
        // Turns off the system exit transition; when leaving by back or close, the slide-down in
        // exitWithAnimation is the only exit motion.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return 2131492923;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // An alpha of 0xcc is 204 of 255, so the backdrop is about 80% opaque black.
        mRootView.setBackgroundColor(0xcc000000);

        // Both branches give the header the theme color; only the navigation bar color and the
        // cover background differ by theme.
        if (isNightTheme) {
            mImageHeader.setBackgroundColor(mThemeColor);
            setNavigationBarColor(ColorUtils.getColor(2131100293));
            mViewCover.setBackgroundResource(2131230851);
        } else {
            mImageHeader.setBackgroundColor(mThemeColor);
            setNavigationBarColor(ColorUtils.getColor(2131099799));
            mViewCover.setBackgroundResource(2131230850);
        }
        // Starts the root one screen height below its place and animates it to 0 over 200 ms, the
        // reverse of exitWithAnimation.
        mRootView.setTranslationY(DensityUtils.getScreenHeight(this));
        mRootView.animate().translationY(0).setDuration(200).start();
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public void initView() {
        overridePendingTransition(0, 0);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        setSwipeBackEnable(false);

        // There is no null check: the Intent must carry a Passer under "passer", as start()
        // provides.
        Passer passer = (Passer) getIntent().getSerializableExtra("passer");
        position = getIntent().getIntExtra("position", 0);

        mImageVip.setVisibility(passer.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        mPresenter = new PasserDetailPresenterImpl(this, passer, UserSession.getCurrentUser());
        mPresenter.loadDetail();
        mPresenter.requestDetail();

        // The page-view event is tagged with the user's membership state taken from the
        // presenter's userInfo.
        if (VipUtils.isVip(mPresenter.userInfo)) {
            AnalyticsUtils.onEvent(this, "passerby_details_interface", "会员");
        } else {
            AnalyticsUtils.onEvent(this, "passerby_details_interface", "非会员");
        }

        mMediaAdapter = new MediaAdapter(this);
        // The header is inflated without a parent and handed to the adapter; its text view is kept
        // in mTextContent so the content can be set here and in showPasserDetail.
        View headerView = LayoutInflater.from(this).inflate(2131493128, null);
        mTextContent = headerView.findViewById(R.id.text_content);
        mMediaAdapter.setHeaderView(headerView);

        // Two columns, with SpaceItemDecoration(10) adding the spacing between cells.
        mRecyclerMedia.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerMedia.addItemDecoration(new SpaceItemDecoration(10));
        mRecyclerMedia.setAdapter(mMediaAdapter);
        mBtnCollect.setEnabled(false);

        mBtnPrise.setSelected(passer.getIsPraise() == 1);

        RequestOptions options = new RequestOptions()
                .placeholder(2131230983);
        getLoader().load(passer.getAvatarUrl()).apply(options).into(mImageAvatar);

        mTextNickName.setText(passer.getNickName());

        // parseFullTime may return null; in that case the three date labels keep whatever text the
        // layout gave them.
        Date date = DateUtil.parseFullTime(passer.getCreateDate());

        if (date != null) {
            mTextDateWeek.setText(String.format("%s / %s", DateUtil.formatDate(date), DateUtil.formatWeekdayDate(date)));
            mTextTime.setText(DateUtil.formatHourMinuteDate(date));
            mTextDay.setText(DateUtil.formatDayOfMonth(date));
        }
        mBtnCollect.setSelected(passer.getIsCollection() == 1);
        mBtnCollect.setEnabled(true);
        mBtnCollect.setImageResource(passer.getIsCollection() == 1 ? 2131623956 : 2131623955);
        mBtnPrise.setImageResource(passer.getIsPraise() == 1 ? 2131623988 : 2131623987);
        mTextContent.setText(passer.getContent());
        mTextPriseCount.setText(String.valueOf(passer.getPraiseCount()));

        // Only 0 counts as not praised and uses the theme's normal color; any other value uses the
        // fixed color 0xFFFF91A3, as showPraiseSuccess does.
        if (passer.getIsPraise() == 0) {
            mTextPriseCount.setTextColor(ColorUtils.getColor(isNightTheme ? 2131100312 : 2131099819));
        } else {
            mTextPriseCount.setTextColor(0xFFFF91A3);
        }

        mMediaAdapter.setOnItemClickListener(this);

        mReportDialog = new ReportDialog(this);
        // Every row tapped in the report dialog, including cancel, goes to onReportSelected.
        mReportDialog.setItemClickListener(this::onReportSelected);

        // Posted so that it runs after layout, when mImageHeader.getHeight() returns the real
        // height instead of 0.
        mImageHeader.post(this::adjustHeaderLayout);
        mScrollView.setPasserScrollChangeListener(PasserDetailActivity::onScrollChanged);

    }

    @Override
    protected void initWindow() {
        // The theme is picked from AppSettings before the views exist; initTheme later colors the
        // views by isNightTheme.
        if (AppSettings.getInstance().isNightTheme()) {
            setTheme(2131886615);
        } else {
            setTheme(2131886614);
        }
    }

    @OnClick({R.id.btn_prise, R.id.btn_collect, R.id.btn_share, R.id.image_report,
            R.id.image_header,
            R.id.image_avatar,
            R.id.image_close
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prise:
                // Praise is one-way: a selected button only shows a toast and no unpraise request
                // is sent.
                if (!mBtnPrise.isSelected()) {
                    mPresenter.praiseDiary();
                    AnalyticsUtils.onEvent(this, "stranger_diary_like", mPresenter.isUserAllowed() ? "会员" : "非会员");
                } else {
                    ToastUtils.show(this, "已为过客点亮小红心");
                }
                break;
            case R.id.btn_collect:
                // The selected state, set by initView, showPasserDetail and the two collect
                // callbacks, decides whether a cancel or a collect request is sent.
                if (mBtnCollect.isSelected()) {
                    mPresenter.cancelCollectDiary();
                    AnalyticsUtils.onEvent(this, "stranger_diary_favorite_remove", mPresenter.isUserAllowed() ? "会员" : "非会员");//取消
                } else {
                    mPresenter.collectDiary();
                    AnalyticsUtils.onEvent(this, "stranger_diary_favorite", mPresenter.isUserAllowed() ? "会员" : "非会员");//收藏
                }
                break;
            case R.id.btn_share:
                AnalyticsUtils.onEvent(this, "stranger_diary_share");
                showShareDialog();
                break;
            case R.id.image_close:
                exitWithAnimation();
                break;

            case R.id.image_report:
                mReportDialog.show();
                break;

            case R.id.image_header:
                // detail stays null until the presenter fills it, so taps on the header before
                // then do nothing.
                PasserDetail detail = mPresenter.detail;
                if (detail != null) {
                    ImageGalleryActivity.show(this, detail.getUserBGUrl());
                }
                break;

            case R.id.image_avatar:
                // Assigning PasserDetail to a Passer variable requires PasserDetail to be a
                // Passer; the avatar URL comes from the fetched detail, not from the Intent.
                Passer d = mPresenter.detail;
                if (d != null) {
                    ImageGalleryActivity.show(this, d.getAvatarUrl());
                }
                break;


        }
    }

    private ShareDiaryDialog mShareDialog;

    /**
     * The dialog is built on the first call and reused. onAllow calls this again after permission
     * is granted, so the user chooses the action once more.
     */
    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDiaryDialog(this);
            mShareDialog.hideStrangerShare(false);
            mShareDialog.setStrangerMode(true);
            mShareDialog.setShareCallback(new ShareDiaryDialog.ShareCallback() {
                @Override
                public void onSaveImage(boolean selectedDate, boolean selectedWeather) {
                    // The save path passes a null ShareAction; handleShareAction only uses it on
                    // the share path.
                    handleShareAction(true, null, selectedDate, selectedWeather);
                    mShareDialog.dismiss();
                }

                @Override
                public void onShareImage(ShareAction shareAction, boolean selectedDate, boolean selectedWeather) {
                    handleShareAction(false, shareAction, selectedDate, selectedWeather);
                    mShareDialog.dismiss();
                }

                @Override
                public void onShareLink(ShareAction shareAction) {
                    AnalyticsUtils.onEvent(getApplicationContext(), "stranger_diary_share_mode", "链接");
                    // Link sharing needs the fetched detail; without it the tap records analytics
                    // and nothing else.
                    if (mPresenter.detail == null) {
                        return;
                    }
                    String content = mPresenter.detail.getContent();
                    if (content.length() > 30) {
                        content = content.substring(0, 29);
                    }
                    // The trimmed content serves as both title and summary. setPreferLocal(false)
                    // here contrasts with true for bitmap sharing in shareLongImage.
                    shareAction.setTitle(content)
                            .setSummary(content)
                            .setPreferLocal(false)
                            .setImageUrl(mPresenter.detail.getAvatarUrl())
                            .setTargetUrl(mPresenter.getShareUrl(mPresenter.detail));
                    shareAction.share();
                }
            });
        }
        mShareDialog.show();
    }

    private void exitWithAnimation() {
        if (mExiting) return;
        mExiting = true;

        // The translation is reset to 0 so the slide always starts from the sheet's resting place.
        mRootView.setTranslationY(0);
        mRootView.animate().translationY(mRootView.getHeight()).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // finish() runs 20 ms after the animation ends; finish() then sets the result and
                // turns off the system transition.
                mRootView.postDelayed(() -> finishAfterAnimation(), 20);
            }

            private void finishAfterAnimation() {

                finish();

            }
        }).start();
    }

    private ReportDialog mReportDialog;

    /**
     * The dialog closes in every case. Any row other than textCancel is treated as a TextView
     * whose text is sent as the report reason.
     */
    private void onReportSelected(View view) {
        mReportDialog.dismiss();
        int id = view.getId();
        if (id == R.id.textCancel) {
            return;
        }
        TextView textView = (TextView) view;
        mPresenter.reportDiary(textView.getText().toString());
    }

    private static void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    /**
     * With a header 900 px tall and a 60 px status bar, the top view becomes 300 px, the bottom
     * view 450 − 60 = 390 px, and the close icon's top margin is 6 dp plus 60 px.
     */
    private void adjustHeaderLayout() {
        int height = mImageHeader.getHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                mViewTop.getLayoutParams();
        lp.height = height / 3;
        mViewTop.setLayoutParams(lp);

        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)
                mViewBottom.getLayoutParams();
        lp2.height = height / 2 - DensityUtils.getStatusBarHeight(this);
        mViewBottom.setLayoutParams(lp2);

        FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams)
                mImageClose.getLayoutParams();
        lp3.topMargin = DensityUtils.dp2px(this, 6) + DensityUtils.getStatusBarHeight(this);
        mImageClose.setLayoutParams(lp3);
    }

    /**
     * Cannot be cancelled by back or outside taps, so the user must press one of the two buttons.
     */
    private void showDialog(String title, String message, View.OnClickListener listener, View.OnClickListener alterlistener) {
        new BaseDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveListener(listener)
                .setNegativeListener(alterlistener)
                .setPositiveText(2131820954)
                .setNegativeText(2131820609)
                .setTextColor(mThemeColor)
                .setCancelable2(false)
                .create()
                .show();
    }

    /**
     * Unlike showDialog, this one keeps the builder's default cancelability and uses a different
     * positive-button text.
     */
    private void showRequestDialog(String title, String message, View.OnClickListener listener, View.OnClickListener alterlistener) {
        new BaseDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveListener(listener)
                .setNegativeListener(alterlistener)
                .setPositiveText(2131820953)
                .setNegativeText(2131820609)
                .setTextColor(mThemeColor)
                .create()
                .show();
    }

    /**
     * Reached through PermissionUtils.dispatchResult when the storage request is refused. The
     * dialog cannot be cancelled, and its positive button leads to openAppSettings.
     */
    @Override
    public void onRefuse(int requestCode) {
        new BaseDialog.Builder(this)
                .setTitle("权限设置")
                .setMessage("没有权限, 你需要去设置中开启读取手机存储权限.")
                .setPositiveListener(this::openAppSettings)
                .setPositiveText(2131820954)
                .setNegativeText(2131820609)
                .setTextColor(mThemeColor)
                .setCancelable2(false)
                .create()
                .show();
    }

    /**
     * Opens this app's details settings screen and closes this page, so the user comes back to the list.
     */
    private void openAppSettings(View v) {
        openAppDetailSettingIntent();
        finish();
    }

    private void requestStoragePermission(View v) {
        // Request code 4 comes back through onRequestPermissionsResult, which hands it to
        // PermissionUtils.dispatchResult and then to onAllow or onRefuse.
        PermissionUtils.requestPermissions(this, 4, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onAllow(int requestCode) {
        // After permission is granted, the share dialog is reopened; the save or share that asked
        // for the permission is not resumed by itself.
        showShareDialog();
    }

    @Override
    public void bindItem(PasserDetailPresenter presenter) {

    }

    @Override
    public void showError(String errorMessage) {
        // The presenter callbacks below skip all UI work if the activity is already destroyed.
        if (isDestroyed()) return;
        ToastUtils.show(this, errorMessage);
    }

    @Override
    public void showReportSuccess(String message) {
        if (isDestroyed()) return;
        ToastUtils.show(this, message);
    }

    /**
     * The loading dialog is dismissed before the destroyed check, so it is closed even when the
     * save is skipped.
     */
    private void saveImageToAlbum() {
        dismissLoadingDialog();
        if (isDestroyed()) return;
        Bitmap bitmap = mPasserShareView.getShareBitmap();
        ShareDiaryDialog.saveBitmap(bitmap, this);

        ToastUtils.show(this, "保存成功");
    }

    private void shareBitmap(ShareAction shareAction) {
        if (isDestroyed()) return;
        dismissLoadingDialog();
        shareAction.setBitmap(mPasserShareView.getShareBitmap());
        shareAction.share();

    }

    private void saveLongImage(boolean selectDate, boolean selectWeather) {
        // Only the weather flag reaches the share view before capture; the loading dialog covers
        // the 1500 ms wait until saveImageToAlbum takes the bitmap.
        mPasserShareView.setShareCode(selectWeather);
        showLoadingDialog("正在准备图片");

        AnalyticsUtils.onEvent(getApplicationContext(), "stranger_diary_share_mode", "长图");
        AnalyticsUtils.onEvent(getApplicationContext(), "stranger_diary_share_channel", "保存相册");
        DensityUtils.postDelayed(this::saveImageToAlbum, 1500);
    }

    private void shareLongImage(ShareAction shareAction, boolean selectDate, boolean selectWeather) {
        mPasserShareView.setShareCode(selectWeather);
        // Bitmap shares prefer a local share, unlike link shares, which set it to false.
        shareAction.setPreferLocal(true);
        showLoadingDialog("正在准备图片");

        AnalyticsUtils.onEvent(getApplicationContext(), "stranger_diary_share_mode", "长图");
        // The ShareAction is captured by the lambda and used 1500 ms later in shareBitmap, which
        // dismisses the loading dialog before sharing.
        DensityUtils.postDelayed(() -> shareBitmap(shareAction), 1500);
    }

    public void handleShareAction(boolean saveAction, ShareAction shareAction, boolean selectDate, boolean selectWeather) {
        // From Android Q (API 29) on, no WRITE_EXTERNAL_STORAGE check is made. Below it the
        // permission must already be held; otherwise a request dialog is shown and this action is
        // not carried out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (saveAction) {
                saveLongImage(selectDate, selectWeather);
            } else {
                shareLongImage(shareAction, selectDate, selectWeather);
            }
        } else {

            if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (saveAction) {
                    saveLongImage(selectDate, selectWeather);
                } else {
                    shareLongImage(shareAction, selectDate, selectWeather);
                }
            } else {
                // The positive button requests the permission. The negative button opens a second
                // dialog whose positive button opens the app's settings screen.
                showRequestDialog("吾记申请获取存储权限", "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择图片的能力，以及保存图片和文件到系统。"
                        , view -> requestStoragePermission(view),
                        view -> showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。"
                                , view1 -> openAppDetailSettingIntent(), null));
            }
        }
    }

    @Override
    public void showCollectSuccess(String message) {
        if (isDestroyed()) return;
        ToastUtils.show(this, message);
        mBtnCollect.setSelected(true);
        mBtnCollect.setImageResource(2131623956);
        // Collecting posts both the updated passer and a collection-changed event; cancelling in
        // showCancelCollectSuccess posts only the collection-changed event.
        EventBus.getDefault().post(new Event(Event.UPDATE_PASSER_SUCCESS, mPresenter.passer));
        EventBus.getDefault().post(new Event(Event.UPDATE_PASSER_COLLECTION));
    }

    @Override
    protected boolean isDefaultTransparent() {
        return true;
    }

    @Override
    public void showCancelCollectSuccess(String message) {
        if (isDestroyed()) return;
        ToastUtils.show(this, message);
        mBtnCollect.setSelected(false);
        mBtnCollect.setImageResource(2131623955);
        EventBus.getDefault().post(new Event(Event.UPDATE_PASSER_COLLECTION));
    }

    @Override
    public void onItemClick(View view, int index, long id) {
        // Taps for which getItem returns null are ignored.
        MediaChildren children = mMediaAdapter.getItem(index);
        if (children == null) {
            return;
        }
        // Only types 0 and 1 go to the gallery, opened at the tapped picture's place among them.
        // Other types open the video player.
        if (children.getMediaType() <= 1) {
            ArrayList<String> list = new ArrayList<>();
            for (MediaChildren c : mMediaAdapter.getItems()) {
                if (c.getMediaType() <= 1) {
                    list.add(c.getQnUrl());
                }
            }
            AnalyticsUtils.onEvent(this, "stranger_diary_photo");
            // The gallery index is the tapped URL's place among image-type items only. For types
            // [0, 2, 1] and a tap on the third item, list holds two URLs and the index is 1. With
            // duplicate URLs, indexOf picks the first.
            ImageGalleryActivity.show(this, Util.listToArray(list), list.indexOf(children.getQnUrl()));
        } else {
            VideoActivity.launch(PasserDetailActivity.this, children);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showPraiseSuccess(String message) {
        if (isDestroyed()) return;
        // The count comes from the presenter's passer, not from the detail, so it shows whatever
        // value the presenter holds when it calls this.
        mTextPriseCount.setText(mPresenter.passer.getPraiseCount() + "");
        mTextPriseCount.setTextColor(0xFFFF91A3);
        ToastUtils.show(this, "已为过客点亮小红心");
        mBtnPrise.setSelected(true);
        mBtnPrise.setImageResource(2131623988);
        EventBus.getDefault().post(new Event(Event.UPDATE_PASSER_SUCCESS, mPresenter.passer));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showPasserDetail(PasserDetail detail) {
        if (isDestroyed()) return;
        // The share view is filled first, so later bitmap captures in saveImageToAlbum and
        // shareBitmap reflect the fetched detail.
        mPasserShareView.bindData(detail);

        mImageVip.setVisibility(detail.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        WuJiApplication.getGlideManager().load(detail.getUserBGUrl())
                .into(mImageHeader);

        // These fields overwrite the values initView set from the Intent's passer, with the server
        // detail taking precedence.
        mBtnCollect.setSelected(detail.getIsCollection() == 1);
        mBtnCollect.setEnabled(true);
        mBtnCollect.setImageResource(detail.getIsCollection() == 1 ? 2131623956 : 2131623955);
        mBtnPrise.setImageResource(detail.getIsPraise() == 1 ? 2131623988 : 2131623987);

        if (detail.getIsPraise() == 0) {
            mBtnPrise.setSelected(false);
            mTextPriseCount.setTextColor(ColorUtils.getColor(isNightTheme ? 2131100312 : 2131099819));
        } else {
            mTextPriseCount.setTextColor(0xFFFF91A3);
            mBtnPrise.setSelected(true);
        }
        mTextContent.setText(detail.getContent());
        nTextSignature.setText(detail.getSignature());
        mTextPriseCount.setText(detail.getPraiseCount() + "");
        mTextStartCount.setText("×" + detail.getStarCount());
        nTextSignature.setVisibility(TextUtils.isEmpty(detail.getSignature()) ? View.GONE : View.VISIBLE);

        int weather = detail.getWeather();
        Log.e("weather", weather + "");
        // Only values 1 to 10 show an icon, found by name: weather 3 looks up mipmap
        // icon_weather_3. Any other value hides the view.
        if (weather > 0 && weather <= 10) {
            mImageWeather.setVisibility(View.VISIBLE);
            int id = getResources().getIdentifier("com.obreria.wuji:mipmap/icon_weather_" + weather, null, null);
            mImageWeather.setImageResource(id);
        } else {
            mImageWeather.setVisibility(View.GONE);
        }

        // The grid is refilled from the detail; before this call it holds whatever the adapter
        // started with.
        mMediaAdapter.replaceAll(detail.getMediaChildren());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Umeng records the time spent on this page.
        MobclickAgent.onPageStart("过客详情页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("过客详情页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onRequestPermissionsResult(int i, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(i, permissions, grantResults);
        // Forwards the result so PermissionUtils can call onAllow or onRefuse on this activity.
        PermissionUtils.dispatchResult(i, permissions, grantResults, this);
    }


    @Override
    public void onBackPressed() {
        // Back uses the same guarded slide-out as the close icon instead of finishing at once.
        exitWithAnimation();
    }
}
