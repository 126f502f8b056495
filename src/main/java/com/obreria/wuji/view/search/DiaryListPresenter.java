/*
 * Drives a diary search result list: onShow fetches the first page of matches for keyword and
 * onHide appends the next page, each on an io thread, while the delete and move actions call the
 * server and then update local storage and the view. Page requests are encrypted JSON carrying
 * keyword, a page size of 20 and a createDate cursor. The decrypted reply is a Diary list, and the
 * createDate of its last item becomes the cursor for the next call. The loading flag stops onShow
 * and onHide from starting a page request while another is in flight. Results go to
 * SearchResultView, SearchPageView's spinner is dismissed, and a successful move is also posted on
 * EventBus.
 */
package com.obreria.wuji.view.search;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.DiaryCreateDate;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.MoveDiaryCategoryResult;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import account.ApiClient;
import account.RequestSigner;

import contract.SearchPageView;
import contract.SearchPresenter;
import contract.SearchResultView;

import com.obreria.wuji.fresh.DatabaseManager;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import app.util.DensityUtils;
import app.util.DiaryContentUtil;
import app.util.FileUtils;
import app.util.NetworkUtil;
import app.util.SignatureUtils;
import util.ToastUtils;

class DiaryListPresenter implements SearchPresenter {
    /**
     * Set from the start of a page request until its observer finishes, and checked by onShow and
     * onHide before they start one. It is written on both the io thread and the main thread.
     */
    private boolean loading;
    /**
     * Paging cursor: the createDate of the last diary on the most recent non-empty page, sent as
     * lastCreateDate by fetchNextPage. An empty page leaves the previous value in place.
     */
    private String lastCreateDate;
    private final SearchResultView view;
    private final UserInfo userInfo;
    private final SearchPageView refresher;
    /**
     * Search text sent as the content field of every page request, and passed back to view.search
     * when a page arrives.
     */
    String keyword = "";

    /**
     * The media rows are queried before they are deleted because the file paths come from them.
     * Files are removed only for rows with id '0' and the current user's id, while every media row
     * with this localDiaryId is deleted.
     */
    private void deleteLocalData(Diary diary, ObservableEmitter subscriber) {
        DatabaseManager.getInstance().delete(Diary.class, "localDiaryId=?", diary.getLocalDiaryId());
        List<MediaChildren> mediaChildrenList = DatabaseManager.getInstance().queryList(MediaChildren.class, String.format("localDiaryId='%s' and id='0' and userId='%s'", diary.getLocalDiaryId(), userInfo.getId()));
        DatabaseManager.getInstance().delete(MediaChildren.class, "localDiaryId=?", diary.getLocalDiaryId());
        if (mediaChildrenList != null && !mediaChildrenList.isEmpty()) {
            for (MediaChildren mediaChildren : mediaChildrenList) {
                FileUtils.deleteFile(mediaChildren.getUrl());
                FileUtils.deleteFile(mediaChildren.getVideoThumbnail());
            }
        }
        // One empty string signals success to deleteLocalDiary, whose onNext removes the item from
        // the view.
        subscriber.onNext("");
    }

