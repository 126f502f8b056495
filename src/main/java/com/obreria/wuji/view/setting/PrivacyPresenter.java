/*
 * Sends two privacy-setting changes for the current user to the server and mirrors accepted
 * changes into the locally stored user. Each request builds a JSON body with a numeric type,
 * encrypts it with AesCipher, signs the user id with that same type, and posts it through
 * ApiClient.submitDustbinDraft. The callback updates the userInfo read at construction, saves it
 * through AppSettings.setUser, and reports to the EditCallback view. A null body and a transport
 * failure both produce the same network-error text.
 */
package com.obreria.wuji.view.setting;

import com.google.gson.JsonObject;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import account.ApiClient;
import account.RequestSigner;

import app.ui.EditCallback;

import app.util.AesCipher;
import app.util.AppSettings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PrivacyPresenter {
    /**
     * Read only once, in the constructor. Both callbacks change this same object before saving it,
     * so later changes to the stored user are not seen here.
     */
    final UserInfo userInfo;
    private final EditCallback view;

    public PrivacyPresenter(EditCallback view){
        this.view = view;
        userInfo = AppSettings.getInstance().getUser();
    }

    public void disablePrivacy() {
        final JsonObject main = new JsonObject();
        // Type 3 is also passed to signUserPair, so the body type and the signature type must
        // change together.
        main.addProperty("type", 3);
        final JsonObject sub = new JsonObject();
        // Turning privacy off clears the privacy password and the flag together, inside the nested
        // updatePrivacyPwdInfo object.
        sub.addProperty("privacyPwd", "");
        sub.addProperty("isPrivacy", 0);
        main.add("updatePrivacyPwdInfo", sub);
        main.addProperty("versionNum", ApiClient.versionName);
        main.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        final String content = AesCipher.encrypt(main.toString());
        ApiClient.submitDustbinDraft(content, RequestSigner.signUserPair(userInfo.getId(), 3), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, final Response<ResultBean<String>> response) {
                final ResultBean<String> bean = response.body();
                if (null == bean) {
                    view.setHint("网络错误");
                } else {
                    if (bean.isSuccess()) {
                        // On success the local copy drops both the privacy flag and the touch flag
                        // before it is saved. The server message then goes to setError, while a
                        // rejection goes to setHint.
                        userInfo.setIsPrivacy(0);
                        userInfo.setIsTouchID(0);
                        AppSettings.getInstance().setUser(userInfo);
                        view.setError(bean.getMessage());
                    } else {
                        view.setHint(bean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.setHint("网络错误");
            }
        });
    }

    public void updateTouchId(final boolean enable) {
        final JsonObject main = new JsonObject();
        main.addProperty("type", 7);
        main.addProperty("isTouchID", enable ? 1 : 0);
        main.addProperty("versionNum", ApiClient.versionName);
        main.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        final String content = AesCipher.encrypt(main.toString());
        ApiClient.submitDustbinDraft(content, RequestSigner.signUserPair(userInfo.getId(), 7), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                // This runs first on every response, success or not, and again in onFailure, so
                // the fingerprint-open setting is reset to 0 whatever the outcome.
                AppSettings.getInstance().setFingerprintOpen(0);
                final ResultBean<String> bean = response.body();
                if (null == bean) {
                    view.setText("网络错误");
                } else {
                    if (bean.isSuccess()) {
                        // Example: enable=true stores isTouchID 1 and calls setEnabled(true). A
                        // rejected request leaves userInfo untouched and shows the server message
                        // through setText.
                        userInfo.setIsTouchID(enable ? 1: 0);
                        AppSettings.getInstance().setUser(userInfo);
                        view.setEnabled(enable);
                    } else {
                        view.setText(bean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.setText("网络错误");
                AppSettings.getInstance().setFingerprintOpen(0);
            }
        });
    }
}
