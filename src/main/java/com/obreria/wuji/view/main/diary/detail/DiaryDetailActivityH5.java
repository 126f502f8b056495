/*
 * Shows one diary entry on a detail screen. The serialized diary in the intent fills the header,
 * address and HTML body right away. A DiaryDetailPresenter then loads the diary again and reports
 * back through showDiary, showLoading and the other view callbacks. initView registers for
 * EventBus and sets up the header views and media grid that initDiary and showDiary write to. The
 * toolbar buttons go through onClick, and sharing passes a daily quota for non-members, a
 * storage-permission check and a share dialog built once and reused.
 */
package com.obreria.wuji.view.main.diary.detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.obreria.wuji.view.export.pdf.ExportDiaryView;
import com.obreria.wuji.view.main.passer.detail.MediaAdapter;
import com.obreria.wuji.view.setting.SettingActivity;
import com.obreria.wuji.view.share.ShareBuilder;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.SpaceItemDecoration;
import com.obreria.wuji.widget.h5.RichWebView;
import com.obreria.wuji.widget.media.ImageGalleryActivity;
import com.obreria.wuji.widget.media.MediaUriHelper;

import util.AnalyticsUtils;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.DiaryContentUtil;
import app.util.MediaImageLoader;
import app.util.VipUtils;
import app.util.NetworkUtil;
import app.util.AppSettings;
import util.ToastUtils;

import mvp.DiaryDetailView;
import mvp.ResultData;

import permissions.PermissionRequest;
import permissions.PermissionUtils;

import adapter.BaseRecyclerAdapter;

