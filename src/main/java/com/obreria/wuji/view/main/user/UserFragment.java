/*
 * Shows the signed-in user's profile page and routes its taps to the app's other screens. initView
 * builds a UserInfoPresenter from the session user, and refreshUserInfo then fills the name,
 * signature, star count, VIP badges and images from presenter.userInfo. That object is the shared
 * state: presenter callbacks, setUserInfo, onActivityResult and EventBus events read it or replace
 * it, then redraw the views. The fragment registers with EventBus in initView and unregisters in
 * onDestroy, and in between it handles user, theme, payment and diary events. mThemeColor and
 * mIsNightTheme are set by initTheme and by theme events, and later reads use them to tint
 * pickers, dialogs and icons.
 */
package com.obreria.wuji.view.main.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mvp.BasePresenter;
import mvp.BaseView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.model.AddDiaryResult;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.PayInfo;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.alert.AlertActivity;
import com.obreria.wuji.view.data.UserDataActivity;
import com.obreria.wuji.view.dustbin.DustbinActivity;
import com.obreria.wuji.view.export.ExportActivity;
import com.obreria.wuji.view.message.MessageActivity;
import com.obreria.wuji.view.passer.PasserSettingActivity;
import com.obreria.wuji.view.picture.PictureActivity;
import com.obreria.wuji.view.scan.ScanActivity;
import com.obreria.wuji.view.security.SecurityActivity;
import com.obreria.wuji.view.setting.SettingActivity;
import com.obreria.wuji.view.theme.ThemeActivity;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.CircleView;
import com.obreria.wuji.widget.media.ImagePickerActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import account.UserSession;
import listener.DoubleTapListener;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DensityUtils;
import util.ToastUtils;
import app.util.VipUtils;

public class UserFragment extends BaseFragment implements DoubleTapListener, BaseView, View.OnClickListener {

    @BindView(2131296645)
    ImageView iv_header;
    @BindView(2131296410)
    CircleImageView iv_portrait;
    @BindView(2131296700)
    ImageView iv_vip;
    @BindView(2131296703)
    ImageView iv_vip_type;
    @BindView(2131297294)
    TextView tv_nick_name;
    /**
     * Text views recoloured together to one text colour when an UPDATE_THEME event arrives; the
     * array keeps the order of the listed ids.
     */
    @BindViews({
            2131297186
            , 2131297385
            , 2131297392
            , 2131297250
            , 2131297327
            , 2131297377
            , 2131297304
            , 2131297374
            , 2131297333
    })
    TextView[] mTextView;
    /**
     * Row containers whose background drawable is swapped between night and day when an
     * UPDATE_THEME event arrives.
     */
    @BindViews({
            2131296790
            , 2131296773
            , 2131296849
            , 2131296779
            , 2131296748
            , 2131296819
            , 2131296851
            , 2131296805
            , 2131296822
    })
    LinearLayout[] mLinearItems;
    /**
     * Icons tinted as a group by setImageFilter, in initTheme and again on theme events.
     */
    @BindViews({
            2131296664
            , 2131296637
            , 2131296691
            , 2131296680
            , 2131296642
            , 2131296612
            , 2131296676
            , 2131296662
            , 2131296692
    })
    ImageView[] mImageView;
    @BindView(2131296658)
    ImageView mImageMineArrow;
    @BindView(2131297298)
    TextView tv_notify;
    @BindView(2131297360)
    TextView tv_signature;
    @BindView(2131297365)
    TextView mTextStartCount;
    @BindView(2131297283)
    TextView mTextMediaCount;
    @BindView(2131297234)
    TextView mTextDiaryCount;
    @BindView(2131297367)
    TextView mTextStartCountTip;
    @BindView(2131297284)
    TextView mTextMediaCountTip;
    @BindView(2131297235)
    TextView mTextDiaryCountTip;
    @BindView(2131296791)
    LinearLayout mLinearInfo;
    @BindView(2131296409)
    CircleView mCirclePicture;
    @BindView(2131296404)
    CircleView mCircleDustbin;
    @BindView(2131296761)
    LinearLayout mLinearContent;
    @BindView(2131296629)
    ImageView mImageCover;
    @BindView(2131297430)
    View mCoverView;


    /**
     * Null until initView runs, so setUserInfo and onActivityResult check it before use; its
     * public userInfo field is read and replaced directly by this fragment.
     */
    private UserInfoPresenter presenter;

