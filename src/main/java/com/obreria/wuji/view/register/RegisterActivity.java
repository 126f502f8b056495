/*
 * Registers a new account by email and password, and signs in through WeChat or QQ, with each
 * action gated on a terms checkbox whose state is kept in AppSettings. Email registration goes to
 * RegisterPresenter, which answers through the RegisterView callbacks. QQ sign-in takes two steps:
 * qqListener takes the login result, stores the token and openId on the shared qqApi, and asks for
 * the profile with this activity as listener. The activity's own onComplete then posts the
 * encrypted third-party sign-in request. Both sign-in paths end in RegisterPresenter.signIn and
 * finish this page.
 */
package com.obreria.wuji.view.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import account.ApiClient;
import account.AppConstants;
import account.JsonUtils;
import account.RequestSigner;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.about.WebActivity;
import com.obreria.wuji.view.login.CancelProtocolDialog;
import com.obreria.wuji.view.main.MainActivity;
import com.obreria.wuji.view.main.UpdateDialog;
import com.obreria.wuji.widget.RichTextView;
import com.obreria.wuji.wxapi.WXEntryActivity;

import mvp.BasePresenter;
import mvp.RegisterView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import app.util.AesEncryptor;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DensityUtils;
import util.ToastUtils;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterView, IUiListener {

    /**
     * Set by RegisterActivity_ViewBinding, which also nulls these four fields on unbind.
     */
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.tvProtocol)
    RichTextView mTextProtocol;
    @BindView(R.id.ivProtocol)
    ImageView mImageProtocol;

    /**
     * Created in initView; email registration from the button and from the protocol dialog both go
     * through it.
     */
    private RegisterPresenter presenter;
    /**
     * Receives the QQ login result forwarded from onActivityResult; the activity itself listens
     * for the later profile request.
     */
    private IUiListener qqListener;
    /**
     * Created lazily on the first QQ login and then reused, so the token and openId stored by
     * qqListener are still there when onComplete reads the openId.
     */
    private Tencent qqApi;

    @Override
    protected int getLayoutId() {
        return 2131492936;
    }

    @Override
    protected void initTheme() {
        setNavigationBarColor(ColorUtils.getColor(2131099799));
    }

    @Override
    protected void initData() {
        // The checkbox comes from the stored setting, so an earlier acceptance survives reopening
        // the page; the check image is only set when it is selected.
        mImageProtocol.setSelected(AppSettings.getInstance().isRegisterProtocolAllowed());
        if (mImageProtocol.isSelected()) {
            mImageProtocol.setImageResource(2131624152);
        }
        //设置条款的点击事件
        mTextProtocol.setClickSpanListener((type, url) -> openAgreementPage(type, url));
        //使用qq登陆的监听事件
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    showLoadingDialog("正在注册...");
                    // The response is parsed through its toString. A missing openid yields an
                    // empty string, while a missing access_token or expires_in throws into the
                    // catch, which closes the loading dialog.
                    JSONObject result = new JSONObject(response.toString());
                    String openId = result.optString("openid");//获取openId
                    String accessToken = result.getString("access_token"); //获取AccessToken
                    String expires = result.getString("expires_in");//获取accessToken有效期
                    // Token and openId must be on qqApi before getQQToken() is passed on and before
                    // the outer onComplete reads the openId back.
                    qqApi.setAccessToken(accessToken, expires); //设置accessToken
                    qqApi.setOpenId(openId); //设置OpenId

                    // The profile request uses this activity, not qqListener, as its listener, so
                    // the nickname reply arrives in the outer onComplete.
                    com.tencent.connect.UserInfo loginHelper = new com.tencent.connect.UserInfo(RegisterActivity.this, qqApi.getQQToken());
                    //获取用户登录信息
                    loginHelper.getUserInfo(RegisterActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(UiError authError) {
                dismissLoadingDialog();
            }

            @Override
            public void onCancel() {
                dismissLoadingDialog();
            }

            @Override
            public void onWarning(int i) {

            }
        };
        // The login screen's WeChat (3) and QQ (4) buttons sign in through this page.
        int choice = getIntent().getIntExtra("choice", 0);
        // A nonzero choice skips the checkbox: onProtocolDialogChoice records acceptance and
        // starts that sign-in at once, with no view to pass.
        if (choice != 0) {
            onProtocolDialogChoice(choice, null);
        }
    }

    /**
     * Handles the QQ profile reply by building a third-party sign-in body (theThirdType 2) around
     * the openId held by qqApi. The body is encrypted with AesEncryptor and signed from the
     * openId.
     */
    @Override
    public void onComplete(Object response) {
        String openId = qqApi.getOpenId();
        JsonObject body = new JsonObject();
        body.addProperty("theThirdType", 2);
        body.addProperty("versionType", 1);
        body.addProperty("openId", openId);
        body.addProperty("phoneModel", DensityUtils.getPhoneModel());
        body.addProperty("dataFrom", AppConstants.getPlatform());
        try {
            // The cast and getString share one try, so a reply of another type or one without
            // nickname only leaves nickName out; the request is still sent.
            JSONObject jsonObject = (JSONObject) response;
            String nickName = jsonObject.getString("nickname");
            body.addProperty("nickName", nickName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        body.addProperty("versionNum", ApiClient.versionName);
        body.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        body.addProperty("isCheckVersion", 1);
        String requestParams = AesEncryptor.encrypt(body.toString());
        ApiClient.submitExport(requestParams, RequestSigner.signStringPair(openId, openId), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                // Retrofit gives a null body for an error status, and that case falls straight
                // through to closing the dialog with no message.
                ResultBean<String> resultBean = response.body();
                if (resultBean != null) {
                    if (resultBean.isSuccess()) {
                        // The result is an encrypted string. After decrypting and parsing it,
                        // isRegister == 1 marks a first sign-in, which also posts the registration
                        // diary.
                        UserInfo userInfo = JsonUtils.fromJsonClass(AesCipher.decrypt((String) resultBean.getResult()), UserInfo.class);
                        if (userInfo != null) {
                            //首次注册时上传一条日记
                            if (userInfo.getIsRegister() == 1) {
                                RegisterPresenter.uploadRegisterDiary(userInfo);
                            }
                            RegisterPresenter.signIn(RegisterActivity.this, userInfo);
                            ToastUtils.show(RegisterActivity.this, 2131820857);
                            finish();
                        }
                    } else {
                        if (resultBean.getStatus() == 42) {
                            //应用升级
                            RegisterActivity.this.showUpdateApp(resultBean.getMessage());
                        } else {
                            ToastUtils.show(RegisterActivity.this, resultBean.getMessage());
                        }
                    }
                }
                // Reached for every response, including a null body or a null UserInfo, so the
                // loading dialog closes after any reply.
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable e) {
                dismissLoadingDialog();
            }
        });
    }


    @Override
    protected void initView() {
        //状态栏使用深色模式
        setStatusBarDarkMode(true);
        presenter = new RegisterPresenter(this);
    }


    @Override
    public void showErrorResId(int resId) {
        // Network callbacks can arrive after the page is destroyed; this check keeps dialogs and
        // toasts off a dead activity.
        if (isDestroyed()) return;
        dismissLoadingDialog();
        ToastUtils.show(this, resId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. Request code 1 opens the main screen and closes this page,
        // and any other code goes to the QQ SDK, which hands the login result to qqListener.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    MainActivity.start(RegisterActivity.this);
                    finish();
                    break;
                default:
                    Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
                    break;
            }
        }
    }

    /**
     * The presenter calls this from its constructor with itself; nothing is kept here.
     */
    @Override
    public void onEventReceived(BasePresenter event) {

    }

    /**
     * These three IUiListener methods serve the profile request started in qqListener; the login
     * step has its own handlers.
     */
    @Override
    public void onCancel() {
        if (isDestroyed()) return;
        ToastUtils.show(RegisterActivity.this, 2131820855);
        dismissLoadingDialog();
    }

    @Override
    public void onError(UiError e) {
        if (isDestroyed()) return;
        ToastUtils.show(RegisterActivity.this, 2131820856);
        dismissLoadingDialog();
    }

    @Override
    public void onWarning(int i) {

    }

    /**
     * Each register or sign-in button first checks the terms image. If it is unchecked, the
     * protocol dialog opens with that action's code (0 email, 3 WeChat, 4 QQ); if it is checked,
     * the action runs directly.
     */
    @OnClick({R.id.btnRegister, R.id.layoutProtocol, R.id.ivBack, R.id.ivWechat, R.id.ivQq})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivWechat:
                if (!mImageProtocol.isSelected()) {
                    showProtocolDialog(3);
                } else {
                    loginWithWeChat();
                }
                break;
            case R.id.ivQq:
                if (!mImageProtocol.isSelected()) {
                    showProtocolDialog(4);
                } else {
                    loginWithQq();
                }
                break;
            case R.id.btnRegister:
                if (!mImageProtocol.isSelected()) {
                    showProtocolDialog(0);
                } else {
                    showLoadingDialog("正在注册账户...");
                    presenter.register(et_email.getText().toString().trim(), et_pwd.getText().toString().trim());
                }
                break;
            case R.id.layoutProtocol:
                // The toggle reads the stored setting, not the image. Every path here and in
                // onProtocolDialogChoice updates both together, so they stay in step. Resource 0
                // clears the check image.
                if (AppSettings.getInstance().isRegisterProtocolAllowed()) {
                    mImageProtocol.setImageResource(0);
                    mImageProtocol.setSelected(false);
                    AppSettings.getInstance().setAllowRegisterProtocol(false);
                } else {
                    mImageProtocol.setImageResource(2131624152);
                    mImageProtocol.setSelected(true);
                    AppSettings.getInstance().setAllowRegisterProtocol(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * After signing in, returns RESULT_OK to whatever started this page for a result.
     */
    @Override
    public void onRegisterSuccess(int messageId, UserInfo info) {
        if (isDestroyed()) return;
        AnalyticsUtils.onEvent(this, "user_register");
        dismissLoadingDialog();
        ToastUtils.show(this, messageId);
        RegisterPresenter.signIn(this, info);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMessage(String message) {
        if (isDestroyed()) return;
        dismissLoadingDialog();
        ToastUtils.show(this, message);
    }

    /**
     * Starts this page for a result under request code 1; onRegisterSuccess sets RESULT_OK before
     * finishing.
     */
    public static void start(AppCompatActivity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    /** Signs in with WeChat (choice 3) or QQ (4) as this page does, for the login screen. */
    public static void startSignIn(AppCompatActivity activity, int choice) {
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class).putExtra("choice", choice), 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟界面统计
        MobclickAgent.onPageEnd("注册页");
    }

    /**
     * Page start here pairs with page end in onPause, so analytics time covers only the visible
     * period.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟界面统计
        MobclickAgent.onPageStart("注册页");
    }

    /**
     * 未勾选条款时提示用户同意条款
     */
    private void showProtocolDialog(final int choice) {
        // The dialog's cancel listener is the one that accepts the terms and continues with the
        // choice; its confirm listener, doNothing, takes no further step.
        new CancelProtocolDialog(this)
                .setCancelListener((v) -> onProtocolDialogChoice(choice, v))
                .setConfirmListener((v) -> doNothing(v))
                .show();
    }

    private static void doNothing(View v) {

    }

    /**
     * Updates the image, the selected flag and the stored setting together before acting, so later
     * clicks skip the dialog. Unknown choices only record acceptance. view is unused, which lets
     * initData pass null.
     */
    private void onProtocolDialogChoice(int choice, View view) {
        mImageProtocol.setImageResource(2131624152);
        mImageProtocol.setSelected(true);
        AppSettings.getInstance().setAllowRegisterProtocol(true);
        switch (choice) {
            case 0://邮箱注册
                showLoadingDialog("正在注册账户...");
                presenter.register(et_email.getText().toString().trim(), et_pwd.getText().toString().trim());
                closeKeyboard(et_email);
                break;
            case 3://微信登陆
                loginWithWeChat();
                break;
            case 4://QQ登陆
                loginWithQq();
                break;
            default:
                break;
        }
    }

    private void loginWithWeChat() {
        WXEntryActivity.isShare = false;
        IWXAPI mMsgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile; the state string comes back with
        // WeChat's response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        mMsgApi.sendReq(req);
    }

    /**
     * 执行QQ登陆
     */
    private void loginWithQq() {
        // Reusing one instance matters because qqListener stores the token on qqApi and onComplete
        // later reads getOpenId from the same object.
        if (qqApi == null) {
            qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        Tencent.setIsPermissionGranted(true);
        qqApi.login(this, "all", qqListener);
        // Opened after login starts; the error, cancel and final-reply handlers close it.
        showLoadingDialog("QQ登录中...");
    }


    private void openAgreementPage(int type, String url) {
        if (type == 0) {
            WebActivity.startWithTitle(this, "http://www.app.example/terms.html", "用户条款");
        } else {
            WebActivity.startWithTitle(this, "http://www.app.example/policy.html", "隐私政策");
        }
    }

    @Override
    public void onUpdateRequired(String message) {
        showUpdateApp(message);
    }

    /**
     * 应用升级
     */
    @Override
    protected void showUpdateApp(String message) {
        // The dialog follows the current night theme, and its button reaches openMarket.
        if (isDestroyed()) return;
        new UpdateDialog(RegisterActivity.this, this::openMarketFromDialog)
                .setMessage(message)
                .setNightMode(isNightTheme)
                .show();
    }

    private void openMarketFromDialog(View view) {
        openMarket();
    }
}
