/*
 * An Android screen that shows the signed-in user's membership status and plan prices, and starts
 * a purchase when a price row is tapped. initData registers with EventBus, builds a VipPresenter
 * from the current user and the launch extras, and asks it to load prices. The PaymentView
 * callbacks implemented here put prices, countdown text, errors and payment data on screen. Every
 * handler reads the presenter's userInfo and amount, and updateUserInfo replaces userInfo. A
 * PayInfo posted on the bus records the bought plan and redraws the header, and an Event of type 7
 * shows a confirmation and refreshes the user 1.5 seconds later.
 */
package com.obreria.wuji.view.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.Amount;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.PayInfo;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.about.WebActivity;
import com.obreria.wuji.view.vip.plan.PlanActivity;
import com.obreria.wuji.widget.ProgressView;
import com.obreria.wuji.widget.RoundAngleFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import account.UserSession;
import util.AnalyticsUtils;
import app.util.AppSettings;
import app.util.DateUtil;
import app.util.DensityUtils;
import util.ToastUtils;
import app.util.VipUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import pay.PayManager;
import payment.PaymentPresenter;
import payment.PaymentView;

@SuppressLint("NonConstantResourceId")
public class VIPActivity extends BackActivity implements View.OnClickListener, PaymentView {

    /**
     * Intent extra keys written by launch and read back in initData, where a missing extra
     * defaults to false for KEY_REDUCE and to 1 for KEY_FROM.
     */
    private static final String KEY_REDUCE = "isReduce";

    private static final String KEY_FROM = "from";
    /**
     * Price title and per-month views, one pair per plan: half year uses plan code 3, year uses 1
     * and forever uses 2, the same codes passed to the presenter's price formatters.
     */
    @BindView(R.id.tv_forever)
    TextView tv_forever;
    @BindView(R.id.tv_half)
    TextView tv_half;
    @BindView(R.id.tv_forever_month)
    TextView tv_forever_month;
    @BindView(R.id.tv_half_month)
    TextView tv_half_month;
    @BindView(R.id.tv_one_month)
    TextView tv_one_month;
    @BindView(R.id.tv_one)
    TextView tv_one;
    
    @BindView(R.id.iv_portrait)
    CircleImageView iv_portrait;
    @BindView(R.id.mText_user)
    TextView mTextUser;
    @BindView(R.id.mText_vipStatus)
    TextView mTextVipStatus;

    @BindView(R.id.mImage_vip)
    ImageView mImageVip;
    @BindView(R.id.mImage_vipCrown)
    ImageView mImageVipCrown;
    @BindView(R.id.mImage_vipType)
    ImageView mImageVipType;

    @BindView(R.id.mText_vipDate)
    TextView mTextVipDate;

    @BindView(R.id.iv_cloud)
    ImageView iv_cloud;
    @BindView(R.id.iv_admire)
    ImageView iv_admire;
    @BindView(R.id.iv_video)
    ImageView iv_video;
    @BindView(R.id.iv_export)
    ImageView iv_export;
    @BindView(R.id.iv_theme)
    ImageView iv_theme;
    @BindView(R.id.iv_alert)
    ImageView iv_alert;
    @BindView(R.id.iv_letterPager)
    ImageView iv_letter_pager;

    @BindView(R.id.mImage_vipBg)
    ImageView mImageVipBg;

    @BindView(R.id.mText_upSize)
    TextView mTextUpSize;

    @BindView(R.id.mLinear_tip)
    LinearLayout mLinearTip;
    @BindView(R.id.mText_newUserTip)
    TextView mTextNewUserTip;

    @BindView(R.id.mLinear_vipTip)
    LinearLayout mLinearVipTip;
    @BindView(R.id.mLinear_tool)
    LinearLayout mLinearTool;

    @BindView(R.id.mImage_ad)
    ImageView mImageAd;

    @BindView(R.id.mFrame_vip)
    RoundAngleFrameLayout mFrameVip;

    @BindView(R.id.mLinear_price)
    LinearLayout mLinearPrice;

