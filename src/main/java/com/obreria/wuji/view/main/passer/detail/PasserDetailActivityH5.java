/*
 * Shows one passer-by entry in a collapsing-header page and lets the user praise, collect, report
 * and share it. A fragment starts it for a result with a Passer and its list position. initWidget
 * fills the header and content from that Passer at once, then the presenter loads the full detail
 * and calls back into showPasserDetail and the other view methods. Sharing first needs storage
 * permission, then goes through a reusable share dialog that either saves or shares a bitmap of
 * the hidden share view, or shares a link. finish always hands the presenter's passer and the
 * position back to the caller.
 */
package com.obreria.wuji.view.main.passer.detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.Passer;
import com.obreria.wuji.model.PasserDetail;
import com.obreria.wuji.view.VideoActivity;
import com.obreria.wuji.view.main.diary.detail2.ShareDiaryDialog;
import com.obreria.wuji.view.share.ShareBuilder;
import com.obreria.wuji.widget.AppBarStateChangeListener;
import com.obreria.wuji.widget.h5.RichWebView;
import com.obreria.wuji.widget.SpaceItemDecoration;
import com.obreria.wuji.widget.media.ImageGalleryActivity;
import com.obreria.wuji.widget.media.MediaUriHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.AppSettings;
import utils.HtmlBuilder;
import util.ToastUtils;
import app.util.DensityUtils;
import util.AnalyticsUtils;
import app.util.VipUtils;
import app.util.DateUtil;

import adapter.BaseAdapter;
import api.ServiceProvider;

