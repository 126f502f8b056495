/*
 * Drives the account-binding screen. It builds small JSON requests, encrypts them with AesCipher,
 * signs them from the user id, sends them through ApiClient and maps each reply onto a BindView2
 * callback. The constructor registers itself with the view, so the presenter exists before any
 * request starts. loadBindStatus caches the decrypted BindStatus in a field that getBindStatus and
 * isFullyBound read afterwards; until that reply arrives, those two see an empty or missing
 * status. updateNickAndSignature is the only call that changes the shared UserInfo, and it does so
 * only after the server accepts the change.
 */
package com.obreria.wuji.view.security;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obreria.wuji.model.BindStatus;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import app.bind.BindPresenter;
import app.bind.BindView2;

import account.ApiClient;
import account.AppConstants;
import account.JsonUtils;
import account.RequestSigner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import app.util.AppSettings;
import app.util.SignatureUtils;

public class BindPresenterImpl implements BindPresenter {

    /**
     * Held by reference from the caller; updateNickAndSignature writes the new nickname and
     * signature into this same object.
     */
    UserInfo userInfo;//用户信息

    private final BindView2 view;
    /**
     * Null until loadBindStatus succeeds or getBindStatus creates an empty placeholder; a later
     * successful load replaces either one.
     */
    private BindStatus bindStatus;

    public BindPresenterImpl(BindView2 view, UserInfo userInfo) {
        this.view = view;
        this.userInfo = userInfo;
        view.attachPresenter(this);
    }

