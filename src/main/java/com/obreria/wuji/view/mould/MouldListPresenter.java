/*
 * Loads the user's moulds in pages of 20 and deletes single moulds, reporting results to
 * MouldView. Each request body is AES-encrypted JSON, sent with a signature built from the user
 * id. lastId is the shared cursor between the two load methods. loadFirstPage always sends 0 and
 * records the id of the last mould it received; loadNextPage sends that value and advances it. A
 * page that is empty or shorter than 20 triggers showEmpty, which marks the end of the list. Every
 * list response path, failure included, ends with onComplete.
 */
package com.obreria.wuji.view.mould;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.R;
import com.obreria.wuji.model.Mould;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import account.ApiClient;
import account.JsonUtils;
import account.RequestSigner;

import app.util.AesCipher;
import util.ColorUtils;

import contract.MouldPresenter;
import contract.MouldView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MouldListPresenter implements MouldPresenter {

    private final MouldView view;
    private final UserInfo userInfo;
    // Id of the last loaded mould, used as the cursor for the next page
    private int lastId;

    MouldListPresenter(MouldView view, UserInfo userInfo) {
        this.view = view;
        this.userInfo = userInfo;
        // The view receives this presenter during construction, before any load is requested.
        view.bindItem(this);
    }

    @Override
    public void loadFirstPage() {
        JsonObject jsonObject = new JsonObject();
        // Example: a first page of 20 moulds whose last id is 57 sets lastId to 57, and the next
        // page request then sends lastId 57.
        jsonObject.addProperty("size", 20);
        jsonObject.addProperty("lastId", 0);
        jsonObject.addProperty("versionNum", ApiClient.versionName);
        jsonObject.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");

        ApiClient.queryMouldList(AesCipher.encrypt(jsonObject.toString()), RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                // A failed request still finishes with onComplete, and lastId keeps its value.
                view.showLoading();
                view.onComplete();
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> result = response.body();
                if (result != null && result.isSuccess()) {
                    Type type = new TypeToken<List<Mould>>() {
                    }.getType();
                    List<Mould> moulds = JsonUtils.fromJsonType(AesCipher.decrypt(response.body().getResult()), type);
                    // A body that decodes to null is handled the same as an empty page.
                    if (moulds == null) {
                        moulds = new ArrayList<>();
                    }
                    // An empty page is still passed to showItems before showEmpty, and lastId is
                    // left unchanged.
                    if (moulds.size() == 0) {
                        view.showItems(moulds);
                        view.showEmpty();
                        view.onComplete();
                        return;
                    }
                    lastId = moulds.get(moulds.size() - 1).getId();
                    view.showItems(moulds);
                    // Fewer than 20 items means this was the last page: for 7 items the view gets
                    // the 7 items and then showEmpty.
                    if (moulds.size() < 20) {
                        view.showEmpty();
                    }
                } else {
                    // A null body or a non-success result ends the list through showEmpty rather
                    // than showing an error message.
                    view.showEmpty();
                }
                view.onComplete();
            }
        });
    }

    @Override
    public void deleteMould(final Mould mould, final int position) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("localId", mould.getLocalId());
        jsonObject.addProperty("versionNum", ApiClient.versionName);
        jsonObject.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");

        ApiClient.submitMouldDelete(AesCipher.encrypt(jsonObject.toString()), RequestSigner.signUserToken(userInfo.getId(), mould.getLocalId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> result = response.body();
                // Retrofit leaves the body null for non-2xx responses, so those are reported as a
                // network error.
                if (result == null) {
                    view.showError(ColorUtils.getString(R.string.network_error), position);
                    return;
                }
                if (result.isSuccess()) {
                    view.onDeleteSuccess(R.string.toast_delete_mould_success, position);
                } else {
                    view.showError(result.getMessage(), position);
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showError(ColorUtils.getString(R.string.network_error), position);
            }
        });
    }

    @Override
    public void loadNextPage() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("size", 20);
        // If no earlier page delivered items, lastId is still 0 and this request matches the first
        // page.
        jsonObject.addProperty("lastId", lastId);
        jsonObject.addProperty("versionNum", ApiClient.versionName);
        jsonObject.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");

        ApiClient.queryMouldList(AesCipher.encrypt(jsonObject.toString()), RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showLoading();
                view.onComplete();
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> result = response.body();
                if (result != null && result.isSuccess()) {
                    Type type = new TypeToken<List<Mould>>() {
                    }.getType();
                    List<Mould> moulds = JsonUtils.fromJsonType(AesCipher.decrypt(response.body().getResult()), type);
                    // Unlike the first page, a null decode here goes straight to showEmpty, and an
                    // empty page never calls showMoreItems.
                    if (moulds != null) {
                        if (moulds.size() == 0) {
                            view.showEmpty();
                            view.onComplete();
                            return;
                        }
                        lastId = moulds.get(moulds.size() - 1).getId();
                        // showMoreItems is used here where the first page uses showItems.
                        view.showMoreItems(moulds);
                        if (moulds.size() < 20) {
                            view.showEmpty();
                        }
                    } else {
                        view.showEmpty();
                    }
                } else {
                    view.showEmpty();
                }
                view.onComplete();
            }
        });
    }
}