import permission.AfterPermissionGranted;
import permission.PermissionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PasserDetailActivityH5 extends BackActivity implements BaseAdapter.OnItemClickListener, PermissionUtils.PermissionCallback, PasserDetailView, View.OnClickListener {
    @BindView(R.id.editor_content)
    RichWebView mEditContent;
    @BindView(R.id.text_nickname)
    TextView mTextNickName;
    @BindView(R.id.recycler_media)
    RecyclerView mRecyclerMedia;
    @BindView(R.id.btn_pride)
    ImageButton mBtnPrise;
    @BindView(R.id.btn_collect)
    ImageButton mBtnCollect;
    @BindView(R.id.btn_share)
    ImageButton mBtnShare;
    @BindView(R.id.btn_report)
    ImageButton mBtnReport;
    @BindView(R.id.text_browser_count)
    TextView mTextBrowserCount;
    @BindView(R.id.text_pride_count)
    TextView mTextPriseCount;
    @BindView(R.id.text_star_count)
    TextView mTextStartCount;
    @BindView(R.id.image_header)
    ImageView mImageHeader;
    @BindView(R.id.text_nickname_tool_bar)
    TextView mTextToolNickName;
    @BindView(R.id.collapsing_tool_bar)
    CollapsingToolbarLayout mToolBarLayout;
    @BindView(R.id.text_signature)
    TextView nTextSignature;
    @BindView(R.id.linear_user)
    LinearLayout mLinearUser;
    @BindView(R.id.image_avatar)
    CircleImageView mImageAvatar;
    @BindView(R.id.appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.view_share)
    PasserShareView mPasserShareView;


    private MediaAdapter mediaAdapter;
    private PasserDetailPresenter presenter;
    private ShareDiaryDialog shareDialog;
    private ReportDialog reportDialog;
    private int position;


    /**
     * Uses request code 1. The "passer" and "position" extras are read back in initWidget and
     * returned the same way in finish.
     */
    public static void start(Fragment fragment, Passer passer, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("passer", passer);
        bundle.putInt("position", position);

        Intent intent = new Intent(fragment.getActivity(), PasserDetailActivityH5.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Media types 0 and 1 count as images and anything higher opens the video player. The gallery
     * gets only image items, and index is the tapped item's place among them. For items [image,
     * video, image], tapping the third gives index 1.
     */
    @Override
    public void onItemClick(View view, int position, long itemId) {
        MediaChildren media = mediaAdapter.getItem(position);
        if (media == null) return;
        if (media.getMediaType() <= 1) {
            ArrayList<String> mediaUrlList = new ArrayList<>();
            int index = 0;
            for (MediaChildren item : mediaAdapter.getItems()) {
                if (item.getMediaType() <= 1) {
                    if (item == media) index = mediaUrlList.size();
                    mediaUrlList.add(item.getQnUrl());
                }
            }
            ImageGalleryActivity.showImages(this, MediaUriHelper.fromUrls(mediaUrlList), index);
        } else {
            VideoActivity.start(this, media);
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Transparent toolbar and scrim let the header image show through while the app bar
        // collapses.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        // the night-mode result is not used here
        AppSettings.getInstance().isNightTheme();
        mToolBarLayout.setContentScrimColor(Color.TRANSPARENT);
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public void initWidget() {
        super.initWidget();

        // The presenter is built from the intent's Passer before start and loadDetail, so the
        // detail callbacks below go to this activity.
        Passer passer = (Passer) getIntent().getSerializableExtra("passer");
        position = getIntent().getIntExtra("position", 0);
        presenter = new PasserDetailPresenter(this, passer, ServiceProvider.getInstance());

        presenter.start();
        presenter.loadDetail();

        // Logs the page view with a member or non-member tag taken from the presenter's user.
        if (VipUtils.isVip(presenter.user)) { //是会员
            AnalyticsUtils.onEvent(this, "passerby_details_interface", "会员");
        } else {
            AnalyticsUtils.onEvent(this, "passerby_details_interface", "非会员");
        }

        mediaAdapter = new MediaAdapter(this, 0);
        TextView headerDate = findViewById(R.id.text_header_date);
        TextView headerTime = findViewById(R.id.text_header_time);
        TextView headerDay = findViewById(R.id.text_header_day);

        mRecyclerMedia.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerMedia.addItemDecoration(new SpaceItemDecoration(10));
        mRecyclerMedia.setAdapter(mediaAdapter);

        mToolBarLayout.setTitle("");
        mTextToolNickName.setText(passer.getNickName());
        // The user block shows when the bar is expanded or moving, and the toolbar nickname only
        // when it is fully collapsed. The isDestroyed check stops offset events from touching
        // views after teardown.
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (isDestroyed()) return;
                if (state == State.EXPANDED) {
                    mLinearUser.setVisibility(View.VISIBLE);
                    mTextToolNickName.setVisibility(View.INVISIBLE);
                } else if (state == State.COLLAPSED) {
                    mLinearUser.setVisibility(View.INVISIBLE);
                    mTextToolNickName.setVisibility(View.VISIBLE);
                } else {
                    mLinearUser.setVisibility(View.VISIBLE);
                    mTextToolNickName.setVisibility(View.INVISIBLE);
                }
            }
        });
        mBtnCollect.setEnabled(false);
        mBtnPrise.setSelected(passer.getIsPraise() == 1);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_head);

        getRequestManager().load(passer.getAvatarUrl())
                .apply(options)
                .into(mImageAvatar);

        mToolBarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        mToolBarLayout.setCollapsedTitleTextColor(Color.TRANSPARENT);
        mTextNickName.setText(passer.getNickName());

        // An unparseable pass-by date shows "??" in all three header fields.
        Date headerDateObj = DateUtil.parseFullTime(passer.getPassbyDate());
        if (headerDateObj != null) {
            headerDate.setText(DateUtil.formatDate(headerDateObj));
            headerTime.setText(DateUtil.formatHourMinuteDate(headerDateObj));
            headerDay.setText(DateUtil.formatWeekdayDate(headerDateObj));
        } else {
            headerDate.setText("??");
            headerTime.setText("??");
            headerDay.setText("??");
        }

        // Collect and praise icons start from the list item's flags, where 1 means already done.
        // showPasserDetail refreshes the collect state once the detail arrives.
        mBtnCollect.setSelected(passer.getIsCollection() == 1);
        mBtnCollect.setEnabled(true);
        mBtnCollect.setImageResource(passer.getIsCollection() == 1 ? R.mipmap.ic_collected : R.mipmap.ic_uncollect);

        mBtnPrise.setImageResource(passer.getIsPraise() == 1 ? R.mipmap.ic_prised : R.mipmap.ic_uncollect_prised);
        // Content is first rendered from the list-level Passer. showPasserDetail later replaces it
        // with the fuller detail.
        mEditContent.setHtmlOnly(HtmlBuilder.buildHtml(passer, mContext));
        mTextPriseCount.setText(String.valueOf(passer.getPraiseCount()));
        mTextBrowserCount.setText(String.valueOf(passer.getBrowseCount()));
        mediaAdapter.setOnItemClickListener(this);

        // The report dialog is created once here and reused on every report click.
        reportDialog = new ReportDialog(this);
        reportDialog.setOnReportClickListener(this::onReportItemClick);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pass_detail_h5;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTheme() {
        if (AppSettings.getInstance().isNightTheme()) {
            setTheme(R.style.AppThemeFullScreenNight);
        } else {
            setTheme(R.style.AppThemeFullScreenActivity);
        }
    }

    @OnClick({
            R.id.btn_pride,
            R.id.btn_collect,
            R.id.btn_share,
            R.id.btn_report,
            R.id.image_header,
            R.id.image_avatar,
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pride:
                // Praise is one-way: once selected, further taps do nothing. Collect toggles
                // between collect and cancel based on the button's selected state.
                if (!mBtnPrise.isSelected()) {
                    presenter.praise();
                }
                break;
            case R.id.btn_collect:
                if (mBtnCollect.isSelected()) {
                    presenter.cancelCollect();
                } else {
                    presenter.collect();
                }
                break;
            case R.id.btn_share:
                // Share never opens the dialog directly. It always goes through the storage
                // permission check first.
                requestStoragePermission();
                break;
            case R.id.btn_report:
                reportDialog.show();
                break;
            case R.id.image_avatar:
                // The avatar and header taps need the loaded detail and are ignored until it
                // arrives.
                if (presenter.passerDetail != null) {
                    ImageGalleryActivity.showImage(this, presenter.passerDetail.getAvatarUrl());
                }
                break;
            case R.id.image_header:
                if (presenter.passerDetail != null) {
                    ImageGalleryActivity.showImage(this, presenter.passerDetail.getUserBGUrl());
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("过客详情页");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("过客详情页");
    }

    /**
     * Returns presenter.passer, the same object whose praise count onPraiseSuccess displays,
     * together with the original position. This lets the caller update the row at that index
     * however the page is closed.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("passer", presenter.passer);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void showError(String message) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showPasserDetail(PasserDetail passerDetail) {
        if (isDestroyed()) return;
        mPasserShareView.bindPasser(passerDetail);
        WuJiApplication.getGlide().load(passerDetail.getUserBGUrl())
                .into(mImageHeader);
        mBtnCollect.setSelected(passerDetail.getIsCollection() == 1);
        mBtnCollect.setEnabled(true);
        mBtnCollect.setImageResource(passerDetail.getIsCollection() == 1 ? R.mipmap.ic_collected : R.mipmap.ic_uncollect);
        mediaAdapter.addItems(passerDetail.getMediaChildren());
        mEditContent.setHtmlOnly(HtmlBuilder.buildHtml(passerDetail, mContext));
        nTextSignature.setText(passerDetail.getSignature());
        mTextPriseCount.setText("" + passerDetail.getPraiseCount());
        mTextStartCount.setText("" + passerDetail.getStarCount());
        mTextBrowserCount.setText("" + passerDetail.getBrowseCount());
        nTextSignature.setVisibility(TextUtils.isEmpty(passerDetail.getSignature()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Each success callback checks isDestroyed because the presenter may answer after the page is
     * gone. It then updates the button's selected state and icon together.
     */
    @Override
    public void onCollectSuccess(String message) {
        if (isDestroyed()) return;
        ToastUtils.show(this, message);
        mBtnCollect.setSelected(true);
        mBtnCollect.setImageResource(R.mipmap.ic_collected);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPraiseSuccess(String message) {
        if (isDestroyed()) return;
        // Reads the count from presenter.passer rather than adding one here, so the displayed
        // value follows the presenter's copy.
        mTextPriseCount.setText("" + presenter.passer.getPraiseCount());
        ToastUtils.show(this, message);
        mBtnPrise.setSelected(true);
        mBtnPrise.setImageResource(R.mipmap.ic_prised);
    }

    @Override
    public void showTip(String message) {
        if (isDestroyed()) return;
        ToastUtils.show(this, message);
    }

    @Override
    public void onCancelCollectSuccess(String message) {
        if (isDestroyed()) return;
        ToastUtils.show(this, message);
        mBtnCollect.setSelected(false);
        mBtnCollect.setImageResource(R.mipmap.ic_uncollect);
    }


    @Override
    public void onShareDataLoaded(ShareData shareData) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Both buttons close this page, and one
     * opens app settings first.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showConfirmDialog("",
                "没有权限, 你需要去设置中开启读取手机存储权限.",
                "去设置",
                "取消",
                this::onSettingsClick,
                this::onExitClick);
    }

    private void onExitClick(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * setCancelable(false) forces the user to pick one of the two buttons.
     */
    private void showConfirmDialog(String title,
                                   String message,
                                   String positiveBtnName,
                                   String negativeBtnName,
                                   DialogInterface.OnClickListener positiveBtnClickListener,
                                   DialogInterface.OnClickListener negativeBtnClickListener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveBtnName, positiveBtnClickListener)
                .setNegativeButton(negativeBtnName, negativeBtnClickListener)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Opens this application's details settings screen, then leaves this page.
     */
    private void onSettingsClick(DialogInterface dialog, int which) {
        openAppDetailSettingIntent();
        finish();
    }

    /**
     * The dialog always closes first. The cancel item ends there. Any other clicked view is
     * treated as a TextView whose text becomes the report reason.
     */
    private void onReportItemClick(View view) {
        reportDialog.dismiss();
        if (view.getId() == R.id.text_cancel) {
            return;
        }
        TextView textView = (TextView) view;
        String content = textView.getText().toString();
        presenter.report(content);
    }

    /**
     * The dialog opens only when both storage permissions are held. Otherwise both are requested
     * under code 4, the same value named in the annotation.
     */
    @AfterPermissionGranted(4)
    public void requestStoragePermission() {
        boolean ok = PermissionUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ok) {
            showShareDialog();
        } else {
            PermissionUtils.requestPermissions(this, "",
                    4,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * The dialog is built once on first share and reused, with the share-code option turned off.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDiaryDialog(this);
            shareDialog.setShareCodeEnabled(false);
            shareDialog.setListener(new ShareDiaryDialog.ShareDialogListener() {
                @Override
                public void onShareStart(boolean isHaibao, boolean code) {
                    mPasserShareView.setShareCode(code);
                    showLoading("正在准备图片");
                    DensityUtils.postDelayed(this::saveImage, 1500);
                }

                @Override
                public void onShareWithBuilder(ShareBuilder builder, boolean isHaibao, boolean needCode) {
                    mPasserShareView.setShareCode(needCode);
                    builder.setShareImage(true);
                    showLoading("正在准备图片");
                    DensityUtils.postDelayed(() -> shareImage(builder), 1500);
                }

                @Override
                public void onBuild(ShareBuilder builder) {
                    if (presenter.passerDetail == null) return;
                    String content = presenter.passerDetail.getContent();
                    if (content.length() > 30) {
                        content = content.substring(0, 29);
                    }
                    String desc = content.length() > 30 ? content.substring(0, 29) : content;
                    builder.setTitle(content)
                            .setDescription(desc)
                            .setShareImage(false)
                            .setThumbUrl(presenter.passerDetail.getAvatarUrl())
                            .setUrl(presenter.getShareUrl(presenter.passerDetail));
                    builder.share();
                }

                // Hides the loading indicator before the destroyed check, so it is cleared even if
                // the page is closing.
                private void saveImage() {
                    hideLoading();
                    if (isDestroyed()) return;
                    ShareDiaryDialog.saveBitmap(mPasserShareView.getShareBitmap(), PasserDetailActivityH5.this);
                    ToastUtils.show(PasserDetailActivityH5.this, "保存成功");
                }

                // Unlike saveImage, this returns before hiding the loading indicator when the
                // activity is destroyed.
                private void shareImage(ShareBuilder builder) {
                    if (isDestroyed()) return;
                    hideLoading();
                    builder.setBitmap(mPasserShareView.getShareBitmap());
                    builder.share();
                }
            });
        }
        shareDialog.show();
    }
}
