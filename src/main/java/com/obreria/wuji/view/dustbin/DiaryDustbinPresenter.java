/*
 * Drives the diary dustbin screen: onShow fetches the first page of up to 20 diaries flagged as
 * deleted, onHide fetches the next page from the lastCreateDate cursor, and fillDiaryDetails adds
 * date and first-media display fields before they reach the view. onRestoreClicked and
 * onDeleteClicked each post a one-entry targetList for a single diary. After a successful delete,
 * the local diary rows, media rows and media files are removed on an IO thread. Every request body
 * is encrypted with AesCipher and signed with the user's id, and every response result is
 * decrypted the same way.
 */
package com.obreria.wuji.view.dustbin;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.R;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCreateDate;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.diary.query.MediaChildrenQuery;

import account.ApiClient;
import account.JsonUtils;
import account.RequestSigner;
import account.UserSession;

import app.util.AesCipher;
import app.util.CacheManager;
import app.util.DateUtil;
import app.util.DiaryContentUtil;
import app.util.FileUtils;
import app.util.MediaImageLoader;
import app.util.VipUtils;

import com.obreria.wuji.fresh.DatabaseManager;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DiaryDustbinPresenter implements DustbinPresenter {
    private final DustbinView view;
    private final UserInfo user;
    /**
     * Paging cursor: the create date of the last diary in the most recently loaded page. onShow
     * sets it and onHide sends it, so it is null until a non-empty page has arrived.
     */
    private String lastCreateDate;

    /**
     * Registers this presenter with the view straight away, so the view can route its events here.
     */
    DiaryDustbinPresenter(DustbinView dustbinView, UserInfo userInfo) {
        view = dustbinView;
        user = userInfo;
        dustbinView.bindItem(this);
    }

    /**
     * Emits a single empty string once the local cleanup is done. The media rows are read before
     * they are deleted, because their file paths are needed afterwards to remove the image and
     * thumbnail files.
     */
    private void clearDiaryData(Diary diary, ObservableEmitter<String> emitter) {
        DatabaseManager.getInstance().delete(Diary.class, "diaryId=?", String.valueOf(diary.getDiaryId()));
        // The query also filters on the current user's id, while both deletes filter on diaryId
        // alone.
        List<MediaChildren> mediaChildrenList = DatabaseManager.getInstance().queryList(MediaChildren.class, String.format("diaryId='%s' and userId='%s'", diary.getDiaryId(), user.getId()));
        DatabaseManager.getInstance().delete(MediaChildren.class, "diaryId=?", String.valueOf(diary.getDiaryId()));
        if (mediaChildrenList != null && !mediaChildrenList.isEmpty()) {
            for (MediaChildren children : mediaChildrenList) {
                FileUtils.deleteFile(children.getUrl());
                FileUtils.deleteFile(children.getVideoThumbnail());
            }
        }
        emitter.onNext("");
    }

    /**
     * Asks the server to restore one diary by sending isDelete 0 for it. On success it records the
     * diary's create date locally and tells the view which list position to update.
     */
    @Override
    public void onRestoreClicked(final Diary diary, final int position) {
        JsonArray jsonElements = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        // For fromType 1 the local id from getLocalId is sent alongside diaryId; for any other
        // fromType, localDiaryId is sent as an empty string.
        if (diary.getFromType() == 1) {
            jsonObject.addProperty("localDiaryId", diary.getLocalId());
            jsonObject.addProperty("diaryId", diary.getDiaryId());
        } else {
            jsonObject.addProperty("diaryId", diary.getDiaryId());
            jsonObject.addProperty("localDiaryId", "");
        }

        jsonObject.addProperty("fromType", diary.getFromType());
        // A null or empty update date is sent as an empty string rather than omitted.
        jsonObject.addProperty("updateDate", !TextUtils.isEmpty(diary.getUpdateDate()) ? diary.getUpdateDate() : "");
        jsonObject.addProperty("isDelete", 0);
        jsonElements.add(jsonObject);
        JsonObject deviceInfo = ApiClient.buildDeviceInfo();
        deviceInfo.add("targetList", jsonElements);
        ApiClient.submitLock(AesCipher.encrypt(deviceInfo.toString()), RequestSigner.signUserPair(user.getId(), user.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<ResultBean<String>> call, @NonNull Response<ResultBean<String>> response) {
                ResultBean<String> result = response.body();
                // The user info is re-synced on every response, before success is checked.
                UserSession.syncUserInfo(user);
                if (result != null && result.isSuccess()) {
                    view.onDiaryRestored(R.string.diary_operation_delete_success, position);
                    // After a successful restore, the diary's create date is stored locally as a
                    // DiaryCreateDate row.
                    DiaryCreateDate createDate = new DiaryCreateDate();
                    createDate.setCreateDate(diary.getCreateDate());
                    DatabaseManager.getInstance().insert(createDate);
                    view.showEmpty();
                } else {
                    view.onItemDoubleClicked(R.string.diary_operation_delete_failure, position);
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResultBean<String>> call, @NonNull Throwable t) {
                view.onItemDoubleClicked(R.string.diary_operation_delete_failure, position);
            }
        });
    }

    /**
     * Loads the first dustbin page: an empty lastCreateDate starts from the top, categoryId -1
     * covers all categories, and size 20 sets the page length that the onResponse checks rely on.
     */
    @Override
    public void onShow() {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("categoryId", -1);
        jsonObject.addProperty("localCategoryId", "-1");
        jsonObject.addProperty("scType", 2);
        jsonObject.addProperty("size", 20);
        jsonObject.addProperty("isDelete", 1);
        jsonObject.addProperty("lastCreateDate", "");
        ApiClient.submitPayment(AesCipher.encrypt(jsonObject.toString()), RequestSigner.signUserPair(user.getId(), user.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(@NonNull Call<ResultBean<String>> call, @NonNull Throwable t) {
                view.showLoading();
                view.onComplete();
            }

            @Override
            public void onResponse(@NonNull Call<ResultBean<String>> call, @NonNull Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean != null && resultBean.isSuccess()) {
                    Type typeToken = new TypeToken<List<Diary>>() {

                    }.getType();
                    // The body's result field holds an encrypted JSON array, which is decrypted
                    // and then parsed as a list of Diary.
                    List<Diary> diaryArrayList = (List<Diary>) JsonUtils.fromJsonType(AesCipher.decrypt(response.body().getResult()), typeToken);
                    if (diaryArrayList != null) {
                        DiaryContentUtil.truncateDiaryContents(diaryArrayList);
                        // An empty page still goes through showItems, so the view's list is
                        // replaced with nothing. The early return avoids reading get(size - 1) on
                        // an empty list, which would throw.
                        if (diaryArrayList.size() == 0) {
                            view.showItems(fillDiaryDetails(diaryArrayList));
                            view.showEmpty();
                            view.onComplete();
                            return;
                        }
                        // Example: if 20 diaries arrive, the create date of the 20th becomes the
                        // cursor that onHide sends.
                        lastCreateDate = diaryArrayList.get(diaryArrayList.size() - 1).getCreateDate();
                        view.showItems(fillDiaryDetails(diaryArrayList));
                        // Fewer than 20 items, for example 7, means no further page is expected,
                        // so showEmpty is called just as it is for an empty or failed response.
                        if (diaryArrayList.size() < 20) {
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

    /**
     * Loads the next page after lastCreateDate and hands it to showMoreItems rather than
     * showItems. It has to run after onShow has set the cursor; otherwise the lastCreateDate
     * property is sent with a null value.
     */
    @Override
    public void onHide() {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("scType", 2);
        jsonObject.addProperty("size", 20);
        jsonObject.addProperty("isDelete", 1);
        jsonObject.addProperty("lastCreateDate", lastCreateDate);
        jsonObject.addProperty("categoryId", -1);
        jsonObject.addProperty("localCategoryId", "-1");
        ApiClient.submitPayment(AesCipher.encrypt(jsonObject.toString()), RequestSigner.signUserPair(user.getId(), user.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(@NonNull Call<ResultBean<String>> call, @NonNull Throwable t) {
                view.showLoading();
                view.onComplete();
            }

            @Override
            public void onResponse(@NonNull Call<ResultBean<String>> call, @NonNull Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean != null && resultBean.isSuccess()) {
                    Type typeToken = new TypeToken<List<Diary>>() {

                    }.getType();
                    List<Diary> diaryArrayList = (List<Diary>) JsonUtils.fromJsonType(AesCipher.decrypt(response.body().getResult()), typeToken);
                    if (diaryArrayList != null) {
                        DiaryContentUtil.truncateDiaryContents(diaryArrayList);
                        // An empty next page does not call showMoreItems at all, and the cursor
                        // keeps its previous value.
                        if (diaryArrayList.size() == 0) {
                            view.showEmpty();
                            view.onComplete();
                            return;
                        }
                        // The cursor advances to the last diary's create date, as in onShow.
                        lastCreateDate = diaryArrayList.get(diaryArrayList.size() - 1).getCreateDate();
                        view.showMoreItems(fillDiaryDetails(diaryArrayList));
                        if (diaryArrayList.size() < 20) {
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

    /**
     * Runs clearDiaryData on the IO scheduler with the observer on the main thread. The observer
     * does nothing with the emitted value or any error.
     */
    private void deleteLocalDiary(Diary diary) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> clearDiaryData(diary, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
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

    /**
     * Sends the dustbin-item request for one diary. Only a successful result removes the local
     * copies, and the user-info event is posted after any server response but not after a network
     * failure.
     */
    @Override
    public void onDeleteClicked(final Diary diary, final int position) {
        // Uses the same target shape as onRestoreClicked, but without updateDate and isDelete, and
        // the local id comes from getLocalDiaryId.
        JsonArray jsonElements = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        if (diary.getFromType() == 1) {
            jsonObject.addProperty("localDiaryId", diary.getLocalDiaryId());
            jsonObject.addProperty("diaryId", diary.getDiaryId());
        } else {
            jsonObject.addProperty("diaryId", diary.getDiaryId());
            jsonObject.addProperty("localDiaryId", "");
        }
        jsonObject.addProperty("fromType", diary.getFromType());
        jsonElements.add(jsonObject);
        JsonObject deviceInfo = ApiClient.buildDeviceInfo();
        deviceInfo.add("targetList", jsonElements);
        ApiClient.submitDustbinItem(AesCipher.encrypt(deviceInfo.toString()), RequestSigner.signUserPair(user.getId(), user.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<ResultBean<String>> call, @NonNull Response<ResultBean<String>> response) {
                ResultBean<String> result = response.body();
                if (result != null && result.isSuccess()) {
                    // The local cleanup starts asynchronously, so the view is updated without
                    // waiting for the files to be deleted.
                    deleteLocalDiary(diary);
                    view.onDiaryDeleted(R.string.diary_edit_success, position);
                    view.showEmpty();
                } else {
                    view.onItemClicked(R.string.error_status_401, position);
                }
                EventBus.getDefault().post(new Event(Event.UPDATE_USER_INFO));
            }

            @Override
            public void onFailure(@NonNull Call<ResultBean<String>> call, @NonNull Throwable t) {
                view.onItemClicked(R.string.error_status_401, position);
            }
        });
    }

    /**
     * Mutates each diary in place and returns the same list. It fills week, time, year-month and
     * day from createDate, and sets the first-media URL, type and upload type from the response
     * media or, failing that, from the local database.
     */
    private List<Diary> fillDiaryDetails(List<Diary> diaryArrayList) {
        for (Diary diary : diaryArrayList) {
            // If the create date cannot be parsed, all four date fields get the same placeholder
            // text, so the view always receives non-null strings.
            Date date = DateUtil.parseFullTime(diary.getCreateDate());
            if (date != null) {
                diary.setWeek(DateUtil.formatWeekdayDate(date));
                diary.setTime(DateUtil.formatHourMinuteDate(date));
                diary.setYearAndMonth(DateUtil.formatYearMonth(date));
                diary.setDay(DateUtil.formatDayOfMonth(date));
            } else {
                diary.setWeek("??");
                diary.setTime("??");
                diary.setYearAndMonth("??");
                diary.setDay("??");
            }
            List<MediaChildren> mediaList;
            // Only the first media item of the response list is used.
            if (diary.getMediaChildren() != null && !diary.getMediaChildren().isEmpty()) {
                mediaList = diary.getMediaChildren();
                MediaChildren mediaChildren = mediaList.get(0);

                diary.setFirstMediaUrl(MediaImageLoader.getImagePath(mediaChildren));
                diary.setFirstMediaType(mediaChildren.getMediaType());
                diary.setFirstMediaUploadType(mediaChildren.getUpLoadType());
            } else {
                // No media in the response: fall back to the locally stored media of this diary
                FreshQuery<MediaChildren> children = new MediaChildrenQuery();
                // The query is chosen from the ids: with oldId 5 and diaryId 9 it matches diaryId
                // '5' or newDiaryId '9'; with oldId 5 and diaryId 0 it matches diaryId '5'; with
                // only diaryId 9 it matches newDiaryId '9'. Every branch requires upLoadType 0.
                if (diary.getOldId() > 0) {
                    if (diary.getDiaryId() > 0) {
                        children.setWhere(String.format("userId='%s' and (diaryId='%s' or newDiaryId='%s') and upLoadType='%s'", user.getId(), diary.getOldId(), diary.getDiaryId(), 0));
                    } else {
                        children.setWhere(String.format("userId='%s' and diaryId='%s' and upLoadType='%s'", user.getId(), diary.getOldId(), 0));
                    }
                } else if (diary.getDiaryId() > 0) {
                    children.setWhere(String.format("userId='%s' and newDiaryId='%s' and upLoadType='%s'", user.getId(), diary.getDiaryId(), 0));
                } else {
                    // With no positive oldId or diaryId, the local diary id is the only key.
                    // sqlEscapeString wraps it in its own quotes, which is why this format has
                    // none around localDiaryId.
                    children.setWhere(String.format("userId='%s' and localDiaryId=%s and upLoadType='%s'", user.getId(), DatabaseUtils.sqlEscapeString(String.valueOf(diary.getLocalDiaryId())), 0));
                }

                mediaList = DatabaseManager.getInstance().queryAll(children);
                if (mediaList != null && !mediaList.isEmpty()) {
                    MediaChildren mediaChildren = mediaList.get(0);
                    diary.setFirstMediaUrl(MediaImageLoader.getImagePath(mediaChildren));
                    diary.setFirstMediaType(mediaChildren.getMediaType());
                    diary.setFirstMediaUploadType(mediaChildren.getUpLoadType());
                }

                CacheManager.hasSerCache(String.valueOf(diary.getDiaryId()));
            }
        }

        return diaryArrayList;
    }

    /**
     * Returns the result of VipUtils.isVip for the bound user.
     */
    @Override
    public boolean isNightTheme() {
        return VipUtils.isVip(user);
    }
}