    /**
     * Sends a bind request for the given account type and openId, signed with the user id and that
     * type. Status 1 or 14 shows bind progress, 13 shows its own fixed message id, any other
     * status shows the server's message text, and a missing body or a transport failure each show
     * a fixed id.
     */
    public void bindThirdParty(final int type, String openId) {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", type);
        obj.addProperty("openId", openId);
        obj.addProperty("versionType", 1);
        obj.addProperty("dataFrom", AppConstants.getPlatform());
        obj.addProperty("versionNum", ApiClient.versionName);
        obj.addProperty("versionGuid", "YOUR_VERSION_GUID");
        ApiClient.submitNote(
                AesCipher.encrypt(obj.toString()),
                SignatureUtils.buildSignature(userInfo.getId(), type),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> body = response.body();
                        if (body != null) {
                            // Both 1 and 14 take the same progress path; type is passed on so the
                            // view knows which account was bound.
                            if (body.getStatus() == 1 || body.getStatus() == 14) {
                                view.showBindProgress(2131820596, type);
                            } else {
                                if (body.getStatus() == 13) {
                                    view.showCode(2131820882);
                                } else {
                                    view.showMessage(body.getMessage());
                                }
                            }
                        } else {
                            // A null body means the HTTP call completed but Retrofit produced no
                            // parsed ResultBean, for example on a non-2xx reply.
                            view.showCode(2131820595);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        view.showCode(2131820843);
                    }
                });
    }

    /**
     * Asks the server for the current bind flags with request type 1. On success the result string
     * is AES-decrypted, parsed as JSON into BindStatus, stored in bindStatus and pushed to the
     * view; a rejected reply and a null body report the same error id.
     */
    public void loadBindStatus() {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", 1);
        obj.addProperty("versionNum", ApiClient.versionName);
        obj.addProperty("versionGuid", "YOUR_VERSION_GUID");
        ApiClient.submitDelete(
                AesCipher.encrypt(obj.toString()),
                SignatureUtils.buildSignature(userInfo.getId(), 1),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean body = response.body();
                        if (body != null) {
                            if (body.isSuccess()) {
                                // The payload arrives encrypted inside the result field, so it is
                                // decrypted before JSON parsing; the raw ResultBean type here is
                                // why the cast to String is needed.
                                bindStatus = JsonUtils.fromJsonClass(AesCipher.decrypt((String) body.getResult()), BindStatus.class);
                                view.showBindStatus(bindStatus);
                            } else {
                                view.showUnbindError(2131820616);
                            }
                        } else {
                            view.showUnbindError(2131820616);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        view.showUnbindError(2131820843);
                    }
                });
    }

    /**
     * Never returns null: if nothing is loaded yet it creates and keeps an empty BindStatus, so
     * callers may read it before loadBindStatus finishes.
     */
    public BindStatus getBindStatus() {
        if (bindStatus == null)
            bindStatus = new BindStatus();
        return bindStatus;
    }

    /**
     * Counts sign-in methods: one for a non-empty email, plus one each for the QQ and Wx flags
     * equal to "1". Returns true only when the count is exactly 1; for example email set, QQ "1"
     * and Wx "0" gives 2 and returns false, while no email and only Wx "1" gives 1 and returns
     * true. A null bindStatus counts as neither flag set.
     */
    public boolean isFullyBound() {
        int count = TextUtils.isEmpty(userInfo.getEmail()) ? 0 : 1;
        if (bindStatus != null && "1".equals(bindStatus.getIsBindQQ()))
            count++;
        if (bindStatus != null && "1".equals(bindStatus.getIsBindWx()))
            count++;
        return count == 1;
    }

    /**
     * Sends an unbind request for the given type, signed with user id and type. Type 1 picks one
     * pair of message ids and every other type picks the other pair; success shows unbind progress
     * with the type, while a rejected reply or null body shows the matching already-bound id.
     */
    public void unbindThirdParty(final int type) {
        JsonObject obj = new JsonObject();
        // The server key is spelled "unbundType"; renaming it changes the field the request
        // carries.
        obj.addProperty("unbundType", type);
        obj.addProperty("versionNum", ApiClient.versionName);
        obj.addProperty("versionGuid", "YOUR_VERSION_GUID");
        ApiClient.updateNoteDraft(
                AesCipher.encrypt(obj.toString()),
                SignatureUtils.buildSignature(userInfo.getId(), type),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> body = response.body();
                        if (body != null) {
                            if (body.isSuccess()) {
                                view.showUnbindProgress(type == 1 ? 2131820961 :
                                        2131820959, type);
                            } else {
                                view.showIsBound(type == 1
                                        ? 2131820960 : 2131820958);
                            }
                        } else {
                            view.showIsBound(type == 1 ?
                                    2131820960 : 2131820958);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        // A transport failure uses one shared id whatever the type.
                        view.showIsBound(2131820843);
                    }
                });
    }

    /**
     * Rejects an empty nickname before any request is made; the signature value is sent as given
     * and may be empty.
     */
    public void updateNickAndSignature(final String nickName, final String signature) {
        if (TextUtils.isEmpty(nickName)) {
            view.showCheckError(2131820848);
            return;
        }
        final JsonObject obj = new JsonObject();
        // The same 4 is passed to signUserPair below, matching how the other requests sign with
        // their type value.
        obj.addProperty("type", 4);
        JsonObject nickObj = new JsonObject();
        nickObj.addProperty("nickName", nickName);
        nickObj.addProperty("signature", signature);
        obj.add("updateNickSigInfo", nickObj);
        obj.addProperty("versionNum", ApiClient.versionName);
        obj.addProperty("versionGuid", "YOUR_VERSION_GUID");
        ApiClient.submitDustbinDraft(
                AesCipher.encrypt(obj.toString()),
                RequestSigner.signUserPair(userInfo.getId(), 4),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> body = response.body();
                        // Local state changes only after the server accepts, so a failed call
                        // leaves UserInfo and stored settings untouched.
                        if (body != null && body.isSuccess()) {
                            userInfo.setNickName(nickName);
                            userInfo.setSignature(signature);
                            // Persists the updated user so later reads through AppSettings see the
                            // new nickname and signature.
                            AppSettings.getInstance().setUser(userInfo);
                            // Success is reported through showBindError with the success message
                            // id.
                            view.showBindError(2131820977);
                        } else
                            view.showCheckError(2131820976);
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        view.showCheckError(2131820843);
                    }
                });
    }
}
