/*
 * Drives the account security screen: it shows the current user's nickname, signature, email and
 * QQ/WeChat link state, and routes each row tap to a dialog, another screen or a bind/unbind
 * request. A BindPresenterImpl holds the user info and the cached BindStatus, and it reports back
 * through the BindView2 callbacks, which update labels and close the loading dialog. QQ linking
 * runs through mTencent, mAuthListener and this class's own IUiListener methods. WeChat linking
 * ends in a String openId delivered on EventBus. Both call bindThirdParty with type 2 for QQ and 1
 * for WeChat. initView registers with EventBus and onDestroy unregisters.
 */
package com.obreria.wuji.view.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.BindStatus;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.bind.BindAccountActivity;
import com.obreria.wuji.view.forget.email.SendEmailActivity;
import com.obreria.wuji.view.main.user.NicknameDialog;
import com.obreria.wuji.view.main.user.SignDialog;
import com.obreria.wuji.view.modify.email.ModifyEmailActivity;
import com.obreria.wuji.view.modify.password.ModifyPasswordActivity;
import com.obreria.wuji.view.security.off.LogoffTipActivity;
import com.obreria.wuji.wxapi.WXEntryActivity;

import account.ApiClient;
import account.UserSession;

import app.bind.BindPresenter;
import app.bind.BindView2;
import app.util.AesCipher;
import app.util.AppSettings;
import app.util.SignatureUtils;
import util.ToastUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账户安全界面
 * 1. 用户可在此修改密码、昵称、签名，绑定邮箱，绑定第三方账号.
 */

@SuppressLint("NonConstantResourceId")
public class SecurityActivity extends BackActivity implements BindView2, View.OnClickListener, IUiListener {

    /**
     * Created in initData from the session user. Its userInfo field is read and replaced directly
     * by this class and may be null, which the profile and email taps check before use.
     */
    private BindPresenterImpl presenter;

    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;

    @BindView(R.id.tv_tv_signature)
    TextView mTextSignature;

    /**
     * The password and send-email rows, shown only while an email is bound.
     */
    @BindViews({R.id.item_modify_password, R.id.item_send_email})
    View[] views;

    @BindView(R.id.bind_email_tip)
    TextView tv_email_tip;

    @BindView(R.id.tv_email)
    TextView tv_email;

    @BindView(R.id.item_bind_qq_status)
    TextView mTextQQStatus;

    @BindView(R.id.item_bind_wx_status)
    TextView mTextWXStatus;


    /**
     * Created on the first QQ bind attempt and reused afterwards. The activity's own onComplete
     * reads its openId.
     */
    private Tencent mTencent;
    /**
     * Built in initData. It receives the raw QQ login result both from mTencent.login and from
     * onActivityResult.
     */
    private IUiListener mAuthListener;

    /**
     * 更新邮箱视图
     */
    private void updateEmailViews(boolean hasBindEmail) {
        // The tip text follows the email stored in userInfo, while row visibility follows the
        // argument. For an empty email the tip asks to bind, and a call with false hides both
        // rows.
        tv_email_tip.setText(TextUtils.isEmpty(presenter.userInfo.getEmail()) ? "绑定账号邮箱" : "修改账号邮箱");
        tv_email.setText(presenter.userInfo.getEmail());
        for (View view : views) {
            view.setVisibility(hasBindEmail ? View.VISIBLE : View.GONE);
        }
    }

    private void verifyPassword(String password) {
        // Both response paths below dismiss this loading dialog.
        showLoadingDialog("正在验证密码...");
        UserInfo userInfo = presenter.userInfo;
        JsonObject object = new JsonObject();
        // The password is encrypted on its own, and then the whole JSON holding it is encrypted
        // again into the route string. The signature is built from the user id and the plain
        // password.
        object.addProperty("pwd", AesCipher.encrypt(password));
        object.addProperty("versionNum", ApiClient.versionName);
        object.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        String route = AesCipher.encrypt(object.toString());
        String signature = SignatureUtils.buildTokenSignature(userInfo.getId(), password);
        // A success body opens ModifyEmailActivity. A null body or a failure flag shows a toast,
        // and a transport failure shows a wrong-password toast.
        ApiClient.submitUserTag(route, signature, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> body = response.body();
                if (body != null && body.isSuccess()) {
                    ModifyEmailActivity.start(SecurityActivity.this);
                } else {
                    ToastUtils.show(SecurityActivity.this, "密码验证失败");
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                ToastUtils.show(SecurityActivity.this, "密码错误");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 提交个人签名
     */
    private void updateSignature(String signature) {
        showLoadingDialog("正在提交...");
        // The same presenter call updates both fields, so the current nickname is sent again
        // unchanged.
        presenter.updateNickAndSignature(presenter.userInfo.getNickName(), signature);
    }

    /**
     * 提交用户昵称
     */
    private void updateNickname(String nickName) {
        showLoadingDialog("正在提交...");
        // Works like updateSignature: the stored signature is sent again so only the nickname
        // changes.
        presenter.updateNickAndSignature(nickName, presenter.userInfo.getSignature());
    }

    /**
     * 登录微信
     */
    private void loginWeChat(View v) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        // Set before the auth request is sent, and cleared again in initView and onDestroy.
        WXEntryActivity.isBinding = true;
        api.sendReq(req);
    }

    /**
     * qq登录
     */
    private void loginQQ(View view) {
        // Takes a View so it can serve directly as the bind dialog's positive listener.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        Tencent.setIsPermissionGranted(true);
        // Login results go to mAuthListener built in initData, not to this activity's own
        // IUiListener methods.
        mTencent.login(this, "all", mAuthListener);
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, SecurityActivity.class));
    }

