/*
 * Shows one passer's detail screen. The header, counts, date and HTML body are first filled from
 * the Passer in the launching intent. PasserDetailPresenter is built with this activity as its
 * view and loads the full PasserDetail, and the PasserDetailView callbacks such as showDetail,
 * onPraiseSuccess and onCollectSuccess then refresh the screen. Taps on the praise, collect,
 * share, report, header and avatar views all reach onClick, which either calls the presenter or
 * opens galleries and dialogs. Sharing first checks storage permission, then uses a
 * ShareDiaryDialog that renders PasserShareView to a bitmap after a delay or shares a link. The
 * presenter's passerDetail and detail fields are read by the click handlers and by finish, which
 * hands the detail and list position back to the caller.
 */
package com.obreria.wuji.view.main.passer.detail_old;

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

import util.AnalyticsUtils;
import app.util.DateUtil;
import app.util.DensityUtils;
import utils.HtmlBuilder;
import app.util.VipUtils;
import app.util.AppSettings;
import util.ToastUtils;

import permissions.PermissionRequest;
import permissions.PermissionUtils;

import api.ServiceProvider;
import adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PasserDetailActivityH5 extends BackActivity implements BaseAdapter.OnItemClickListener, PermissionUtils.PermissionCallback, PasserDetailView, View.OnClickListener {

    /**
     * Bound to the loaded detail in showDetail; its rendered bitmap is what gets saved or shared
     * as an image.
     */
    @BindView(R.id.passer_share_view)
    PasserShareView mPasserShareView;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolBarLayout;
    @BindView(R.id.appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.image_header)
    ImageView mImageHeader;
    @BindView(R.id.image_avatar)
    CircleImageView mImageAvatar;
    @BindView(R.id.recycler_media)
    RecyclerView mRecyclerMedia;
    @BindView(R.id.btn_prise)
    ImageButton mBtnPrise;
    @BindView(R.id.btn_collect)
    ImageButton mBtnCollect;
    @BindView(R.id.linear_user)
    LinearLayout mLinearUser;
    @BindView(R.id.btn_share)
    ImageButton mBtnShare;
    @BindView(R.id.btn_report)
    ImageButton mBtnReport;
    @BindView(R.id.text_nick_name)
    TextView mTextNickName;
    @BindView(R.id.text_prise_count)
    TextView mTextPriseCount;
    @BindView(R.id.nTextSignature)
    TextView nTextSignature;
    @BindView(R.id.text_browser_count)
    TextView mTextBrowserCount;
    @BindView(R.id.text_tool_nick_name)
    TextView mTextToolNickName;
    /**
     * Filled only from the loaded detail's star count, so it stays empty until showDetail runs.
     */
    @BindView(R.id.text_start_count)
    TextView mTextStartCount;
    /**
     * Holds HTML built by HtmlBuilder, first from the intent's passer and later from the loaded
     * detail.
     */
    @BindView(R.id.editContent)
    RichWebView mEditContent;

    /**
     * List position from the launching intent, 0 when absent; finish returns it unchanged along
     * with the detail.
     */
    private int mPosition;
    private PasserDetailPresenter mPresenter;
    /**
     * Null until the first share tap, then kept and reused for later taps.
     */
    private ShareDiaryDialog mShareDialog;
    private MediaAdapter mMediaAdapter;
    /**
     * Created at the end of initView; onReportItemClick dismisses it before acting.
     */
    private ReportDialog mReportDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passer_detail2;
    }

    /**
     * Nothing is loaded here; loading starts in initView through the presenter.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setupToolbar() {
        // Both theme branches set the same transparent scrim, so the collapsed toolbar gets no
        // color of its own in either theme.
        super.setupToolbar();
        // 让TitleBar透明
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        // 让CollapsingToolbarLayout透明
        if (AppSettings.getInstance().isNightTheme()) {
            mToolBarLayout.setContentScrimColor(Color.TRANSPARENT);
        } else {
            mToolBarLayout.setContentScrimColor(Color.TRANSPARENT);
        }
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public void initView() {
        super.initView();
        // Requires a Passer serialized under "passer"; its fields fill the screen until the full
        // detail arrives.
        Passer passer = (Passer) getIntent().getSerializableExtra("passer");
        mPosition = getIntent().getIntExtra("position", 0);
        // Every click handler and finish read mPresenter, so it must be created here before any of
        // them can run.
        mPresenter = new PasserDetailPresenter(this, passer, ServiceProvider.get());
        mPresenter.start();
        mPresenter.loadDetail();

        //是否是会员字段埋点（过客）
        if(VipUtils.isVip(mPresenter.user)){

            // Records one analytics event each time the screen opens, tagged member or non-member
            // by VipUtils.isVip on the presenter's user.
            AnalyticsUtils.onEvent(PasserDetailActivityH5.this,"passerby_details_interface","会员");
        }else{
           AnalyticsUtils.onEvent(PasserDetailActivityH5.this,"passerby_details_interface","非会员");

        }

        // Starts empty; showDetail supplies the media list.
        mMediaAdapter = new MediaAdapter(this, 0);
        TextView textDay = findViewById(R.id.text_day);
        TextView textMonth = findViewById(R.id.text_month);
        TextView textYear = findViewById(R.id.text_year);

        // Media shows as a two-column grid with 10 spacing between items.
        mRecyclerMedia.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerMedia.addItemDecoration(new SpaceItemDecoration(10));
        mRecyclerMedia.setAdapter(mMediaAdapter);
        mToolBarLayout.setTitle("");
        mTextToolNickName.setText(passer.getNickName());
        // Swaps the user block and the toolbar nickname. The user block shows when expanded and in
        // any in-between state, and the toolbar name shows only when fully collapsed.
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Offset callbacks can still arrive after the activity is destroyed; the views are
                // left alone then.
                if (isDestroyed()) {
                    return;
                }
                if (state == State.EXPANDED) {//展开状态
                    mLinearUser.setVisibility(View.VISIBLE);
                    mTextToolNickName.setVisibility(View.INVISIBLE);
                } else if (state == State.COLLAPSED) {//折叠状态
                    mLinearUser.setVisibility(View.INVISIBLE);
                    mTextToolNickName.setVisibility(View.VISIBLE);
                } else {
                    mLinearUser.setVisibility(View.VISIBLE);
                    mTextToolNickName.setVisibility(View.INVISIBLE);
                }
            }
        });

        mBtnCollect.setEnabled(false);
        // Selection mirrors isPraise == 1, and onClick reads it: a selected praise button ignores
        // taps.
        mBtnPrise.setSelected(passer.getIsPraise() == 1);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_avatar_default_man);
        getGlide()
                .load(passer.getAvatarUrl())
                .apply(options)
                .into(mImageAvatar);

        mToolBarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        mToolBarLayout.setCollapsedTitleTextColor(Color.TRANSPARENT);
        mTextNickName.setText(passer.getNickName());
        // When parseFullTime returns null, all three date fields show "??" instead.
        Date date = DateUtil.parseFullTime(passer.getPassbyDate());
        if(date != null){
            textDay.setText(DateUtil.formatDayOfMonth(date));
            textMonth.setText(DateUtil.formatMonth(date));
            textYear.setText(DateUtil.formatYear(date));
        } else {
            textDay.setText("??");
            textMonth.setText("??");
            textYear.setText("??");
        }
        // Collect selection follows isCollection == 1 and decides whether the next tap collects or
        // cancels; the icon is one of two resources picked by the same flag.
        mBtnCollect.setSelected(passer.getIsCollection() == 1);
        mBtnCollect.setEnabled(true);
        mBtnCollect.setImageResource(passer.getIsCollection() == 1 ? 2131624116 : 2131624115);
        mBtnPrise.setImageResource(passer.getIsPraise() == 1 ? 2131623975 : 2131623973);

        // showDetail rebuilds this HTML from the loaded detail with the same mHtmlStyle.
        mEditContent.setHtmlOnly(HtmlBuilder.build(passer,mHtmlStyle));
        mTextPriseCount.setText(String.valueOf(passer.getPraiseCount()));
        mTextBrowserCount.setText(String.valueOf(passer.getBrowseCount()));

        mMediaAdapter.setOnItemClickListener(this);

        mReportDialog = new ReportDialog(this, v -> onReportItemClick(v));

    }

    /**
     * Dismisses first, so the dialog closes on cancel too. Any item other than text_report_cancel
     * must be a TextView, because its shown text is sent to the presenter as the report type.
     */
    private void onReportItemClick(View v) {
        mReportDialog.dismiss();
        int id = v.getId();
        if (id == R.id.text_report_cancel) {
            return;
        }
        String type = ((TextView) v).getText().toString();
        mPresenter.report(type);
    }

    @Override
    protected void applyTheme() {
        // Chooses the night or day style from AppSettings.
        if (AppSettings.getInstance().isNightTheme()) {
            setTheme(R.style.AppTheme2_Night);
        } else {
            setTheme(R.style.AppTheme2);
        }
    }

    @OnClick({R.id.btn_prise, R.id.btn_collect, R.id.btn_share, R.id.btn_report, R.id.image_header, R.id.image_avatar})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_prise) {// 点赞
            // Praise only adds. Once selected, by isPraise or by onPraiseSuccess, further taps do
            // nothing.
            if (!mBtnPrise.isSelected()) {
                mPresenter.praise();
            }
        } else if (id == R.id.btn_collect) {// 收藏
            // The current selection sets the direction: selected cancels, otherwise collects. The
            // success callbacks then flip the selection.
            if (mBtnCollect.isSelected()) {
                mPresenter.cancelCollect();
            } else {
                mPresenter.collect();
            }
        } else if (id == R.id.btn_share) {
            shareWithStoragePermission();
        } else if (id == R.id.btn_report) {// 举报
            mReportDialog.show();
        } else if (id == R.id.image_header) {// 背景图
            // Header and avatar taps do nothing until passerDetail has loaded; the avatar branch
            // reads the same field as a Passer.
            PasserDetail detail = mPresenter.passerDetail;
            if (detail != null) {
                ImageGalleryActivity.showImage(this, detail.getUserBGUrl());
            }
        } else if (id == R.id.image_avatar) {// 头像
            Passer passer = mPresenter.passerDetail;
            if (passer != null) {
                ImageGalleryActivity.showImage(this, passer.getAvatarUrl());
            }
        }
    }

    @PermissionRequest(4)
    public void shareWithStoragePermission() {
        if (PermissionUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showShareDialog();
        } else {
            PermissionUtils.requestPermissions(this, "", 4,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onCollectSuccess(String msg) {
        // Ignored after destroy; otherwise marks collect selected so the next tap cancels.
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, msg);
        mBtnCollect.setSelected(true);
        mBtnCollect.setImageResource(2131624116);
    }

    @Override
    public void onCancelCollectSuccess(String msg) {
        // Ignored after destroy; otherwise clears the selection so the next tap collects again.
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, msg);
        mBtnCollect.setSelected(false);
        mBtnCollect.setImageResource(2131624115);
    }

    @Override
    public void onPraiseSuccess(String message) {
        if (isDestroyed()) {
            return;
        }
        // The count is taken from the presenter's detail rather than incremented here, and the
        // button is then locked as selected.
        mTextPriseCount.setText(mPresenter.detail.getPraiseCount() + "");
        ToastUtils.show(this, message);
        mBtnPrise.setSelected(true);
        mBtnPrise.setImageResource(2131623975);
    }

    @Override
    public void onError(String error) {
        // Failures from any presenter call end up as a toast, unless the activity is already
        // destroyed.
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, error);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showDetail(PasserDetail detail) {
        // Replaces the intent-based values with the loaded detail: header background, collect
        // state, media list, HTML body, signature and counts. The share view gets the same detail
        // for later rendering.
        if (isDestroyed()) {
            return;
        }
        mPasserShareView.bindDetail(detail);
        WuJiApplication.getGlide()
                .load(detail.getUserBGUrl())
                .into(mImageHeader);
        mBtnCollect.setSelected(detail.getIsCollection() == 1);
        mBtnCollect.setEnabled(true);
        mBtnCollect.setImageResource(detail.getIsCollection() == 1 ? 2131624116 : 2131624115);
        mMediaAdapter.setData(detail.getMediaChildren());

        mEditContent.setHtmlOnly(HtmlBuilder.build(detail,mHtmlStyle));
        nTextSignature.setText(detail.getSignature());
        mTextPriseCount.setText(detail.getPraiseCount() + "");
        mTextStartCount.setText(detail.getStarCount() + "");
        mTextBrowserCount.setText(detail.getBrowseCount() + "");

        // TextUtils.isEmpty treats null as empty, so a missing or blank signature hides the row.
        nTextSignature.setVisibility(TextUtils.isEmpty(detail.getSignature()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // A null item ends the tap without action.
        MediaChildren item = mMediaAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // 图片
        if (item.getMediaType() <= 1) {
            // Types 0 and 1 count as images. Only those go into the gallery list, so startIndex is
            // the item's place among images. Example: data [image A, video B, image C] and a tap
            // on C gives urlList [A, C] with startIndex 1.
            ArrayList<String> urlList = new ArrayList<>();
            List<MediaChildren> data = mMediaAdapter.getData();
            int startIndex = 0;
            for (MediaChildren mediaModel : data) {
                if (mediaModel.getMediaType() <= 1) {
                    // Compared by reference, so the tapped object itself sets the index even when
                    // two items share a URL.
                    if (mediaModel == item) {
                        startIndex = urlList.size();
                    }
                    urlList.add(mediaModel.getQnUrl());
                }
            }
            ImageGalleryActivity.showImages(this, MediaUriHelper.toUris(urlList), startIndex);
        } else {
            // Any type above 1 opens in VideoActivity with the whole item.
            VideoActivity.start(this, item);
        }
    }

    @Override
    public void finish() {
        // Every finish returns RESULT_OK with the presenter's detail under "passer" and the
        // original position. This includes the finish calls from the permission dialog.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("passer", mPresenter.detail);
        bundle.putInt("position", mPosition);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and is closed by the matching onPageEnd in onPause under the
        // same page name.
        MobclickAgent.onPageStart("过客详情页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("过客详情页");
    }

    @Override
    public void onShareItem(ShareItem item) {

    }

    @Override
    public void onShareFailed(String message) {

    }

    private void showShareDialog() {
        // The dialog is built once; the public-visibility option is hidden for this screen.
        if (mShareDialog == null) {
            mShareDialog = new ShareDiaryDialog(this);
            mShareDialog.setPublicVisible(false);
            mShareDialog.setOnShareListener(new ShareDiaryDialog.ShareDialogListener() {

                @Override
                public void onSaveImage(boolean isPublic, boolean isTextFormat) {
                    // The share-code mode goes onto the view first, and the bitmap is read 1500 ms
                    // later while a loading message shows.
                    mPasserShareView.setShareCode(isTextFormat);
                    showLoading("正在准备图片");
                    DensityUtils.postDelayed(this::saveImage, 1500L);
                }

                @Override
                public void onShareImage(ShareBuilder item, boolean isPublic, boolean isTextFormat) {
                    mPasserShareView.setShareCode(isTextFormat);
                    // Image mode is switched on before the delay; the bitmap is attached only when
                    // shareBitmap runs.
                    item.setImageMode(true);
                    showLoading("正在准备图片");
                    DensityUtils.postDelayed(() -> shareBitmap(item), 1500L);
                }

                @Override
                public void onShareLink(ShareBuilder item) {
                    // Nothing is shared until the passerDetail has loaded, and null content counts
                    // as empty. Content over 30 characters is cut to its first 29; 40 characters
                    // gives 29, and 30 stays whole.
                    if (mPresenter.passerDetail == null) {
                        return;
                    }
                    String preview = mPresenter.passerDetail.getContent();
                    if (preview == null) {
                        preview = "";
                    }
                    if (preview.length() > 30) {
                        preview = preview.substring(0, 29);
                    }
                    String summary = preview;
                    if (preview.length() > 30) {
                        summary = preview.substring(0, 29);
                    }
                    // Title and description both take the cut text. The image is the avatar URL,
                    // and the link comes from the presenter for this passerDetail.
                    item.setTitle(preview).setDescription(summary)
                            .setImageMode(false)
                            .setImageUrl(mPresenter.passerDetail.getAvatarUrl())
                            .setUrl(mPresenter.getShareUrl(mPresenter.passerDetail));
                    item.share();
                }

                // Hides the loading message before the destroyed check, then saves the rendered
                // bitmap to the gallery and confirms it.
                private void saveImage() {
                    hideLoading();
                    if (isDestroyed()) {
                        return;
                    }
                    ShareDiaryDialog.saveToGallery(mPasserShareView.getShareBitmap(), PasserDetailActivityH5.this);
                    ToastUtils.show(PasserDetailActivityH5.this, "保存成功");
                }

                // Checks for destroy before hiding the loading message, then attaches the rendered
                // bitmap to the builder and shares it.
                private void shareBitmap(ShareBuilder item) {
                    if (isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    item.setBitmap(mPasserShareView.getShareBitmap());
                    item.share();
                }
            });
        }
        mShareDialog.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial shows a dialog that cannot be dismissed by back or an outside tap; both of
        // its buttons close this screen.
        showAlertDialog("", "没有权限, 你需要去设置中开启读取手机存储权限.", "去设置",
                "取消", this::onOpenSettingsClick, this::onCancelSettingsClick);
    }

    private void showAlertDialog(String title, String message, String positiveText, String negativeText,
                                 DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // setCancelable(false) leaves the two buttons as the only way out of the dialog.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(false)
                .create()
                .show();
    }

    private void onOpenSettingsClick(DialogInterface dialog, int which) {
        // Opens this app's details page in system settings, then this screen closes.
        openAppDetailSettingIntent();
        finish();
    }

    private void onCancelSettingsClick(DialogInterface dialog, int which) {
        // Declining settings also finishes the screen, so the result is still returned as in
        // finish.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to PermissionUtils with this activity as the callback.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
