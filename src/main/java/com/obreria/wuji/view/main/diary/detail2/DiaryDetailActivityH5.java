/*
 * Shows one diary entry: a web-rendered body, a header with date, weekday, time, address and
 * weather, a two-column media grid, and buttons for the previous entry, sharing and PDF export.
 * initData reads the diary from the intent and fills the header from that copy at once. It then
 * builds a DiaryEditor presenter, handing it this activity as its view, and asks it to load and
 * refresh. The DiaryDetailView callbacks, chiefly showDiary, redraw the screen when the presenter
 * reports back. Sync events from EventBus trigger further refreshes. A share counter and its day
 * stamp in AppSettings are shared between the share button's limit check and the share dialog's
 * callbacks.
 */
package com.obreria.wuji.view.main.diary.detail2;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import contract.DetailPresenter;
import contract.DiaryDetailView;
import app.list.HeaderFooterAdapter;
import util.AnalyticsUtils;
import app.util.AppSettings;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.DiaryContentUtil;
import app.util.MediaImageLoader;
import app.util.NetworkUtil;
import util.ToastUtils;
import app.util.VipUtils;

import account.UserSession;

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
import com.obreria.wuji.view.export.pdf.ExportDiaryView;
import com.obreria.wuji.view.main.passer.detail.MediaAdapter;
import com.obreria.wuji.view.setting.SettingActivity;
import com.obreria.wuji.view.share.ShareAction;
import com.obreria.wuji.view.sync.SyncProgress;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.SpaceItemDecoration;
import com.obreria.wuji.widget.h5.RichWebView;
import com.obreria.wuji.widget.media.ImageGalleryActivity;
import com.obreria.wuji.widget.media.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, as the EasyPermissions callback target for the storage request,
 * and as the click listener for both the media grid and the toolbar buttons.
 */
public class DiaryDetailActivityH5 extends BackActivity implements DiaryDetailView, EasyPermissions.PermissionCallbacks, HeaderFooterAdapter.OnItemClickListener, View.OnClickListener {
    @BindView(R.id.rv_diary_detail)
    RecyclerView rv_diary_detail;
    private TextView dateText, weekText, monthText, addressText;
    private ImageView weatherView;
    private ImageView filterView;
    /**
     * Null until initData builds it, so any code that can run earlier, such as the event handler,
     * has to check it first.
     */
    private DiaryEditor presenter;

    @BindView(R.id.ib_pre)
    ImageButton ib_pre;
    @BindView(R.id.ib_share)
    ImageButton ib_share;
    @BindView(R.id.ib_next)
    ImageButton ib_next;
    @BindView(R.id.iv_diary_bg)
    ImageView iv_diary_bg;

    @BindView(R.id.mDiaryShareView)
    DiaryShareView mDiaryShareView;
    @BindView(R.id.mEditContent)
    RichWebView mEditContent;

    private MediaAdapter mediaAdapter;
    private LinearLayout addressLayout;

    @BindView(R.id.exportDiaryView)
    ExportDiaryView exportDiaryView;

    /**
     * Built lazily on the first share and reused afterwards, so its callback is set only once.
     */
    private ShareDiaryDialog shareDialog;