    @Override
    public void showBindProgress(int errno, int type) {
        // type 1 是微信
        if (isDestroyed()) {
            // Presenter callbacks can arrive after the screen has closed, so each view callback
            // stops here once the activity is destroyed.
            return;
        }
        // Type 1 is WeChat and 2 is QQ, matching the bindThirdParty calls in this class. The
        // cached BindStatus is set to "1" so the next tap on that row offers unbinding instead of
        // binding.
        dismissLoadingDialog();
        if (type == 1) {
            mTextWXStatus.setText("已绑定");
            presenter.getBindStatus().setIsBindWx("1");
        }
        if (type == 2) {
            presenter.getBindStatus().setIsBindQQ("1");
            mTextQQStatus.setText("已绑定");
        }
        ToastUtils.show(this, errno);
    }

    @Override
    public void showBindStatus(BindStatus status) {
        if (isDestroyed()) {
            return;
        }
        // Only the string "1" counts as bound; null or any other value shows the row as unbound.
        if ("1".equals(status.getIsBindQQ())) {
            mTextQQStatus.setText("已绑定");
        } else {
            mTextQQStatus.setText("未绑定");
        }
        if ("1".equals(status.getIsBindWx())) {
            mTextWXStatus.setText("已绑定");
        } else {
            mTextWXStatus.setText("未绑定");
        }
    }

