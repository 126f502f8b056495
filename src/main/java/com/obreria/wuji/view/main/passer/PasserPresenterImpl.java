/*
 * Loads one tab of passer entries from the server, keeps a paging cursor taken from the last item
 * of each page, and pushes the results to the PasserView on the main thread. type 1, type 2 and
 * any other value each get their own cache file name and analytics title. refresh requests the
 * first page and rewrites the cache, loadMore continues from the cursor, and showCache shows the
 * last cached page without using the network. favorite, unfavorite and praise each send one
 * encrypted, signed request and update the Passer in place only on a successful reply.
 */
package com.obreria.wuji.view.main.passer;

import android.text.TextUtils;

import account.ApiClient;
import account.RequestSigner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Passer;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import contract.PasserPresenter;
import contract.PasserView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import util.AnalyticsUtils;
import app.util.FileUtils;
import app.util.VipUtils;

class PasserPresenterImpl implements PasserPresenter {

    UserInfo user;
    private final int type;
    private final String title;
    private final String cacheKey;

    /**
     * Paging cursor taken from the last item of the most recent non-empty page. fetchMore always
     * sends lastId, and also sends praiseCount for type 2 or createDate for type 3. refresh
     * overwrites the cursor too, so paging after a refresh follows the new first page.
     */
    private int lastId;
    private int lastPraiseCount;
    private String lastCreateDate;
    private final PasserView view;

    PasserPresenterImpl(PasserView view, UserInfo user, int type) {
        this.view = view;
        this.user = user;
        this.type = type;
        // type is also sent in every list request. Only 1 and 2 are tested here; every other value
        // gets the "passer_me" cache and title.
        if (type == 1) {
            this.cacheKey = "passer_new";
            this.title = "最新";
        } else if (type == 2) {
            this.cacheKey = "passer_hot";
            this.title = "最热";
        } else {
            this.cacheKey = "passer_me";
            this.title = "我的";
        }
        view.setPresenter(this);
    }

    /**
     * Runs on an io thread through loadMore. The JSON body is encrypted with AesCipher, signed
     * with the user id and sent synchronously, and the reply is decrypted and parsed as a Passer
     * list. Example: if the last item of a page has id 812 and praiseCount 35, the next call sends
     * lastId 812 and, for type 2, praiseCount 35.
     */
    private void fetchMore(ObservableEmitter<List<Passer>> subscriber) throws IOException {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("type", this.type);
        jsonObject.addProperty("size", 20);
        jsonObject.addProperty("lastId", this.lastId);
        if (this.type == 2)
            jsonObject.addProperty("praiseCount", this.lastPraiseCount);
        if (this.type == 3)
            jsonObject.addProperty("createDate", this.lastCreateDate);
        String encoded = AesCipher.encrypt(jsonObject.toString());
        final Response<ResultBean<String>> response = ApiClient.querySupport(encoded, RequestSigner.signUserPair(user.getId(), user.getId()));
        Type listType = (new TypeToken<List<Passer>>() {
        }).getType();
        // A null parse result, as Gson returns for empty input, is reported as an error. An empty
        // list is passed on but leaves the cursor unchanged.
        List<Passer> result = new Gson().fromJson(AesCipher.decrypt(response.body().getResult()), listType);
        if (result != null) {
            if (!result.isEmpty()) {
                lastId = result.get(result.size() - 1).getId();
                lastCreateDate = result.get(result.size() - 1).getCreateDate();
                lastPraiseCount = result.get(result.size() - 1).getPraiseCount();
            }
            subscriber.onNext(result);
        } else {
            subscriber.onError(new Exception());
        }
        // onComplete also runs after onError; the emitter ignores calls that come after a terminal
        // event.
        subscriber.onComplete();
    }

    /**
     * Differs from fetchMore in two ways: it sends a zero cursor for the tab's sort key (lastId 0,
     * praiseCount 0 or an empty createDate), and it writes the parsed list to the cache file
     * before emitting it.
     */
    private void fetchRefresh(ObservableEmitter<List<Passer>> subscriber) throws IOException {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("type", this.type);
        if (this.type == 1)
            jsonObject.addProperty("lastId", 0);
        if (this.type == 2)
            jsonObject.addProperty("praiseCount", 0);
        if (this.type == 3)
            jsonObject.addProperty("createDate", "");
        jsonObject.addProperty("size", 20);
        String encoded = AesCipher.encrypt(jsonObject.toString());
        final Response<ResultBean<String>> response = ApiClient.querySupport(encoded, RequestSigner.signUserPair(user.getId(), user.getId()));
        Type listType = (new TypeToken<List<Passer>>() {
        }).getType();
        final List<Passer> result = new Gson().fromJson(AesCipher.decrypt(response.body().getResult()), listType);
        if (result != null) {
            if (!result.isEmpty()) {
                lastId = result.get(result.size() - 1).getId();
                lastCreateDate = result.get(result.size() - 1).getCreateDate();
                lastPraiseCount = result.get(result.size() - 1).getPraiseCount();
            }
            // The cache holds only the first page, written out again from the parsed objects to a
            // file named by cacheKey in the app cache directory.
            FileUtils.writeFile(WuJiApplication.getContext().getCacheDir() + "/" + cacheKey, new Gson().toJson(result));
            subscriber.onNext(result);
        } else {
            subscriber.onError(new Exception());
        }
        subscriber.onComplete();
    }

