/*
 * Sends one user's privacy changes to the server and reports results to a PrivacyView. Each of the
 * three requests builds a JSON body with a type number, the app version and a fixed versionGuid.
 * It encrypts the body with AesCipher, signs the user id with the same type number and submits
 * through ApiClient.submitDustbinDraft. On success the shared userInfo is updated, saved with
 * AppSettings.setUser, and the view updates its switch. A null body, a failed result or a network
 * failure goes to an error method instead.
 */
package com.obreria.wuji.view.privacy;

import com.google.gson.JsonObject;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import account.ApiClient;
import account.RequestSigner;

import contract.PrivacyPresenterApi;
import contract.PrivacyView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import app.util.AppSettings;

/**
 * Privacy settings presenter.
 */
class PrivacyPresenter implements PrivacyPresenterApi {

    private final PrivacyView view;
    /**
     * Package-visible so PrivacyActivity can read the email and replace the user after an
     * UPDATE_USER event. Each request signs with its id, and success paths change and save it.
     */
    UserInfo userInfo;

    PrivacyPresenter(PrivacyView view, UserInfo userInfo) {
        this.view = view;
        this.userInfo = userInfo;
        // Hands itself to the view before init runs; the activity's setPresenter stores nothing.
        view.setPresenter(this);
        init();
    }

    @Override
    public void init() {
    }

    @Override
    public void clearPrivacyPassword() {
        // Clearing sends an empty privacyPwd with isPrivacy 0, nested under updatePrivacyPwdInfo.
        // Type 3 appears both in the body and in the signature.
        JsonObject objParams = new JsonObject();
        objParams.addProperty("type", 3);

        JsonObject privacyData = new JsonObject();
        privacyData.addProperty("privacyPwd", "");
        privacyData.addProperty("isPrivacy", 0);
        objParams.add("updatePrivacyPwdInfo", privacyData);
        objParams.addProperty("versionNum", ApiClient.versionName);
        objParams.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");

        String data = AesCipher.encrypt(objParams.toString());
        String sign = RequestSigner.signUserPair(userInfo.getId(), 3);

        ApiClient.submitDustbinDraft(data, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                // Retrofit gives a null body when nothing was parsed, for example on a non-2xx
                // status, and that is reported as a network error.
                if (resultBean == null) {
                    view.showError("网络错误");
                    return;
                }
                if (resultBean.isSuccess()) {
                    // Touch ID is cleared together with the password, and the view mirrors this by
                    // unchecking the fingerprint switch.
                    userInfo.setIsPrivacy(0);
                    userInfo.setIsTouchID(0);
                    // Save to AppSettings
                    AppSettings.getInstance().setUser(userInfo);
                    view.onPasswordCleared(resultBean.getMessage());
                } else {
                    view.showError(resultBean.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showError("网络错误");
            }
        });
    }

    @Override
    public void setPublicEnabled(final boolean isPublic) {
        JsonObject objParams = new JsonObject();
        objParams.addProperty("type", 6);
        // The caller passes the switch's current state and the inverse is sent: true becomes 0 and
        // false becomes 1.
        objParams.addProperty("isPublic", isPublic ? 0 : 1);
        objParams.addProperty("versionNum", ApiClient.versionName);
        objParams.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");

        String data = AesCipher.encrypt(objParams.toString());
        String sign = RequestSigner.signUserPair(userInfo.getId(), 6);

        ApiClient.submitDustbinDraft(data, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean == null) {
                    view.showPasserbyError("网络错误");
                    return;
                }
                if (resultBean.isSuccess()) {
                    // Stores the same inverted value that was sent, so userInfo matches the
                    // request.
                    userInfo.setIsPublic(isPublic ? 0 : 1);
                    AppSettings.getInstance().setUser(userInfo);
                    view.onPasserbyChanged(resultBean.getMessage(), isPublic);
                } else {
                    view.showPasserbyError(resultBean.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showPasserbyError("网络错误");
            }
        });
    }

    @Override
    public void setTouchIdEnabled(final boolean enabled) {
        JsonObject objParams = new JsonObject();
        objParams.addProperty("type", 7);
        // Unlike setPublicEnabled, the flag is sent as given, so true sends isTouchID 1.
        objParams.addProperty("isTouchID", enabled ? 1 : 0);
        objParams.addProperty("versionNum", ApiClient.versionName);
        objParams.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");

        String data = AesCipher.encrypt(objParams.toString());
        String sign = RequestSigner.signUserPair(userInfo.getId(), 7);

        ApiClient.submitDustbinDraft(data, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showTouchIdError("网络错误");
                // Reset on failure too, so a failed request also clears the flag that forces the
                // switch on.
                AppSettings.getInstance().setFingerprintOpen(0);
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                // Reset before the body is checked, so after any outcome initData shows the
                // fingerprint switch from the user's isTouchID.
                AppSettings.getInstance().setFingerprintOpen(0);
                ResultBean<String> resultBean = response.body();
                if (resultBean == null) {
                    view.showTouchIdError("网络错误");
                    return;
                }
                if (resultBean.isSuccess()) {
                    // Only a successful result changes userInfo, so on error both userInfo and the
                    // switch stay as they were.
                    userInfo.setIsTouchID(enabled ? 1 : 0);
                    AppSettings.getInstance().setUser(userInfo);
                    view.onFingerprintChanged(enabled);
                } else {
                    view.showTouchIdError(resultBean.getMessage());
                }
            }
        });
    }
}
