/*
 * Shows one stranger's diary entry. initWidget fills the header, counts and text from the Passer
 * passed in the intent, then PasserDetailPresenter loads the full PasserDetail and calls back
 * through the PasserDetailContract methods. Those callbacks overwrite the same views and each
 * returns early once the activity is destroyed. Clicks on praise, collect, share, report, header
 * and avatar all land in onClick, which either asks the presenter to act or opens a dialog or
 * image viewer. Sharing checks storage permissions first, then shows a ShareDiaryDialog that
 * either renders mPasserShareView to a bitmap or shares a link. finish always hands the
 * presenter's Passer and the list position back to the caller.
 */
package com.obreria.wuji.view.main.passer.detail_old;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.obreria.wuji.widget.SpaceItemDecoration;
import com.obreria.wuji.widget.media.ImageGalleryActivity;
import com.obreria.wuji.widget.media.MediaUriHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import util.AnalyticsUtils;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.VipUtils;
import app.util.AppSettings;
import util.ToastUtils;

import permission.PermissionRequest;
import permission.PermissionUtils;

import api.ServiceProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import adapter.BaseAdapter;

/**
 * 陌生人日记详情
 */

public class PasserDetailActivity extends BackActivity implements BaseAdapter.OnItemClickListener, PermissionUtils.PermissionCallback, PasserDetailContract, View.OnClickListener {

    @BindView(R.id.passer_share_view)
    PasserShareView mPasserShareView;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolBarLayout;
    @BindView(R.id.appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.imageHeader)
    ImageView mImageHeader;
    @BindView(R.id.imageAvatar)
    CircleImageView mImageAvatar;
    @BindView(R.id.recyclerMedia)
    RecyclerView mRecyclerMedia;
    @BindView(R.id.btnPrise)
    ImageButton mBtnPrise;
    @BindView(R.id.btnCollect)
    ImageButton mBtnCollect;
    @BindView(R.id.linearUser)
    LinearLayout mLinearUser;
    @BindView(R.id.btnShare)
    ImageButton mBtnShare;
    @BindView(R.id.btnReport)
    ImageButton mBtnReport;
    @BindView(R.id.textNickName)
    TextView mTextNickName;
    @BindView(R.id.textPriseCount)
    TextView mTextPriseCount;
    @BindView(R.id.textSignature)
    TextView nTextSignature;
    @BindView(R.id.textBrowserCount)
    TextView mTextBrowserCount;
    @BindView(R.id.textToolNickName)
    TextView mTextToolNickName;
    @BindView(R.id.textStartCount)
    TextView mTextStartCount;

    /**
     * Created in initWidget. Its mPasser, mPasserDetail and mUser fields are read directly in this
     * class, and mPasserDetail stays null until the detail load succeeds.
     */
    private PasserDetailPresenter mPresenter;
    private MediaAdapter mMediaAdapter;
    // 日记内容
    private TextView mContentText;
    private ReportDialog mReportDialog;
    // 当前列表的位置
    private int mPosition;

    /**
     * Built on the first share and reused afterwards, so its listener and options are set only
     * once.
     */
    private ShareDiaryDialog mShareDialog;

    @Override
    public void onEvent(PasserDetailEvent passerDetail) {

    }