    /**
     * Waits for the queryMember response on the calling thread, so it is run through an
     * io-scheduled Observable.
     */
    private void fetchNextPage(ObservableEmitter subscriber) throws IOException {
        loading = true;
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("content", keyword);
        // Page size 20; the observers compare the returned count with 20 to tell whether this was
        // the last page.
        jsonObject.addProperty("size", 20);
        jsonObject.addProperty("lastCreateDate", lastCreateDate);
        // Both signature arguments are the current user's id. The body is AES-encrypted JSON, and
        // the reply's result field is decrypted the same way before parsing.
        Response<ResultBean<String>> response = ApiClient.queryMember(
                AesCipher.encrypt(jsonObject.toString()),
                RequestSigner.signUserPair(userInfo.getId(), userInfo.getId())
        );
        Type listType = new TypeToken<List<Diary>>() {
        }.getType();
        Gson gson = new Gson();
        // A null body makes this throw; Observable.create passes that exception, like an
        // IOException from the call, to the observer's onError.
        List<Diary> diaries = gson.fromJson(AesCipher.decrypt(response.body().getResult()), listType);
        if (diaries != null) {
            diaries = DiaryContentUtil.fillDiaryListInfo(userInfo, diaries);
            if (!diaries.isEmpty()) {
                // Example: if a page ends with a diary whose createDate is X, the next request
                // sends lastCreateDate X.
                lastCreateDate = diaries.get(diaries.size() - 1).getCreateDate();
            }
            subscriber.onNext(diaries);
        } else {
            // A null list is reported as a bare Exception; the emitter ignores the onComplete that
            // follows an onError.
            subscriber.onError(new Exception());
        }
        subscriber.onComplete();
    }