    /**
     * Takes no arguments; all data comes from UserSession once initView runs.
     */
    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    protected int getLayoutId() {
        return 2131493058;
    }

    @Override
    protected void initData() {
    }

    /**
     * At night the icons get a fixed tint instead of the theme colour, and the two circle strokes
     * use an alpha of 0x4D, which is 77 of 255, about 30% opacity.
     */
    @Override
    protected void initTheme() {
        mThemeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
        mNormalColor = Color.parseColor("#979797");
        mIsNightTheme = AppSettings.getInstance().isNightTheme();
        setImageFilter(mIsNightTheme ? -6842473 : mThemeColor, mImageView);
        mImageMineArrow.setColorFilter(ColorUtils.getColor(mIsNightTheme ? 2131100311 : 2131099818));
        ColorUtils.getColor(mIsNightTheme ? 2131100304 : 2131099811);
        if (mIsNightTheme) {
            mCoverView.setBackgroundResource(2131230898);
            mCirclePicture.setStroke(0x4D999999);
            mCircleDustbin.setStroke(0x4D999999);
        } else {
            mCoverView.setBackgroundResource(2131230897);
            mCirclePicture.setStroke(0x4DFFFFFF);
            mCircleDustbin.setStroke(0x4DFFFFFF);
        }
    }

    /**
     * presenter must be assigned before refreshUserInfo, which reads presenter.userInfo.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        presenter = new UserInfoPresenter(this, UserSession.getCurrentUser());
        presenter.onDestroy();
        // Setting the top margin to the status bar height keeps the content below the status bar.
        refreshUserInfo();
        ((FrameLayout.LayoutParams)mLinearContent.getLayoutParams()).topMargin = DensityUtils.getStatusBarHeight(mContext);
        tv_nick_name.requestFocus();
    }

    @Override
    public void onProfileLoaded(BasePresenter presenter) {

    }

    /**
     * Returns early when mContext is null, so it draws nothing once the fragment is detached.
     */
    @SuppressLint("SetTextI18n")
    private void refreshUserInfo() {
        if (mContext == null) {
            return;
        }
        tv_nick_name.setText(presenter.getGreeting());
        // An empty or null signature is replaced by a fixed default line, and the same fallback is
        // repeated in onActivityResult and onNickNameUpdated.
        tv_signature.setText(TextUtils.isEmpty(presenter.userInfo.getSignature()) ? "岁月流逝，而回忆留在吾记" : presenter.userInfo.getSignature());
        mTextStartCount.setText(String.valueOf(presenter.userInfo.getStarCount()));
        // A VIP user gets the type badge plus a year or non-year VIP icon and a coloured portrait
        // border; anyone else gets the third icon and a white border.
        iv_vip_type.setVisibility(VipUtils.isVip(presenter.userInfo) ? View.VISIBLE : View.GONE);
        if (VipUtils.isVip(presenter.userInfo)) {
            if (VipUtils.isYearVip(presenter.userInfo)) {
                iv_vip.setImageResource(2131624188);
            } else {
                iv_vip.setImageResource(2131624187);
            }
            iv_portrait.setBorderColor(-4917);
        } else {
            iv_vip.setImageResource(2131624185);
            iv_portrait.setBorderColor(Color.WHITE);
        }
        // The background URL is loaded into both the header and the cover image, and all three
        // loads share one placeholder.
        RequestOptions options = new RequestOptions()
                .placeholder(2131230983);
        getLoader().load(presenter.userInfo.getBackgroundUrl()).apply(options).into(iv_header);
        getLoader().load(presenter.userInfo.getBackgroundUrl()).apply(options).into(mImageCover);
        getLoader().load(presenter.userInfo.getAvatarUrl()).apply(options).into(iv_portrait);
    }

    /**
     * A count of zero hides the badge, but any other value, negative included, shows it; the text
     * is set in both cases.
     */
    public void setNotifyCount(int notifyCount) {
        if (isDestroyed()) {
            return;
        }
        tv_notify.setVisibility(notifyCount == 0 ? View.GONE : View.VISIBLE);
        tv_notify.setText(String.valueOf(notifyCount));
    }

