package com.obreria.wuji.view.main.user;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import account.ApiClient;
import account.RequestSigner;
import app.util.AesCipher;
import app.util.AppSettings;
import app.util.VipUtils;
import mvp.BasePresenter;
import mvp.BaseView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The mine tab's presenter: holds the shown user and sends nickname and signature changes
 * (update type 4, as the security screen does).
 */
class UserInfoPresenter implements BasePresenter {
    UserInfo userInfo;
    private final BaseView view;

    UserInfoPresenter(BaseView view, UserInfo userInfo) {
        this.view = view;
        this.userInfo = userInfo;
    }

    /** Nothing to release: each call ends on its own and checks the view's state. */
    void onDestroy() {
    }

    /** the line shown as the user's name */
    String getGreeting() {
        return userInfo == null || TextUtils.isEmpty(userInfo.getNickName()) ? "吾记用户" : userInfo.getNickName();
    }

    boolean isMember() {
        return VipUtils.isVip(userInfo);
    }

    /** A new picture needs the media uploader, which this tab does not have yet. */
    void uploadAvatar(String path) {
        view.onRequestFailed(2131820843);
    }

    void uploadBackground(String path) {
        view.onRequestFailed(2131820843);
    }

    void updateNickAndSignature(final String nickName, final String signature) {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", 4);
        JsonObject nickObj = new JsonObject();
        nickObj.addProperty("nickName", nickName);
        nickObj.addProperty("signature", signature);
        obj.add("updateNickSigInfo", nickObj);
        obj.addProperty("versionNum", ApiClient.versionName);
        obj.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        ApiClient.submitDustbinDraft(AesCipher.encrypt(obj.toString()), RequestSigner.signUserPair(userInfo.getId(), 4),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> body = response.body();
                        if (body != null && body.isSuccess()) {
                            userInfo.setNickName(nickName);
                            userInfo.setSignature(signature);
                            AppSettings.getInstance().setUser(userInfo);
                            view.onNickNameUpdated(2131820977);
                        } else {
                            view.onRequestFailed(2131820976);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        view.onRequestFailed(2131820843);
                    }
                });
    }
}
