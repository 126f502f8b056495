/*
 * Drives a calendar of diaries: it builds per-day marks from the local database and the server,
 * loads diaries for a date, deletes diaries and moves them between categories, and reports each
 * result to the CalendarView2 it attaches itself to. Most database and network work runs inside
 * RxJava observables on the io scheduler, with results handed to the view on the Android main
 * thread; deletes and moves on the server go through Retrofit callbacks. Request bodies start from
 * ApiClient.buildDeviceInfo, are AES-encrypted and signed with the user's id, and responses are
 * decrypted before Gson parses them. Marks are maps keyed by Calendar.toString(), so several
 * records on one day collapse into one entry. Construction attaches the presenter and at once
 * shows the cached create-date marks.
 */
package com.obreria.wuji.view.main.calendar;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.obreria.wuji.R;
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
import account.JsonUtils;
import account.RequestSigner;

import contract.CalendarView2;
import contract.ScheduleEvent;

import com.obreria.wuji.fresh.DatabaseManager;

import app.diary.query.DiaryCreateDateQuery;

import app.util.AesCipher;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DiaryContentUtil;
import app.util.FileUtils;
import app.util.NetworkUtil;
import app.util.SignatureUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the ScheduleEvent calls the calendar view makes; every outcome is reported back
 * through the CalendarView2 field.
 */
class DiaryPresenterImpl implements ScheduleEvent {

    /**
     * Receives marks, diaries, toasts and delete or move notices; callbacks reach it on the main
     * thread or on the thread the Retrofit callback runs on.
     */
    private final CalendarView2 view;
    /**
     * Its id filters database queries and is passed twice to both request signers.
     */
    final UserInfo userInfo;
    /**
     * Set while a diary fetch is in flight so a second loadDiaries call is dropped rather than
     * overlapping the first.
     */
    private boolean loading;

    /**
     * The presenter is attached before init runs, so the view must already be able to accept
     * showMarks when it is built.
     */
    DiaryPresenterImpl(CalendarView2 view, UserInfo info) {
        this.view = view;
        this.userInfo = info;
        view.attachPresenter(this);
        init();
    }