    /**
     * Ignored before initView or after destruction; otherwise it swaps the presenter's user and
     * redraws everything refreshUserInfo covers.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (presenter == null || isDestroyed()) {
            return;
        }
        presenter.userInfo = userInfo;
        refreshUserInfo();
    }

    /**
     * Only request code 1 with RESULT_OK is handled, and it reloads the session user but refreshes
     * just the greeting and signature, not the images or VIP state.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK && presenter != null) {
            switch (requestCode) {
                case 1:
                    presenter.userInfo = UserSession.getCurrentUser();
                    tv_nick_name.setText(presenter.getGreeting());
                    tv_signature.setText(TextUtils.isEmpty(presenter.userInfo.getSignature()) ? "岁月流逝，而回忆留在吾记" : presenter.userInfo.getSignature());
                    break;
            }
        }
    }

    /**
     * Uses only the first path, so the picker must return at least one; an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    private void onPortraitPicked(String[] filePaths) {
        presenter.uploadAvatar(filePaths[0]);
    }

    private void onBackgroundPicked(String[] filePaths) {
        presenter.uploadBackground(filePaths[0]);
    }

    /**
     * The toast is shown for every errCode, success included, and the new URL is loaded without
     * animation, but presenter.userInfo is not changed here.
     */
    @Override
    public void onPortraitUpdated(int errCode, String portraitUrl) {
        if (isDestroyed()) {
            return;
        }
        AnalyticsUtils.onEvent(mContext, "my_profile", presenter.isMember() ? "会员" : "非会员");
        ToastUtils.show(mContext, errCode);
        RequestOptions options = new RequestOptions().dontAnimate();
        getLoader().load(portraitUrl).apply(options).into(iv_portrait);
    }

    /**
     * Writes the new background into both the header and the cover, which mirrors refreshUserInfo.
     */
    @Override
    public void onBackgroundUpdated(int errCode, String backgroundUrl) {
        if (isDestroyed()) {
            return;
        }
        AnalyticsUtils.onEvent(mContext, "my_background", presenter.isMember() ? "会员" : "非会员");
        ToastUtils.show(mContext, errCode);
        RequestOptions options = new RequestOptions()
                .dontAnimate();
        getLoader().load(backgroundUrl).apply(options).into(iv_header);
        getLoader().load(backgroundUrl).apply(options).into(mImageCover);
    }

    /**
     * Posting UPDATE_USER also reaches this fragment's own subscriber, which reloads the session
     * user and redraws the whole profile after the direct text updates below.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onNickNameUpdated(int errCode) {
        if (isDestroyed()) {
            return;
        }
        EventBus.getDefault().post(new Event(Event.UPDATE_USER));
        // Closes the loading dialog that updateNickName opened.
        dismissLoadingDialog();
        ToastUtils.show(mContext, errCode);
        tv_nick_name.setText(presenter.getGreeting());
        tv_signature.setText(TextUtils.isEmpty(presenter.userInfo.getSignature()) ? "岁月流逝，而回忆留在吾记" : presenter.userInfo.getSignature());
    }

    @Override
    public void onSignatureUpdated(int errCode) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(mContext, errCode);
    }

    /**
     * Closes the loading dialog as well, so a submit that fails does not leave it showing.
     */
    @Override
    public void onRequestFailed(int errCode) {
        if (isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        ToastUtils.show(mContext, errCode);
    }

    @Override
    public void onToastRequest(int errCode) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(mContext, errCode);
    }

    /**
     * The view argument is unused, and it opens the VIP screen with 11 where the VIP badge click
     * passes 1.
     */
    private void showVipPrompt(View view) {
        VIPActivity.launch(mContext, false, 11);
        AnalyticsUtils.onEvent(getActivity(), "my_album_pop_vip");
    }