    /**
     * Builds a Diary holding only the id and empty content, so the "diary" extra that initData
     * requires is present. Like the other launchers it uses request code 1.
     */
    public static void launchById(Activity activity, int diaryId) {
        Bundle args = new Bundle();
        Diary diary = new Diary();
        diary.setDiaryId(diaryId);
        diary.setContent("");
        args.putSerializable("diary", diary);
        Intent intent = new Intent(activity, DiaryDetailActivityH5.class);
        intent.putExtras(args);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Passes the full diary. The header is drawn from this copy before the presenter refreshes.
     */
    public static void launch(Fragment fragment, final Diary diary) {
        Bundle args = new Bundle();
        args.putSerializable("diary", diary);
        Intent intent = new Intent(fragment.getActivity(), DiaryDetailActivityH5.class);
        intent.putExtras(args);
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * The "category" extra is optional: initData passes it to the presenter, or null when it is
     * absent.
     */
    public static void launchWithCategory(Fragment fragment, Diary diary, DiaryCategory category) {
        Bundle args = new Bundle();
        args.putSerializable("diary", diary);
        args.putSerializable("category", category);
        Intent intent = new Intent(fragment.getActivity(), DiaryDetailActivityH5.class);
        intent.putExtras(args);
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * The keyword reaches the presenter, and showDiary highlights its matches in the body.
     */
    public static void launchWithKeyword(Fragment fragment, final Diary diary, String keyword) {
        Bundle args = new Bundle();
        args.putSerializable("diary", diary);
        args.putString("keyword", keyword);
        Intent intent = new Intent(fragment.getActivity(), DiaryDetailActivityH5.class);
        intent.putExtras(args);
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Ignores the code and closes the screen on any success.
     */
    @Override
    public void showSuccessToast(int code) {
        if (isDestroyed()) {
            return;
        }
        // Status 7 with the deleted diary is posted by the presenter.
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Not cancelable, so the user must choose. The handlers passed from onPermissionsDenied finish
     * the activity on either choice.
     */
    private void showPermissionDeniedDialog(final DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener listener1) {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("没有权限, 你需要去设置中开启读取手机存储权限.")
                .setPositiveButton("去设置", listener)
                .setNegativeButton("取消", listener1)
                .setCancelable(false)
                .create().show();
    }

    private void showShareDialog() {

        // Captured when the dialog is first built. A reused dialog keeps the user read at that
        // moment.
        final UserInfo user = presenter.user;

        if (shareDialog == null) {
            shareDialog = new ShareDiaryDialog(this);
            shareDialog.setShareCallback(new ShareDiaryDialog.ShareCallback() {
                @Override
                public void onShareImage(final ShareAction shareAction, boolean background, boolean shareCode) {
                    // Each image share raises the daily counter and stamps the current time. With
                    // two shares today the counter reads 2, so onClick blocks the next share for
                    // non-VIP users.
                    AppSettings.getInstance().setStartCount(AppSettings.getInstance().getStartCount() + 1);
                    AppSettings.getInstance().setSyncTime(System.currentTimeMillis());
                    mDiaryShareView.setBackground(background);
                    mDiaryShareView.setShareCode(shareCode);

                    shareAction.setPreferLocal(true);
                    showLoadingDialog("正在准备图片");

                    // The share view is set up first, and the bitmap is taken 1500 ms later while
                    // the loading dialog covers the wait.
                    DensityUtils.postDelayed(() -> shareImage(shareAction), 1500L);
                }

                private void shareImage(final ShareAction shareAction) {
                    // The activity may have closed during the delay, so its views are left
                    // untouched.
                    if (isDestroyed()) {
                        return;
                    }
                    dismissLoadingDialog();
                    shareAction.setBitmap(mDiaryShareView.getShareBitmap());
                    shareAction.share();
                }

                @Override
                public void onShareLink(final ShareAction shareAction) {
                    // Title and summary both come from the diary text: anything longer than 30
                    // characters is cut to its first 29. For example, 45 characters become 29, and
                    // exactly 30 are kept whole.
                    String title = "";
                    final String summary;
                    String content = presenter.diary.getContent();
                    if (content.length() > 30) {
                        content = content.substring(0, 29);
                    }
                    title = content;
                    if (content.length() > 30) {
                        content = content.substring(0, 29);
                    }
                    summary = content;
                    // Unlike an image share, a link share prefers a remote target: the presenter's
                    // share URL, with the user's avatar as the image.
                    shareAction.setTitle(title)
                            .setSummary(summary)
                            .setPreferLocal(false)
                            .setImageUrl(user.getAvatarUrl())
                            .setTargetUrl(presenter.getShareUrl());
                    shareAction.share();
                }

                @Override
                public void onSaveImage(boolean background, boolean shareCode) {
                    AppSettings.getInstance().setStartCount(AppSettings.getInstance().getStartCount() + 1);
                    AppSettings.getInstance().setSyncTime(System.currentTimeMillis());
                    mDiaryShareView.setBackground(background);
                    mDiaryShareView.setShareCode(shareCode);
                    showLoadingDialog("正在准备图片");
                    DensityUtils.postDelayed(() -> saveShareImage(), 1500L);
                }

                private void saveShareImage() {
                    if (isDestroyed()) {
                        return;
                    }
                    ShareDiaryDialog.saveBitmap(mDiaryShareView.getShareBitmap(), DiaryDetailActivityH5.this);
                    ToastUtils.show(DiaryDetailActivityH5.this, "保存成功");
                    dismissLoadingDialog();
                }
            });
        }
        shareDialog.show();
    }

    private void openVipForShare(View view) {
        VIPActivity.launch(DiaryDetailActivityH5.this, false, 10);
    }

    @Override
    public void showMessage(String message) {
    }


    /**
     * Runs on each presenter load or refresh. It redraws the category title, media, header, body,
     * keyword highlights, weather and background, then may show a one-time backup hint.
     */
    @Override
    public void showDiary(final Diary diary) {
        if (isDestroyed()) {
            return;
        }
        if (diary == null) {
            return;
        }

        exportDiaryView.setDiary(diary);
        mDiaryShareView.bind(diary);
        // A category id of 0 means uncategorized here, whereas initData tests for an empty
        // category name instead.
        if (diary.getCategoryId() == 0) {
            setTitle("未分类");
        } else {
            setTitle(diary.getCategoryName());
        }
        mediaAdapter.replaceAll(diary.getMediaChildren());

        Date date = DateUtil.parseFullTime(diary.getCreateDate());
        if (date != null) {
            dateText.setText(DateUtil.formatDate(date));
            monthText.setText(DateUtil.formatHourMinuteDate(date));
            weekText.setText(DateUtil.formatWeekdayDate(date));
        } else {
            dateText.setText("??");
            monthText.setText("??");
            weekText.setText("??");
        }

        int fontSize = diary.getFontSize();
        try {
            String fontColor = "#" + diary.getFontColor().replaceAll("#", "");
            if (isNightTheme) {
                "#000000".equalsIgnoreCase(fontColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The address row is hidden when the address is empty. The setting check runs afterwards
        // so that it overrides the row whatever the address holds.
        this.addressText.setText(TextUtils.isEmpty(diary.getAddress()) ? "沒有使用地址" : diary.getAddress());
        addressLayout.setVisibility(TextUtils.isEmpty(diary.getAddress()) ? View.GONE : View.VISIBLE);
        if (!AppSettings.getInstance().isShowAddress()) { //隐藏地址
            addressLayout.setVisibility(View.GONE);
        }

        // Replaces the body drawn by initData with the refreshed diary's content.
        mEditContent.setHtmlOnly(DiaryContentUtil.toHtmlContent(diary));

        //如果有关键字需要高亮
        if (!TextUtils.isEmpty(presenter.getKeyword())) {
            // Uses the WebView's in-page search, which highlights every match of the keyword.
            mEditContent.findAllAsync(presenter.getKeyword());
        }

        int weather = diary.getWeather();
        // Weather codes 1 to 10 map by name to mipmap icon_weather_N, so code 3 loads
        // icon_weather_3. A code of 0 or 11 hides the icon.
        if (weather > 0 && weather <= 10) {
            weatherView.setVisibility(View.VISIBLE);
            int resId = getResources().getIdentifier("com.obreria.wuji:mipmap/icon_weather_" + weather, null, null);
            weatherView.setImageResource(resId);
        } else {
            weatherView.setVisibility(View.GONE);
        }

        getLoader().load(diary.getDiaryBackground()).into(iv_diary_bg);

        // showDiary runs again on each refresh, and this flag keeps the backup hint to one showing
        // per screen.
        if (snackbarShown) {
            return;
        }
        //上传备份图片提示
        if (diary.getMediaChildren() == null || diary.getMediaChildren().size() == 0) {
            return;
        }
        // Counts media whose upload type is 0, with media type 2 counted as video and any other
        // type as an image. Items of types 1, 2 and 1 give image 2 and video 1.
        int image = 0;
        int video = 0;
        for (MediaChildren media : diary.getMediaChildren()) {
            if (media.getUpLoadType() == 0) {
                if (media.getMediaType() == 2) {
                    video++;
                } else {
                    image++;
                }
            }
        }
        // Set before the zero check, so if the first diary with media has none at upload type 0,
        // no hint appears on later refreshes either.
        snackbarShown = true;
        if (image + video <= 0) {
            return;
        }
        //非VIP提示
        if (!VipUtils.isVip(presenter.user)) {
            Snackbar snackbar = Snackbar.make(toolbarView, presenter.unbackupWarningMessage(video, image), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(isNightTheme ? 0xfff0f0f0 : mThemeColor);
            snackbar.setAction("立即备份", view -> openVipForBackup(view));
            snackbar.show();
        } else if (AppSettings.getInstance().isOpenWifi() && !NetworkUtil.isWifi(this)) {
            Snackbar snackbar = Snackbar.make(toolbarView, presenter.nonWifiBackupMessage(video, image), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(isNightTheme ? 0xfff0f0f0 : mThemeColor);
            snackbar.setAction("更改设置", view -> openSetting(view));
            snackbar.show();
        }
    }

    /**
     * Starts false with each new activity instance.
     */
    private boolean snackbarShown;

    @Override
    public void hideLoading() {
        if (isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
    }

    @Override
    public void onCategoryMoved(Diary diary, int code) {

    }

    @Override
    public void showErrorToast(int resId) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, resId);
    }

    @Override
    public void onRefreshSuccess() {
        if (isDestroyed()) {
            return;
        }
    }

    @Override
    public void showErrorMessage(int resId) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, resId);
    }

    /**
     * Requires both storage permissions. If either is missing, it requests them under code 4, and
     * a grant brings control back here through the annotation.
     */
    @AfterPermissionGranted(4)
    public void requestExternalStorage() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showShareDialog();
        } else {
            EasyPermissions.requestPermissions(this, "", 4, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Media types 0 and 1 open the image gallery, and every other type plays as video.
     */
    @Override
    public void onItemClick(View itemView, int position, long id) {
        MediaChildren media = mediaAdapter.getItem(position);
        if (media == null) {
            return;
        }
        if (media.getMediaType() <= 1) {
            ArrayList<String> paths = new ArrayList<>();
            // Gathers only image items, in adapter order, so the gallery pages through images
            // alone.
            for (MediaChildren m : mediaAdapter.getItems()) {
                if (m.getMediaType() <= 1) {
                    paths.add(MediaImageLoader.getImagePath(m));
                }
            }
            // indexOf finds the first equal path, so if two items share a path, the gallery opens
            // at the earlier one.
            ImageGalleryActivity.show(this, Util.listToArray(paths), paths.indexOf(MediaImageLoader.getImagePath(media)));

        } else {
            VideoActivity.launch(this, media);
        }
    }

    /**
     * Both dialog choices end the detail screen. This one also opens the app's system settings
     * page.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        openAppDetailSettingIntent();
        this.finish();
    }

    private void closeOnCancel(DialogInterface dialog, int which) {
        this.finish();
    }

    private void openVipForBackup(View view) {
        VIPActivity.launch(this, false, 2);
    }

    private void openSetting(View view) {
        SettingActivity.launch(this);
    }

    /**
     * Any denial shows the dialog, whatever the request code or the list of permissions.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showPermissionDeniedDialog((dialog, which) -> openAppSettings(dialog, which), (dialog, which) -> closeOnCancel(dialog, which));
    }

    @Override
    public void attachPresenter(final DetailPresenter presenter) {
    }

    @Override
    public void showLoading() {
        if (isDestroyed()) {
            return;
        }
        showLoadingDialog("正在获取数据...");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diary_detail_2_h5;
    }

    /**
     * Registers with EventBus here, and onDestroy's unregister must stay paired with it. The grid
     * adapter is created here because showDiary fills it later.
     */
    @Override
    @SuppressLint("InflateParams")
    public void initView() {
        super.initView();

        EventBus.getDefault().register(this);
        dateText = (TextView) findViewById(R.id.date_text);
        weekText = (TextView) findViewById(R.id.week_text);
        monthText = (TextView) findViewById(R.id.month_text);
        addressText = (TextView) findViewById(R.id.address_text_detail);
        weatherView = (ImageView) findViewById(R.id.weather);
        filterView = (ImageView) findViewById(R.id.shade_filter);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);

        mediaAdapter = new MediaAdapter(this, 0);
        mediaAdapter.setOnItemClickListener(this);
        // Two columns with 4 dp spacing between the media tiles.
        rv_diary_detail.setLayoutManager(new GridLayoutManager(this, 2));
        rv_diary_detail.setAdapter(mediaAdapter);
        rv_diary_detail.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 4.0F)));
    }


    /**
     * A missing "diary" extra closes the screen. Otherwise the header and body are drawn from the
     * intent copy first, so the screen is filled before the presenter's load and refresh run.
     */
    @Override
    protected void initData() {
        Serializable serializable = getIntent().getSerializableExtra("diary");
        Serializable serializable2 = getIntent().getSerializableExtra("category");

        final Diary diary;
        if (serializable == null) {
            finish();
            return;
        }

        diary = (Diary) serializable;

        // Uses the category name from the passed diary. An empty name shows the uncategorized
        // title.
        if (TextUtils.isEmpty(diary.getCategoryName())) {
            setTitle("未分类");
        } else {
            setTitle(diary.getCategoryName());
        }

        this.addressText.setText(TextUtils.isEmpty(diary.getAddress()) ? "沒有使用地址" : diary.getAddress());
        addressLayout.setVisibility(TextUtils.isEmpty(diary.getAddress()) ? View.GONE : View.VISIBLE);
        if (!AppSettings.getInstance().isShowAddress()) { //隐藏地址
            addressLayout.setVisibility(View.GONE);
        }

        //设置头部时间
        Date date = DateUtil.parseFullTime(diary.getCreateDate());
        if (date != null) {
            dateText.setText(DateUtil.formatDate(date));
            monthText.setText(DateUtil.formatHourMinuteDate(date));
            weekText.setText(DateUtil.formatWeekdayDate(date));
        } else {
            dateText.setText("??");
            monthText.setText("??");
            weekText.setText("??");
        }
        DiaryCategory diaryCategory = null;
        if (serializable2 != null) {
            diaryCategory = (DiaryCategory) serializable2;
        }
        // The presenter gets this view, the diary, the current user, the optional category and the
        // optional keyword. A null keyword is allowed.
        presenter = new DiaryEditor(this, diary, UserSession.getCurrentUser(), diaryCategory, getIntent().getStringExtra("keyword"));

        mEditContent.setHtmlOnly(DiaryContentUtil.toHtmlContent(diary));

        presenter.loadTunnelDiary();

        presenter.refreshDiary(false);

        // Tints the filter and weather views with the theme color.
        setImageFilter(mThemeColor, filterView, weatherView);

        // Logs the visit with the user's membership status.
        if (VipUtils.isVip(presenter.user)) {
            AnalyticsUtils.onEvent(DiaryDetailActivityH5.this, "diary_detail_interface", "会员");
        } else {
            AnalyticsUtils.onEvent(DiaryDetailActivityH5.this, "diary_detail_interface", "非会员");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * If the presenter holds no diary yet, a tap only triggers a refresh. The previous button
     * calls updatePosition(1), share checks the daily limit for non-VIP users, and the next button
     * exports the diary to PDF.
     */
    @Override
    @OnClick({R.id.ib_pre, R.id.ib_share, R.id.ib_next})
    public void onClick(View v) {
        final Diary diary = presenter.diary;
        if (diary == null) {
            presenter.refreshDiary(false);
            return;
        }
        switch (v.getId()) {
            case R.id.ib_pre:
                //日记详情上一条
                presenter.updatePosition(1);
                break;
            case R.id.ib_share:
                if (!VipUtils.isVip(presenter.user)) {
                    int shareCount = 0;
                    int startCount = AppSettings.getInstance().getStartCount();
                    long shareTime = AppSettings.getInstance().getSyncTime();
                    // On a new day the stored counter resets to 0 and the share goes ahead. The
                    // time stamp is updated only when a share or save actually runs.
                    boolean newDay = DateUtil.isNewDay(System.currentTimeMillis(), shareTime);
                    if (newDay) {
                        AppSettings.getInstance().setStartCount(0);
                    } else {
                        shareCount = startCount;
                    }
                    // Two image shares or saves already made today stop a non-VIP user here and
                    // show the VIP offer instead.
                    if (shareCount >= 2) {
                        new BaseDialog.Builder(DiaryDetailActivityH5.this)
                                .setTitle("温馨提示")
                                .setMessage("普通用户每天仅可以长图分享两次喔，开通会员将不限制分享次数")
                                .setPositiveText(R.string.vip_buy)
                                .setNegativeText(R.string.cancel)
                                .setTextColor(mThemeColor)
                                .setPositiveListener(view -> openVipForShare(view))
                                .create().show();
                        return;
                    }
                }
                requestExternalStorage();
                break;
            case R.id.ib_next:
                exportDiaryView.exportToPdf();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final SyncProgress progress) {
        // Events can arrive before initData has built the presenter.
        if (presenter == null) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        int status = progress.getStatus();
        // Statuses 3 and 6 both reload the diary, and all other statuses are ignored.
        switch (status) {
            case 3:
                presenter.refreshDiary(false);
                break;
            case 6:
                presenter.refreshDiary(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call the granted or denied callbacks and
        // rerun the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing that onResume starts, under the same page name.
        MobclickAgent.onPageEnd("日记详情页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("日记详情页");
    }
}