    /**
     * Storage usage rows, filled only for members by refreshVipView.
     */
    @BindView(R.id.mText_diaryCount)
    TextView mTextDiaryCount;
    @BindView(R.id.mText_mediaCount)
    TextView mTextMediaCount;
    @BindView(R.id.mProgress_diary)
    ProgressView mProgressDiary;
    @BindView(R.id.mProgress_media)
    ProgressView mProgressMedia;
    @BindView(R.id.mLinear_vipType)
    LinearLayout mLinearVipType;
    @BindView(R.id.mLinear_vipSize)
    LinearLayout mLinearVipSize;

    /**
     * mTextLest and mTextSecond form the countdown line: showMessage writes mTextSecond, and
     * showAmount hides both when the offer has no seconds left.
     */
    @BindView(R.id.mImage_vipMessage)
    ImageView mImageVipMessage;
    @BindView(R.id.mText_lest)
    TextView mTextLest;
    @BindView(R.id.mText_second)
    TextView mTextSecond;

    @BindView(R.id.mText_tip)
    TextView mTextTip;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    /**
     * Null until initData runs; it holds the userInfo and amount state that every callback and
     * click handler reads.
     */
    private VipPresenter presenter;

    /**
     * Runs from a delayed post, so the activity may already be gone; the isDestroyed check keeps
     * it from touching a finished screen.
     */
    private void refreshUserInfo() {
        if (isDestroyed()) {
            return;
        }
        getUserInfo(presenter.userInfo);
    }

    /**
     * Turns a plan code into a purchase; only 1, 2 and 3 start one, so any other code does
     * nothing.
     */
    private void selectPayType(int setWhich, View v) {
        switch (setWhich) {
            case 1:
                presenter.pay(1);
                break;
            case 3:
                presenter.pay(3);
                break;
            case 2:
                presenter.pay(2);
                break;
        }
    }

    /**
     * Shown only to forever members tapping a price row; the purchase for the given plan code
     * starts only if the positive button is pressed.
     */
    private void showDonateDialog(int setWhich) {
        new BaseDialog.Builder(this)
                .setTitle("对吾记的爱")
                .setMessage("您已经是永久高级账户，是否继续对吾记打赏支持？")
                .setPositiveText(2131820941)
                .setNegativeText(2131820609)
                .setTextColor(mThemeColor)
                .setPositiveListener(view -> selectPayType(setWhich, view))
                .create().show();
    }

    /**
     * Builds the intent that initData later reads; isReduce and from are handed straight to the
     * presenter.
     */
    public static void launch(Context context, boolean isReduce, int from) {
        Intent intent = new Intent(context, VIPActivity.class);
        intent.putExtra(KEY_REDUCE, isReduce);
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
    }

    /**
     * The payment data comes from the presenter and is handed to PayManager with its pay type; the
     * loading dialog is closed once payment has been started.
     */
    @Override
    public void showPayInfo(String payType, PayInfo payInfo) {
        if (isDestroyed()) {
            return;
        }
        PayManager manager = new PayManager(this, payInfo);
        manager.pay(payType);
        dismissLoadingDialog();
    }

