/*
 * Shows one diary: a header with its date, address, weather and keyword-highlighted content sits
 * above a two-column grid of its photos and videos, and a hidden share view renders the diary as
 * an image. A presenter built in initDiary from the intent's diary, category and keyword loads the
 * data and calls back into showDiary, showError, onDeleted and openEditor. initView must run
 * first, because those callbacks write into header views that it looks up. Button clicks go to the
 * presenter for paging, editing and deleting, or to a share dialog built on first use. Between
 * initView and onDestroy the screen listens for SyncProgress events, refreshing on update or
 * complete, and it posts a delete event itself before closing.
 */
package com.obreria.wuji.view.main.diary.detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.VideoActivity;
import com.obreria.wuji.view.async.SyncProgress;
import com.obreria.wuji.view.diary.update2.UpdateDiaryActivity;
import com.obreria.wuji.view.main.passer.detail.MediaAdapter;
import com.obreria.wuji.view.setting.SettingActivity;
import com.obreria.wuji.view.share.ShareBuilder;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.SpaceItemDecoration;
import com.obreria.wuji.widget.media.ImageGalleryActivity;
import com.obreria.wuji.widget.media.MediaUriHelper;

import app.util.DateUtil;
import app.util.DensityUtils;
import util.AnalyticsUtils;
import app.util.VipUtils;
import app.util.MediaImageLoader;
import com.obreria.wuji.view.alert.NotificationUtils;
import app.util.AppSettings;
import util.ToastUtils;

import contract.DiaryDetailView;
import contract.ResultCallback;

import permission.PermissionRequest;
import permission.PermissionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import service.ServiceProvider;
import adapter.BaseAdapter;