import data.Repository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiaryDetailActivityH5 extends BackActivity
		implements DiaryDetailView, PermissionUtils.PermissionCallbacks,
		BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener {

	private TextView tvDate;
	private TextView tvTime;
	private TextView tvMonth;
	private TextView tvAddress;
	private ImageView ivMood;
	private ImageView ivWeather;
	private LinearLayout layoutAddress;
	private DiaryDetailPresenter presenter;

	private MediaAdapter mediaAdapter;
	private ShareDiaryDialog shareDialog;
	/**
	 * Set once unuploaded media has been counted for a diary that has media, so the backup
	 * snackbar appears at most once per screen instance. It stays false while the diary has no
	 * media, so a later showDiary counts again.
	 */
	private boolean mediaLoaded;

	@BindView(
			R.id.rv_diary_detail) RecyclerView rv_diary_detail;
	@BindView(
			R.id.ib_pre) ImageButton ib_pre;
	@BindView(
			R.id.ib_share) ImageButton ib_share;
	@BindView(
			R.id.ib_next) ImageButton ib_next;
	@BindView(
			R.id.iv_diary_bg) ImageView iv_diary_bg;
	@BindView(
			R.id.share_view) DiaryShareViewV2 mDiaryShareViewV2;
	@BindView(
			R.id.mEditor) RichWebView mEditContent;
	@BindView(
			R.id.export_view) ExportDiaryView exportDiaryView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_diary_detail_h5;
	}

	@Override protected void initDiary() {
		// A missing "diary" extra closes the screen at once, so no later code here runs without a
		// diary.
		Diary diary = (Diary) getIntent().getSerializableExtra("diary");
		if (diary == null) {
			finish();
			return;
		}

		setTitle(TextUtils.isEmpty(diary.getCategoryName())
				? "未分类"
				: diary.getCategoryName());

		tvAddress.setText(
				TextUtils.isEmpty(diary.getAddress()) ? "沒有使用地址" : diary.getAddress());
		// The address row is hidden when the address is empty, and the global show-address setting
		// below can hide it even when an address exists.
		layoutAddress.setVisibility(
				TextUtils.isEmpty(diary.getAddress()) ? View.GONE : View.VISIBLE);

		if (!AppSettings.getInstance().isShowAddress()) {
			layoutAddress.setVisibility(View.GONE);
		}

		// If the creation date fails to parse, all three date fields show "??" instead of being
		// left blank.
		Date date = DateUtil.parseFullTime(diary.getCreateDate());
		if (date != null) {
			tvDate.setText(DateUtil.formatDayOfMonth(date));
			tvMonth.setText(DateUtil.formatMonth(date));
			tvTime.setText(DateUtil.formatHourMinuteDate(date));
		} else {
			tvDate.setText("??");
			tvMonth.setText("??");
			tvTime.setText("??");
		}

		// The category extra defaults to -1 when absent, and the keyword may be null. The
		// presenter must exist before start, loadDiary and the VIP check below, since they all
		// read it.
		presenter = new DiaryDetailPresenter(this, diary, Repository.getInstance(), getIntent
				().getIntExtra("category", -1), getIntent().getStringExtra("keyword"));
		// The body is rendered from the intent copy straight away, so content is visible before
		// the presenter's reload calls showDiary.
		mEditContent.setHtmlOnly(DiaryContentUtil.toHtmlContent(diary));
		presenter.start();
		presenter.loadDiary(false);
		setIconsColor(themeColor, ivMood, ivWeather);
		if (VipUtils.isVip(presenter.userInfo)) {
			AnalyticsUtils.onEvent(this, "diary_detail_interface", "会员");
		} else {
			AnalyticsUtils.onEvent(this, "diary_detail_interface", "非会员");
		}
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initView() {
		super.initView();
		// Registration here is paired with unregister in onDestroy; onEventMainThread also checks
		// presenter for null because events can arrive before initDiary creates it.
		EventBus.getDefault().register(this);
		tvDate = findViewById(R.id.tv_date);
		tvTime = findViewById(R.id.tv_time);
		tvMonth = findViewById(R.id.tv_month);
		tvAddress = findViewById(R.id.tv_address);
		ivWeather = findViewById(R.id.iv_weather);
		ivMood = findViewById(R.id.iv_mood);
		layoutAddress = findViewById(R.id.layout_address);

		mediaAdapter = new MediaAdapter(this, 0);
		mediaAdapter.setOnItemClickListener(this);
		// Media thumbnails sit in a two-column grid, with 4 dp between items converted to pixels
		// for the current screen density.
		rv_diary_detail.setLayoutManager(new GridLayoutManager(this, 2));
		rv_diary_detail.setAdapter(mediaAdapter);
		rv_diary_detail.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this,
				4.f)));

	}

	@Override protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("日记详情页");
	}

	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("日记详情页");
	}

	/**
	 * Presenter callbacks can arrive after the screen is gone, so each view method returns early
	 * once the activity is destroyed.
	 */
	@Override public void showError(int resId) {
		if (isDestroyed()) {
			return;
		}
		ToastUtils.show(this, resId);
	}

	@Override public void showToast(int resId) {
		if (isDestroyed()) {
			return;
		}
		ToastUtils.show(this, resId);
	}

	@Override public void onDeleted(int resId) {
		if (isDestroyed()) {
			return;
		}
		// Status 7 is announced to other subscribers; this screen's own subscriber reloads only on
		// 3 or 6, so it ignores its own deletion event.
		EventBus.getDefault().post(new SyncProgress(7, presenter.diary));
		finish();
	}

	@Override public void showLoading() {
		if (isDestroyed()) {
			return;
		}
		showWaitDialog("正在获取数据...");
	}

	@Override public void dismissLoading() {
		if (isDestroyed()) {
			return;
		}
		hideWaitDialog();
	}

	@Override public void showDiary(Diary diary) {
		if (isDestroyed()) {
			return;
		}

		if (null == diary) {
			return;
		}

		// The export and share views get the freshly loaded diary, so later exports and share
		// images use it rather than the intent copy.
		exportDiaryView.setDiary(diary);
		mDiaryShareViewV2.setDiary(diary);

		// Unlike initDiary, which checks the category name, this checks categoryId: id 0 shows
		// "未分类" whatever the name is.
		if (diary.getCategoryId() == 0) {
			setTitle("未分类");
		} else {
			setTitle(diary.getCategoryName());
		}
		mediaAdapter.setItems(diary.getMediaChildren());

		Date date = DateUtil.parseFullTime(diary.getCreateDate());
		if (date != null) {
			tvDate.setText(DateUtil.formatDayOfMonth(date));
			tvMonth.setText(DateUtil.formatMonth(date));
			tvTime.setText(DateUtil.formatHourMinuteDate(date));
		} else {
			tvDate.setText("??");
			tvMonth.setText("??");
			tvTime.setText("??");
		}

		diary.getFontSize();

		try {
			String color = "#" + diary.getFontColor().replaceAll("#", "");
			if (nightMode) {
				"#000000".equalsIgnoreCase(color);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		tvAddress.setText(
				TextUtils.isEmpty(diary.getAddress()) ? "沒有使用地址" : diary.getAddress());
		layoutAddress.setVisibility(
				TextUtils.isEmpty(diary.getAddress()) ? View.GONE : View.VISIBLE);

		if (!AppSettings.getInstance().isShowAddress()) {
			layoutAddress.setVisibility(View.GONE);
		}
		mEditContent.setHtmlOnly(DiaryContentUtil.toHtmlContent(diary));
		// Keyword matches are searched only after the new HTML is set, so the highlighting applies
		// to the content just loaded.
		if (!TextUtils.isEmpty(presenter.getKeyword())) {
			mEditContent.findAllAsync(presenter.getKeyword());
		}

		int weather = diary.getWeather();
		// Only values 1 to 10 pick an icon: weather 3 loads mipmap icon_weather_3, while 0 or 11
		// hides the icon.
		if (weather > 0 && weather <= 10) {
			ivWeather.setVisibility(View.VISIBLE);
			ivWeather.setImageResource(getResources().getIdentifier("com.obreria.wuji" +
					":mipmap/icon_weather_" + weather, null, null));
		} else {
			ivWeather.setVisibility(View.GONE);
		}

		getImageLoader().load(diary.getDiaryBackground()).into(iv_diary_bg);

		if (mediaLoaded) {
			return;
		}

		// 统计尚未上传的媒体文件
		if (diary.getMediaChildren() == null || diary.getMediaChildren().size() == 0) {
			return;
		}

		int localImageCount = 0;
		int localVideoCount = 0;

		// Items with upLoadType 0 are counted as not yet uploaded, mediaType 2 as video and
		// anything else as image. For example, an unuploaded image, an unuploaded video and an
		// uploaded image give one image and one video.
		for (MediaChildren mediaChildren : diary.getMediaChildren()) {
			if (mediaChildren.getUpLoadType() == 0) {
				if (mediaChildren.getMediaType() == 2) {
					localVideoCount++;
				} else {
					localImageCount++;
				}
			}
		}

		// The flag is set even when the count comes out zero, so a diary whose media is all
		// uploaded is never counted again.
		mediaLoaded = true;

		if (localImageCount + localVideoCount <= 0) {
			return;
		}
		// 有未上传的媒体文件：非会员提示开通会员备份，
		// 会员在仅限WiFi备份且当前不是WiFi时提示更改设置
		if (!VipUtils.isVip(presenter.userInfo)) {
			// Non-members get a backup tip whose action opens the VIP page. Members only see a tip
			// when backups are limited to Wi-Fi and the device is not on Wi-Fi.
			Snackbar snackbar = Snackbar.make(rootView, presenter.getBackupTip(localVideoCount,
					localImageCount), Snackbar.LENGTH_LONG);
			snackbar.setActionTextColor(nightMode ? 0xFFF0F0F0 : themeColor);
			snackbar.setAction("立即备份", DiaryDetailActivityH5.this::openVipFrom).show();
		} else if (AppSettings.getInstance().isOpenWifi() && !NetworkUtil.isWifi(this)) {
			Snackbar snackbar = Snackbar.make(rootView, presenter.getNetworkTip(localVideoCount,
					localImageCount), Snackbar.LENGTH_LONG);
			snackbar.setActionTextColor(nightMode ? 0xFFF0F0F0 : themeColor);
			snackbar.setAction("更改设置", DiaryDetailActivityH5.this::openSettingsBack).show();
		}
	}

	//从备份提示前往开通会员
	private void openVipFrom(View view) {
		VIPActivity.show(this, false, 2);
	}

	//分享次数用完时前往开通会员
	private void openVipFromShareLimit(View view) {
		VIPActivity.show(this, false, 10);
	}

	//前往设置页
	private void openSettingsBack(View view) {
		SettingActivity.show(DiaryDetailActivityH5.this);
	}

	@OnClick({
			R.id.ib_pre,
			R.id.ib_share,
			R.id.ib_next
	}) @Override public void onClick(View view) {
		// Any click before the diary has loaded only starts a reload, and the click itself is
		// dropped.
		if (presenter.diary == null) {
			presenter.loadDiary(false);
			return;
		}

		switch (view.getId()) {

			case R.id.ib_share:
				// 非会员每天只能分享两次长图，跨天后重新计数
				if (!VipUtils.isVip(presenter.userInfo)) {
					// The share counter and last-share time live in AppSettings as start count and
					// sync time. On a new day the count resets: two shares yesterday leave today's
					// count at 0.
					int shareCount = AppSettings.getInstance().getStartCount();
					long lastShareTime = AppSettings.getInstance().getSyncTime();
					if (DateUtil.isNewDay(System.currentTimeMillis(), lastShareTime)) {
						AppSettings.getInstance().setStartCount(0);
						shareCount = 0;
					}

					// A third share on the same day (count already 2) shows the upgrade dialog
					// instead of sharing.
					if (shareCount >= 2) {
						new BaseDialog.Builder(DiaryDetailActivityH5.this)
								.setTitle("温馨提示")
								.setMessage("普通用户每天仅可以长图分享两次喔，开通会员将不限制分享次数")
								.setPositiveText(R.string.dialog_ok)
								.setNegativeText(R.string.cancel)
								.setPositiveTextColor(themeColor)
								.setPositiveListener(DiaryDetailActivityH5.this::openVipFromShareLimit)
								.create()
								.show();
						return;
					}
				}

				requestStorageThenShare();
				break;
			case R.id.ib_pre:
				// The previous button asks the presenter to switch diaries with argument 1.
				presenter.switchDiary(1);
				break;

			case R.id.ib_next:
				// The next button starts an export on exportDiaryView instead of switching
				// diaries.
				exportDiaryView.startExport();
				break;
		}
	}

	/**
	 * Request code 4 matches both the annotation and the requestPermissions call below, so results
	 * route back to this request.
	 */
	@PermissionRequest(4)
	public void requestStorageThenShare() {
		if (PermissionUtils.hasPermissions(
				this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE
		)) {
			showShareDialog();
		} else {
			PermissionUtils.requestPermissions(
					this,
					"", 4,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE
			);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results are passed on to PermissionUtils with this activity as callbacks, which is how
		// onPermissionGranted and onPermissionDenied are reached.
		PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	private void showShareDialog() {
		// The callback is built only on the first share, so it keeps the user captured at that
		// moment for link thumbnails.
		final UserInfo user = presenter.userInfo;
		if (null == shareDialog) {
			shareDialog = new ShareDiaryDialog(this);
			shareDialog.setShareCallback(new ShareDiaryDialog.ShareCallback() {
				@Override
				public void onSaveImage(boolean isEncrypted, boolean isCensor) {
					// Saving an image and sharing an image each count toward the daily quota,
					// while sharing a link does not.
					AppSettings.getInstance().setStartCount(AppSettings.getInstance().getStartCount() + 1);
					AppSettings.getInstance().setSyncTime(System.currentTimeMillis());
					mDiaryShareViewV2.setBackground(isEncrypted);
					mDiaryShareViewV2.setShareCode(isCensor);
					showWaitDialog("正在准备图片");
					// The bitmap is taken 1500 ms after the share view's background and code are
					// changed, and the wait dialog covers that delay.
					DensityUtils.postDelayed(this::saveImage, 1500L);
				}

				private void saveImage() {
					// By the time the delay ends the activity may be destroyed, so the save is
					// skipped then.
					if (isDestroyed()) {
						return;
					}

					ShareDiaryDialog.saveBitmap(mDiaryShareViewV2.getShareBitmap(),
							DiaryDetailActivityH5.this);
					ToastUtils.show(DiaryDetailActivityH5.this, "保存成功");
					hideWaitDialog();
				}

				@Override public void onShareLink(ShareBuilder shareBuilder) {
					String title = presenter.diary.getContent();
					// Content longer than 30 characters is cut to its first 29: a 40-character
					// diary gives a 29-character title.
					if (title.length() > 30) {
						title = title.substring(0, 29);
					}

					String summary = title;
					if (summary.length() > 30) {
						summary = summary.substring(0, 29);
					}

					shareBuilder.setTitle(title)
							.setDescription(summary)
							.setShareImage(false)
							.setThumbUrl(user.getAvatarUrl())
							.setUrl(presenter.getShareUrl());

					shareBuilder.share();
				}

				@Override public void onShareImage(
						ShareBuilder shareBuilder, boolean isEncrypted, boolean isCensor) {
					AppSettings.getInstance().setStartCount(AppSettings.getInstance().getStartCount() + 1);
					AppSettings.getInstance().setSyncTime(System.currentTimeMillis());

					mDiaryShareViewV2.setBackground(isEncrypted);
					mDiaryShareViewV2.setShareCode(isCensor);
					shareBuilder.setShareImage(true);

					showWaitDialog("正在准备图片");
					// Image sharing uses the same 1500 ms delay as saving, and the bitmap is
					// attached only when the delayed task runs.
					DensityUtils.postDelayed(() -> shareImage(shareBuilder), 1500L);
				}

				private void shareImage(ShareBuilder shareBuilder) {
					if (isDestroyed()) {
						return;
					}
					hideWaitDialog();
					shareBuilder.setBitmap(mDiaryShareViewV2.getShareBitmap());
					shareBuilder.share();
				}
			});
		}
		shareDialog.show();
	}

	@Override public void openEditor() {
		if (isDestroyed()) {
			return;
		}

		UpdateDiaryActivity.show(this, presenter.diary);
	}

	@Subscribe public void onEventMainThread(
			SyncProgress syncProgress) {
		if (null == presenter || isDestroyed()) {
			return;
		}

		int status = syncProgress.getStatus();
		switch (status) {
			case 3:
			case 6:
				presenter.loadDiary(false);
				break;
			default:
				break;
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPermissionGranted(int request_code, List<String> perms) {

	}

	@Override
	public void onPermissionDenied(int request_code, List<String> perms) {
		// When storage is denied, both dialog buttons end the screen: one after opening the app's
		// settings page, one directly.
		showStoragePermissionDialog(
				(dialog, which) -> openAppSettings(dialog, which),
				(dialog,which)-> finishOnCancel(dialog,which)
		);
	}

	@Override
	public void onResult(ResultData data) {
	}

	@Override
	public void onItemClick(View view, int position, long id) {
		MediaChildren media = mediaAdapter.getItem(position);
		if (media == null) {
			return;
		}

		// Types 0 and 1 open the gallery, and anything higher opens the video player. For items
		// [image A, video, image B], tapping B opens the gallery with [A, B] at index 1; duplicate
		// paths resolve to the first match.
		if (media.getMediaType() <= 1) {
			ArrayList<String> mediaChildrenList = new ArrayList<>();
			for (MediaChildren mediaChildren : mediaAdapter.getItems()) {
				if (mediaChildren.getMediaType() <= 1) {
					mediaChildrenList.add(MediaImageLoader.getImagePath(mediaChildren));
				}
			}
			ImageGalleryActivity.show(this, MediaUriHelper.toImageList(mediaChildrenList), mediaChildrenList
					.indexOf(MediaImageLoader.getImagePath(media)));
		} else {
			VideoActivity.show(this, media);
		}
	}

	private void showStoragePermissionDialog(DialogInterface.OnClickListener positive,
											 DialogInterface.OnClickListener nevgetive) {
		// The dialog cannot be dismissed by tapping outside it, so the user must choose one of the
		// two buttons that close the screen.
		new AlertDialog.Builder(this)
				.setTitle("")
				.setMessage("没有权限, 你需要去设置中开启读取手机存储权限.")
				.setPositiveButton("去设置", positive)
				.setNegativeButton("取消", nevgetive)
				.setCancelable(false)
				.create()
				.show();
	}

	private void openAppSettings(DialogInterface dialog, int which) {
		// Opens this app's details page in system settings, then closes this screen.
		openAppDetailSettingIntent();
		finish();
	}

	private void finishOnCancel(DialogInterface dialogInterface, int i) {
		finish();
	}
}
