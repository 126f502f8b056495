/*
 * Shows the current user's profile (names, counts, cover and avatar) and lets them share or save
 * an image of the profile card. initData binds the session user and creates the share parameters,
 * and updateUserInfo rebinds whenever the base class pushes fresh user data. A share click renders
 * mLinearShareContent into a bitmap, picks a ShareAction for the button and passes it to
 * handleShare. The save button goes through requestExternalStorage instead. Both paths check the
 * image permission on API 33+ or the write-storage permission below it, and explain a missing
 * permission in a dialog before requesting it. Permission results come back through
 * PermissionUtils.dispatchResult into onAllow and onRefuse, and the bitmap is recycled in
 * onDestroy.
 */
package com.obreria.wuji.view.data;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.main.diary.detail.ShareDiaryDialog;
import com.obreria.wuji.view.share.ShareAction;
import com.obreria.wuji.view.share.QqShare;
import com.obreria.wuji.view.share.QZoneShare;
import com.obreria.wuji.view.share.WeChatShare;
import com.obreria.wuji.view.share.WeChatTimelineShare;
import com.obreria.wuji.view.share.WeiboShare;

import de.hdodenhof.circleimageview.CircleImageView;

import account.UserSession;

import permission.PermissionCallback;
import permission.PermissionUtils;

import util.ColorUtils;
import app.util.DensityUtils;
import util.ToastUtils;
import app.util.BitmapUtils;

@SuppressLint("NonConstantResourceId")
public class UserDataActivity extends BackActivity implements View.OnClickListener, PermissionCallback {
    @BindView(R.id.iv_portrait)
    CircleImageView iv_portrait;

    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;

    @BindView(R.id.tv_signature)
    TextView tv_signature;

    @BindView(R.id.img_cover)
    ImageView mImageCover;

    @BindView(R.id.text_day_count)
    TextView mTextDayCount;

    @BindView(R.id.text_diary_count)
    TextView mTextDiaryCount;

    @BindView(R.id.text_diary_count_tip)
    TextView mTextDiaryCountTip;

    @BindView(R.id.text_media_count)
    TextView mTextMediaCount;

    @BindView(R.id.text_media_count_tip)
    TextView mTextMediaCountTip;

    @BindView(R.id.text_start_count)
    TextView mTextStartCount;

    @BindView(R.id.text_start_count_tip)
    TextView mTextStartCountTip;

    @BindView(R.id.linear_share_content)
    LinearLayout mLinearShareContent;

    @BindView(R.id.linear_signature)
    LinearLayout mLinearSignature;

    @BindView(R.id.img_cover_view)
    View mCoverView;

