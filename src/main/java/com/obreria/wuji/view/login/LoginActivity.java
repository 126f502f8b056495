package com.obreria.wuji.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import account.ApiClient;
import account.AppConstants;
import account.JsonUtils;
import account.RequestSigner;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.about.WebActivity;
import com.obreria.wuji.view.forget.email.SendEmailActivity;
import com.obreria.wuji.view.main.UpdateDialog;
import com.obreria.wuji.view.register.RegisterActivity;
import com.obreria.wuji.view.register.RegisterPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import app.util.AesEncryptor;
import app.util.AppSettings;
import util.ToastUtils;

/**
 * 登录页: e-mail and password, QQ or WeChat, behind the terms tick; links to register and to the
 * forgotten password. A login stores the user as RegisterActivity does and opens the main screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_email;
    private EditText et_pwd;
    private ImageView mImageProtocol;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setStatusBarDarkMode(true);
        et_email = findViewById(R.id.et_email);
        et_pwd = findViewById(R.id.et_pdw);
        mImageProtocol = findViewById(R.id.iv_login_tip);
        for (int id : new int[]{R.id.btn_login, R.id.iv_login_tip, R.id.tv_login_tip, R.id.tv_terms, R.id.tv_policy,
                R.id.tv_register, R.id.tv_forget, R.id.btn_wechat, R.id.btn_qq}) {
            findViewById(id).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        setProtocolChecked(AppSettings.getInstance().isProtocolAllowed());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (!mImageProtocol.isSelected()) {
                    showProtocolDialog(0);
                } else {
                    login();
                }
                break;
            case R.id.btn_wechat:
                if (!mImageProtocol.isSelected()) {
                    showProtocolDialog(3);
                } else {
                    RegisterActivity.startSignIn(this, 3);
                }
                break;
            case R.id.btn_qq:
                if (!mImageProtocol.isSelected()) {
                    showProtocolDialog(4);
                } else {
                    RegisterActivity.startSignIn(this, 4);
                }
                break;
            case R.id.iv_login_tip:
            case R.id.tv_login_tip:
                setProtocolChecked(!mImageProtocol.isSelected());
                break;
            case R.id.tv_terms:
                WebActivity.startWithTitle(this, "http://www.app.example/terms.html", "用户条款");
                break;
            case R.id.tv_policy:
                WebActivity.startWithTitle(this, "http://www.app.example/policy.html", "隐私政策");
                break;
            case R.id.tv_register:
                RegisterActivity.start(this);
                break;
            case R.id.tv_forget:
                SendEmailActivity.start(this);
                break;
            default:
                break;
        }
    }

    private void setProtocolChecked(boolean checked) {
        mImageProtocol.setSelected(checked);
        mImageProtocol.setImageResource(checked ? R.mipmap.ic_protocol_checked : 0);
        AppSettings.getInstance().setAllowProtocol(checked);
    }

    /**
     * 未勾选条款时提示用户同意条款; its cancel button agrees and goes on with the action.
     */
    private void showProtocolDialog(final int choice) {
        new CancelProtocolDialog(this)
                .setCancelListener(v -> {
                    setProtocolChecked(true);
                    if (choice == 0) {
                        login();
                    } else {
                        RegisterActivity.startSignIn(this, choice);
                    }
                })
                .setConfirmListener(v -> {
                })
                .show();
    }

    /**
     * Sent as register sends it: the e-mail in the signature, the password inside the body.
     */
    private void login() {
        String email = et_email.getText().toString().trim();
        String password = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(this, R.string.register_email_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, R.string.register_password_empty);
            return;
        }
        closeKeyboard(et_email);
        showLoadingDialog("正在登录...");
        JsonObject body = ApiClient.buildDeviceInfo();
        body.addProperty("loginPwd", AesCipher.encrypt(password));
        body.addProperty("dataFrom", AppConstants.getPlatform());
        body.addProperty("isCheckVersion", 1);
        ApiClient.login(AesEncryptor.encrypt(body.toString()), RequestSigner.signStringPair(email, ApiClient.versionName), loginCallback);
    }

    /**
     * The answer of the e-mail login.
     */
    private final Callback<ResultBean<String>> loginCallback = new Callback<ResultBean<String>>() {
        @Override
        public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
            if (isDestroyed()) return;
            dismissLoadingDialog();
            ResultBean<String> resultBean = response.body();
            if (resultBean == null) {
                ToastUtils.show(LoginActivity.this, R.string.network_error);
            } else if (resultBean.isSuccess()) {
                UserInfo userInfo = JsonUtils.fromJsonClass(AesCipher.decrypt(resultBean.getResult()), UserInfo.class);
                if (userInfo != null) {
                    onLoginSuccess(userInfo);
                }
            } else if (resultBean.getStatus() == ResultBean.STATUS_UPDATE_APP) {
                showUpdateApp(resultBean.getMessage());
            } else {
                ToastUtils.show(LoginActivity.this, resultBean.getMessage());
            }
        }

        @Override
        public void onFailure(Call<ResultBean<String>> call, Throwable t) {
            if (isDestroyed()) return;
            dismissLoadingDialog();
            ToastUtils.show(LoginActivity.this, R.string.network_error);
        }
    };

    private void onLoginSuccess(UserInfo userInfo) {
        RegisterPresenter.signIn(this, userInfo);
        ToastUtils.show(this, R.string.login_succeeded);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the register page (also its WeChat and QQ sign-in), which opens the
        // main screen itself.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * A login elsewhere (the register page's QQ login, WeChat) closes this page too.
     */
    @Subscribe
    public void onEventMainThread(Event event) {
        if (event.getType() == Event.LOGIN_SUCCESS) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void showUpdateApp(String message) {
        if (isDestroyed()) return;
        new UpdateDialog(this, v -> openMarket())
                .setMessage(message)
                .setNightMode(isNightTheme)
                .show();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
