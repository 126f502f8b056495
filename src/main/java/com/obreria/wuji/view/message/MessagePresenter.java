/*
 * Loads system messages from the server in pages of 20 for a PageView. onShow fetches the first
 * page from id 0 and replaces the local SystemMessage cache, while onHide fetches the page after
 * the last id seen. Each request is a JSON object encrypted with AesCipher and signed with the
 * user's id, and each successful result is decrypted and parsed into a SystemMessage list. The
 * lastId field carries the paging position between the two calls, so onHide depends on an earlier
 * non-empty page. Every response path ends with view.onComplete.
 */
package com.obreria.wuji.view.message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.SystemMessage;
import com.obreria.wuji.model.UserInfo;

import java.lang.reflect.Type;
import java.util.List;

import account.ApiClient;
import account.AppConstants;
import account.JsonUtils;
import account.RequestSigner;

import com.obreria.wuji.fresh.DatabaseManager;

import messagelist.PageView;

import app.mvp.ListItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;

class MessagePresenter implements ListItem {
    /**
     * Id of the last message in the most recent non-empty page. It stays 0 until a page arrives.
     */
    private int lastId;
    private final PageView view;
    private final UserInfo userInfo;

    MessagePresenter(PageView view, UserInfo userInfo) {
        this.view = view;
        this.userInfo = userInfo;
        // Registers itself with the view, so constructing the presenter is enough to wire it up.
        view.setPresenter(this);
    }

    /**
     * Fire-and-forget: both callbacks are empty, so a failed mark-read request is neither retried
     * nor reported.
     */
    private void markRead(int notificationId) {
        JsonObject submit = new JsonObject();
        submit.addProperty("notificationId", notificationId);
        submit.addProperty("versionNum", ApiClient.versionName);
        submit.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        String data = AesCipher.encrypt(submit.toString());
        ApiClient.postComplaint(data, RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable throwable) {

            }
        });
    }

    @Override
    public void onShow() {
        JsonObject submit = new JsonObject();
        submit.addProperty("size", 20);
        submit.addProperty("lastId", 0);
        submit.addProperty("platform", AppConstants.getPlatform());
        submit.addProperty("versionNum", ApiClient.versionName);
        submit.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        String data = AesCipher.encrypt(submit.toString());
        ApiClient.uploadAudio(data, RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                Type type = new TypeToken<List<SystemMessage>>() {
                }.getType();
                ResultBean<String> resultBean = response.body();
                if (resultBean == null) {
                    view.hideLoading();
                    view.onComplete();
                    return;
                }
                if (resultBean.isSuccess()) {
                    List<SystemMessage> messages = (List<SystemMessage>) JsonUtils.fromJsonType(AesCipher.decrypt(resultBean.getResult()), type);
                    // A null or empty list is treated the same as no data: the loading indicator
                    // is hidden and the cache is left untouched.
                    if (messages == null || messages.size() == 0) {
                        view.hideLoading();
                        view.onComplete();
                        return;
                    }
                    // cache the first page locally
                    DatabaseManager.getInstance().dropTable("SystemMessage");
                    DatabaseManager.getInstance().insertAll(messages, "SystemMessage");
                    // Example: if the last element of the page has id 1040, the next onHide
                    // request sends lastId 1040.
                    lastId = messages.get(messages.size() - 1).getId();
                    SystemMessage msg = messages.get(0);
                    // Only the newest item, at index 0, is checked. Other unread messages in the
                    // page are not marked read.
                    if (msg.getIsReaded() == 0) {
                        markRead(msg.getId());
                    }
                    view.showItems(messages);
                    // A page shorter than the requested 20, such as 12 items, also calls showEmpty
                    // after the items are shown.
                    if (messages.size() < 20) {
                        view.showEmpty();
                    }
                } else {
                    view.hideLoading();
                }
                view.onComplete();
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable throwable) {
                // A transport failure calls showLoading, not hideLoading, before onComplete.
                view.showLoading();
                view.onComplete();
            }
        });
    }

    @Override
    public void onHide() {
        // Same request as onShow except that lastId comes from the previous page, so each call
        // continues where the last one stopped.
        JsonObject submit = new JsonObject();
        submit.addProperty("size", 20);
        submit.addProperty("lastId", lastId);
        submit.addProperty("platform", AppConstants.getPlatform());
        submit.addProperty("versionNum", ApiClient.versionName);
        submit.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        String data = AesCipher.encrypt(submit.toString());
        ApiClient.uploadAudio(data, RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                Type type = new TypeToken<List<SystemMessage>>() {
                }.getType();
                ResultBean<String> resultBean = response.body();
                if (resultBean == null) {
                    view.hideLoading();
                    view.onComplete();
                    return;
                }
                if (resultBean.isSuccess()) {
                    // Parses with a new Gson directly, where onShow goes through JsonUtils.
                    List<SystemMessage> messages = new Gson().fromJson(AesCipher.decrypt(resultBean.getResult()), type);
                    // Unlike onShow, an empty page calls showEmpty. lastId is left unchanged, so a
                    // repeated call resends the same position.
                    if (messages == null || messages.size() == 0) {
                        view.showEmpty();
                        view.onComplete();
                        return;
                    }
                    lastId = messages.get(messages.size() - 1).getId();
                    view.showMoreItems(messages);
                    if (messages.size() < 20) {
                        view.showEmpty();
                    }
                } else {
                    // An unsuccessful result also calls showEmpty here, whereas onShow only hides
                    // the loading indicator.
                    view.showEmpty();
                }
                view.onComplete();
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable throwable) {
                view.showLoading();
                view.onComplete();
            }
        });
    }
}