    /**
     * Runs before the caller updates the view (which reloads the marks from these rows), with
     * every result and error ignored.
     */
    private void deleteLocalDiary(final Diary data, final boolean deleteFiles) {
        // No scheduler is set, so the database deletes run synchronously on the calling thread
        // before this call returns.
        Observable.<String>create(emitter -> deleteLocalRecords(data, deleteFiles, emitter))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    private void deleteLocal(final Diary data, final int position) {
        // A diary with no local id has no local rows to remove, and the view is not told of
        // anything.
        if (TextUtils.isEmpty(data.getLocalDiaryId())) {
            return;
        }
        final DiaryPresenterImpl self = this;
        // Rows are deleted on the io thread; the view hears of the delete on the main thread only
        // after deleteDiaryFiles emits.
        Observable.<String>create(emitter -> self.deleteDiaryFiles(data, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast("删除日记失败");
                    }

                    @Override
                    public void onNext(String s) {
                        view.onDiaryDeleted(data, position);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    @SuppressLint("SimpleDateFormat")
    private int formatDatePart(String format, Date date) {
        // The part is printed with the given pattern and read back as a number, so "MM" printed as
        // "03" yields 3.
        return Integer.parseInt(new SimpleDateFormat(format).format(date));
    }

    @SuppressLint("SimpleDateFormat")
    private void setCalendarDate(Calendar calendar, String dateStr) {
        // Expects a 14-digit year, month, day, hour, minute, second string; only the first three
        // parts are copied into the Calendar.
        DateFormat yyyy1MMdddHHmmss = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        try {
            Date parse = yyyy1MMdddHHmmss.parse(dateStr);
            calendar.setYear(formatDatePart("yyyy", parse));
            calendar.setMonth(formatDatePart("MM", parse));
            calendar.setDay(formatDatePart("dd", parse));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a local-only diary and everything tied to its local id, then emits one empty string
     * as the done signal.
     */
    private void deleteDiaryFiles(final Diary data, ObservableEmitter<String> emitter) {
        DatabaseManager.getInstance()
                .delete(Diary.class, "localDiaryId=?", data.getLocalDiaryId());
        // The media rows are read before they are deleted, since their file paths are needed after
        // the rows are gone; only rows with id '0' for this user are read.
        List<MediaChildren> mediaChildren = DatabaseManager.getInstance()
                .queryList(MediaChildren.class, String.format("localDiaryId='%s' and id='0' and userId='%s'",
                        data.getLocalDiaryId(), userInfo.getId()));
        DatabaseManager.getInstance()
                .delete(DiaryCreateDate.class, "localDiaryId=?", data.getLocalDiaryId());
        DatabaseManager.getInstance()
                .delete(MediaChildren.class, "localDiaryId=?", data.getLocalDiaryId());


        // Files are removed last, so a failure deleting the row data stops before any file is
        // touched.
        if (mediaChildren != null && mediaChildren.size() > 0) {
            for (final MediaChildren children : mediaChildren) {
                FileUtils.deleteFile(children.getUrl());
                FileUtils.deleteFile(children.getVideoThumbnail());
            }
        }
        emitter.onNext("");
    }

    /**
     * Posts the date with a page size of 50 and an empty lastCreateDate, then decrypts the body
     * into a Diary list and lets DiaryContentUtil fill it for this user.
     */
    private void fetchRemoteDiaries(String datetime, ObservableEmitter<List<Diary>> emitter) throws IOException {
        final JsonObject jo = ApiClient.buildDeviceInfo();
        jo.addProperty("datetime", datetime);
        jo.addProperty("size", 50);
        jo.addProperty("lastCreateDate", "");
        // An IOException here, or a null body below, ends the observable with onError, which
        // clears the loading flag.
        retrofit2.Response<ResultBean<String>> resp = ApiClient.queryWallet(AesCipher
                .encrypt(jo.toString()), RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()));
        final Type dbt = new TypeToken<List<Diary>>() {
        }.getType();
        final List<Diary> diaries = new Gson().fromJson(AesCipher
                .decrypt(resp.body().getResult()), dbt);
        emitter.onNext(DiaryContentUtil.fillDiaryListInfo(userInfo, diaries));
    }

    /**
     * Builds marks from local diaries plus the server's create dates and, when the server returns
     * dates, refreshes the cached create-date table and the last-refresh time.
     */
    private void loadRemoteCreateDates(ObservableEmitter<Map<String, Calendar>> emitter) throws IOException {
        retrofit2.Response<ResultBean<String>> resp = ApiClient.queryBalance(AesCipher
                .encrypt(ApiClient.buildDeviceInfo().toString()), RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()));
        ResultBean<String> result = resp.body();
        // On a null or unsuccessful result nothing is emitted and no error is raised, so
        // refreshMarks neither shows marks nor falls back to local ones.
        if (result == null || !result.isSuccess()) {
            return;
        }
        final List<DiaryCreateDate> list = JsonUtils.fromJsonType(AesCipher.decrypt(result.getResult())
                , new TypeToken<List<DiaryCreateDate>>() {
                }.getType());
        // Local diaries go in first and server dates second, so for a day present in both the
        // server's Calendar replaces the local one.
        Map<String, Calendar> maps = new HashMap<>();

        final List<Diary> diaries = DatabaseManager.getInstance()
                .queryOrdered("LocalDiary", Diary.class, String.format("userId='%s' and status='0'", userInfo.getId()), "createDate", "DESC");
        if (diaries != null && !diaries.isEmpty()) {
            for (final Diary diary : diaries) {
                final Calendar calendar = new Calendar();
                setCalendarDate(calendar, diary.getCreateDate());
                calendar.setScheme("记");
                maps.put(calendar.toString(), calendar);
            }
        }
        // The cache and the timestamp change only when the server list has entries; an empty list
        // leaves both alone, so the next refreshMarks queries the server again.
        if (list != null && !list.isEmpty()) {
            for (final DiaryCreateDate dterm : list) {
                final Calendar calendar = new Calendar();
                setCalendarDate(calendar, dterm.getCreateDate());
                calendar.setScheme("记");
                maps.put(calendar.toString(), calendar);
            }
            emitter.onNext(maps);
            // replace the cached create dates with the server's list
            DatabaseManager.getInstance().deleteAll(DiaryCreateDate.class);
            DatabaseManager.getInstance().insertAll(list, "DiaryCreateDate");
            AppSettings.getInstance().setLastCalendarTime(System.currentTimeMillis());
        } else {
            emitter.onNext(maps);
        }
    }

    /**
     * Shows the cached create-date rows as marks, one per day.
     */
    private void loadLocalCreateDateMarks(ObservableEmitter<Map<String, Calendar>> emitter) {
        Map<String, Calendar> maps = new HashMap<>();
        final List<DiaryCreateDate> diaryCreateDates = DatabaseManager.getInstance().queryAll(new DiaryCreateDateQuery());
        // With no cached rows nothing is emitted and the view keeps whatever marks it already had.
        if (diaryCreateDates == null || diaryCreateDates.isEmpty()) {
            return;
        }
        for (final DiaryCreateDate dterm : diaryCreateDates) {
            final Calendar calendar = new Calendar();
            setCalendarDate(calendar, dterm.getCreateDate());
            calendar.setScheme("记");
            maps.put(calendar.toString(), calendar);
        }
        emitter.onNext(maps);
    }

    /**
     * Merges the user's live local diaries with every CacheDiary row and emits a themed mark for
     * each day; it is the fallback when the server load fails.
     */
    private void loadLocalDiaryMarks(ObservableEmitter<Map<String, Calendar>> emitter) {
        final List<Diary> list = DatabaseManager.getInstance()
                .queryOrdered("LocalDiary", Diary.class, String.format("userId='%s' and status='0'", userInfo.getId()), "createDate", "DESC");
        final List<Diary> cache = DatabaseManager.getInstance()
                .queryOrdered("CacheDiary", Diary.class, null, "id", "DESC");
        // A null local list ends the observable with an error, which loadDiaryMarks ignores.
        if (list != null) {
            if (cache != null && cache.size() > 0) {
                for (final Diary dc : cache) {
                    // List.contains compares with Diary.equals, so a cached row equal to a local
                    // one is not added twice.
                    if (!list.contains(dc)) {
                        list.add(dc);
                    }
                }
            }
            Map<String, Calendar> maps = new HashMap<>();
            final boolean nightTheme = AppSettings.getInstance().isNightTheme();
            // An unparseable theme color throws here, and the throwable reaches the ignored
            // onError.
            final int main_color = Color.parseColor(AppSettings.getInstance().getThemeColor());

            for (final Diary diary : list) {
                final Calendar calendar = new Calendar();
                setCalendarDate(calendar, diary.getCreateDate());
                calendar.setScheme("记");
                calendar.setSchemeColor(nightTheme ? ColorUtils.getColor(R.color.scheme_dark) : main_color);
                maps.put(calendar.toString(), calendar);
            }
            emitter.onNext(maps);
        } else {
            emitter.onError(new Exception());
        }
        emitter.onComplete();
    }


    /**
     * Removes the synced diary from the local and cache tables by server id, and optionally clears
     * the cached create dates of its day.
     */
    private static void deleteLocalRecords(final Diary data, final boolean deleteFiles, ObservableEmitter<String> emitter) {
        DatabaseManager.getInstance()
                .delete(Diary.class, "diaryId=?", String.valueOf(data.getDiaryId()));
        DatabaseManager.getInstance()
                .deleteFromTable("CacheDiary", "diaryId=?", String.valueOf(data.getDiaryId()));

        if (deleteFiles) {
            // The first eight characters are the year, month and day; a createDate shorter than
            // eight characters throws here.
            final String prefix = data.getCreateDate().substring(0, 8);
            // For a prefix D the range D000000 to D235959 compares as text and covers every second
            // of that day, so all of the day's create-date rows go, not only this diary's.
            DatabaseManager.getInstance()
                    .delete(DiaryCreateDate.class, "createDate>=? and createDate<=?", prefix + "000000", prefix + "235959");
        }

    }

    /**
     * Reads cached create dates off the main thread; only a result reaches the view, and errors
     * are dropped.
     */
    private void loadCreateDateMarks() {
        final DiaryPresenterImpl self = this;
        Observable.<Map<String, Calendar>>create(emitter -> self.loadLocalCreateDateMarks(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, Calendar>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Map<String, Calendar> map) {
                        view.showMarks(map);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Same as loadCreateDateMarks but from the diary tables, used when the server mark load fails.
     */
    private void loadDiaryMarks() {
        final DiaryPresenterImpl self = this;
        Observable.<Map<String, Calendar>>create(emitter -> self.loadLocalDiaryMarks(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, Calendar>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Map<String, Calendar> map) {
                        view.showMarks(map);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    @Override
    public void deleteDiary(final Diary data, final int position) {
        // A diary id of 0 means the server never stored it, so only local rows and files are
        // removed and no request is sent.
        if (data.getDiaryId() == 0) {
            deleteLocal(data, position);
            return;
        }
        final JsonArray target = new JsonArray();
        final JsonObject item = new JsonObject();
        // Only diaries with fromType 1 send their local id; others send an empty localDiaryId.
        if (data.getFromType() == 1) {
            item.addProperty("localDiaryId", data.getLocalId());
            item.addProperty("diaryId", data.getDiaryId());
        } else {
            item.addProperty("diaryId", data.getDiaryId());
            item.addProperty("localDiaryId", "");
        }
        item.addProperty("fromType", data.getFromType());
        // A missing update date is sent as an empty string rather than leaving the key out.
        item.addProperty("updateDate", TextUtils.isEmpty(data.getUpdateDate()) ? "" : data.getUpdateDate());
        item.addProperty("isDelete", 1);
        target.add(item);
        final JsonObject jo = ApiClient.buildDeviceInfo();

        jo.add("targetList", target);
        // The request carries a one-item targetList with isDelete set to 1.
        ApiClient.submitLock(AesCipher
                .encrypt(jo.toString()), RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                final ResultBean<String> result = response.body();
                if (result != null) {
                    if (result.isSuccess()) {
                        // The day's create-date rows are removed only when the server result is
                        // the string "false". The view is told after the local delete.
                        deleteLocalDiary(data, "false".equals(result.getResult()));
                        view.onDiaryDeleted(data, position);
                    } else {
                        view.showToast(result.getMessage());
                    }
                } else {
                    view.showToast("删除日记失败");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showToast("删除日记失败");
            }
        });

    }

    @Override
    public void loadDiaries(final String datetime) {
        // The flag is checked and set without locking, so it guards only against calls made on one
        // thread.
        if (loading) {
            return;
        }
        loading = true;
        final DiaryPresenterImpl self = this;
        Observable.<List<Diary>>create(emitter -> self.fetchRemoteDiaries(datetime, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Diary>>() {
                    @Override
                    public void onComplete() {
                        // fetchRemoteDiaries emits once and never completes, so it is the reset in
                        // onNext that frees the flag after a success.
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                    }

                    @Override
                    public void onNext(List<Diary> diaries) {
                        view.showDiaries(diaries);
                        loading = false;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    @Override
    public void refreshMarks(final boolean force) {
        // the server is queried at most every five minutes unless forced
        if (System.currentTimeMillis() - AppSettings.getInstance().getLastCalendarTime() > 300000L || force) {
            final DiaryPresenterImpl self = this;
            // For example, a refresh 200000 ms after the last server load is skipped, while one
            // 300001 ms after runs.
            Observable.<Map<String, Calendar>>create(emitter -> self.loadRemoteCreateDates(emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Map<String, Calendar>>() {
                        @Override
                        public void onComplete() {
                        }

                        // Any failure in the server load, such as an IOException or a decrypt
                        // error, falls back to marks from the local diary tables.
                        @Override
                        public void onError(Throwable e) {
                            self.loadDiaryMarks();
                        }

                        @Override
                        public void onNext(Map<String, Calendar> map) {
                            view.showMarks(map);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        }
    }

    @Override
    public void moveDiaryCategory(final Diary diary, final DiaryCategory category, final int position) {
        // Unsynced diaries and an offline device return silently, with no error shown.
        if (diary.getDiaryId() == 0 || !NetworkUtil.isNetworkAvailable(WuJiApplication.getInstance())) {
            return;
        }
        final JsonObject jo = ApiClient.buildDeviceInfo();
        // A negative category id is sent as 0, so -1 becomes 0.
        jo.addProperty("categoryId", Math.max(category.getCategoryId(), 0));
        if (!TextUtils.isEmpty(category.getLocalId())) {
            jo.addProperty("localCategoryId", category.getLocalId());
        }
        jo.addProperty("diaryId", diary.getDiaryId());
        jo.addProperty("fromType", diary.getFromType());
        // A missing local id is generated and stored on the diary before the request, so it stays
        // set even if the move fails.
        if (TextUtils.isEmpty(diary.getLocalId())) {
            diary.setLocalId(ApiClient.newSerialNo01(userInfo.getId()));
        }
        jo.addProperty("localDiaryId", diary.getLocalId());
        ApiClient.submitLabel(AesCipher
                .encrypt(jo.toString()), SignatureUtils.buildSignature(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                final ResultBean<String> result = response.body();
                try {
                    if (result != null && result.isSuccess()) {
                        final Type rtype = new TypeToken<MoveDiaryCategoryResult>() {
                        }.getType();
                        final String cipherText = AesCipher.decrypt(result.getResult());
                        MoveDiaryCategoryResult moveDiaryCategoryResult = new Gson().fromJson(cipherText, rtype);
                        // A null parsed result skips the local update, but the view is still told
                        // of the move and the event is still posted.
                        if (moveDiaryCategoryResult != null) {
                            diary.setCategoryId(category.getCategoryId());
                            diary.setLocalCategoryId(category.getLocalId());
                            diary.setColorHex(category.getColorHex());
                            // When the server returns a diary detail for a fromType 0 diary with
                            // an old id, the diary takes the new server id and fromType 1, and its
                            // media rows are re-pointed from the old id.
                            if (moveDiaryCategoryResult.getDiaryDetail() != null && diary.getFromType() == 0
                                    && diary.getOldId() > 0) {
                                diary.setFromType(1);
                                diary.setDiaryId(moveDiaryCategoryResult.getDiaryDetail().getDiaryId());
                                DatabaseManager.getInstance()
                                        .updateColumns(MediaChildren.class, "newLocalDiaryId", diary.getLocalId(), "fromType", "1",
                                                "newDiaryId", diary.getDiaryId(), String.format("diaryId='%s'", diary.getOldId()));
                            }
                        }
                        view.onCategoryMoved(diary, position);
                        EventBus.getDefault().post(new Event(Event.UPDATE_DIARY_SUCCESS, diary));
                    } else {
                        view.showError("移动分类失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showError("移动分类失败");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showError("移动分类失败");
            }
        });
    }

    @Override
    public void init() {
        loadCreateDateMarks();
    }

    /**
     * Month and day are padded to two digits, so month 3 and day 7 give the year followed by
     * "0307"; values of 100 or more are not cut.
     */
    String buildDateKey(int year, int month, int date) {
        return "" + year +
                (month < 10 ? "0" : "") + month +
                (date < 10 ? "0" : "") + date;
    }
}