    /**
     * Flips the button back to unselected, so the next tap on it calls collect instead of
     * cancelCollect.
     */
    @Override
    public void onCancelCollectSuccess(String msg) {
        // The isDestroyed check drops presenter callbacks that arrive after the activity has been
        // torn down.
        if (isDestroyed()) return;
        ToastUtils.show(this , msg);
        mBtnCollect.setSelected(false);
        mBtnCollect.setImageResource(R.drawable.label_ic_unlike);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onCollectSuccess(String msg) {
        if (isDestroyed()) return;
        ToastUtils.show(this , msg);
        mBtnCollect.setSelected(true);
        mBtnCollect.setImageResource(R.drawable.message_ic_like);
    }

    /**
     * Goes straight to showShareDialog when both storage permissions are held. Otherwise it
     * requests them under code 4, the same code the annotation carries, and a denial reaches
     * onPermissionsDenied.
     */
    @PermissionRequest(4)
    public void requestStoragePermission() {
        boolean storage = PermissionUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (storage) {
            showShareDialog();
        } else {
            PermissionUtils.requestPermissions(this, "", 4,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDiaryDialog(this);
            mShareDialog.setLongImageEnabled(false);
            mShareDialog.setGridEnabled(true);
            // Save and image share both set the share-code mode on mPasserShareView, show a
            // loading dialog and wait 1500 ms before reading its bitmap; link share needs no
            // bitmap.
            mShareDialog.setShareDialogListener(new ShareDiaryDialog.ShareDialogListener() {

                private void shareImage(ShareBuilder shareDatas) {
                    // Checked before touching the loading dialog or the share view, because this
                    // runs 1500 ms later from a posted callback.
                    if (isDestroyed()) return;
                    hideLoadingDialog();
                    shareDatas.setBitmap(mPasserShareView.getShareBitmap());
                    shareDatas.share();
                }

                // Writes the rendered bitmap through ShareDiaryDialog.saveBitmap and confirms with
                // a toast.
                private void saveShareImage() {
                    hideLoadingDialog();
                    if (isDestroyed()) return;
                    ShareDiaryDialog.saveBitmap(mPasserShareView.getShareBitmap(), PasserDetailActivity.this);
                    ToastUtils.show(PasserDetailActivity.this , "保存成功");
                }

                @Override
                public void onSaveImage(boolean isMember, boolean boardMode) {
                    mPasserShareView.setShareCode(boardMode);
                    showLoadingDialog("正在准备图片");
                    // Here this is the anonymous listener, so the method reference resolves to its
                    // private saveShareImage helper.
                    DensityUtils.postDelayed(this::saveShareImage, 1500L);
                }

                @Override
                public void onShareImage(ShareBuilder builder, boolean isMember, boolean boardMode) {
                    mPasserShareView.setShareCode(boardMode);
                    builder.setImageMode(true);
                    showLoadingDialog("正在准备图片");
                    AnalyticsUtils.onEvent(getApplicationContext(), "stranger_diary_share_mode", "长图");
                    DensityUtils.postDelayed(() -> shareImage(builder), 1500L);
                }

                @Override
                public void onShareLink(ShareBuilder builder) {
                    AnalyticsUtils.onEvent(getApplicationContext(), "stranger_diary_share_mode", "链接");
                    // 分享链接
                    PasserDetailPresenter presenter = mPresenter;
                    // Returns without sharing until the detail has loaded, since the title, image
                    // and URL all come from it.
                    if (presenter.mPasserDetail == null) return;
                    String content = presenter.mPasserDetail.getContent();
                    // Content longer than 30 characters is cut to its first 29: a 45-character
                    // entry becomes 29 characters, while a 30-character one is kept whole.
                    if (content.length() > 30) {
                        content = content.substring(0, 29);
                    }

                    String secondTitle = content;
                    if (secondTitle.length() > 30) {
                        secondTitle = secondTitle.substring(0, 29);
                    }

                    // The same shortened content serves as both the title and the second title.
                    String title = content;
                    // Reached only once the detail load has succeeded.
                    String imageUrl = mPresenter.mPasserDetail.getAvatarUrl();
                    // The avatar URL becomes the link's image, and the presenter builds the URL
                    // from the detail.
                    builder.setTitle(title).setSecondTitle(secondTitle).setImageMode(false).setImageUrl(imageUrl).setUrl(mPresenter.getShareUrl(mPresenter.mPasserDetail));
                    builder.share();
                }

            });
        }
        // Shown on every call, whether or not the dialog was just built.
        mShareDialog.show();
    }

    /**
     * Replaces the values taken from the intent's Passer with those from the loaded detail,
     * including the collect state, media list, content, signature and the three counters.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onLoadDetailSuccess(PasserDetail passerDetail) {
        if (isDestroyed()) return;
        mPasserShareView.setPasserDetail(passerDetail);
        WuJiApplication.getRequestManager().load(passerDetail.getUserBGUrl()).into(mImageHeader);
        // An isCollection of 1 means collected; any other value shows the unliked icon. The button
        // is enabled here either way.
        mBtnCollect.setSelected(passerDetail.getIsCollection() == 1);
        mBtnCollect.setEnabled(true);
        mBtnCollect.setImageResource(passerDetail.getIsCollection() == 1 ? R.drawable.message_ic_like : R.drawable.label_ic_unlike);
        // Media items go into the adapter behind the header view set in initWidget.
        mMediaAdapter.addAll(passerDetail.getMediaChildren());
		mContentText.setText(passerDetail.getContent());
        nTextSignature.setText(passerDetail.getSignature());
        mTextPriseCount.setText("" + passerDetail.getPraiseCount());
        mTextStartCount.setText("" + passerDetail.getStarCount());
        mTextBrowserCount.setText("" + passerDetail.getBrowseCount());
        // The signature line is hidden when the detail has none, so it takes no space.
        nTextSignature.setVisibility(TextUtils.isEmpty(passerDetail.getSignature()) ? View.GONE : View.VISIBLE);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onPraiseSuccess(String msg) {
        if (isDestroyed()) return;
        // The count is read from the presenter's Passer, not from the detail, so it shows whatever
        // the presenter holds there when it calls back.
        mTextPriseCount.setText("" + mPresenter.mPasser.getPraiseCount());
        ToastUtils.show(this , msg);
        // The selected state stops onClick from sending a second praise.
        mBtnPrise.setSelected(true);
        mBtnPrise.setImageResource(R.drawable.dialog_ic_love_red);
    }

    @Override
    public void showMessage(String msg) {
        if (isDestroyed()) return;
        ToastUtils.show(this , msg);
    }

    /**
     * The result is always RESULT_OK with the presenter's Passer and mPosition. This covers every
     * path that calls finish, including both buttons of the permission dialog.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("passer" , mPresenter.mPasser);
        bundle.putInt("position" , mPosition);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK , intent);
        super.finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_passer_detail_lite;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // 取消标题的背景色
        mToolBar.setBackgroundColor(Color.TRANSPARENT);
        mToolBarLayout.setContentScrimColor(!AppSettings.getInstance().isNightTheme() ? Color.TRANSPARENT : Color.TRANSPARENT);
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public void initWidget() {
        super.initWidget();
        // The Passer and position come from the intent, and the Passer fills the views below
        // before any detail has loaded.
        final Passer passer = (Passer) getIntent().getSerializableExtra("passer");
        mPosition = getIntent().getIntExtra("position", 0);

        // The presenter is created and init runs before loadDetail; its mUser is read just below
        // to pick the member or non-member analytics tag.
        mPresenter = new PasserDetailPresenter(this, passer, ServiceProvider.getInstance());
        mPresenter.init();
        mPresenter.loadDetail();

        if (VipUtils.isVip(mPresenter.mUser)) {
            AnalyticsUtils.onEvent(this, "passerby_details_interface", "会员");

        } else {
            AnalyticsUtils.onEvent(this, "passerby_details_interface", "非会员");
        }

        mMediaAdapter = new MediaAdapter(this);

        // The diary text and date live in a header row of the media grid, so they scroll together
        // with the media.
        View view = LayoutInflater.from(this).inflate(R.layout.item_passer_content_view, null);
        mContentText = view.findViewById(R.id.textContent);

        TextView textWeek = view.findViewById(R.id.textWeek);
        TextView textDay = view.findViewById(R.id.textDay);
        TextView textMonth = view.findViewById(R.id.textMonth);

        mMediaAdapter.setHeaderView(view);

        mRecyclerMedia.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerMedia.addItemDecoration(new SpaceItemDecoration(10));
        mRecyclerMedia.setAdapter(mMediaAdapter);

        mToolBarLayout.setTitle("");
        mTextToolNickName.setText(passer.getNickName());

        // The expanded and intermediate states show the user block under the header. Only the
        // fully collapsed bar swaps it for the nickname in the toolbar.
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

        // The collect button starts disabled and is enabled again below once the intent's collect
        // state is applied; onLoadDetailSuccess then sets it again from the detail.
        mBtnCollect.setEnabled(false);

        mBtnPrise.setSelected(passer.getIsPraise() == 1);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.user_pic_default_head);
        getRequestManager().load(passer.getAvatarUrl()).apply(options).into(mImageAvatar);
        mToolBarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        mToolBarLayout.setCollapsedTitleTextColor(Color.TRANSPARENT);

        mTextNickName.setText(passer.getNickName());


        // If the passby date fails to parse, all three date fields show ?? instead of staying
        // blank.
        Date date = DateUtil.parseFullTime(passer.getPassbyDate());

        if (date != null) {
            textWeek.setText(DateUtil.formatWeekdayDate(date));
            textDay.setText(DateUtil.formatDayOfMonth(date));
            textMonth.setText(DateUtil.formatMonth(date));

        } else {
            textWeek.setText("??");
            textDay.setText("??");
            textMonth.setText("??");
        }

        mBtnCollect.setSelected(passer.getIsCollection() == 1);
        mBtnCollect.setEnabled(true);
        mBtnCollect.setImageResource(passer.getIsCollection() == 1 ? R.drawable.message_ic_like : R.drawable.label_ic_unlike);

        // An isPraise of 1 shows the red heart, matching the selected state set above; any other
        // value shows the white one.
        mBtnPrise.setImageResource(passer.getIsPraise() == 1 ? R.drawable.dialog_ic_love_red : R.drawable.dialog_ic_love_white);

        mContentText.setText(passer.getContent());
        mTextPriseCount.setText(String.valueOf(passer.getPraiseCount()));
        mTextBrowserCount.setText(String.valueOf(passer.getBrowseCount()));

        mMediaAdapter.setOnItemClickListener(this);

        // Every item in the report dialog is routed to onReportItemClick.
        mReportDialog = new ReportDialog(PasserDetailActivity.this, v -> onReportItemClick(v));
    }

    @Override
    protected void initTheme() {
        if (!AppSettings.getInstance().isNightTheme()) {
            setTheme(R.style.AppTheme_BlueGreenLight);
        } else {
            setTheme(R.style.AppTheme_Blue);
        }
    }

    @OnClick({R.id.btnPrise, R.id.btnCollect, R.id.btnShare, R.id.btnReport, R.id.imageHeader, R.id.imageAvatar})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrise:
                // Praise works one way only: once the button is selected, further taps do nothing
                // and no unpraise is sent.
                if (!mBtnPrise.isSelected()) {
                    mPresenter.praise();
                    AnalyticsUtils.onEvent(this, "stranger_diary_like", mPresenter.isMember() ? "会员" : "非会员");
                }
                break;

            case R.id.btnCollect:
                // The selected state decides the direction: selected cancels the collection,
                // unselected adds it, and the success callbacks flip the state.
                if (mBtnCollect.isSelected()) {
                    mPresenter.cancelCollect();
                    AnalyticsUtils.onEvent(this, "stranger_diary_favorite_remove", mPresenter.isMember() ? "会员" : "非会员");
                } else {
                    mPresenter.collect();
                    AnalyticsUtils.onEvent(this, "stranger_diary_favorite", mPresenter.isMember() ? "会员" : "非会员");
                }
                break;

            case R.id.btnShare:
                AnalyticsUtils.onEvent(this, "stranger_diary_share");
                // Sharing always goes through the storage permission check first, because the
                // dialog can save an image.
                requestStoragePermission();
                break;

            case R.id.btnReport:
                mReportDialog.show();
                break;

            case R.id.imageHeader:
                // Header and avatar open the full image only after the detail has loaded, and they
                // use the detail's URLs rather than the intent's avatar.
                if (mPresenter.mPasserDetail != null) {
                    ImageGalleryActivity.showImage(this, mPresenter.mPasserDetail.getUserBGUrl());
                }
                break;

            case R.id.imageAvatar:
                if (mPresenter.mPasserDetail != null) {
                    ImageGalleryActivity.showImage(this, mPresenter.mPasserDetail.getAvatarUrl());
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so page time is tracked.
        MobclickAgent.onPageEnd("过客详情页");
    }

    @Override
    public void onItemClick(View itemView, int position, long id) {
        // Null items are ignored. Type 0 or 1 opens a gallery of all images, and any higher type
        // opens the video player.
        MediaChildren children = mMediaAdapter.getItem(position);
        if (children == null) return;
        // 这里的作用是遍历出所有的媒体图片 供给图片展示时切换轮番
        if (children.getMediaType() <= 1) {
            ArrayList<String> urls = new ArrayList<>();
            int index = 0;
            int i = 0;
            for (MediaChildren media : mMediaAdapter.getItems()) {
                // position - 1 maps the clicked grid position to the item list index, and index
                // becomes the number of images before that item. Example: for items image, video,
                // image and position 3, the match is at i 2, when urls holds one URL, so the
                // gallery opens at index 1.
                if (i++ == position - 1) {
                    index = urls.size();
                }
                if (media.getMediaType() <= 1) {
                    // Videos are skipped, so the gallery only steps through images.
                    urls.add(media.getQnUrl());
                }
            }
            AnalyticsUtils.onEvent(this, "stranger_diary_photo");
            ImageGalleryActivity.showImages(this, MediaUriHelper.fromUrls(urls), index);
        } else {
            VideoActivity.show(this, children);
        }
    }

    /**
     * 权限获取成功
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * 权限获取失败
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The dialog cannot be dismissed and both of its buttons finish the activity; the settings
        // button opens the app's settings first.
        showConfirmDialog("" ,
            "没有权限, 你需要去设置中开启读取手机存储权限." ,
            "去设置" ,
            "取消" ,
            this::onSettingsClick ,
            this::onExitClick);
    }

    /**
     * 跳转到设置界面
     */
    private void onSettingsClick(DialogInterface dialog, int which) {
        openAppDetailSettingIntent();
        finish();
    }

    /**
     * 退出
     */
    private void onExitClick(DialogInterface dialog, int which) {
        finish();
    }

    private void showConfirmDialog(String title, String msg,String sure, String cancel,
                                   DialogInterface.OnClickListener sureListener,
                                   DialogInterface.OnClickListener cancelListener) {

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(sure, sureListener)
                .setNegativeButton(cancel, cancelListener)
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result and this activity to PermissionUtils routes it to
        // onPermissionsGranted or onPermissionsDenied.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("过客详情页");
    }

    private void onReportItemClick(View v) {
        mReportDialog.dismiss();
        // The layoutBought view only closes the dialog. Every other item must be a TextView, and
        // its text is sent as the report reason.
        if (v.getId() == R.id.layoutBought) return;
        mPresenter.report(((TextView) v).getText().toString());
    }
}
