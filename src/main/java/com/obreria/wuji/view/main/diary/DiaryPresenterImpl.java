/*
 * Loads, pages, deletes and recategorizes a user's diaries for a DiaryListView. It merges rows
 * from the local database (the LocalDiary and CacheDiary tables) with pages fetched from the
 * server. Request bodies are device-info JSON, AES-encrypted and signed with the user id, and
 * responses are decrypted and parsed with Gson. Database and blocking network work runs on RxJava
 * io or new threads, and view updates are observed on the Android main thread, except in the
 * Retrofit callbacks. onShow fetches the first page and resets the paging cursor lastCreateDate,
 * which onHide then uses to append the next page, so onShow must run first. The category filter,
 * firstLoad and hasLocalPending are shared by every load path.
 */
package com.obreria.wuji.view.main.diary;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.DiaryCreateDate;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.MoveDiaryCategoryResult;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.obreria.wuji.fresh.DatabaseManager;

import account.ApiClient;
import account.RequestSigner;

import app.diary.contract.DiaryEditView;
import app.diary.contract.DiaryListView;

import app.diary.query.DiaryQuery;

import analytics.AnalystEventTarget;

import app.util.AesCipher;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.DiaryContentUtil;
import app.util.FileUtils;
import app.util.SignatureUtils;
import app.util.VipUtils;

import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

class DiaryPresenterImpl implements DiaryEditView {
    private final DiaryListView view;
    /**
     * Stays true until the first local load or the first successful sync, and only that first pass
     * evaluates the pending-local-data check.
     */
    private boolean firstLoad = true;
    UserInfo user;
    /**
     * Set only on the first load, when sync is supported, the sync tip has not been shown and the
     * user is not VIP, and there are local diaries or media rows; while true, showEmpty2 is called
     * after the list is shown.
     */
    private boolean hasLocalPending;
    /**
     * A null category means all categories and is sent to the server as categoryId -1 with
     * localCategoryId "-1".
     */
    DiaryCategory category;
    /**
     * Paging cursor holding the createDate of the last diary in the most recent server page; it
     * remains null until a non-empty page arrives.
     */
    private String lastCreateDate;
    private boolean syncEnabled;

    /**
     * Takes the initial filter from the saved default category and registers this presenter with
     * the view before any load is started.
     */
    DiaryPresenterImpl(DiaryListView view, UserInfo user) {
        this.view = view;
        this.user = user;
        this.category = AppSettings.getInstance().getDefaultCategory();
        this.view.bindItem(this);
        this.syncEnabled = DensityUtils.isHMSupported();
    }

    /**
     * A null category selects the all label instead of a category name.
     */
    public String getCategoryName() {
        return category == null ? "全部" : category.getCategoryName();
    }

    /**
     * Runs on the calling thread with no scheduler, reading CacheDiary newest first by createDate
     * and showing the rows as they are.
     */
    public void loadCachedDiaries() {
        FreshQuery<Diary> query = new DiaryQuery();
        query.setDirection("DESC").setOrderBy("createDate");
        List<Diary> diaries = DatabaseManager.getInstance().queryTable("CacheDiary", query);
        view.showItems(diaries);
    }