    /**
     * Each id in the annotation has a case below, and the analytics label on most branches follows
     * presenter.isMember().
     */
    @Override
    @OnClick({2131296805, 2131296851, 2131296779, 2131296748, 2131296819, 2131296700
            , 2131296849, 2131296790, 2131296773, 2131297294, 2131297360
            , 2131296822, 2131296645, 2131296410, 2131296762})
    public void onClick(View view) {
        switch (view.getId()) {
            // On a 1080-pixel-wide screen the requested crop is 1080 by (int)(1080 / 3.3) =
            // (int)327.27 = 327 pixels, because the cast truncates.
            case 2131296645:
                // header image is cropped to the screen width at a 3.3:1 ratio
                ImagePickerActivity.show(mContext, this::onBackgroundPicked
                        , DensityUtils.getScreenWidth(mContext), (int)(DensityUtils.getScreenWidth(mContext) / 3.3f), mThemeColor);
                break;
            case 2131296410:
                ImagePickerActivity.show(mContext, this::onPortraitPicked, true, mThemeColor);
                break;
            case 2131296700:
                AnalyticsUtils.onEvent(getActivity(), "my_vip", presenter.isMember() ? "会员" : "非会员");
                VIPActivity.launch(mContext, false, 1);
                break;
            case 2131296779:
                AnalyticsUtils.onEvent(getActivity(), "my_setting_export", presenter.isMember() ? "会员" : "非会员");
                ExportActivity.start(mContext);
                break;
            case 2131296819:
                AnalyticsUtils.onEvent(getActivity(), "my_setting_scan", presenter.isMember() ? "会员" : "非会员");
                ScanActivity.start(mContext);
                break;
            case 2131296805:
                PasserSettingActivity.launch(mContext);
                break;
            case 2131297294:
                SecurityActivity.start(mContext);
                AnalyticsUtils.onEvent(getActivity(), "my_personal", presenter.isMember() ? "会员" : "非会员");
                break;
            // The dialog opens with the current signature, and its result goes through
            // updateNickName, which submits it as the signature with the nickname unchanged.
            case 2131297360:
                SignDialog dialog = new SignDialog(mContext);
                dialog.setTitle("个性签名");
                dialog.setInputText(presenter.userInfo.getSignature());
                dialog.setNightMode(mIsNightTheme);
                dialog.setListener(text -> updateNickName(text));
                dialog.show();
                break;
            case 2131296773:
                AnalyticsUtils.onEvent(getActivity(), "my_dustbin", presenter.isMember() ? "会员" : "非会员");
                DustbinActivity.start(mContext);
                break;
            // Entry is gated by VipUtils.isVip, not by presenter.isMember; non-VIP users get a
            // prompt whose positive button opens the VIP screen through showVipPrompt.
            case 2131296790:
                AnalyticsUtils.onEvent(getActivity(), "my_album", presenter.isMember() ? "会员" : "非会员");
                if (VipUtils.isVip(presenter.userInfo)) {
                    PictureActivity.launch(mContext);
                } else {
                    AnalyticsUtils.onEvent(getActivity(), "my_album_pop");
                    new BaseDialog.Builder(mContext)
                            .setTitleRes(2131820892)
                            .setMessage("相册功能是高级账户专属功能，是否需要升级高级账户？")
                            .setPositiveText(2131820984)
                            .setNegativeText(2131820609)
                            .setTextColor(mThemeColor)
                            .setPositiveListener(v -> showVipPrompt(v))
                            .create()
                            .show();
                }
                break;
            case 2131296822:
                AnalyticsUtils.onEvent(getActivity(), "my_setting", presenter.isMember() ? "会员" : "非会员");
                SettingActivity.launch(mContext);
                break;
            // Same member or non-member label as the other branches, written as an if/else.
            case 2131296849:
                if (presenter.isMember()) {
                    AnalyticsUtils.onEvent(mContext, "notification_interfcace", "会员");
                } else {
                    AnalyticsUtils.onEvent(mContext, "notification_interfcace", "非会员");
                }
                MessageActivity.start(this.getActivity());
                break;
            case 2131296762:
                UserDataActivity.start(mContext);
                break;
            case 2131296748:
                AnalyticsUtils.onEvent(getActivity(), "my_setting_remind", presenter.isMember() ? "会员" : "非会员");
                AlertActivity.start(mContext);
                break;
            case 2131296851:
                AnalyticsUtils.onEvent(getActivity(), "my_setting_theme", presenter.isMember() ? "会员" : "非会员");
                ThemeActivity.launch(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters before super.onDestroy, which pairs with the register call in initView so the
     * bus holds no reference afterwards.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDoubleTap() {

    }

    @Subscribe
    public void onEventMainThread(Event event) {
        if (event == null || mContext == null) {
            return;
        }
        // UPDATE_USER re-reads the user from UserSession rather than trusting the event, then
        // delegates to setUserInfo.
        if (event.getType() == Event.UPDATE_USER) {
            setUserInfo(UserSession.getCurrentUser());
        } else if (event.getType() == Event.UPDATE_THEME) {
            mIsNightTheme = AppSettings.getInstance().isNightTheme();
            mImageMineArrow.setColorFilter(mIsNightTheme ? ColorUtils.getColor(2131100311) : ColorUtils.getColor(2131099818));
            int bgColor;
            int textColor;
            if (mIsNightTheme) {
                tv_nick_name.setTextColor(ColorUtils.getColor(2131100311));
                mCirclePicture.setStroke(0x4D999999);
                mCircleDustbin.setStroke(0x4D999999);
                // At night mThemeColor comes from a fixed colour, not from AppSettings, so later
                // pickers and dialogs use that colour until a day theme or a String event resets
                // it.
                mThemeColor = ColorUtils.getColor(2131099705);
                bgColor = ColorUtils.getColor(2131100298);
                textColor = getResources().getColor(2131100311);
                mCoverView.setBackgroundResource(2131230898);
                for (LinearLayout linearItem : mLinearItems) {
                    linearItem.setBackgroundResource(2131230876);
                }
                mTextStartCount.setTextColor(ColorUtils.getColor(2131100311));
                mTextMediaCount.setTextColor(ColorUtils.getColor(2131100311));
                mTextDiaryCount.setTextColor(ColorUtils.getColor(2131100311));
                mTextStartCountTip.setTextColor(ColorUtils.getColor(2131100312));
                mTextMediaCountTip.setTextColor(ColorUtils.getColor(2131100312));
                mTextDiaryCountTip.setTextColor(ColorUtils.getColor(2131100312));
            } else {
                mCirclePicture.setStroke(0x4DFFFFFF);
                mCircleDustbin.setStroke(0x4DFFFFFF);
                tv_nick_name.setTextColor(ColorUtils.getColor(2131099818));
                mThemeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
                bgColor = getResources().getColor(2131099804);
                textColor = getResources().getColor(2131099818);
                mCoverView.setBackgroundResource(2131230897);
                for (LinearLayout linearItem : mLinearItems) {
                    linearItem.setBackgroundResource(2131230875);
                }
                mTextStartCount.setTextColor(ColorUtils.getColor(2131099818));
                mTextMediaCount.setTextColor(ColorUtils.getColor(2131099818));
                mTextDiaryCount.setTextColor(ColorUtils.getColor(2131099818));
                mTextStartCountTip.setTextColor(ColorUtils.getColor(2131099819));
                mTextMediaCountTip.setTextColor(ColorUtils.getColor(2131099819));
                mTextDiaryCountTip.setTextColor(ColorUtils.getColor(2131099819));
            }
            // Runs after the branch so the tint uses the mThemeColor just chosen, and bgColor and
            // textColor then apply to the root view and every view in mTextView.
            setImageFilter(mIsNightTheme ? ColorUtils.getColor(2131100314) : mThemeColor, mImageView);
            mRootView.setBackgroundColor(bgColor);
            for (TextView textView : mTextView) {
                textView.setTextColor(textColor);
            }
        }
    }

    /**
     * Any String posted on the bus lands here and changes only mThemeColor, with no views
     * retinted; Color.parseColor throws IllegalArgumentException on an unparsable value.
     */
    @Subscribe
    public void onEventMainThread(String themeColor) {
        mThemeColor = Color.parseColor(themeColor);
    }

    /**
     * Delivered on the main thread and updates only the star count text, taken from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddDiaryResult event) {
        mTextStartCount.setText(String.valueOf(event.getStarCount()));
    }

    /**
     * Updates the VIP type on the in-memory user and persists it through AppSettings.setUser, then
     * shows the type badge and picks the year or non-year icon.
     */
    @Subscribe
    public void onEventMainThread(PayInfo payInfo) {
        VipUtils.updateVipType(presenter.userInfo, payInfo.getPayType());
        AppSettings.getInstance().setUser(presenter.userInfo);
        iv_vip_type.setVisibility(View.VISIBLE);
        if (VipUtils.isYearVip(presenter.userInfo)) {
            iv_vip.setImageResource(2131624188);
        } else {
            iv_vip.setImageResource(2131624187);
        }
    }

    /**
     * The greeting is refreshed on every resume, and the media and diary counts are written only
     * here, from whatever presenter.userInfo holds at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        tv_nick_name.setText(presenter.getGreeting());
        if (presenter != null && presenter.userInfo != null) {
            mTextMediaCount.setText(String.valueOf(presenter.userInfo.getUserMediaCount()));
            mTextDiaryCount.setText(String.valueOf(presenter.userInfo.getUserDiaryCount()));
            mTextStartCount.setText(String.valueOf(presenter.userInfo.getStarCount()));
        }
    }

    /**
     * The loading dialog stays open until onNickNameUpdated or onRequestFailed dismisses it, and
     * the current nickname is resent unchanged with result as the signature.
     */
    private void updateNickName(String result) {
        showLoadingDialog("正在提交...");
        presenter.updateNickAndSignature(presenter.userInfo.getNickName(), result);
    }
}