    /**
     * Snapshot of the share card. It is created on the first share click, reused by later clicks
     * and both save paths, and recycled when the activity is destroyed.
     */
    private Bitmap shareBitmap;
    /**
     * One instance is handed to every ShareAction constructed in onClick.
     */
    private ShareAction.ShareParams shareHelper;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserDataActivity.class));
    }

    /**
     * Pre-request explanation with submit and cancel buttons in the theme color. showDialog
     * differs by offering a settings button and blocking cancel.
     */
    private void showRequestDialog(String title, String message, View.OnClickListener positiveListener,
                                   View.OnClickListener negativeListener) {
        new BaseDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveListener(positiveListener)
                .setNegativeListener(negativeListener)
                .setPositiveText(R.string.submit)
                .setNegativeText(R.string.cancel)
                .setTextColor(mThemeColor)
                .create().show();
    }

    @SuppressLint("SetTextI18n")
    private void bindUserInfo(UserInfo userInfo) {
        tv_nick_name.setText(userInfo.getNickName());
        tv_signature.setText(userInfo.getSignature());

        mTextStartCount.setText("×" + userInfo.getStarCount());

        // The last character of the formatted text is shrunk to 11dp converted to pixels. For
        // example, a count of 12 gives "12天" of length 3, and the span covers index 2 to 3.
        SpannableStringBuilder textSpannable =
                new SpannableStringBuilder(String.format("%s天", userInfo.getStarCount()));
        textSpannable.setSpan(
                new AbsoluteSizeSpan(DensityUtils.dp2px(this, 11f)),
                textSpannable.length() - 1, textSpannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTextDayCount.setText(textSpannable);
        mTextMediaCount.setText(String.valueOf(userInfo.getUserMediaCount()));
        mTextDiaryCount.setText(String.valueOf(userInfo.getUserDiaryCount()));

        // Collapses the signature row when there is no signature, so no empty row is left in the
        // card.
        if (TextUtils.isEmpty(userInfo.getSignature())) {
            mLinearSignature.setVisibility(View.GONE);
        }

        // The same placeholder covers both the cover and the avatar while Glide loads.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_placeholder);
        getLoader().load(userInfo.getBackgroundUrl())
                .apply(options).into(mImageCover);
        getLoader().load(userInfo.getAvatarUrl())
                .apply(options).into(iv_portrait);
    }

    @Override
    protected void initData() {
        // Binds from the session synchronously at startup; later changes arrive through
        // updateUserInfo.
        bindUserInfo(UserSession.getCurrentUser());
        shareHelper = new ShareAction.ShareParams(this);
    }

    @Override
    protected void initTheme() {
        super.initTheme();

        // Matches the navigation bar to the status bar color of the active day or night theme.
        setNavigationBarColor(ColorUtils.getColor(isNightTheme ? R.color.statusBarNightColor : R.color.statusBarColor));

        if (isNightTheme) {
            // Night mode swaps the overlay drawn over the cover image; the day overlay comes from
            // the layout.
            mCoverView.setBackgroundResource(R.drawable.mask_image_top_night);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_data;
    }

    @OnClick({R.id.button_share_wechat, R.id.button_share_wechat_moments,
            R.id.button_share_strava, R.id.button_share_qq, R.id.button_share_qzone,
            R.id.button_share_save_image})
    @Override
    public void onClick(View view) {
        // Renders the card view only when there is no usable bitmap, so repeated clicks reuse the
        // first snapshot unless it was recycled.
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            shareBitmap = BitmapUtils.createBitmap(mLinearShareContent);
        }

        // Stays null for any view id that no case matches, which the check below turns into a
        // no-op.
        ShareAction shareAction = null;

        switch (view.getId()) {
            case R.id.button_share_wechat: {
                shareAction = new WeChatShare(shareHelper);
                break;
            }
            case R.id.button_share_wechat_moments: {
                shareAction = new WeChatTimelineShare(shareHelper);
                break;
            }
            case R.id.button_share_strava: {
                shareAction = new WeiboShare(shareHelper);
                break;
            }
            case R.id.button_share_qzone: {
                shareAction = new QZoneShare(shareHelper);
                break;
            }
            case R.id.button_share_qq: {
                shareAction = new QqShare(shareHelper);
                break;
            }
            // Saving writes the bitmap directly rather than through a ShareAction, so it returns
            // before the share path.
            case R.id.button_share_save_image: {
                requestExternalStorage();
                return;
            }

        }

        if (shareAction == null) {
            return;
        }

        // The bitmap is attached before handleShare, so a granted permission can share
        // immediately.
        shareAction.setBitmap(shareBitmap);
        handleShare(shareAction);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling only a live bitmap avoids recycling twice and releases its pixel memory when
        // the screen closes.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the analytics page duration covers the time the
        // screen is in the foreground.
        MobclickAgent.onPageEnd("资料页");
    }

    @Override
    public void onAllow(int requestCode) {

    }

    @Override
    public void onRefuse(int requestCode) {
        // Sends the user to the system app settings and closes this screen; cancel just dismisses
        // the dialog.
        new BaseDialog.Builder(this)
                .setTitle("没有权限")
                .setMessage("没有权限, 你需要去设置中开启读取手机存储权限.")
                .setPositiveText(R.string.go_to_settings)
                .setNegativeText(R.string.cancel)
                .setPositiveListener(v -> {
                    openAppDetailSettingIntent();
                    finish();
                })
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets PermissionUtils call onAllow or onRefuse with the request
        // code.
        PermissionUtils.dispatchResult(requestCode, permissions, grantResults, this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("资料页");
    }


    public void requestExternalStorage() {
        // API 33+ checks READ_MEDIA_IMAGES and older versions check WRITE_EXTERNAL_STORAGE. The
        // image is only saved when the permission is already held; otherwise the dialog's submit
        // button starts the request.
        if (Build.VERSION.SDK_INT >= 33) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.READ_MEDIA_IMAGES)) {
                // shareBitmap was already created at the top of onClick, which is the only caller
                // here, so it is not null at this point.
                ShareDiaryDialog.saveImage(shareBitmap, this);
                ToastUtils.show(this, "保存成功");
            } else {
                showRequestDialog(
                        "吾记申请获取存储权限",
                        "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择图片的能力" +
                                "，以及保存图片和文件到系统。",
                        v -> requestImagePermission(v),
                        v -> showSettingsDialog(v));
            }
        } else {
            if (PermissionUtils.hasPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ShareDiaryDialog.saveImage(shareBitmap, this);
                ToastUtils.show(this, "保存成功");
            } else {
                showRequestDialog(
                        "吾记申请获取存储权限",
                        "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择图片的能力" +
                                "，以及保存图片和文件到系统。",
                        v -> requestStoragePermission(v),
                        v -> showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。",
                                v1 -> this.openAppDetailSettingIntent(), null));
            }
        }
    }

    /**
     * Same permission gate as requestExternalStorage, but a granted permission shares the prepared
     * ShareAction instead of saving.
     */
    private void handleShare(ShareAction shareAction) {
        if (Build.VERSION.SDK_INT >= 33) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.READ_MEDIA_IMAGES)) {
                shareAction.shareImage();
            } else {
                showRequestDialog(
                        "吾记申请获取存储权限",
                        "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择图片的能力" +
                                "，以及保存图片和文件到系统。",
                        v -> requestImagePermissionFromMenu(v),
                        v -> showStorageSettingsDialog(v));
            }
        } else {
            if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                shareAction.shareImage();
            } else {
                showRequestDialog(
                        "吾记申请获取存储权限",
                        "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择图片的能力" +
                                "，以及保存图片和文件到系统。",
                        v -> requestStoragePermissionLegacy(v),
                        v -> showLegacySettingsDialog(v));
            }
        }
    }

    /**
     * Settings prompt that cannot be dismissed by back or an outside tap. All callers pass a null
     * negative listener, so cancel only closes it.
     */
    private void showDialog(String title, String message, View.OnClickListener positiveListener,
                            View.OnClickListener negativeListener) {
        new BaseDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveListener(positiveListener)
                .setNegativeListener(negativeListener)
                .setPositiveText(R.string.go_to_settings)
                .setNegativeText(R.string.cancel)
                .setTextColor(mThemeColor)
                .setCancelable2(false)
                .create().show();
    }
    @Override
    protected void updateUserInfo(UserInfo userInfo) {
        super.updateUserInfo(userInfo);

        // Guards against binding into views after the activity is gone, since user updates can
        // arrive late.
        if (isDestroyed()) return;

        bindUserInfo(userInfo);
    }

    private void requestImagePermission(View v) {
        // Every permission request in this class uses request code 1, so onAllow and onRefuse
        // cannot tell the save and share paths apart.
        PermissionUtils.requestPermissions(this, 1,
                Manifest.permission.READ_MEDIA_IMAGES);
    }

    private void openAppSettings(View v) {
        openAppDetailSettingIntent();
    }

    private void showSettingsDialog(View v) {
        showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。",
                this::openAppSettings, null);
    }

    private void requestStoragePermission(View v) {
        // Below API 33 both write and read storage are requested together in one system prompt.
        PermissionUtils.requestPermissions(this, 1,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void openAppSettingsLegacy(View v) {
        // Opens the system app details screen, the same action as openAppSettings and
        // openAppSettingsStorage.
        openAppDetailSettingIntent();
    }

    private void showLegacySettingsDialog(View v) {
        showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。",
                this::openAppSettingsLegacy, null);
    }

    private void requestImagePermissionFromMenu(View v) {
        // Requests the same permission with the same code as requestImagePermission; it is reached
        // from the share path.
        PermissionUtils.requestPermissions(this, 1,
                Manifest.permission.READ_MEDIA_IMAGES);
    }

    private void openAppSettingsStorage(View v) {
        openAppDetailSettingIntent();
    }

    private void showStorageSettingsDialog(View v) {
        showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。",
                this::openAppSettingsStorage, null);
    }

    private void requestStoragePermissionLegacy(View v) {
        PermissionUtils.requestPermissions(this, 1,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