    /**
     * Members see diary and media usage as used/total, e.g. 120 of 500 diaries gives "120/500",
     * and progress from the presenter's percentages. The crown and tip are shown only to
     * non-members. Plan type 3 hides the upgrade text, and nothing in this method shows it again.
     */
    private void refreshVipView() {
        if (VipUtils.isVip(presenter.userInfo)) {
            mLinearVipSize.setVisibility(View.VISIBLE);
            mImageVipCrown.setVisibility(View.GONE);
            mLinearVipTip.setVisibility(View.GONE);
            mProgressDiary.setProgress(presenter.getDiaryPercent());
            mProgressMedia.setProgress(presenter.getMediaPercent());
            mTextDiaryCount.setText(String.format("%s/%s", presenter.userInfo.getUserDiaryCount(), presenter.userInfo.getAllDiaryCount()));
            mTextMediaCount.setText(String.format("%s/%s", presenter.userInfo.getUserMediaCount(), presenter.userInfo.getAllMediaCount()));
            if (presenter.userInfo.getPlanType() == 3) {
                mTextUpSize.setVisibility(View.GONE);
            }
            return;
        }
        mLinearVipSize.setVisibility(View.GONE);
        mImageVipCrown.setVisibility(View.VISIBLE);
        mLinearVipTip.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the discounted pre-prices. A positive seconds count shows the timed new-user offer
     * with its countdown; zero or less hides the countdown and shows the one-time notice instead.
     * Both branches then fill all six price views.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showAmount(Amount amount) {
        if (isDestroyed()) {
            return;
        }
        if (amount.getSeconds() > 0) {
            mLinearTip.setVisibility(View.VISIBLE);
            mTextLest.setVisibility(View.VISIBLE);
            mTextNewUserTip.setVisibility(View.VISIBLE);
            mTextNewUserTip.setText("新用户限时优惠");
        } else {
            mTextSecond.setVisibility(View.GONE);
            mTextLest.setVisibility(View.GONE);
            mLinearTip.setVisibility(View.VISIBLE);
            mTextNewUserTip.setVisibility(View.VISIBLE);
            mTextNewUserTip.setText("仅此一次，退出将恢复原价");
        }
        mTextTip.setText(amount.getTip());
        mLinearPrice.setVisibility(View.VISIBLE);
        tv_half.setText(presenter.buildPriceSpan(amount.getHalfYearPrePrice(),3));
        tv_one.setText(presenter.buildPriceSpan(amount.getYearPrePrice(),1));
        tv_forever.setText(presenter.buildPriceSpan(amount.getForeverPrePrice(),2));
        tv_half_month.setText(presenter.formatMonthlyPrice(amount.getHalfYearPrePrice(),3));
        tv_one_month.setText(presenter.formatMonthlyPrice(amount.getYearPrePrice(),1));
        tv_forever_month.setText(presenter.formatMonthlyPrice(amount.getForeverPrePrice(),2));
    }

    /**
     * Fills the regular prices and hides the whole offer tip block, so no countdown or offer text
     * remains visible.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showConfirmAmount(Amount amount) {
        if (isDestroyed()) {
            return;
        }
        mLinearTip.setVisibility(View.GONE);
        mTextTip.setText(amount.getTip());
        mLinearPrice.setVisibility(View.VISIBLE);
        tv_half.setText(presenter.buildPriceTitle(amount.getHalfYearPrice(),3));
        tv_one.setText(presenter.buildPriceTitle(amount.getYearPrice(),1));
        tv_forever.setText(presenter.buildPriceTitle(amount.getForeverPrice(),2));
        tv_half_month.setText(presenter.formatMonthlyPrice(amount.getHalfYearPrice(),3));
        tv_one_month.setText(presenter.formatMonthlyPrice(amount.getYearPrice(),1));
        tv_forever_month.setText(presenter.formatMonthlyPrice(amount.getForeverPrice(),2));
    }

    /**
     * Writes the countdown text into mTextSecond; whether it shows depends on the visibility set
     * by showAmount.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showMessage(String msg) {
        if (isDestroyed()) {
            return;
        }
        mTextSecond.setText(msg);
    }

    /**
     * Closes the loading dialog so a failed purchase does not leave it open.
     */
    @Override
    public void showError(String error) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, error);
        dismissLoadingDialog();
    }

    /**
     * The code goes to ToastUtils' int overload, then the loading dialog is closed as in
     * showError.
     */
    @Override
    public void showPayStatus(int code) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, code);
        dismissLoadingDialog();
    }

    /**
     * Opens the purchase-in-progress dialog; showPayInfo, showError and showPayStatus are the
     * callbacks that close it.
     */
    @Override
    public void hideLoading() {
        if (isDestroyed()) {
            return;
        }
        showLoadingDialog("购买中...");
    }

    @Override
    public void showCount(int diaryCount) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, diaryCount);
    }

    /**
     * Swaps the shared user and redraws only the usage and crown area; the status text and expiry
     * date set in initData are not rebuilt here.
     */
    @Override
    protected void updateUserInfo(UserInfo userInfo) {
        if (isDestroyed()) {
            return;
        }
        presenter.userInfo = userInfo;
        refreshVipView();
    }

    @Override
    protected int getLayoutId() {
        return 2131492948;
    }

    @Override
    public void onDataUpdate(PaymentPresenter paymentPresenter) {
    }

    /**
     * Cleared before the base setup runs, so this screen is always set up in day mode.
     */
    @Override
    protected void initWindow() {
        isNightTheme = false;
        super.initWindow();
    }

    /**
     * Pushes the toolbar below the status bar and the scroll view below both the status bar and a
     * 52dp toolbar, so content does not slide under either. mImageVip is tinted grey in the night
     * theme and in the theme color otherwise.
     */
    @Override
    protected void initTheme() {
        ((FrameLayout.LayoutParams) mLinearTool.getLayoutParams()).setMargins(0,
                DensityUtils.getStatusBarHeight(this), 0, 0);
        ((FrameLayout.LayoutParams) mScrollView.getLayoutParams()).setMargins(0,
                DensityUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 52.0F),
                0, 0);
        setStatusBarDarkMode(true);
        mThemeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
        mNormalColor = Color.parseColor("#979797");
        getLoader().load(2131624114).into(mImageVipBg);
        setImageFilter(AppSettings.getInstance().isNightTheme() ? 0xFF979797 : mThemeColor,
                mImageVip);
    }

    /**
     * Registration with EventBus comes first so purchase and upgrade events can reach this screen,
     * and the presenter must exist before any of the user reads below. The analytics event
     * separates member and non-member visits.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        presenter = new VipPresenter(this, UserSession.getCurrentUser(), getIntent().getBooleanExtra(KEY_REDUCE, false), getIntent().getIntExtra(KEY_FROM, 1));
        presenter.loadAmount();
        mTextUser.setText(String.format("尊敬的%s", presenter.userInfo.getNickName()));
        if (VipUtils.isVip(presenter.userInfo)) {
            AnalyticsUtils.onEvent(this,
                    "vip_interface_count",
                    "会员");
        } else {
            AnalyticsUtils.onEvent(this,
                    "vip_interface_count",
                    "非会员");
        }

        if (VipUtils.isVip(presenter.userInfo)) {
            mImageVipType.setVisibility(View.VISIBLE);
            mImageVip.setVisibility(View.VISIBLE);
            // vipType 2 is the forever plan, which has no end date, so only the other member types
            // show an expiry.
            if (presenter.userInfo.getVipType() == 2) {
                mTextVipStatus.setText("永久会员");
                mTextVipStatus.setTextColor(0xFFCAAD24);
                mTextVipDate.setVisibility(View.GONE);
            } else {
                mTextVipStatus.setText("高级账户");
                mTextVipStatus.setTextColor(0xFFCAAD24);
                mTextVipDate.setVisibility(View.VISIBLE);
                mTextVipDate.setText(String.format("到期时间 %s", DateUtil.formatYearMonthDay(presenter.userInfo.getVipEndDate())));
            }

            DrawableCompat.setTint(mLinearVipType.getBackground(),
                    0xFFFFF38D);
        } else {
            mTextVipStatus.setText("未开通");
            mTextVipStatus.setTextColor(0xFFA2A2A2);
            mImageVip.setVisibility(View.VISIBLE);
            mTextVipDate.setVisibility(View.GONE);
            mImageVipType.setVisibility(View.GONE);
            DrawableCompat.setTint(mLinearVipType.getBackground(),
                    0xFFF7F7F7);
        }
        // The placeholder covers the portrait until the avatar loads, and dontAnimate drops the
        // fade-in.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(2131230983);
        getLoader().load(presenter.userInfo.getAvatarUrl()).apply(options).into(iv_portrait);
        refreshVipView();
    }

    /**
     * Back, help, plan and list taps navigate; every other bound id is a price row handled in the
     * final branch.
     */
    @Override
    @OnClick({R.id.ll_half, R.id.ll_one, R.id.ll_forever,
            R.id.iv_back, R.id.tv_vip_size, R.id.tv_vip, R.id.tv_help})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_help) {
            WebActivity.startWithTitle(this, "http://www.agreement-host.example/vip_agreement.html", "吾记会员服务协议");
        } else if (v.getId() == R.id.tv_vip_size) {
            PlanActivity.launch(this, presenter.amount);
        } else if (v.getId() == R.id.tv_vip) {
            VIPListActivity.start(this);
        } else {
            // Prices have not loaded yet, so the tap only retries loading; the user has to tap
            // again to buy.
            if (presenter.amount == null) {
                presenter.loadAmount();
                return;
            }
            // plan codes: 3 half year, 1 year, 2 forever; 31/11/21 while the countdown offer runs
            if (VipUtils.isVip(presenter.userInfo) && presenter.userInfo.getVipType() == 2) {
                switch (v.getId()) {
                    case R.id.ll_half:
                        showDonateDialog(3);
                        break;
                    case R.id.ll_one:
                        showDonateDialog(1);
                        break;
                    case R.id.ll_forever:
                        showDonateDialog(2);
                        break;
                }
            } else {
                // Everyone who is not a forever member pays directly, with the offer code chosen
                // while the presenter's countdown is running.
                switch (v.getId()) {
                    case R.id.ll_half:
                        presenter.pay(!presenter.isCountingDown() ? 3 : 31);
                        break;
                    case R.id.ll_one:
                        presenter.pay(!presenter.isCountingDown() ? 1 : 11);
                        break;
                    case R.id.ll_forever:
                        presenter.pay(!presenter.isCountingDown() ? 2 : 21);
                        break;
                }
            }
        }
    }

    /**
     * Type 7 confirms a storage upgrade; the user is refreshed after 1500 ms, through a post that
     * onDestroy cancels.
     */
    @Subscribe
    public void onEventMainThread(Event event) {
        if (isDestroyed()) {
            return;
        }
        if (event != null && event.getType() == 7) {
            new BaseDialog.Builder(this)
                    .setTitle("扩容成功")
                    .setMessage("您购买的扩容方案已经生效，如未刷新请重新打开APP，感谢您的支持")
                    .setPositiveText(2131820941)
                    .setNegativeText(2131820609)
                    .setTextColor(mThemeColor)
                    .create().show();
            DensityUtils.postDelayed(this::refreshUserInfo, 1500L);
        }
    }

    /**
     * Cancels any pending delayed refresh and drops the bus registration made in initData, so no
     * event reaches a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DensityUtils.removeCallbacks();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Records the bought plan on the stored user, then redraws the header. Codes 2 and 21 are both
     * the forever plan and hide the expiry date; any other code shows the new end date.
     * getUserInfo at the end hands the updated user to the base class.
     */
    @Subscribe
    public void onEventMainThread(PayInfo event) {
        // The type is set on the user (an offer code 31/11/21 as its plan) before it is saved.
        AppSettings.getInstance().clearFlag(presenter.userInfo.getId());
        VipUtils.updateVipType(presenter.userInfo, event.getPayType());
        AppSettings.getInstance().setUser(presenter.userInfo);
        VipUtils.updateVipType(presenter.userInfo, event.getPayType());
        AnalyticsUtils.onEvent(this, "buy_vip");
        if (event.getPayType() == 2 || event.getPayType() == 21) {
            mTextVipStatus.setText("永久会员");
            mTextVipStatus.setTextColor(0xFFCAAD24);
            mTextVipDate.setVisibility(View.GONE);
            mImageVipType.setVisibility(View.VISIBLE);
            DrawableCompat.setTint(mLinearVipType.getBackground(),
                    0xFFFFF38D);
        } else {
            mTextVipStatus.setText("高级账户");
            mTextVipStatus.setTextColor(0xFFCAAD24);
            mTextVipDate.setVisibility(View.VISIBLE);
            mImageVipType.setVisibility(View.VISIBLE);
            DrawableCompat.setTint(mLinearVipType.getBackground(),
                    0xFFFFF38D);
            mTextVipDate.setText(String.format("到期时间 %s", DateUtil.formatYearMonthDay(presenter.userInfo.getVipEndDate())));
        }
        mImageVip.setVisibility(View.VISIBLE);
        new BaseDialog.Builder(this)
                .setTitle("感谢支持")
                .setMessage("欢迎成为吾记高级账户，专属功能等你体验，具体请查看[系统通知]")
                .setPositiveText(2131820941)
                .setNegativeText(2131820609)
                .setTextColor(mThemeColor)
                .create().show();
        getUserInfo(presenter.userInfo);
    }

    /**
     * Closes the analytics page opened in onResume, using the same page name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("购买会员页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("购买会员页");
    }
}