@Deprecated
public class DiaryDetailActivity extends BackActivity implements DiaryDetailView, PermissionUtils.PermissionCallback, BaseAdapter.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.rv_diary_detail)
    RecyclerView rv_diary_detail;
    @BindView(R.id.iv_diary_bg)
    ImageView iv_diary_bg;

    @BindView(R.id.diaryShareViewV2)
    DiaryShareViewV2 mDiaryShareViewV2;

    /**
     * These header widgets are found in initView from the separately inflated header view, so they
     * cannot be bound from the activity layout by annotation.
     */
    private TextView dayText;
    private TextView weekText;
    private TextView monthText;
    private TextView addressText;
    private TextView contentText;

    private ImageView weatherImage;
    private ImageView backgroundImage;
    private LinearLayout addressLayout;

    @BindView(R.id.ib_next)
    ImageButton ib_next;
    @BindView(R.id.ib_pre)
    ImageButton ib_pre;
    @BindView(R.id.ib_share)
    ImageButton ib_share;

    /**
     * Created in initDiary; stays null if the intent carries no diary, and in that case the
     * activity finishes.
     */
    private DiaryDetailPresenter presenter;
    private MediaAdapter mediaAdapter;
    /**
     * Set once the media reminder in showDiary has been considered, so later showDiary calls show
     * no further snackbar; see showDiary for when it stays false.
     */
    private boolean reminderShown;
    /**
     * Built on first share and reused afterwards, so its listener keeps the userInfo that was
     * captured at that time.
     */
    private ShareDiaryDialog shareDialog;

    @Override
    public void showLoading() {
        if (isDestroyed()) return;
        showWaitDialog("正在获取数据...");
    }

    /**
     * The same request code 4 appears in the annotation and in the request call. If both storage
     * permissions are already held, the dialog opens at once; otherwise the result comes back
     * through onRequestPermissionsResult.
     */
    @PermissionRequest(4)
    public void shareWithPermission() {
        if (PermissionUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showShareDialog();
        } else {
            PermissionUtils.requestPermissions(this, "", 4,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void showShareDialog() {
        // Captured once: onShareLink uses this for the thumbnail avatar even if presenter.userInfo
        // changes later, while the VIP checks read presenter.userInfo on each click.
        final UserInfo userInfo = presenter.userInfo;
        if (shareDialog == null) {
            shareDialog = new ShareDiaryDialog(this);
            shareDialog.setSaveEnabled(true);
            shareDialog.setShareListener(new ShareDiaryDialog.ShareListener() {
                @Override
                public void onSave(boolean paper, boolean qrCode) {
                    // 非会员每天限制分享两次
                    if (!VipUtils.isVip(presenter.userInfo)) {
                        // The daily count and its last timestamp are kept in AppSettings under the
                        // start count and sync time fields and shared with onShareImage, so saves
                        // and long-image shares draw from one allowance. If the stored timestamp
                        // falls on an earlier day, the count restarts at 0. For example, two uses
                        // today give 2, the third is refused, and tomorrow the first call resets
                        // the count to 0.
                        int shareCount = AppSettings.getInstance().getStartCount();
                        long shareTimeStamp = AppSettings.getInstance().getSyncTime();
                        if (DateUtil.isNewDay(System.currentTimeMillis(), shareTimeStamp)) {
                            AppSettings.getInstance().setStartCount(0);
                            shareCount = 0;
                        }
                        if (shareCount >= 2) {
                            new BaseDialog.Builder(DiaryDetailActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("普通用户每天仅可以长图分享两次喔，开通会员将不限制分享次数")
                                    .setPositiveButton(R.string.comfirm)
                                    .setNegativeButton(R.string.cancel)
                                    .setPositiveColor(themeColor)
                                    .setOnPositiveClickListener(v -> openVip(v))
                                    .create()
                                    .show();
                            // Returning here leaves the counter and timestamp untouched, so a
                            // refused attempt is not counted.
                            return;
                        }
                    }

                    if (paper) AnalyticsUtils.onEvent(getApplicationContext(), "diary_share_paper");
                    if (qrCode)
                        AnalyticsUtils.onEvent(getApplicationContext(), "diary_share_qrcode");

                    // Members reach this line too, so their counter and timestamp are updated even
                    // though the limit check is skipped for them.
                    AppSettings.getInstance().setStartCount(AppSettings.getInstance().getStartCount() + 1);
                    AppSettings.getInstance().setSyncTime(System.currentTimeMillis());

                    mDiaryShareViewV2.setBackground(paper);
                    mDiaryShareViewV2.setShareCode(qrCode);
                    showWaitDialog("正在准备图片");

                    // The bitmap is taken 1.5 s later, after setBackground and setShareCode have
                    // been applied to the share view, while the wait dialog is on screen.
                    DensityUtils.postDelayed(() -> saveImage(), 1500L);
                }

                @Override
                public void onShareImage(ShareBuilder shareBuilder, boolean paper, boolean qrCode) {
                    // Uses the same daily allowance as onSave, reading and writing the same two
                    // settings.
                    if (!VipUtils.isVip(presenter.userInfo)) {
                        int shareCount = AppSettings.getInstance().getStartCount();
                        long shareTimeStamp = AppSettings.getInstance().getSyncTime();

                        if (DateUtil.isNewDay(System.currentTimeMillis(), shareTimeStamp)) {
                            AppSettings.getInstance().setStartCount(0);
                            shareCount = 0;
                        }
                        if (shareCount >= 2) {
                            new BaseDialog.Builder(DiaryDetailActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("普通用户每天仅可以长图分享两次喔，开通会员将不限制分享次数")
                                    .setPositiveButton(R.string.comfirm)
                                    .setNegativeButton(R.string.cancel)
                                    .setPositiveColor(themeColor)
                                    .setOnPositiveClickListener(v -> openVipForLongImage(v))
                                    .create()
                                    .show();
                            return;
                        }
                    }


                    AppSettings.getInstance().setStartCount(AppSettings.getInstance().getStartCount() + 1);
                    AppSettings.getInstance().setSyncTime(System.currentTimeMillis());

                    mDiaryShareViewV2.setBackground(paper);
                    mDiaryShareViewV2.setShareCode(qrCode);
                    // Image mode makes the builder send the bitmap set in shareImage; onShareLink
                    // sets it back to false.
                    shareBuilder.setImageMode(true);
                    showWaitDialog("正在准备图片");

                    if (paper) AnalyticsUtils.onEvent(getApplicationContext(), "diary_share_paper");
                    if (qrCode)
                        AnalyticsUtils.onEvent(getApplicationContext(), "diary_share_qrcode");

                    AnalyticsUtils.onEvent(getApplicationContext(), "diary_share_mode", "长图");
                    DensityUtils.postDelayed(() -> shareImage(shareBuilder), 1500L);

                }

                @Override
                public void onShareLink(ShareBuilder builder) {
                    AnalyticsUtils.onEvent(getApplicationContext(), "diary_share_mode", "链接");

                    // Content longer than 30 characters is cut to its first 29, so 40 characters
                    // become 29. Content of 30 or fewer characters stays whole and is also used as
                    // the description.
                    String title = presenter.diary.getContent();
                    if (title.length() > 30)
                        title = title.substring(0, 29);
                    String description = title;
                    if (title.length() > 30)
                        description = title.substring(0, 29);

                    builder.setTitle(title)
                            .setDescription(description)
                            .setImageMode(false)
                            .setThumbUrl(userInfo.getAvatarUrl())
                            .setUrl(presenter.getShareUrl());
                    builder.share();
                }

                private void saveImage() {
                    // Guards the delayed callback in case the activity closed during the 1.5 s
                    // wait.
                    if (isDestroyed()) return;
                    Bitmap bitmap = mDiaryShareViewV2.getShareBitmap();
                    ShareDiaryDialog.saveBitmap(bitmap, DiaryDetailActivity.this);
                    ToastUtils.show(DiaryDetailActivity.this, "保存成功");
                    dismissWaitDialog();

                }

                private void shareImage(ShareBuilder shareBuilder) {
                    if (isDestroyed()) return;
                    // Unlike saveImage, the wait dialog is closed before sharing starts rather
                    // than after.
                    dismissWaitDialog();
                    Bitmap bitmap = mDiaryShareViewV2.getShareBitmap();
                    shareBuilder.setImage(bitmap);
                    shareBuilder.share();
                }

                private void openVip(View view) {
                    VIPActivity.start(DiaryDetailActivity.this, false, 10);
                }

                private void openVipForLongImage(View view) {
                    VIPActivity.start(DiaryDetailActivity.this, false, 10);
                }
            });
        }
        shareDialog.show();
    }

    @Override
    public void onResult(ResultCallback callback) {

    }

    @Override
    public void showError(int resId) {
        // Also closes any wait dialog left open by showLoading or by a share.
        if (isDestroyed()) return;
        ToastUtils.show(this, resId);
        dismissWaitDialog();
    }

    @Override
    public void showToast(int resId) {
        if (isDestroyed()) return;
        ToastUtils.show(this, resId);
    }

    @Override
    public void showDiary(Diary diary) {
        // Called by the presenter with loaded data; a null diary leaves the screen as initDiary or
        // the previous call set it.
        if (isDestroyed() || diary == null) return;
        dismissWaitDialog();
        mDiaryShareViewV2.bindDiary(diary);

        // Category id 0 is shown with the uncategorized title instead of the diary's category
        // name.
        if (diary.getCategoryId() == 0)
            setTitle("未分类");
        else
            setTitle(diary.getCategoryName());

        mediaAdapter.setItems(diary.getMediaChildren());
        // A create date that cannot be parsed shows placeholders in all three date fields.
        Date dateTime = DateUtil.parseFullTime(diary.getCreateDate());
        if (dateTime != null) {
            dayText.setText(DateUtil.formatDayOfMonth(dateTime));
            monthText.setText(DateUtil.formatMonth(dateTime));
            weekText.setText(DateUtil.formatWeekdayDate(dateTime));
        } else {
            dayText.setText("??");
            monthText.setText("??");
            weekText.setText("??");
        }
        // A font size of 0 keeps the text view's current size.
        if (diary.getFontSize() != 0)
            contentText.setTextSize(diary.getFontSize());

        try {
            // Strips any '#' and then adds one, so 'ff0000' and '#ff0000' both give '#ff0000'. In
            // night mode, pure black becomes white. A null color or an unparsable value throws, is
            // caught, and leaves the current text color.
            String colorHex = "#" + diary.getFontColor().replaceAll("#", "");
            if (isNightMode) {
                if ("#000000".equalsIgnoreCase(colorHex)) {
                    contentText.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    contentText.setTextColor(Color.parseColor(colorHex));
                }
            } else {
                contentText.setTextColor(Color.parseColor(colorHex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty address hides the row, and the global show-address setting can hide it even
        // when an address exists.
        addressText.setText(TextUtils.isEmpty(diary.getAddress()) ? "沒有使用地址" : diary.getAddress());
        addressLayout.setVisibility(TextUtils.isEmpty(diary.getAddress()) ? View.GONE : View.VISIBLE);

        if (!AppSettings.getInstance().isShowAddress())
            addressLayout.setVisibility(View.GONE);

        // Overwrites the highlighted content that initDiary set with the newly loaded text.
        contentText.setText(presenter.highlightKeyword(diary.getContent(), themeColor));

        int weather = diary.getWeather();
        // Only codes 1 to 10 map to an icon, looked up by name as mipmap icon_weather_N, so 3
        // gives icon_weather_3. Zero, negative values and values over 10 hide the icon.
        if (weather > 0 && weather <= 10) {
            weatherImage.setVisibility(View.VISIBLE);
            int resId = getResources().getIdentifier(
                    "com.obreria.wuji:mipmap/icon_weather_" + weather, null, null);
            weatherImage.setImageResource(resId);
        } else {
            weatherImage.setVisibility(View.GONE);
        }

        getImageLoader().load(diary.getDiaryBackground())
                .into(iv_diary_bg);

        // The reminder below runs at most once per activity. A diary without media returns before
        // reminderShown is set, so a later diary with media can still trigger the reminder.
        if (reminderShown) return;
        if (diary.getMediaChildren() == null || diary.getMediaChildren().size() == 0)
            return;

        int photoCount = 0;
        int videoCount = 0;
        for (MediaChildren children : diary.getMediaChildren()) {
            // Only media whose upload type is 0 are counted; media type 2 counts as a video and
            // every other type counts as a photo.
            if (children.getUpLoadType() != 0)
                continue;
            if (children.getMediaType() == 2)
                videoCount++;
            else
                photoCount++;
        }

        // 只提醒一次
        reminderShown = true;

        // Every media item was skipped, so there is nothing to remind about.
        if (videoCount + photoCount <= 0)
            return;

        // Non-members get a backup tip whose action opens the VIP screen. Members see a settings
        // tip only when the isOpenWifi setting is on and notifications are disabled, and see
        // nothing otherwise.
        if (!VipUtils.isVip(presenter.userInfo)) {
            Snackbar snackbar = Snackbar.make(rootView, presenter.getBackupTip(videoCount, photoCount), Snackbar.LENGTH_LONG);
            // In night mode a fixed light grey replaces the theme color for the action text.
            int accentColor = isNightMode ? 0xFFF0F0F0 : themeColor;
            snackbar.setActionTextColor(accentColor);
            snackbar.setAction("立即备份", this::openVipFromSnackbar);
            snackbar.show();
            return;
        }

        if (!AppSettings.getInstance().isOpenWifi()) return;

        if (!NotificationUtils.areNotificationsEnabled(this)) {
            Snackbar snackbar = Snackbar.make(rootView, presenter.getSettingTip(videoCount, photoCount), Snackbar.LENGTH_LONG);
            int accentColor = isNightMode ? 0xFFF0F0F0 : themeColor;
            snackbar.setActionTextColor(accentColor);
            snackbar.setAction("更改设置", this::openSettingsFromSnackbar);
            snackbar.show();
        }

    }

    @Override
    public void dismissLoading() {
        if (isDestroyed()) return;
        dismissWaitDialog();
    }

    @Override
    protected void initDiary() {
        // The intent's diary fills the header at once, and the presenter's loadDiary later calls
        // showDiary with the loaded data. Without a diary the activity finishes and the presenter
        // stays null.
        Diary diary = (Diary) getIntent().getSerializableExtra("diary");
        if (diary == null) {
            finish();
            return;
        }

        setTitle(TextUtils.isEmpty(diary.getCategoryName()) ? "未分类" : diary.getCategoryName());
        addressText.setText(TextUtils.isEmpty(diary.getAddress()) ? "沒有使用地址" : diary.getAddress());
        addressLayout.setVisibility(TextUtils.isEmpty(diary.getAddress()) ? View.GONE : View.VISIBLE);

        if (!AppSettings.getInstance().isShowAddress())
            addressLayout.setVisibility(View.GONE);

        Date dateTime = DateUtil.parseFullTime(diary.getCreateDate());
        if (dateTime != null) {
            dayText.setText(DateUtil.formatDayOfMonth(dateTime));
            monthText.setText(DateUtil.formatMonth(dateTime));
            weekText.setText(DateUtil.formatWeekdayDate(dateTime));
        } else {
            dayText.setText("??");
            monthText.setText("??");
            weekText.setText("??");
        }

        // Category defaults to -1 when the extra is absent, and the keyword may be null; both are
        // passed to the presenter unchanged.
        presenter = new DiaryDetailPresenter(this,
                diary,
                ServiceProvider.getInstance(),
                getIntent().getIntExtra("category", -1),
                getIntent().getStringExtra("keyword")
        );

        contentText.setText(presenter.highlightKeyword(diary.getContent(), themeColor));

        // initialize runs before loadDiary. Here loadDiary gets false; onClick passes true only
        // when editing is refused.
        presenter.initialize();
        presenter.loadDiary(false);

        // Tints the header's background and weather icons with the theme color.
        tintIcons(themeColor, backgroundImage, weatherImage);

        if (VipUtils.isVip(presenter.userInfo))
            AnalyticsUtils.onEvent(this, "diary_detail_interface", "会员");
        else AnalyticsUtils.onEvent(this, "diary_detail_interface", "非会员");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diary_detail;
    }

    @Override
    public void onItemClick(View view, int position, long itemId) {
        MediaChildren children = mediaAdapter.getItem(position);

        if (children == null) return;

        // Media types 0 and 1 open the gallery, and higher types play as video. The gallery gets
        // the paths of all image items in adapter order and starts at the clicked one: for [image
        // A, video, image B], clicking B passes [A, B] and index 1. If two items share a path, the
        // gallery opens at the first of them.
        if (children.getMediaType() <= 1) {
            ArrayList<String> imageUris = new ArrayList<>();

            List<MediaChildren> childrenList = mediaAdapter.getItems();
            for (MediaChildren mediaChildren : childrenList) {
                if (mediaChildren.getMediaType() > 1) continue;
                String uri = MediaImageLoader.getImagePath(mediaChildren);
                imageUris.add(uri);
            }

            ImageGalleryActivity.start(this, MediaUriHelper.toUris(imageUris),
                    imageUris.indexOf(MediaImageLoader.getImagePath(children)));

            AnalyticsUtils.onEvent(this, "diary_photo", !VipUtils.isVip(presenter.userInfo) ? "非会员" : "会员");
        } else {
            VideoActivity.start(this, children);
            AnalyticsUtils.onEvent(this, "diary_video", !VipUtils.isVip(presenter.userInfo) ? "非会员" : "会员");

        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void initView() {
        super.initView();
        // Pairs with the unregister call in onDestroy, so sync events are received between these
        // two calls.
        EventBus.getDefault().register(this);
        // Inflated without a parent, hence the lint suppression, and handed to the adapter as its
        // header view.
        View headerView = LayoutInflater.from(this).inflate(R.layout.diary_header, null);

        dayText = headerView.findViewById(R.id.dayText);
        weekText = headerView.findViewById(R.id.weekText);
        monthText = headerView.findViewById(R.id.monthText);
        addressText = headerView.findViewById(R.id.addressText);
        contentText = headerView.findViewById(R.id.contentText);
        weatherImage = headerView.findViewById(R.id.weatherImage);
        backgroundImage = headerView.findViewById(R.id.backgroundImage);
        addressLayout = headerView.findViewById(R.id.addressLayout);

        mediaAdapter = new MediaAdapter(this);
        mediaAdapter.setHeaderView(headerView);
        mediaAdapter.setOnItemClickListener(this);

        // Two columns with 4 dp of spacing between items.
        rv_diary_detail.setLayoutManager(new GridLayoutManager(this, 2));
        rv_diary_detail.setAdapter(mediaAdapter);
        rv_diary_detail.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 4.0F)));
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> permissions) {

    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
        // The positive button opens the app's system settings page and closes this screen.
        new BaseDialog.Builder(this)
                .setTitle("没有权限")
                .setMessage("没有权限, 你需要去设置中开启读取手机存储权限.")
                .setPositiveButton(R.string.add_photo_video)
                .setNegativeButton(R.string.cancel)
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppDetailSettingIntent();
                        finish();
                    }
                })
                .create()
                .show();

    }

    @Override
    @OnClick({R.id.ib_pre, R.id.ib_share, R.id.ib_next, R.id.iv_delete, R.id.tv_edit})
    public void onClick(View view) {
        // Until the diary is available, every button only retries loadDiary(false), so no action
        // runs on a null diary.
        if (presenter.diary == null) {
            presenter.loadDiary(false);
            return;
        }

        switch (view.getId()) {
            case R.id.tv_edit:
                AnalyticsUtils.onEvent(this, "diary_edit");
                // When canEdit refuses, a toast asks the user to sync online, and loadDiary(true)
                // reloads the diary.
                if (presenter.canEdit()) {
                    UpdateDiaryActivity.start(this, presenter.diary);
                } else {
                    ToastUtils.show(this, "请联网同步后再修改");
                    presenter.loadDiary(true);
                }
                break;
            case R.id.ib_share:

                AnalyticsUtils.onEvent(this, "diary_share", VipUtils.isVip(presenter.userInfo) ? "会员" : "非会员");

                // 跨天后重置分享次数
                if (!VipUtils.isVip(presenter.userInfo)) {
                    int shareCount = AppSettings.getInstance().getStartCount();
                    long shareTimeStamp = AppSettings.getInstance().getSyncTime();

                    // Only resets the stored count on a new day; the limit itself is enforced
                    // later in the share dialog callbacks.
                    if (DateUtil.isNewDay(System.currentTimeMillis(), shareTimeStamp)) {
                        AppSettings.getInstance().setStartCount(0);
                    }

                }

                shareWithPermission();
                break;
            case R.id.ib_pre:
                AnalyticsUtils.onEvent(this, "diary_turn");
                // The previous button passes 1 and the next button passes 2; the presenter
                // interprets the value.
                presenter.turnPage(1);
                break;
            case R.id.ib_next:
                AnalyticsUtils.onEvent(this, "diary_turn");
                presenter.turnPage(2);
                break;
            case R.id.iv_delete:
                // Deletion runs only after the user confirms; the presenter reports back through
                // onDeleted.
                new BaseDialog.Builder(DiaryDetailActivity.this)
                        .setTitle("删除日记")
                        .setMessage("确定删除日记？已经同步的日记，此操作可以在回收站恢复")
                        .setPositiveButton(R.string.delete)
                        .setNegativeButton(R.string.cancel)
                        .setPositiveColor(themeColor)
                        .setOnPositiveClickListener(v -> deleteDiary(v))
                        .create()
                        .show();

                break;
        }


    }

    @Override
    public void onDeleted(int count) {
        if (isDestroyed()) return;
        // Posted before finish so other subscribers receive the deleted diary; this activity's own
        // handler ignores the delete status.
        EventBus.getDefault().post(new SyncProgress(SyncProgress.SYNC_STATUS_DELETE, presenter.diary));
        AnalyticsUtils.onEvent(this, "diary_delete");
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing ends here and restarts in onResume under the same page name, so the two
        // strings must match.
        MobclickAgent.onPageEnd("日记详情页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("日记详情页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void openEditor() {
        // Guarded like the other presenter callbacks, because it may arrive after the activity is
        // destroyed.
        if (isDestroyed()) return;
        UpdateDiaryActivity.start(this, presenter.diary);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionUtils, with this activity as the callback.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void deleteDiary(View view) {
        presenter.delete();
    }

    private void openVipFromSnackbar(View view) {
        VIPActivity.start(this, false, 2);
    }

    private void openSettingsFromSnackbar(View view) {
        SettingActivity.start(this);
    }

    @Subscribe
    public void onEventMainThread(SyncProgress progress) {
        // Events that arrive before initDiary builds the presenter, or after the screen closes,
        // are ignored. With @Subscribe's default thread mode, the handler runs on the thread that
        // posted the event.
        if (presenter == null || isDestroyed()) return;

        switch (progress.getStatus()) {
            // Only update and complete trigger presenter.refresh; start, image, video, loading,
            // refresh and delete statuses are ignored.
            case SyncProgress.SYNC_STATUS_UPDATE:
            case SyncProgress.SYNC_STATUS_COMPLETE:
                presenter.refresh();
                break;
        }
    }
}
