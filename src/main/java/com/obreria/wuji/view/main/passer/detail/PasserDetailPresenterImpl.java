/*
 * Drives the passer-by diary detail screen. It loads the diary detail either from a JSON file
 * under the app cache's passer folder or from the server, and sends collect, cancel-collect,
 * praise and report requests, passing each outcome to PasserDetailView. Every request takes
 * ApiClient's device info, adds diary fields, AES-encrypts the JSON as keyValue and signs it with
 * the user id before handing it to an ApiClient call. On success the shared Passer flags and
 * counts are updated before the view is told, so the view reads fresh state. The detail field is
 * shared: requestDetail overwrites it and writes the cache, while loadDetail fills it only when it
 * is still null.
 */
package com.obreria.wuji.view.main.passer.detail;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Passer;
import com.obreria.wuji.model.PasserDetail;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

import javax.net.ssl.SSLHandshakeException;

import account.ApiClient;
import account.JsonUtils;
import account.RequestSigner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import util.ColorUtils;
import app.util.FileUtils;
import util.ToastUtils;
import app.util.VipUtils;

class PasserDetailPresenterImpl implements PasserDetailPresenter {
    private final PasserDetailView view;
    final Passer passer;
    final UserInfo userInfo;
    /**
     * Null until a cached or network load succeeds; getShareUrl dereferences it, so it must not be
     * called before then.
     */
    PasserDetail detail;

    PasserDetailPresenterImpl(PasserDetailView view, Passer passer, UserInfo userInfo) {
        this.view = view;
        this.passer = passer;
        this.userInfo = userInfo;
        // Runs after all three fields are assigned, so the view can call back into the presenter
        // straight away.
        view.bindItem(this);
    }

    /**
     * Runs on an io thread through loadDetail and emits at most one detail. A missing file, empty
     * content or a null parse just returns without emitting, and completion is never signalled.
     */
    private void loadDetailFromCache(ObservableEmitter e) {
        String cacheDir = WuJiApplication.getInstance().getCacheDir() + "/passer/";
        File file = new File(cacheDir);
        // Creates the passer folder, the same path requestDetail writes the cache file into.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The cached detail is stored as JSON under the diary id
        String content = FileUtils.readFile(WuJiApplication.getInstance().getCacheDir() + "/passer/" + passer.getDiaryId());
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Malformed JSON makes Gson throw; Observable.create passes that to onError, which
        // loadDetail leaves empty, so nothing reaches the view.
        PasserDetail passerDetail = new Gson().fromJson(content, PasserDetail.class);
        if (passerDetail == null) {
            return;
        }

        e.onNext(passerDetail);
    }