    @Override
    public void updateDiary(Diary diary, int index) {
        if (diary.getDiaryId() <= 0) {
            removeLocalDiary(diary, index);
        } else {
            JsonArray data = new JsonArray();
            JsonObject item = new JsonObject();
            // Diaries with fromType 1 identify themselves by both localId and diaryId; any other
            // fromType sends an empty localDiaryId.
            if (diary.getFromType() == 1) {
                item.addProperty("localDiaryId", diary.getLocalId());
                item.addProperty("diaryId", diary.getDiaryId());
            } else {
                item.addProperty("diaryId", diary.getDiaryId());
                item.addProperty("localDiaryId", "");
            }
            item.addProperty("fromType", diary.getFromType());
            item.addProperty("updateDate", TextUtils.isEmpty(diary.getUpdateDate()) ? "" : diary.getUpdateDate());
            item.addProperty("isDelete", 1);
            data.add(item);
            JsonObject param = ApiClient.buildDeviceInfo();
            param.add("targetList", data);
            String json = param.toString();
            // The request is signed with the user id passed as both elements of the pair.
            ApiClient.submitLock(AesCipher.encrypt(json), RequestSigner.signUserPair(user.getId(), user.getId()), new Callback<ResultBean<String>>() {
                @Override
                public void onResponse(retrofit2.Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                    ResultBean<String> result = response.body();
                    if (result != null) {
                        if (result.isSuccess()) {
                            // A server result of exactly the string "false" sets cleanDay, which
                            // also deletes the DiaryCreateDate rows for that diary's day; the
                            // cache cleanup runs in the background while the row is refreshed
                            // immediately.
                            clearDiaryCache(diary, "false".equals(result.getResult()));
                            view.refreshDiaryAt(diary, index);
                        } else {
                            view.showTitle(result.getMessage());
                        }
                    } else {
                        view.showTitle("删除日记失败");
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResultBean<String>> call, Throwable t) {
                    view.showTitle("删除日记失败");
                }
            });
        }
    }

    private void removeLocalDiary(Diary diary, int index) {
        // Without a local id there is nothing to match, so the method returns silently and the
        // view is not updated.
        if (TextUtils.isEmpty(diary.getLocalDiaryId())) {
            return;
        }
        Observable.<String>create(emitter -> deleteLocalRecords(diary, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(String s) {
                view.refreshDiaryAt(diary, index);
            }

            @Override
            public void onError(Throwable e) {
                view.showTitle("删除日记失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The media list is read before the MediaChildren rows are deleted, because the file paths
     * come from those rows and could not be found afterwards. Only media with id '0' for this user
     * are collected for file deletion. The emitted empty string just triggers the row refresh.
     */
    private void deleteLocalRecords(Diary diary, ObservableEmitter<String> emitter) {
        DatabaseManager.getInstance().delete(Diary.class, "localDiaryId=?", diary.getLocalDiaryId());
        // sqlEscapeString adds the surrounding quotes, so unlike the userId value the localDiaryId
        // placeholder is left unquoted in the format string.
        List<MediaChildren> mps = DatabaseManager.getInstance().queryList(MediaChildren.class, String.format("localDiaryId=%s and id='0' and userId='%s'", DatabaseUtils.sqlEscapeString(diary.getLocalDiaryId()), user.getId()));
        DatabaseManager.getInstance().delete(DiaryCreateDate.class, "localDiaryId=?", diary.getLocalDiaryId());
        DatabaseManager.getInstance().delete(MediaChildren.class, "localDiaryId=?", diary.getLocalDiaryId());
        if (mps != null && mps.size() > 0) {
            for (MediaChildren mp : mps) {
                FileUtils.deleteFile(mp.getUrl());
                FileUtils.deleteFile(mp.getVideoThumbnail());
            }
        }
        emitter.onNext("");
    }

    @Override
    public void onShow() {
        // The first-page sync replaces the whole list; if it fails, the list falls back to a
        // local-only load with sync disabled, so no retry loop can start.
        Observable.create(this::syncDiaries).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Diary>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(List<Diary> diarys) {
                AnalystEventTarget.onDiariesSynced();
                view.showItems(diarys);
                // The request asks for 20 items, so any smaller result means no more pages and the
                // view shows its end state; for example, 7 merged diaries trigger showEmpty.
                if (diarys.size() < 20) {
                    view.showEmpty();
                }
                view.onComplete();
                if (hasLocalPending) {
                    view.showEmpty2();
                }
            }

            @Override
            public void onError(Throwable e) {
                loadDiaries(false);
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
    public void onHide() {
        // Appends the next server page after lastCreateDate. On error, nothing is appended and the
        // cursor is left unchanged.
        Observable.create(this::fetchDiaryPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Diary>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<Diary> diarys) {
                view.showMoreItems(diarys);
                if (diarys.size() < 20) {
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

    private void loadLocalDiaries(ObservableEmitter<List<Diary>> emitter) {
        FreshQuery<Diary> query = new DiaryQuery();
        // Only this user's diaries with status '0' are read, newest createDate first.
        query.setWhere(String.format("userId='%s' and status='0'", user.getId())).setDirection("DESC").setOrderBy("createDate");
        List<Diary> diarys = DatabaseManager.getInstance().queryTable("LocalDiary", query);
        if (diarys == null) {
            diarys = new ArrayList<>();
        }
        // Example: on the first load with sync supported, the tip not yet shown and a non-VIP
        // user, zero local diaries but three media rows with diaryId>'0' and id='0' still set
        // hasLocalPending to true.
        if (firstLoad && syncEnabled && !AppSettings.getInstance().isHmSyncTip() && !VipUtils.isVip(user)) {
            if (!diarys.isEmpty()) {
                hasLocalPending = true;
            }
            if (!hasLocalPending) {
                hasLocalPending = DatabaseManager.getInstance().count(MediaChildren.class, String.format("diaryId>'0' and id='0' and userId='%s'", user.getId())) > 0;
            }
        } else {
            // Any later load, VIP user or shown tip clears the flag, so the pending hint can
            // appear only once.
            hasLocalPending = false;
        }
        firstLoad = false;
        DiaryQuery cacheQuery = new DiaryQuery();
        // the ordering is set on the first query again; the cache query runs unordered and the list is sorted below
        query.setDirection("DESC").setOrderBy("createDate");
        List<Diary> cacheDiaries = DatabaseManager.getInstance().queryTable("CacheDiary", cacheQuery);
        if (cacheDiaries != null && !cacheDiaries.isEmpty()) {
            for (Diary d : cacheDiaries) {
                // Cached server diaries are appended only when Diary.equals finds no match, so
                // local rows win over their cached copies; Collections.sort then applies Diary's
                // own ordering to the merged list.
                if (!diarys.contains(d)) {
                    diarys.add(d);
                }
            }
        }
        DiaryContentUtil.fillDiaryListInfo(user, diarys);
        Collections.sort(diarys);
        emitter.onNext(diarys);
        emitter.onComplete();
    }

    /**
     * Any exception from the network call, decryption or Gson parsing escapes into
     * Observable.create and reaches the observer's onError; a null parse result is reported as an
     * error too.
     */
    private void fetchDiaryPage(ObservableEmitter<List<Diary>> emitter) throws IOException {
        JsonObject device = ApiClient.buildDeviceInfo();
        if (category == null) {
            device.addProperty("categoryId", -1);
            device.addProperty("localCategoryId", "-1");
        } else {
            device.addProperty("categoryId", category.getCategoryId());
            device.addProperty("localCategoryId", category.getLocalId() == null ? "" : category.getLocalId());
        }
        device.addProperty("scType", 2);
        device.addProperty("size", 20);
        device.addProperty("isDelete", 0);
        device.addProperty("lastCreateDate", lastCreateDate);
        String json = device.toString();
        Response<ResultBean<String>> body = ApiClient.queryPaymentStatus(AesCipher.encrypt(json), RequestSigner.signUserPair(user.getId(), user.getId()));
        Type category = new TypeToken<List<Diary>>() {
        }.getType();
        List<Diary> diaries = new Gson().fromJson(AesCipher.decrypt(body.body().getResult()), category);
        if (diaries != null) {
            diaries = DiaryContentUtil.fillDiaryListInfo(user, diaries);
            if (!diaries.isEmpty()) {
                // The cursor advances only on a non-empty page, so an empty page leaves it in
                // place and repeated calls ask for the same position.
                lastCreateDate = diaries.get(diaries.size() - 1).getCreateDate();
            }
            emitter.onNext(diaries);
        } else {
            emitter.onError(new Exception());
        }
        emitter.onComplete();
    }

    /**
     * Requests the first page with an empty cursor. On success, it merges local diaries with the
     * server list, sorts the result and replaces the CacheDiary contents with the server diaries.
     * A missing body or unsuccessful result reports an error, and onShow then falls back to local
     * data.
     */
    private void syncDiaries(ObservableEmitter<List<Diary>> emitter) throws IOException {
        JsonObject device = ApiClient.buildDeviceInfo();
        if (category == null) {
            device.addProperty("categoryId", -1);
            device.addProperty("localCategoryId", "-1");
        } else {
            device.addProperty("categoryId", category.getCategoryId());
            device.addProperty("localCategoryId", category.getLocalId() == null ? "" : category.getLocalId());
        }
        device.addProperty("scType", 2);
        device.addProperty("size", 20);
        device.addProperty("isDelete", 0);
        device.addProperty("lastCreateDate", "");
        String json = device.toString();
        Response<ResultBean<String>> body = ApiClient.queryPaymentStatus(AesCipher.encrypt(json), RequestSigner.signUserPair(user.getId(), user.getId()));
        if (body.body() != null && body.body().isSuccess()) {
            Type category = new TypeToken<List<Diary>>() {
            }.getType();
            FreshQuery<Diary> query = new DiaryQuery();
            query.setWhere(String.format("userId='%s' and status='0'", user.getId())).setDirection("DESC").setOrderBy("createDate");
            List<Diary> diarys = DatabaseManager.getInstance().queryTable("LocalDiary", query);
            if (diarys == null) {
                diarys = new ArrayList<>();
            }
            if (firstLoad && syncEnabled && !AppSettings.getInstance().isHmSyncTip() && !VipUtils.isVip(user)) {
                if (!diarys.isEmpty()) {
                    hasLocalPending = true;
                }
                if (!hasLocalPending) {
                    hasLocalPending = DatabaseManager.getInstance().count(MediaChildren.class, String.format("diaryId>'0' and id='0' and userId='%s'", user.getId())) > 0;
                }
            } else {
                hasLocalPending = false;
            }
            firstLoad = false;
            json = AesCipher.decrypt(body.body().getResult());
            List<Diary> netDiaries = new Gson().fromJson(json, category);
            if (netDiaries != null) {
                if (!netDiaries.isEmpty()) {
                    for (Diary d : netDiaries) {
                        // Local diaries come first and server diaries are added only when no equal
                        // local diary exists, so unsynced local edits take precedence.
                        if (!diarys.contains(d)) {
                            diarys.add(d);
                        }
                    }
                }

                diarys = DiaryContentUtil.fillDiaryListInfo(user, diarys);
                if (!netDiaries.isEmpty()) {
                    // Resetting the cursor here lets a following onHide continue from the end of
                    // this first page.
                    lastCreateDate = netDiaries.get(netDiaries.size() - 1).getCreateDate();
                }
                Collections.sort(diarys);
                // insert into local DB
                DatabaseManager.getInstance().clearTable("CacheDiary");
                for (Diary diary : netDiaries) {
                    diary.setLocalDiaryId(UUID.randomUUID().toString().replaceAll("-", ""));
                }
                DatabaseManager.getInstance().insertAll(netDiaries, "CacheDiary");
                emitter.onNext(diarys);
            } else {
                emitter.onError(new Exception("解析异常"));
            }
        } else {
            // The return skips the trailing onComplete, so the stream ends with the error alone.
            emitter.onError(new Throwable("发生错误"));
            return;
        }
        emitter.onComplete();
    }

    @Override
    public void replaceDiary(Diary original, Diary newDiary) {
        Observable.<Diary>create(emitter -> findLocalDiary(newDiary, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Diary>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(Diary diary) {
                view.removeDiary(diary);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void findLocalDiary(Diary diary, ObservableEmitter<Diary> emitter) {
        FreshQuery<Diary> query = new DiaryQuery();
        // The lookup key depends on the diary: oldId when positive, localDiaryId when diaryId is
        // exactly 0, and otherwise diaryId with the user id. For example, oldId 0 and diaryId 57
        // queries diaryId='57'; a negative diaryId also takes the last branch.
        if (diary.getOldId() > 0) {
            query.setWhere(String.format("oldId='%s' and userId='%s'", diary.getOldId(), user.getId()));
        } else if (diary.getDiaryId() == 0) {
            query.setWhere(String.format("localDiaryId=%s", DatabaseUtils.sqlEscapeString(String.valueOf(diary.getLocalDiaryId()))));
        } else {
            query.setWhere(String.format("diaryId='%s' and userId='%s'", diary.getDiaryId(), user.getId()));
        }
        Diary nm = DatabaseManager.getInstance().queryFirst("LocalDiary", query);
        if (nm == null) {
            emitter.onNext(diary);
        } else {
            DiaryContentUtil.fillDiaryInfo(user, nm);
            // The stored row is completed with list info, and its first-media fields are taken
            // from the passed diary so the thumbnail it already shows stays the same.
            nm.setFirstMediaUrl(diary.getFirstMediaUrl());
            nm.setFirstMediaType(diary.getFirstMediaType());
            emitter.onNext(nm);
        }
    }

    private void clearDiaryCache(Diary diary, boolean cleanDay) {
        // Fire-and-forget cleanup on a new thread with no observeOn, since nothing here touches
        // the view and errors are discarded.
        Observable.<String>create(emitter -> deleteCachedDiary(diary, cleanDay, emitter)).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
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

    private static void deleteCachedDiary(Diary diary, boolean cleanDay, ObservableEmitter<String> emitter) {
        DatabaseManager.getInstance().delete(Diary.class, "diaryId=?", String.valueOf(diary.getDiaryId()));
        // Rows are removed by diaryId from both the Diary table and the CacheDiary table, so a
        // later local load cannot bring the deleted diary back from the cache.
        DatabaseManager.getInstance().deleteFromTable("CacheDiary", "diaryId=?", String.valueOf(diary.getDiaryId()));
        if (cleanDay) {
            // The first eight characters of createDate are treated as the day prefix, and the
            // range covers that prefix followed by 000000 through 235959. A createDate shorter
            // than eight characters makes substring throw on this background thread.
            String day = diary.getCreateDate().substring(0, 8);
            DatabaseManager.getInstance().delete(DiaryCreateDate.class, "createDate>=? and createDate<=?", day + "000000", day + "235959");

        }
    }

    // Loads local and cached diaries; optionally starts a server sync afterwards.
    private void loadDiaries(boolean sync) {
        Observable.create(this::loadLocalDiaries).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Diary>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(List<Diary> diaries) {
                view.showItems(diaries);
                if (diaries.size() < 20) {
                    view.showEmpty();
                }
                view.onComplete();
                // With sync set, the server sync starts only after local rows are on screen, so
                // the user sees cached data first.
                if (sync) {
                    onShow();
                }
                if (hasLocalPending) {
                    view.showEmpty2();
                }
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
    public void moveDiaryCategory(Diary diary, DiaryCategory toCategory, int index) {
        JsonObject param = ApiClient.buildDeviceInfo();
        // Negative category ids, such as -1 for all, are clamped to 0; localCategoryId is sent
        // only when the target has one.
        param.addProperty("categoryId", Math.max(toCategory.getCategoryId(), 0));
        if (!TextUtils.isEmpty(toCategory.getLocalId())) {
            param.addProperty("localCategoryId", toCategory.getLocalId());
        }
        param.addProperty("diaryId", diary.getDiaryId());
        param.addProperty("fromType", diary.getFromType());
        // A missing local id is generated and stored on the diary before sending, so the request
        // and any later media relinking use the same value.
        if (TextUtils.isEmpty(diary.getLocalId())) {
            diary.setLocalId(ApiClient.newSerialNo01(user.getId()));
        }
        param.addProperty("localDiaryId", diary.getLocalId());
        String json = param.toString();
        ApiClient.submitLabel(AesCipher.encrypt(json), SignatureUtils.buildSignature(user.getId(), user.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(retrofit2.Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> result = response.body();
                String temp;
                try {
                    if (result == null || !result.isSuccess()) {
                        view.showCategory("移动分类失败");
                        return;
                    }
                    Type type = new TypeToken<MoveDiaryCategoryResult>() {
                    }.getType();
                    temp = AesCipher.decrypt(result.getResult());
                    MoveDiaryCategoryResult mdc = new Gson().fromJson(temp, type);
                    // When the result parses, the diary takes the target category's id, local id
                    // and color; a null parse result leaves the diary unchanged but the view is
                    // still updated below.
                    if (mdc != null) {
                        diary.setCategoryId(toCategory.getCategoryId());
                        diary.setLocalCategoryId(toCategory.getLocalId());
                        diary.setColorHex(toCategory.getColorHex());
                        // A server-side diary with fromType 0 and a positive oldId becomes
                        // fromType 1 with the returned diaryId; media rows still keyed by the old
                        // id are relinked to the new local and server ids.
                        if (mdc.getDiaryDetail() != null && diary.getFromType() == 0 && diary.getOldId() > 0) {
                            diary.setFromType(1);
                            diary.setDiaryId(mdc.getDiaryDetail().getDiaryId());
                            DatabaseManager.getInstance().updateColumns(MediaChildren.class, "newLocalDiaryId", diary.getLocalId(), "fromType", "1", "newDiaryId", diary.getDiaryId(), String.format("diaryId='%s'", diary.getOldId()));
                        }
                    }
                    // When viewing all categories or the destination category, the diary stays
                    // visible and is redrawn with showDiaryAt; otherwise it no longer matches the
                    // filter and refreshDiaryAt is used.
                    if (category == null || category.getCategoryId() == -1) {
                        view.showDiaryAt(diary, index);
                    } else {
                        if (category.equals(toCategory)) {
                            view.showDiaryAt(diary, index);
                        } else {
                            view.refreshDiaryAt(diary, index);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showCategory("移动分类失败");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResultBean<String>> call, Throwable t) {
                view.showCategory("移动分类失败");
            }
        });
    }

    @Override
    public boolean isEditable() {
        return VipUtils.isVip(user);
    }
}
