package com.obreria.wuji.view.main.user;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.model.BindStatus;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.TokenBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.security.BindPresenterImpl;

import account.ApiClient;
import account.JsonUtils;
import account.RequestSigner;
import app.bind.BindPresenter;
import app.bind.BindView2;
import app.util.AesCipher;
import app.util.AppSettings;
import app.util.VipUtils;
import mvp.BasePresenter;
import mvp.BaseView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The mine tab's presenter: holds the shown user, sends nickname and signature changes through the
 * security screen's presenter, and uploads a picked avatar or background (the storage key then
 * becomes the user's picture, update type 5).
 */
class UserInfoPresenter implements BasePresenter, BindView2 {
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

    void uploadAvatar(String path) {
        upload(path, "avatarUrl");
    }

    void uploadBackground(String path) {
        upload(path, "backgroundUrl");
    }

    void updateNickAndSignature(final String nickName, final String signature) {
        new BindPresenterImpl(this, userInfo).updateNickAndSignature(nickName, signature);
    }

    /** The user upload token first, then the file, then the key to the server. */
    private void upload(final String path, final String field) {
        JsonObject param = ApiClient.buildDeviceInfo();
        param.addProperty("tokenType", "upload");
        ApiClient.requestInfo(AesCipher.encrypt(param.toString()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> bean = response.body();
                TokenBean token = bean == null || !bean.isSuccess() ? null
                        : JsonUtils.fromJsonClass(AesCipher.decrypt(bean.getResult()), TokenBean.class);
                if (token == null) {
                    view.onRequestFailed(R.string.upload_media_error);
                    return;
                }
                ApiClient.getUploadManager().put(path, ApiClient.newSerialNo03(userInfo.getId()) + ".jpg", token.getUserUpToken(),
                        (key, info, reply) -> {
                            if (info.isOK()) {
                                savePicture(field, key);
                            } else {
                                view.onRequestFailed(R.string.upload_media_error);
                            }
                        }, null);
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.onRequestFailed(R.string.network_error);
            }
        });
    }

    private void savePicture(final String field, String key) {
        JsonObject obj = ApiClient.buildDeviceInfo();
        obj.addProperty("type", 5);
        obj.addProperty(field, key);
        ApiClient.submitDustbinDraft(AesCipher.encrypt(obj.toString()), RequestSigner.signUserPair(userInfo.getId(), 5),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> body = response.body();
                        UserInfo saved = body == null || !body.isSuccess() ? null
                                : JsonUtils.fromJsonClass(AesCipher.decrypt(body.getResult()), UserInfo.class);
                        if (saved == null) {
                            view.onRequestFailed(R.string.profile_update_failed);
                        } else if ("avatarUrl".equals(field)) {
                            userInfo.setAvatarUrl(saved.getAvatarUrl());
                            AppSettings.getInstance().setUser(userInfo);
                            view.onPortraitUpdated(R.string.profile_updated, saved.getAvatarUrl());
                        } else {
                            userInfo.setBackgroundUrl(saved.getBackgroundUrl());
                            AppSettings.getInstance().setUser(userInfo);
                            view.onBackgroundUpdated(R.string.profile_updated, saved.getBackgroundUrl());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        view.onRequestFailed(R.string.network_error);
                    }
                });
    }

    /** the nickname and signature update's answers, in the security screen's presenter's names */
    @Override
    public void showBindError(int code) {
        view.onNickNameUpdated(code);
    }

    @Override
    public void showCheckError(int code) {
        view.onRequestFailed(code);
    }

    @Override
    public void attachPresenter(BindPresenter presenter) {
    }

    @Override
    public void showBindProgress(int code, int type) {
    }

    @Override
    public void showBindStatus(BindStatus status) {
    }

    @Override
    public void showCode(int code) {
    }

    @Override
    public void showIsBound(int code) {
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showUnbindError(int code) {
    }

    @Override
    public void showUnbindProgress(int code, int type) {
    }
}