    /**
     * Sends type 1 through submitPassport; cancelCollectDiary sends the same fields with type 2. A
     * null body, an unsuccessful result or a network failure changes nothing and shows nothing.
     */
    public void collectDiary() {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("type", 1);
        jsonObject.addProperty("diaryUserId", passer.getUserId());
        jsonObject.addProperty("diaryId", passer.getDiaryId());
        jsonObject.addProperty("localDiaryId", passer.getLocalDiaryId());
        String keyValue = AesCipher.encrypt(jsonObject.toString());
        // The user id fills both arguments of signUserPair, and every request in this class signs
        // the same way.
        String sign = RequestSigner.signUserPair(userInfo.getId(), userInfo.getId());
        ApiClient.submitPassport(keyValue, sign, new Callback<ResultBean<String>>() {

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean == null) {
                    return;
                }
                if (resultBean.isSuccess()) {
                    passer.setIsCollection(1);
                    view.showCollectSuccess(resultBean.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {

            }
        });
    }

    /**
     * Sends interactType 1 through submitTrashItem. On success it marks the diary praised and
     * raises praiseCount before calling showPraiseSuccess, so a count of 4 reads as 5 when the
     * view refreshes.
     */
    public void praiseDiary() {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("diaryId", passer.getDiaryId());
        jsonObject.addProperty("localDiaryId", passer.getLocalDiaryId());
        jsonObject.addProperty("diaryUserId", passer.getUserId());
        jsonObject.addProperty("interactType", 1);
        String keyValue = AesCipher.encrypt(jsonObject.toString());
        String sign = RequestSigner.signUserPair(userInfo.getId(), userInfo.getId());
        ApiClient.submitTrashItem(keyValue, sign, new Callback<ResultBean<String>>() {

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean == null) {
                    return;
                }
                if (resultBean.isSuccess()) {
                    passer.setIsPraise(1);
                    passer.setPraiseCount(passer.getPraiseCount() + 1);
                    view.showPraiseSuccess(resultBean.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {

            }
        });
    }

    /**
     * The caller's type string goes into the request unchanged. localDiaryId comes from getLocalId
     * here, with a null or empty id sent as "", whereas collect and praise use getLocalDiaryId. A
     * success only shows the message and leaves passer untouched.
     */
    public void reportDiary(String type) {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("diaryId", passer.getDiaryId());
        jsonObject.addProperty("localDiaryId", TextUtils.isEmpty(passer.getLocalId()) ? "" : passer.getLocalId());
        jsonObject.addProperty("diaryUserId", passer.getUserId());
        jsonObject.addProperty("type", type);
        String keyValue = AesCipher.encrypt(jsonObject.toString());
        String sign = RequestSigner.signUserPair(userInfo.getId(), userInfo.getId());
        ApiClient.submitRecord(keyValue, sign, new Callback<ResultBean<String>>() {

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean == null) {
                    return;
                }
                if (resultBean.isSuccess()) {
                    view.showReportSuccess(resultBean.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {

            }
        });
    }

    /**
     * Mirrors collectDiary with type 2; a successful reply resets isCollection to 0 before
     * notifying the view.
     */
    public void cancelCollectDiary() {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("type", 2);
        jsonObject.addProperty("diaryUserId", passer.getUserId());
        jsonObject.addProperty("diaryId", passer.getDiaryId());
        jsonObject.addProperty("localDiaryId", passer.getLocalDiaryId());
        String keyValue = AesCipher.encrypt(jsonObject.toString());
        String sign = RequestSigner.signUserPair(userInfo.getId(), userInfo.getId());
        ApiClient.submitPassport(keyValue, sign, new Callback<ResultBean<String>>() {

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean == null) {
                    return;
                }
                if (resultBean.isSuccess()) {
                    passer.setIsCollection(0);
                    view.showCancelCollectSuccess(resultBean.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {

            }
        });
    }

    /**
     * Asks for the full detail as a passer-by (isPasserby 1), sending both the diary owner's id
     * and the viewer's id. A null or empty local id is sent as "".
     */
    public void requestDetail() {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("diaryId", passer.getDiaryId());
        jsonObject.addProperty("fromType", passer.getFromType());
        jsonObject.addProperty("isPasserby", 1);
        jsonObject.addProperty("diaryUserId", passer.getUserId());
        jsonObject.addProperty("userId", userInfo.getId());
        jsonObject.addProperty("localId", TextUtils.isEmpty(passer.getLocalId()) ? "" : passer.getLocalId());
        String keyValue = AesCipher.encrypt(jsonObject.toString());
        String sign = RequestSigner.signUserPair(userInfo.getId(), userInfo.getId());
        ApiClient.submitOrder(keyValue, sign, new Callback<ResultBean<String>>() {

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean == null) {
                    // A missing body shows an error from a string resource, while a body that
                    // fails to parse shows the server's own message.
                    view.showError(ColorUtils.getString(2131820715));
                    return;
                }
                // Only the result payload is encrypted; the message next to it is passed to the
                // view as is.
                String result = AesCipher.decrypt(resultBean.getResult());
                PasserDetail passerDetail = JsonUtils.fromJsonClass(result, PasserDetail.class);
                if (passerDetail == null) {
                    view.showError(resultBean.getMessage());
                    return;
                }
                // Set unconditionally, so server data replaces any detail loadDetail took from the
                // cache. The field is assigned before the cache write and the view update.
                detail = passerDetail;
                // Named by the list's diaryId, which loadDetailFromCache reads.
                FileUtils.writeFile(WuJiApplication.getInstance().getCacheDir() + "/passer/" + passer.getDiaryId(), new Gson().toJson(passerDetail));
                view.showPasserDetail(detail);
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                // A TLS handshake failure gets a toast asking the user to check the device clock
                // instead of the view's error state; every other failure shows the resource error.
                if (t instanceof javax.net.ssl.SSLHandshakeException) {
                    ToastUtils.show(WuJiApplication.getInstance(), "网络错误，请检查您的设备时间是否准确");
                } else {
                    view.showError(ColorUtils.getString(2131820843));
                }
            }
        });
    }

    /**
     * Reads the cached detail on an io thread and delivers it on the main thread. If requestDetail
     * has already set detail, the field is kept, but the cached copy still goes to
     * showPasserDetail. With no cache file nothing is emitted and the view is not called.
     */
    public void loadDetail() {
        Observable.<PasserDetail>create(this::loadDetailFromCache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PasserDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PasserDetail passerDetail) {
                        if (detail == null) {
                            detail = passerDetail;
                        }
                        view.showPasserDetail(passerDetail);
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
     * Reads from detail, which a successful requestDetail or a cached load sets; the argument is not used.
     */
    public String getShareUrl(PasserDetail passerDetail) {
        return detail.getShareUrl();
    }


    /**
     * Decided entirely by VipUtils.isVip for the user this presenter was built with.
     */
    public boolean isUserAllowed() {
        return VipUtils.isVip(userInfo);
    }
}
