/*
 * Saves a new privacy password for the current user. It builds an encrypted request, and only on
 * server success does it update the shared UserInfo and the stored user in AppSettings. Results go
 * back to the view as onPwdSuccess or onPwdError.
 */
package com.obreria.wuji.view.privacy.password;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import account.ApiClient;
import account.RequestSigner;

import app.util.AesCipher;
import app.util.AppSettings;
import util.ColorUtils;

import mvp.PrivacyPwdPresenter;
import mvp.PrivacyPwdView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PrivacyPwdPresenterImpl implements PrivacyPwdPresenter {
    private final PrivacyPwdView view;
    /**
     * Package-visible so the activity can read the stored password and the Touch ID flag directly.
     * It is the same object the activity holds, so updates here are seen there.
     */
    final UserInfo userInfo;

    PrivacyPwdPresenterImpl(PrivacyPwdView view, UserInfo userInfo) {
        this.view = view;
        this.userInfo = userInfo;
        // Registers with the view during construction, so the view exists before any request is
        // sent.
        view.setPresenter(this);
    }

    /**
     * Builds the request body {type: 3, updatePrivacyPwdInfo: {privacyPwd, isPrivacy: 1},
     * versionNum, versionGuid}, encrypts it whole, and signs it with the user id and the same type
     * value 3.
     */
    public void updatePrivacyPwd(final String pwd) {
        JsonObject jsonObject = new JsonObject();
        //修改用户隐私密码
        jsonObject.addProperty("type", 3);
        JsonObject objInfo = new JsonObject();
        objInfo.addProperty("privacyPwd", pwd);
        objInfo.addProperty("isPrivacy", 1);
        jsonObject.add("updatePrivacyPwdInfo", objInfo);
        jsonObject.addProperty("versionNum", ApiClient.versionName);
        jsonObject.addProperty("versionGuid", "YOUR_VERSION_GUID");
        String encryptedData = AesCipher.encrypt(jsonObject.toString());
        ApiClient.submitDustbinDraft(encryptedData, RequestSigner.signUserPair(userInfo.getId(), 3), new Callback<ResultBean<String>>() {

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> body = response.body();
                // An empty body is reported as a network error rather than a server message.
                if (body == null) {
                    view.onPwdError(ColorUtils.getString(R.string.net_error));
                    return;
                }
                if (body.isSuccess()) {
                    // Local state changes only after the server accepts the request, so a failed
                    // save leaves the old password in place for later keypad checks.
                    userInfo.setIsPrivacy(1);
                    userInfo.setPrivacyPwd(pwd);
                    AppSettings.getInstance().setUser(userInfo);
                    view.onPwdSuccess(body.getMessage());
                } else {
                    view.onPwdError(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.onPwdError(ColorUtils.getString(R.string.net_error));
            }
        });
    }
}
