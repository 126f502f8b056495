/*
 * Validates the email-binding form, talks to the server through ApiClient and reports the results
 * back to the BindAccountView. sendCode must succeed before bindEmail will send anything: its
 * success sets codeSent and clears canSendCode, and the view's countdown later sets canSendCode
 * back to true. Each request payload is a JSON object encrypted as a whole with AesCipher and sent
 * with a RequestSigner signature. On a successful bind, the user cached from AppSettings gets the
 * new email and is saved back.
 */
package com.obreria.wuji.view.bind;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import mvp.BasePresenter;
import mvp.BindAccountView;

import java.util.regex.Pattern;

import account.ApiClient;
import account.RequestSigner;

import app.util.AesCipher;
import app.util.AppSettings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定第三方账号的请求类
 */
class BindAccountPresenter implements BasePresenter {
    private final BindAccountView view;
    private final UserInfo user;
    /**
     * True while a send-code request is in flight; set before the call and cleared in both
     * callbacks so that repeat taps are ignored meanwhile.
     */
    private boolean requesting;
    /**
     * 是否已发送验证码
     */
    boolean codeSent;
    /**
     * 是否可以再次发送
     */
    boolean canSendCode = true;

    BindAccountPresenter(BindAccountView view) {
        this.view = view;
        // Read once at construction; bindEmail uses its id for the request signature and updates
        // this same object on success.
        this.user = AppSettings.getInstance().getUser();
        this.view.attachPresenter(this);
    }

    private boolean isValidEmail(String email) {
        return Pattern
                .compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])$")
                .matcher(email).matches();
    }

    /**
     * 绑定邮箱
     *
     * @param email    邮箱
     * @param code     验证码
     * @param password 密码
     */
    public void bindEmail(final String email, String code, String password) {
        // The order of checks decides which single hint is shown: no code sent yet, then empty
        // email, empty code, empty password, then a password that is too short.
        if (!codeSent) {
            view.showHintRes(R.string.send_the_verification_code_first);
            return;
        }

        if (TextUtils.isEmpty(email)) {
            this.view.showHintRes(R.string.hint_email);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            this.view.showWarningRes(R.string.warning_code);
            return;
        }
        //密码
        if (TextUtils.isEmpty(password)) {
            this.view.showWarningRes(R.string.warning_password);
            return;
        }

        //判断密码是否满足需求
        if (password.length() < 6) {
            this.view.showWarningRes(R.string.warning_pwd_valid);
            return;
        }
        JsonObject root = new JsonObject();
        root.addProperty("type", 1);
        JsonObject bindEmailInfo = new JsonObject();
        bindEmailInfo.addProperty("email", email);
        // The password is encrypted on its own here and then encrypted again as part of the whole
        // root string below.
        bindEmailInfo.addProperty("password", AesCipher.encrypt(password));
        bindEmailInfo.addProperty("code", code);
        root.add("bindEmailInfo", bindEmailInfo);
        root.addProperty("versionNum", ApiClient.versionName);
        root.addProperty("versionGuid", "YOUR_VERSION_GUID");

        final String staff = AesCipher.encrypt(root.toString());
        // The signature pairs the user id with the same type value 1 that is set in the payload.
        ApiClient.submitDustbinDraft(staff, RequestSigner.signUserPair(user.getId(), 1)
                , new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> body = response.body();
                        if (body != null) {
                            //绑定成功
                            if (body.getStatus() == 1 || body.getStatus() == 14) {
                                user.setEmail(email);
                                AppSettings.getInstance().setUser(user);
                                view.onBindSuccess(user, R.string.bind_success);

                            } else if (body.getStatus() == 13) {
                                view.showMessage(body.getMessage());
                            } else {
                                view.showMessage(body.getMessage());
                            }
                        } else {
                            // Retrofit leaves the body null for a non-2xx HTTP response, and that
                            // case is reported as a server error.
                            view.showErrorRes(R.string.server_error);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        // Transport failures, such as having no connection, end up here rather
                        // than in onResponse.
                        view.showFailureRes(R.string.network_error);
                    }
                });
    }

    /**
     * 发送邮箱验证码
     *
     * @param email 邮箱
     */
    public void sendCode(String email) {
        if (requesting) {
            return;
        }
        if (!canSendCode) {
            return;
        }
        if (TextUtils.isEmpty(email)) {
            this.view.showHintRes(R.string.hint_email);
            return;
        }
        if (!isValidEmail(email)) {
            this.view.showHintRes(R.string.valid_email);
            return;
        }

        requesting = true;
        JsonObject tag = new JsonObject();
        tag.addProperty("versionNum", ApiClient.versionName);
        tag.addProperty("versionGuid", "YOUR_VERSION_GUID");
        final String staff = AesCipher.encrypt(tag.toString());

        // The email is passed as both halves of the signed pair; the encrypted tag carries only
        // the version fields.
        ApiClient.submitTagSync(staff, RequestSigner.signStringPair(email, email)
                , new Callback<ResultBean<String>>() {
                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        // Cleared on every outcome, so a failed request does not block later taps.
                        requesting = false;
                        view.showFailureMessage("网络异常");
                    }

                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        requesting = false;
                        ResultBean<String> body = response.body();
                        if (body != null) {
                            if (body.isSuccess()) {
                                // codeSent unlocks bindEmail, and setting canSendCode to false
                                // blocks further sends until the view's countdown ends.
                                codeSent = true;
                                canSendCode = false;
                                view.onCodeSent(body.getMessage());

                            } else {
                                view.showFailureMessage(body.getMessage());
                            }
                        } else {
                            view.showFailureMessage("网络异常");
                        }
                    }
                });
    }

    /**
     * Called once from the activity's initData and does nothing.
     */
    public void start() {

    }
}
