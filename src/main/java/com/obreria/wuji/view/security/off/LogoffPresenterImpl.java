/*
 * Performs the account-closing requests for both logoff screens. Each method validates its input,
 * sends an AES-encrypted JSON body with a signature through ApiClient, and turns the reply into
 * LogoffView callbacks. Null bodies and transport failures get a fixed network-error text. A
 * codeSent flag, set only after a successful code request, stops repeat sends and is read by
 * LogoffActivity to gate the password-and-code logoff. After a successful logoff, all AppSettings
 * data is cleared before the view is told.
 */
package com.obreria.wuji.view.security.off;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import account.ApiClient;
import account.RequestSigner;

import app.util.AesCipher;
import app.util.AppSettings;
import app.util.SignatureUtils;

import logoff.LogoffPresenter;
import logoff.LogoffView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LogoffPresenterImpl implements LogoffPresenter {

    /**
     * Package-visible so LogoffActivity can read the email it displays.
     */
    final UserInfo userInfo;

    private final LogoffView view;
    /**
     * Set once and never reset, so after the first successful send this instance will not request
     * another code.
     */
    private boolean codeSent;

    LogoffPresenterImpl(LogoffView view, UserInfo userInfo) {
        this.view = view;
        this.userInfo = userInfo;
        view.attachPresenter(this);
    }

    /**
     * Requests an emailed logoff code, signed with the user's email in both positions. It returns
     * without a request if a code was already sent successfully; a failed send leaves the flag
     * false, so the user can try again.
     */
    public void sendLogoffCode() {
        if (codeSent) return;
        JsonObject obj = new JsonObject();
        obj.addProperty("versionNum", ApiClient.versionName);
        obj.addProperty("versionGuid", "YOUR_VERSION_GUID");
        ApiClient.submitPublishMedia(
                AesCipher.encrypt(obj.toString()),
                RequestSigner.signStringPair(userInfo.getEmail(), userInfo.getEmail()),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> body = response.body();
                        if (body != null) {
                            if (body.isSuccess()) {
                                // Set before onCodeSent, so isCodeSent already returns true when
                                // the view reacts.
                                codeSent = true;
                                view.onCodeSent(body.getMessage());
                            } else {
                                view.onCodeError(body.getMessage());
                            }
                        } else {
                            view.onCodeError("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        view.onCodeError("网络异常");
                    }
                }
        );
    }

    boolean isCodeSent() {
        return codeSent;
    }

    /**
     * Logoff without a code: the input must equal the fixed phrase exactly, and empty and
     * mismatched input get the same prompt. Only version fields are sent, signed with the user id
     * in both positions.
     */
    public void confirmLogoff(String code) {
        if (TextUtils.isEmpty(code)) {
            view.onLogoffError("请输入“确认注销”");
            return;
        }
        if (!code.equals("确认注销")) {
            view.onLogoffError("请输入“确认注销”");
            return;
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("versionNum", ApiClient.versionName);
        obj.addProperty("versionGuid", "YOUR_VERSION_GUID");
        ApiClient.submitMedia(
                AesCipher.encrypt(obj.toString()),
                SignatureUtils.buildSignature(userInfo.getId(), userInfo.getId()),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> body = response.body();
                        if (body != null) {
                            if (body.isSuccess()) {
                                // Both paths clear all stored settings before notifying the view.
                                AppSettings.getInstance().clearAll();
                                view.onLogoffSuccess(body.getMessage());
                            } else {
                                view.onLogoffError(body.getMessage());
                            }
                        } else {
                            view.onLogoffError("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        view.onLogoffError("网络异常");
                    }
                });
    }

    /**
     * Logoff with a password and an emailed code. The password is checked first, so when both are
     * empty only the password message is shown. Both values travel inside the encrypted body to
     * the same ApiClient call that confirmLogoff uses.
     */
    public void logoff(String pwd, String code) {
        if (TextUtils.isEmpty(pwd)) {
            view.onLogoffError("密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.onLogoffError("验证码不能为空");
            return;
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("code", code);
        obj.addProperty("password", pwd);
        obj.addProperty("versionNum", ApiClient.versionName);
        obj.addProperty("versionGuid", "YOUR_VERSION_GUID");

        ApiClient.submitMedia(
                AesCipher.encrypt(obj.toString()),
                SignatureUtils.buildSignature(userInfo.getId(), userInfo.getId()),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> body = response.body();
                        if (body != null) {
                            if (body.isSuccess()) {
                                AppSettings.getInstance().clearAll();
                                view.onLogoffSuccess(body.getMessage());
                            } else {
                                // The server's message is shown unchanged.
                                view.onLogoffError(body.getMessage());
                            }
                        } else {
                            view.onLogoffError("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        view.onLogoffError("网络异常");
                    }
                }
        );
    }
}
