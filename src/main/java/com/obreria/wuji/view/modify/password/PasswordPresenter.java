/*
 * Checks a password change request, packs it into encrypted JSON and sends it with a signature. On
 * success it updates and saves the stored user and tells the view. Control runs from
 * changePassword through the local checks and the ApiClient call into the callback, which chooses
 * one view method. The view and user are fixed at construction, and the constructor registers this
 * presenter with the view.
 */
package com.obreria.wuji.view.modify.password;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import contract.ModifyPasswordPresenter;
import contract.ModifyPasswordView;

import account.ApiClient;
import account.RequestSigner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import app.util.AppSettings;

class PasswordPresenter implements ModifyPasswordPresenter {

    private final ModifyPasswordView view;
    private final UserInfo userInfo;

    PasswordPresenter(ModifyPasswordView view, UserInfo userInfo) {
        this.view = view;
        this.userInfo = userInfo;
        this.view.setPresenter(this);
    }

    public void changePassword(final String originPwd, final String newPwd, String confirmPwd) {
        // Old and new passwords must both be non-empty. The confirmation is only compared with the
        // new one, so an empty confirmation fails the equality check below.
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(originPwd)) {
            view.showToast(2131820797);
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            view.showToast(2131820885);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("nowPwd", originPwd);
        jsonObject.addProperty("newPwd", newPwd);
        jsonObject.addProperty("versionNum", ApiClient.versionName);
        jsonObject.addProperty("versionGuid", "VERSION_GUID_PLACEHOLDER");
        // The JSON object is serialized and then encrypted as one string; the signature is
        // computed separately from the user's email.
        String data = AesCipher.encrypt(jsonObject.toString());
        String sign = RequestSigner.signStringPair(userInfo.getEmail(), userInfo.getEmail());
        ApiClient.submitAvatar(data, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean != null) {
                    if (resultBean.isSuccess()) {
                        // On success the in-memory user gets the new password and a last-login
                        // value decrypted from the result, then is persisted through AppSettings
                        // so later reads see the new password.
                        userInfo.setLoginPwd(newPwd);
                        userInfo.setLastLoginDate(AesCipher.decrypt(resultBean.getResult()));
                        AppSettings.getInstance().setUser(userInfo);
                        view.onPasswordChanged(2131820799);
                    } else {
                        view.showMessage(resultBean.getMessage());
                    }
                } else {
                    // Retrofit leaves the body null for non-2xx responses, so that case shows the
                    // same message as a transport failure.
                    view.showToast(2131820798);
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showToast(2131820798);
            }
        });
    }
}