    /**
     * Same request as fetchNextPage, but with an empty cursor so the list starts over; the
     * returned page then resets lastCreateDate.
     */
    private void fetchFirstPage(ObservableEmitter subscriber) throws IOException {
        loading = true;
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("content", keyword);
        jsonObject.addProperty("size", 20);
        jsonObject.addProperty("lastCreateDate", "");
        Response<ResultBean<String>> response = ApiClient.queryMember(
                AesCipher.encrypt(jsonObject.toString()),
                RequestSigner.signUserPair(userInfo.getId(), userInfo.getId())
        );
        Type listType = new TypeToken<List<Diary>>() {
        }.getType();
        Gson gson = new Gson();
        List<Diary> diaries = gson.fromJson(AesCipher.decrypt(response.body().getResult()), listType);
        if (diaries != null) {
            diaries = DiaryContentUtil.fillDiaryListInfo(userInfo, diaries);
            if (!diaries.isEmpty()) {
                lastCreateDate = diaries.get(diaries.size() - 1).getCreateDate();
            }
            subscriber.onNext(diaries);
        } else {
            // This method runs on an io thread, so the toast with the server's message is posted
            // to the UI thread.
            DensityUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showResultError(response);
                }
            });
            subscriber.onError(new Exception());
        }
        subscriber.onComplete();
    }

    /**
     * bindItem is called last, after every field is set, so the view can call back into this
     * presenter at once.
     */
    DiaryListPresenter(SearchPageView refresher, SearchResultView view, UserInfo userInfo) {
        this.view = view;
        this.userInfo = userInfo;
        this.refresher = refresher;
        view.bindItem(this);
    }

    /**
     * Used for diaries with diaryId 0, which exist only locally: deleteLocalData runs on io, and
     * the view is told on the main thread which item at position is gone.
     */
    private void deleteLocalDiary(final Diary diary, final int position) {
        Observable.<String>create(emitter -> deleteLocalData(diary, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        view.onDiaryDeleted(diary, position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any database or file error ends here as the fixed failure toast, and the
                        // item stays in the view.
                        view.showErrorToast("删除日记失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // Removes the cached diary and, if requested, the cached create-date entries of that day
    private static void deleteDiaryCache(Diary diary, boolean removeCacheDate, ObservableEmitter subscriber) {
        DatabaseManager.getInstance().delete(Diary.class, "diaryId=?", String.valueOf(diary.getDiaryId()));
        DatabaseManager.getInstance().deleteFromTable("CacheDiary", "diaryId=?", String.valueOf(diary.getDiaryId()));
        if (removeCacheDate) {
            // The first eight characters of createDate are padded to the range prefix+"000000"
            // through prefix+"235959", and the DiaryCreateDate rows in that range are deleted. A
            // createDate shorter than eight characters makes substring throw.
            String date = diary.getCreateDate().substring(0, 8);
            DatabaseManager.getInstance().delete(DiaryCreateDate.class, "createDate>=? and createDate<=?", date + "000000", date + "235959");
        }
    }

    /**
     * The cache deletion runs on an io thread and every callback is empty, so a failure is dropped
     * and never reaches the view.
     */
    private void clearDateCache(final Diary diary, final boolean removeCacheDate) {
        Observable.<String>create(emitter -> deleteDiaryCache(diary, removeCacheDate, emitter))
                .subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void deleteDiary(final Diary diary, final int position) {
        // diaryId 0 means the diary was never uploaded, so only local rows and files are removed
        // and no request is sent.
        if (diary.getDiaryId() == 0) {
            deleteLocalDiary(diary, position);
            return;
        }
        // The server request is a one-element targetList marked isDelete 1, sent through
        // submitLock.
        JsonArray lockTargetList = new JsonArray();
        JsonObject targetObject = new JsonObject();
        // The diary's localId is sent only for fromType 1; other types send diaryId with an empty
        // localDiaryId.
        if (diary.getFromType() == 1) {
            targetObject.addProperty("localDiaryId", diary.getLocalId());
            targetObject.addProperty("diaryId", diary.getDiaryId());
        } else {
            targetObject.addProperty("diaryId", diary.getDiaryId());
            targetObject.addProperty("localDiaryId", "");
        }
        targetObject.addProperty("fromType", diary.getFromType());
        // A missing updateDate is sent as an empty string rather than left out.
        targetObject.addProperty("updateDate", !TextUtils.isEmpty(diary.getUpdateDate()) ? diary.getUpdateDate() : "");
        targetObject.addProperty("isDelete", 1);
        lockTargetList.add(targetObject);

        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.add("targetList", lockTargetList);

        ApiClient.submitLock(
                AesCipher.encrypt(jsonObject.toString()),
                RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> resultBean = response.body();
                        if (resultBean != null) {
                            if (resultBean.isSuccess()) {
                                // The raw result string decides whether that day's cached create
                                // dates are dropped: exactly "false" removes them, and any other
                                // value, null included, keeps them. The view is updated at once,
                                // without waiting for the io cleanup.
                                clearDateCache(diary, "false".equals(resultBean.getResult()));
                                view.onDiaryDeleted(diary, position);
                            } else {
                                // On a reply that is not successful, the server's own message is
                                // shown and no local data is touched.
                                view.showErrorToast(resultBean.getMessage());
                            }
                        } else {
                            view.showErrorToast("删除日记失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        view.showErrorToast("删除日记失败");
                    }
                });
    }

    /**
     * On success, the server's category id, local id and color are copied into diary, its row at
     * position is refreshed and UPDATE_DIARY_SUCCESS is posted. The method returns with no
     * feedback if the diary was never uploaded or no network is available.
     */
    @Override
    public void moveDiary(final Diary diary, final DiaryCategory category, final int position) {
        if (diary.getDiaryId() == 0) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(WuJiApplication.getInstance())) {
            return;
        }

        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        // Negative category ids are sent as 0 (for example, -1 becomes 0), and the category's
        // localId is added only when it is non-empty.
        jsonObject.addProperty("categoryId", Math.max(category.getCategoryId(), 0));
        if (!TextUtils.isEmpty(category.getLocalId())) {
            jsonObject.addProperty("localCategoryId", category.getLocalId());
        }
        jsonObject.addProperty("diaryId", diary.getDiaryId());
        jsonObject.addProperty("fromType", diary.getFromType());
        // A diary without a localId gets a new serial from newSerialNo01 and keeps it on the
        // object even if the request later fails.
        if (TextUtils.isEmpty(diary.getLocalId())) {
            diary.setLocalId(ApiClient.newSerialNo01(userInfo.getId()));
        }
        jsonObject.addProperty("localDiaryId", diary.getLocalId());

        // Signed with SignatureUtils.buildSignature rather than RequestSigner, again with the user
        // id for both arguments.
        ApiClient.submitLabel(
                AesCipher.encrypt(jsonObject.toString()),
                SignatureUtils.buildSignature(userInfo.getId(), userInfo.getId()),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> resultBean = response.body();
                        try {
                            if (resultBean == null || !resultBean.isSuccess()) {
                                view.showToast("移动分类失败");
                                return;
                            }
                            Type listType = new TypeToken<MoveDiaryCategoryResult>() {
                            }.getType();
                            Gson gson = new Gson();
                            String decrypted = AesCipher.decrypt(resultBean.getResult());
                            MoveDiaryCategoryResult categoryResult = gson.fromJson(decrypted, listType);
                            if (categoryResult != null && categoryResult.getCategory() != null) {
                                diary.setCategoryId(categoryResult.getCategory().getCategoryId());
                                diary.setLocalCategoryId(categoryResult.getCategory().getLocalId());
                                diary.setColorHex(categoryResult.getCategory().getColorHex());
                                // When the server returns a diary detail for a fromType 0 diary
                                // with a positive oldId, the diary becomes fromType 1 with the
                                // server's new diaryId. Every media row stored under the old
                                // diaryId is then relinked to the new local and server ids.
                                if (categoryResult.getDiaryDetail() != null
                                        && diary.getFromType() == 0
                                        && diary.getOldId() > 0) {
                                    diary.setFromType(1);
                                    diary.setDiaryId(categoryResult.getDiaryDetail().getDiaryId());
                                    DatabaseManager.getInstance().updateColumns(
                                            MediaChildren.class,
                                            "newLocalDiaryId", diary.getLocalId(),
                                            "fromType", "1",
                                            "newDiaryId", diary.getDiaryId(),
                                            String.format("diaryId='%s'", diary.getOldId())
                                    );
                                }
                            }
                            // This runs even when the decrypted result or its category is null.
                            // The view and EventBus listeners then get the diary with its category
                            // fields unchanged.
                            view.onDiaryUpdated(diary, position);
                            EventBus.getDefault().post(new Event(Event.UPDATE_DIARY_SUCCESS, diary));
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.showToast("移动分类失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        view.showToast("移动分类失败");
                    }
                });
    }

    @Override
    public void onShow() {
        if (loading) {
            return;
        }
        loading = true;
        Observable.<List<Diary>>create(emitter -> fetchFirstPage(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Diary>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Diary> diaries) {
                        view.search(keyword);
                        view.showItems(diaries);
                        // Fewer than 20 items means there is no further page. For example, 13
                        // items show the end state, while exactly 20 leave paging open for onHide.
                        if (diaries.size() < 20) {
                            view.showEmpty();
                        }
                        loading = false;
                        refresher.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresher.dismissLoading();
                        view.showItems(new ArrayList<Diary>());
                        view.showLoading();
                        view.onComplete();
                        loading = false;
                    }

                    @Override
                    public void onComplete() {
                        // This also runs after a successful onNext, so loading is reset and the
                        // spinner dismissed again.
                        view.onComplete();
                        loading = false;
                        refresher.dismissLoading();
                    }
                });
    }

    @Override
    public void onHide() {
        if (loading) {
            return;
        }
        loading = true;
        Observable.<List<Diary>>create(emitter -> fetchNextPage(emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Diary>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Diary> diaries) {
                        view.search(keyword);
                        view.showMoreItems(diaries);
                        // The same end-of-results rule as in onShow: a page with fewer than 20
                        // diaries is treated as the last one.
                        if (diaries.size() < 20) {
                            view.showEmpty();
                        }
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoading();
                        view.onComplete();
                        loading = false;
                    }

                    @Override
                    public void onComplete() {
                        view.onComplete();
                        loading = false;
                    }
                });
    }

    /**
     * Shows the server's message as a toast on the application context; fetchFirstPage calls it
     * through runOnUiThread.
     */
    private static void showResultError(Response<ResultBean<String>> response) {
        ToastUtils.show(WuJiApplication.getInstance(), response.body().getMessage());
    }


}