    /**
     * Emits at most one list, and only when the stored text is non-empty and parses to a non-empty
     * list.
     */
    private void readCache(ObservableEmitter<List<Passer>> subscriber) {
        String json = FileUtils.readFile(WuJiApplication.getContext().getCacheDir() + "/" + cacheKey);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        final List<Passer> list = new Gson().fromJson(json, new TypeToken<List<Passer>>() {
        }.getType());
        if (list != null && !list.isEmpty()) {
            subscriber.onNext(list);
        }
    }

    /**
     * Reads on an io thread and delivers to the main thread. Errors, such as malformed cache JSON,
     * end in the empty onError and show nothing.
     */
    public void showCache() {
        Observable.create(this::readCache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Passer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Passer> t) {
                        view.showItems(t);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends type 1 with the diary ids through submitPassport. Only a non-null, successful body
     * marks the Passer as collected and notifies the view; network failures are ignored.
     */
    @Override
    public void favorite(final Passer passer, final int position) {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("type", 1);
        jsonObject.addProperty("diaryId", passer.getDiaryId());
        jsonObject.addProperty("diaryUserId", passer.getUserId());
        jsonObject.addProperty("localDiaryId", passer.getLocalDiaryId());
        String encoded = AesCipher.encrypt(jsonObject.toString());
        ApiClient.submitPassport(encoded, RequestSigner.signUserPair(this.user.getId(),
                        this.user.getId()),
                new Callback<ResultBean<String>>() {

                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> resultBean = response.body();
                        if (resultBean != null && resultBean.isSuccess()) {
                            passer.setIsCollection(1);
                            view.onCollectSuccess(resultBean.getMessage(), position);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable throwable) {

                    }
                });
    }

    /**
     * Same payload with type 2, sent through submitTag; on success the collected flag is cleared.
     */
    @Override
    public void unfavorite(final Passer passer, final int position) {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("type", 2);
        jsonObject.addProperty("diaryUserId", passer.getUserId());
        jsonObject.addProperty("diaryId", passer.getDiaryId());
        jsonObject.addProperty("localDiaryId", passer.getLocalDiaryId());
        String encoded = AesCipher.encrypt(jsonObject.toString());

        ApiClient.submitTag(encoded, RequestSigner.signUserPair(this.user.getId(), this.user.getId()),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> resultBean = response.body();
                        if (resultBean != null && resultBean.isSuccess()) {
                            passer.setIsCollection(0);
                            view.onCancelCollectSuccess(resultBean.getMessage(), position);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable throwable) {

                    }
                });
    }

    /**
     * On success the local Passer becomes praised and its count rises by one, for example from 7
     * to 8, without a refetch, so the row can be redrawn from the updated object.
     */
    @Override
    public void praise(final Passer passer, final int position) {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("diaryId", passer.getDiaryId());
        jsonObject.addProperty("localDiaryId", passer.getLocalDiaryId());
        jsonObject.addProperty("diaryUserId", passer.getUserId());
        jsonObject.addProperty("interactType", 1);
        String encoded = AesCipher.encrypt(jsonObject.toString());
        ApiClient.submitTrashItem(encoded, RequestSigner.signUserPair(this.user.getId(), this.user.getId()),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> resultBean = response.body();
                        if (resultBean != null && resultBean.isSuccess()) {
                            passer.setIsPraise(1);
                            passer.setPraiseCount(passer.getPraiseCount() + 1);
                            view.onPraiseSuccess(resultBean.getMessage(), position);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable throwable) {

                    }
                });
    }

    @Override
    public void refresh() {
        // Logs a passerby_refresh event tagged with the tab title.
        if (VipUtils.isVip(user)) {
            AnalyticsUtils.onEvent(WuJiApplication.getContext(), "passerby_refresh", title);
        } else {
            AnalyticsUtils.onEvent(WuJiApplication.getContext(), "passerby_refresh", title);
        }
        // fetchRefresh runs on an io thread. An IOException it throws reaches onError, which asks
        // the view to show loading and then ends the refresh.
        Observable.create(this::fetchRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Passer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<Passer> t) {
                        view.showItems(t);
                        // A page shorter than 20 marks the end of the list; for example, 13 items
                        // triggers showEmpty. On the hot tab the list also ends when the cursor's
                        // praise count is 0.
                        if (t.size() < 20 || (lastPraiseCount == 0 && type == 2)) {
                            view.showEmpty();
                        }
                        // The view also receives onComplete from the Observer's onComplete, so
                        // view.onComplete must cope with being called twice for one load.
                        view.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoading();
                        view.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        view.onComplete();
                    }
                });
    }

    @Override
    public void loadMore() {
        if (VipUtils.isVip(user)) {
            AnalyticsUtils.onEvent(WuJiApplication.getContext(), "passerby_more", title);
        } else {
            AnalyticsUtils.onEvent(WuJiApplication.getContext(), "passerby_more", title);
        }
        Observable.create(this::fetchMore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Passer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<Passer> t) {
                        // showMoreItems adds to the list instead of replacing it; the same
                        // end-of-list test as in refresh follows.
                        view.showMoreItems(t);
                        if (t.size() < 20 || (lastPraiseCount == 0 && type == 2)) {
                            view.showEmpty();
                        }
                        view.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoading();
                        view.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        view.onComplete();
                    }
                });
    }

    /**
     * Login is judged by VipUtils.isVip on the stored user.
     */
    @Override
    public boolean isLoggedIn() {
        return VipUtils.isVip(user);
    }

    @Override
    public String getShareUrl(Passer passer) {
        // The prefix "wujiapp" (as the favourites list sends) is joined to the diary id before
        // encryption, so the server must remove it after decrypting.
        return user.getShareDomain() + "/Home/ShareInfo?diaryId=" + AesCipher
                .encrypt("wujiapp" + passer.getDiaryId());
    }
}