    @Override
    public void showUnbindError(int errno) {
        if (isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        ToastUtils.show(this, errno);
    }

    @Override
    public void showIsBound(int errno) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, errno);
        dismissLoadingDialog();
    }

    @Override
    public void showBindError(int errno) {
        if (isDestroyed()) {
            return;
        }
        // @Subscribe without a thread mode delivers on the posting thread during post(). This
        // activity's own Event handler therefore reloads presenter.userInfo from AppSettings
        // before the nickname and signature below are read.
        EventBus.getDefault().post(new Event(Event.UPDATE_USER));
        dismissLoadingDialog();
        ToastUtils.show(this, errno);
        tv_nick_name.setText(presenter.userInfo.getNickName());
        mTextSignature.setText(presenter.userInfo.getSignature());
        // Reports an OK result to whatever started this screen for a result.
        setResult(RESULT_OK);
    }

    @Override
    public void showCheckError(int errno) {
        if (isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        ToastUtils.show(this, errno);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // The session user may be null. In that case the label setup is skipped, but the bind
        // status is still loaded.
        presenter = new BindPresenterImpl(this, UserSession.getCurrentUser());
        UserInfo userInfo = presenter.userInfo;
        if (userInfo != null) {
            updateEmailViews(!TextUtils.isEmpty(userInfo.getEmail()));
            tv_email.setText(presenter.userInfo.getEmail());
            tv_nick_name.setText(presenter.userInfo.getNickName());
            mTextSignature.setText(presenter.userInfo.getSignature());
            tv_email_tip.setText(TextUtils.isEmpty(presenter.userInfo.getEmail()) ? "绑定账号邮箱" : "修改账号邮箱");
        }

        // Results arrive through showBindStatus. Until then getBindStatus may be null, and the
        // bind rows request it again when tapped.
        presenter.loadBindStatus();

        mAuthListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    showLoadingDialog("正在登录中...");
                    // response.toString() is parsed as JSON. openid is read with optString, while
                    // a missing access_token or expires_in throws and is caught and logged below.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String openID = jsonObject.optString("openid");
                    String token = jsonObject.getString("access_token");
                    String expireIn = jsonObject.getString("expires_in");
                    // Token and openId are stored on mTencent before LoginHelper reads
                    // mTencent.getQQToken().
                    mTencent.setAccessToken(token, expireIn);
                    mTencent.setOpenId(openID);
                    com.tencent.connect.UserInfo helper = new com.tencent.connect.UserInfo(SecurityActivity.this, mTencent.getQQToken());
                    // The activity is passed as listener, so the user-info result lands in the
                    // activity's onComplete or onError, which starts the actual bind.
                    helper.getUserInfo(SecurityActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError authError) {

            }

            @Override
            public void onWarning(int i) {

            }

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public void initView() {
        super.initView();
        // 置为false
        WXEntryActivity.isBinding = false;
        // This registration pairs with the unregister in onDestroy. Both @Subscribe methods need
        // it to receive the WeChat openId and user events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showUnbindProgress(int errno, int type) {
        if (isDestroyed()) {
            return;
        }

        // Works like showBindProgress but writes "0". No loading dialog is dismissed here, because
        // unbindWeChat and unbindQQ do not show one.
        if (type == 1) {
            mTextWXStatus.setText("未绑定");
            presenter.getBindStatus().setIsBindWx("0");
        }
        if (type == 2) {
            presenter.getBindStatus().setIsBindQQ("0");
            mTextQQStatus.setText("未绑定");
        }
        ToastUtils.show(this, errno);
    }

    @Override
    public void showMessage(String msg) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, msg);
        dismissLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored. Request code 1 refreshes the email from the session; any
        // other OK result goes to Tencent.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                tv_email.setText(UserSession.getCurrentUser().getEmail());
            } else {
                Tencent.onActivityResultData(requestCode, resultCode, data, mAuthListener);
            }
        }
    }

    @Override
    public void onCancel() {
        if (isDestroyed()) {
            return;
        }
        // Closes the loading dialog that mAuthListener showed when the QQ login result started
        // processing.
        dismissLoadingDialog();
    }

    @OnClick({R.id.item_bind_email, R.id.item_modify_password, R.id.item_send_email, R.id.item_bind_wx, R.id.item_bind_qq,
            R.id.item_modify_nickname, R.id.item_modify_signature, R.id.item_logout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_bind_email:
                // The email row opens the bind-account screen when there is no email. When an
                // email exists, it first asks for the password through EmailDialog, and
                // verifyPassword opens ModifyEmailActivity only on success.
                if (presenter.userInfo == null) {
                    break;
                }
                if (TextUtils.isEmpty(presenter.userInfo.getEmail())) {
                    BindAccountActivity.launch(this);
                } else {
                    EmailDialog dialog = new EmailDialog(this);
                    dialog.setListener(this::verifyPassword);
                    dialog.show();
                }
                break;
            case R.id.item_modify_password: // 修改密码
                ModifyPasswordActivity.start(this);
                break;
            case R.id.item_send_email:
                SendEmailActivity.start(this);
                break;
            case R.id.item_bind_qq:
                // A null status means loadBindStatus has not returned yet, so the tap only shows a
                // toast and requests the status again.
                BindStatus qqBind = presenter.getBindStatus();
                if (qqBind != null) {
                    if ("1".equals(qqBind.getIsBindQQ())) {
                        // A bound QQ cannot be unbound while presenter.isFullyBound() returns
                        // true. Otherwise a confirm dialog calls unbindQQ. An unbound QQ gets a
                        // confirm dialog that calls loginQQ.
                        if (presenter.isFullyBound()) {
                            ToastUtils.show(this, "请先绑定其它登录方式");
                        } else {
                            new BaseDialog.Builder(this)
                                    .setTitleRes(R.string.text_unbind)
                                    .setMessageRes(R.string.text_unbind_qq_tip)
                                    .setNegativeText(R.string.text_cancel)
                                    .setPositiveText(R.string.text_unbind2)
                                    .setPositiveListener(this::unbindQQ)
                                    .create()
                                    .show();
                        }
                    } else {
                        new BaseDialog.Builder(this)
                                .setTitleRes(R.string.text_bind)
                                .setMessageRes(R.string.text_bind_qq_tip)
                                .setNegativeText(R.string.text_cancel)
                                .setPositiveText(R.string.text_bind_now)
                                .setPositiveListener(this::loginQQ)
                                .create().show();
                    }
                } else {
                    ToastUtils.show(this, R.string.e_bind_account_w);
                    presenter.loadBindStatus();
                }
                break;
            case R.id.item_bind_wx:
                // Same decision tree as the QQ row, using the WeChat flag with unbindWeChat and
                // loginWeChat.
                BindStatus wxBind = presenter.getBindStatus();
                if (wxBind != null) {
                    if ("1".equals(wxBind.getIsBindWx())) {
                        if (presenter.isFullyBound()) {
                            ToastUtils.show(this, "请先绑定其它登录方式");
                        } else {
                            new BaseDialog.Builder(this)
                                    .setTitleRes(R.string.text_unbind)
                                    .setMessageRes(R.string.text_unbind_wx_tip)
                                    .setNegativeText(R.string.text_cancel)
                                    .setPositiveText(R.string.text_unbind2)
                                    .setPositiveListener(this::unbindWeChat)
                                    .create()
                                    .show();
                        }
                    } else {
                        new BaseDialog.Builder(this)
                                .setTitleRes(R.string.text_bind_wx)
                                .setMessageRes(R.string.text_bind_wx_tip)
                                .setNegativeText(R.string.text_cancel)
                                .setPositiveText(R.string.text_bind_now)
                                .setPositiveListener(this::loginWeChat)
                                .create()
                                .show();
                    }
                } else {
                    ToastUtils.show(this, R.string.e_bind_account_w);
                    presenter.loadBindStatus();
                }
                break;
            case R.id.item_modify_nickname:
                if (presenter.userInfo == null) {
                    break;
                }
                // The dialog starts with the current nickname, and updateNickname receives the
                // edited text.
                NicknameDialog dialog = new NicknameDialog(this);
                dialog.setHintText("用户昵称");
                dialog.setInputText(presenter.userInfo.getNickName());
                dialog.setListener(this::updateNickname);
                dialog.show();
                break;
            case R.id.item_modify_signature:
                if (presenter.userInfo == null) {
                    break;
                }
                SignDialog signDialog = new SignDialog(this);
                signDialog.setHintText("个性签名");
                signDialog.setInputText(presenter.userInfo.getSignature());
                signDialog.setNightMode(isNightTheme);
                signDialog.setListener(this::updateSignature);
                signDialog.show();
                break;
            case R.id.item_logout:
                LogoffTipActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * The activity's own IUiListener callback. It relies on mTencent having been created in
     * loginQQ.
     */
    @Override
    public void onComplete(Object response) {
        if (isDestroyed()) {
            return;
        }
        // Reached from helper.getUserInfo in mAuthListener, which set the openId on mTencent just
        // before. Type 2 selects QQ in bindThirdParty.
        String openId = mTencent.getOpenId();
        showLoadingDialog("正在绑定QQ");
        presenter.bindThirdParty(2, openId);
    }

    @Override
    protected void onDestroy() {
        // Clears the WeChat flag even if no result came back, then drops the EventBus registration
        // made in initView.
        WXEntryActivity.isBinding = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onError(UiError authError) {
        if (isDestroyed()) {
            return;
        }
        // Handles failure of the user-info request started in mAuthListener: its loading dialog is
        // closed and a bind-failure toast is shown.
        dismissLoadingDialog();
        ToastUtils.show(this, R.string.e_bind_fail_w);
    }

    @Subscribe
    public void onEventMainThread(String openId) {
        // EventBus chooses this overload for String posts. An empty value is ignored, and any
        // other value is taken as a WeChat openId and bound with type 1.
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        showLoadingDialog("正在绑定微信");
        presenter.bindThirdParty(1, openId);
    }

    @Override
    public void attachPresenter(BindPresenter presenter) {

    }

    @Override
    public void onWarning(int i) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageEnd("账户安全页");
    }

    @Override
    protected void onResume() {
        BaseActivity.IS_ACTIVE = true;
        super.onResume();
        MobclickAgent.onPageStart("账户安全页");
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseActivity.IS_ACTIVE = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_security_activity;
    }

    @Override
    public void showCode(int err) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, err);
        dismissLoadingDialog();
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        if (isDestroyed()) {
            return;
        }
        if (event == null) {
            return;
        }
        // LOG_OFF closes this screen. UPDATE_USER swaps in the user stored in AppSettings and
        // refreshes only the email views, stopping early if that user is null.
        if (event.getType() == Event.LOG_OFF) {
            finish();
        } else if (event.getType() == Event.UPDATE_USER) {
            presenter.userInfo = AppSettings.getInstance().getUser();
            UserInfo userInfo = presenter.userInfo;
            if (userInfo == null) return;
            updateEmailViews(!TextUtils.isEmpty(userInfo.getEmail()));
        }
    }

    /**
     * 解绑微信
     */
    private void unbindWeChat(View view) {
        // Type 1 selects WeChat, as in the bindThirdParty calls.
        presenter.unbindThirdParty(1);
    }

    /**
     * 解绑qq
     */
    private void unbindQQ(View view) {
        // Type 2 selects QQ, as in the bindThirdParty calls.
        presenter.unbindThirdParty(2);
    }

}
