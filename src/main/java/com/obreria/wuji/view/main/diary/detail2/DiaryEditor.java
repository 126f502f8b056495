/*
 * Shows one diary on a detail screen by loading it from the local database or, when online and the
 * diary has a server id, from the server. Locally stored media records are merged into it and the
 * result goes to the attached DiaryDetailView. It also sends server requests to move the diary to
 * another category, change its ordering position, or delete it; a diary with no server id is
 * deleted only from the local database. Background work runs on RxJava schedulers and results come
 * back on the main thread, with the busy flag keeping refreshDiary and updatePosition from
 * overlapping. The diary field holds whichever load or response finished last, and a JSON copy is
 * written to the app cache directory, named by diary id or local diary id.
 */
package com.obreria.wuji.view.main.diary.detail2;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.DiaryCreateDate;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.MoveDiaryCategoryResult;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.sync.SyncProgress;

import account.ApiClient;
import account.JsonUtils;
import account.RequestSigner;

import contract.DetailPresenter;
import contract.DiaryDetailView;

import com.obreria.wuji.fresh.DatabaseManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;

import app.diary.query.DiaryQuery;
import app.diary.query.MediaChildrenQuery;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import app.util.AesCipher;
import app.util.DiaryContentUtil;
import app.util.FileUtils;
import app.util.MediaImageLoader;
import app.util.NetworkUtil;
import app.util.SignatureUtils;
import util.ToastUtils;

/**
 * Presenter for the detail view; the constructor registers it with that view, which then reads its
 * state through isChanged, isPendingRefresh and the other getters.
 */
class DiaryEditor implements DetailPresenter {
    private final DiaryDetailView view;
    /**
     * Supplies the user id for every database filter, request signature and cache path; the
     * constructor dereferences it, so it must not be null.
     */
    final UserInfo user;
    /**
     * Replaced as a whole by fetchDiaryFromServer, loadDiaryFromDb and a successful updatePosition
     * response, and changed in place by moveToCategory, so later calls always act on the most
     * recent copy.
     */
    Diary diary;
    /**
     * May be null; updatePosition then sends -1 as both the category id and the local category id.
     */
    private final DiaryCategory category;
    /**
     * Per-user directory under the app files directory, for example <filesDir>/42/detail_cache/
     * for user id 42; fetchDiaryFromServer creates it when missing.
     */
    private final String cacheDir;
    private final String keyword;
    /**
     * Stays null when the keyword is empty or fails to compile, and highlightKeyword then returns
     * the text without spans.
     */
    private Pattern keywordPattern;
    /**
     * Set just before a server refresh or position request and cleared in each result and error
     * path, so a second call made in between returns at once.
     */
    private boolean busy;
    /**
     * True once a server copy has been taken in, or when the loaded local diary has no server id;
     * markPendingRefresh resets it.
     */
    private boolean changed;
    /**
     * Set by markPendingRefresh and cleared by clearPendingRefresh; this class only stores it for
     * the view.
     */
    private boolean pendingRefresh;

    DiaryEditor(DiaryDetailView view, Diary diary,
                UserInfo user, DiaryCategory category, String keyword) {
        this.view = view;
        this.user = user;
        this.diary = diary;
        this.category = category;
        this.cacheDir = String.format("%s/%s/detail_cache/",
                WuJiApplication.getInstance().getFilesDir(), this.user.getId());
        this.keyword = keyword;
        if(!TextUtils.isEmpty(keyword)) {
            try {
                // Pattern.quote makes the keyword literal, so a keyword "a.b" matches only those
                // three characters and not "axb".
                this.keywordPattern = Pattern.compile(Pattern.quote(keyword));
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // Runs last so that any call the view makes back into the presenter sees every field
        // already set.
        view.attachPresenter(this);
    }

    /**
     * Runs on an io thread. It emits one empty string and never calls onComplete, so
     * deleteLocalDiary reports success through onNext alone.
     */
    private void clearLocalDiaryData(Diary diary, ObservableEmitter<String> e) {
        DatabaseManager.getInstance().delete(Diary.class, "localDiaryId=?",
                diary.getLocalDiaryId());
        // The media rows are read before their delete below because their file paths are needed
        // afterwards; only rows with id '0' for this user are kept for file removal.
        List<MediaChildren> medias = DatabaseManager.getInstance().queryList(MediaChildren.class,
                String.format("localDiaryId='%s' and id='0' and userId='%s'",
                        diary.getLocalDiaryId(), user.getId()));
        DatabaseManager.getInstance().delete(DiaryCreateDate.class, "localDiaryId=?",
                diary.getLocalDiaryId());
        DatabaseManager.getInstance().delete(MediaChildren.class, "localDiaryId=?",
                diary.getLocalDiaryId());
        // For each collected row, both the media file and its video thumbnail path are passed to
        // deleteFile.
        if(medias != null) {
            for(MediaChildren media : medias) {
                FileUtils.deleteFile(media.getUrl());
                FileUtils.deleteFile(media.getVideoThumbnail());
            }
        }
        e.onNext("");
    }

    /**
     * Runs on a new thread and blocks on the network call. Any exception, including the
     * IOException or a failed decrypt, is passed by Observable.create to the subscriber's onError
     * in refreshDiary.
     */
    private void fetchDiaryFromServer(ObservableEmitter<Diary> e) throws IOException {
        JsonObject js = ApiClient.buildDeviceInfo();
        js.addProperty("diaryId", diary.getDiaryId());
        js.addProperty("fromType", diary.getFromType());
        js.addProperty("isPasserby", 0);
        // localId is sent only when fromType is 1, and as an empty string rather than null when it
        // is missing.
        if(diary.getFromType() == 1) {
            js.addProperty("localId", TextUtils.isEmpty(diary.getLocalId())?"":diary.getLocalId());
        }
        // The request body is AES-encrypted and signed with the user id twice, and the result
        // string is decrypted before parsing.
        String rawData = ApiClient.queryOrderList(AesCipher.encrypt(js.toString()),
                RequestSigner.signUserPair(user.getId(), user.getId()))
                .body().getResult();
        String rawJs = AesCipher.decrypt(rawData);
        Diary remoteDiary = JsonUtils.fromJsonClass(rawJs, Diary.class);
        if(remoteDiary != null) {
            File cache = new File(cacheDir);
            if(!cache.exists()) {
                cache.mkdirs();
            }
            // The server copy does not carry the client-side local diary id or fromType, so both
            // are copied over from the current diary, and localId too when the server left it
            // empty.
            remoteDiary.setLocalDiaryId(diary.getLocalDiaryId());
            remoteDiary.setFromType(diary.getFromType());
            if(TextUtils.isEmpty(remoteDiary.getLocalId())) {
                remoteDiary.setLocalId(diary.getLocalId());
            }
            // After this line diary and remoteDiary are the same object, so the merges below also
            // change what is written to the cache and emitted.
            diary = remoteDiary;
            changed = true;
            FreshQuery<Diary> query = new DiaryQuery();
            query.setWhere(String.format("diaryId='%s' and userId='%s'", diary.getDiaryId(),
                    user.getId()));
            Diary localDiary = DatabaseManager.getInstance().queryOne(query);
            // A local row with status 0 always wins for content, create date and background;
            // otherwise the local values win only when both update dates are non-empty and the
            // local one sorts after the remote one as a plain string comparison.
            if(null != localDiary) {
                if(localDiary.getStatus() == 0) {
                    diary.setContent(localDiary.getContent());
                    diary.setCreateDate(localDiary.getCreateDate());
                    diary.setBackgroundUrl(localDiary.getBackgroundUrl());
                    changed = true;
                } else {
                    String updateDate = remoteDiary.getUpdateDate();
                    if(!TextUtils.isEmpty(updateDate) && !TextUtils.isEmpty(localDiary.getUpdateDate())
                            && localDiary.getUpdateDate().compareTo(remoteDiary.getUpdateDate()) > 0) {
                        diary.setContent(localDiary.getContent());
                        diary.setCreateDate(localDiary.getCreateDate());
                        diary.setBackgroundUrl(localDiary.getBackgroundUrl());
                        changed = true;
                    }
                }
            }
            // The media query uses the ids of the server copy; local rows missing from the server
            // list, by MediaChildren.equals, are appended, and the local list is used outright
            // when the server sent none.
            List<MediaChildren> list = queryMediaChildren();
            if(null != list && !list.isEmpty()) {
                if(diary.getMediaChildren() != null && !diary.getMediaChildren().isEmpty()) {
                    for(MediaChildren media : list) {
                        if(!diary.getMediaChildren().contains(media)) {
                            diary.getMediaChildren().add(media);
                        }
                    }
                } else {
                    diary.setMediaChildren(list);
                }
            }
            // The first-media fields always come from entry 0 of the merged list, so a local-only
            // item can become the cover when the server list was empty.
            List<MediaChildren> medias = diary.getMediaChildren();
            if(null != medias && !medias.isEmpty()) {
                MediaChildren first = medias.get(0);
                diary.setFirstMediaUrl(MediaImageLoader.getImagePath(first));
                diary.setFirstMediaType(first.getMediaType());
                diary.setFirstMediaUploadType(first.getUpLoadType());
            }
            // The cache file is named by server diary id, the same path readTunnelCache reads and
            // moveToCategory and updatePosition write.
            String path = WuJiApplication.getInstance().getCacheDir() + "/" +
                    remoteDiary.getDiaryId();
            FileUtils.writeFile(path, new Gson().toJson(remoteDiary));
            // The diary is emitted before syncMediaChildren, so the view can show it while media
            // caching continues on this background thread.
            e.onNext(remoteDiary);
            syncMediaChildren(diary);
        } else {
            // A null parse ends the stream with an error; busy is cleared here and again in
            // onError.
            changed = false;
            busy = false;
            e.onError(new Exception());
        }
    }

    /**
     * Chooses the lookup key in a fixed order: oldId when it is above 0, otherwise localDiaryId
     * when there is no server id, otherwise diaryId.
     */
    private void loadDiaryFromDb(ObservableEmitter<Diary> e) {
        String where;
        if(diary.getOldId() > 0) {
            where = String.format("oldId='%s' and userId='%s'", diary.getOldId(), user.getId());
        } else if(diary.getDiaryId() == 0) {
            where = String.format("localDiaryId='%s' and userId='%s'", diary.getLocalDiaryId(),
                    user.getId());
        } else {
            where = String.format("diaryId='%s' and userId='%s'", diary.getDiaryId(),
                    user.getId());
        }
        FreshQuery<Diary> query = new DiaryQuery();
        query.setWhere(where);
        Diary localDiary = DatabaseManager.getInstance().queryOne(query);
        // The media query runs before the field is replaced, so it filters on the ids of the diary
        // passed in rather than those of the database row.
        List<MediaChildren> list = queryMediaChildren();
        if(null != localDiary) {
            diary = localDiary;
            // A row with diaryId 0 has never reached the server, so the diary is marked changed.
            if(diary.getDiaryId() == 0) {
                changed = true;
            }
        }
        // When no row is found the media are merged into the existing diary, which is still
        // emitted.
        if(null != list && !list.isEmpty()) {
            if(diary.getMediaChildren() != null && !diary.getMediaChildren().isEmpty()) {
                for(MediaChildren media : list) {
                    if(!diary.getMediaChildren().contains(media)) {
                        diary.getMediaChildren().add(media);
                    }
                }
            } else {
                diary.setMediaChildren(list);
            }
        }
        // Unlike the server path, this cache file is named by local diary id.
        FileUtils.writeFile(WuJiApplication.getInstance().getCacheDir() + "/" +
                diary.getLocalDiaryId(), new Gson().toJson(diary));
        e.onNext(diary);
    }

    /**
     * Writes the diary id, as both file name and content, under the tunnel cache folder that
     * hasTunnelCache checks; nothing is emitted, so saveTunnelCache's observer gets no events.
     */
    private void writeTunnelCache(ObservableEmitter<String> e) {
        FileUtils.writeFile(WuJiApplication.getInstance().getCacheDir() + "/tunnel/" +
                diary.getDiaryId(), String.valueOf(diary.getDiaryId()));
    }

    /**
     * Creates the tunnel folder if needed but reads the JSON cache named by server diary id in the
     * cache root. An empty or missing file, or JSON that parses to null, ends without emitting
     * anything, so loadTunnelDiary then leaves the view as it was.
     */
    private void readTunnelCache(ObservableEmitter<Diary> e) {
        String dir = WuJiApplication.getInstance().getCacheDir() + "/tunnel/";
        File path = new File(dir);
        if(!path.exists()) {
            path.mkdirs();
        }
        String cache = WuJiApplication.getInstance().getCacheDir() + "/" +
                diary.getDiaryId();
        String text = FileUtils.readFile(cache);
        if(TextUtils.isEmpty(text)) {
            return;
        }
        // This local variable hides the field; the parsed copy only goes to the view and the
        // presenter's diary is not replaced.
        Diary diary = new Gson().fromJson(text, Diary.class);
        if(diary == null) {
            return;
        }
        e.onNext(diary);
    }

    /**
     * Takes the first 8 characters of createDate as a prefix D and deletes DiaryCreateDate rows
     * from D+"000000" to D+"235959" inclusive. A createDate shorter than 8 characters makes
     * substring throw, which reaches the ignoring onError, so no progress event is posted.
     */
    private static void deleteCreateDateRecords(boolean deleted, Diary diary, ObservableEmitter<String> e) {
        if(deleted) {
            String date = diary.getCreateDate().substring(0, 8);
            DatabaseManager.getInstance().delete(DiaryCreateDate.class,
                    "createDate>=? and createDate<=?",
                    date + "000000", date + "235959");
        }
        e.onNext("");
    }

    /**
     * Runs the optional cleanup on a new thread and then posts a SyncProgress event carrying the
     * deleted diary; there is no observeOn, so the post happens on that background thread.
     */
    private void notifySyncProgress(Diary target, boolean deleted) {
        Observable.<String>create(e -> deleteCreateDateRecords(deleted, target, e))
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String date) {
                        EventBus.getDefault().post(new SyncProgress(7, target));
                    }

                    @Override
                    public void onError(Throwable e) {
                        //do nothing
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Does nothing when the diary has no local diary id, because every delete in
     * clearLocalDiaryData filters on it.
     */
    private void deleteLocalDiary(Diary diary) {
        if(TextUtils.isEmpty(diary.getLocalDiaryId())) {
            return;
        }
        Observable.<String>create(e -> clearLocalDiaryData(diary, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String nul) {
                        // Reached only after all three table deletes and the file removals have
                        // finished without throwing.
                        view.showSuccessToast(R.string.delete_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showErrorToast(R.string.delete_fail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Does nothing off Wi-Fi; on Wi-Fi it caches each media file one after another on the calling
     * thread.
     */
    private static void syncMediaChildren(Diary diary) {
        if(!NetworkUtil.isWifi(WuJiApplication.getInstance())) {
            return;
        }
        List<MediaChildren> children = diary.getMediaChildren();
        if(null != children && !children.isEmpty()) {
            for(MediaChildren child : children) {
                DiaryContentUtil.cacheMediaFile(child);
            }
        }
    }

    /**
     * Returns null when there is no diary; otherwise it picks one of four filters, each limited to
     * this user and upLoadType 0. For oldId 5 and diaryId 9 the filter is diaryId='5' or
     * newDiaryId='9'; with no oldId and no server id it uses localDiaryId.
     */
    private List<MediaChildren> queryMediaChildren() {
        if(null == diary) {
            return null;
        }

        FreshQuery<MediaChildren> query = new MediaChildrenQuery();
        if(diary.getOldId() > 0) {
            if(diary.getDiaryId() > 0) {
                query.setWhere(String.format("userId='%s' and (diaryId='%s' or newDiaryId='%s') and upLoadType='%s'",
                        user.getId(), diary.getOldId(), diary.getDiaryId(),
                        0));
            } else {
                query.setWhere(String.format("userId='%s' and diaryId='%s' and upLoadType='%s'",
                        user.getId(), diary.getOldId(), 0));
            }
        } else {
            if(diary.getDiaryId() > 0) {
                query.setWhere(String.format("userId='%s' and newDiaryId='%s' and upLoadType='%s'",
                        user.getId(), diary.getDiaryId(), 0));
            } else {
                query.setWhere(String.format("userId='%s' and localDiaryId='%s' and upLoadType='%s'",
                        user.getId(), diary.getLocalDiaryId(), 0));
            }
        }
        return DatabaseManager.getInstance().queryAll(query);
    }

    /**
     * Returns silently when the diary has no server id or there is no network. A negative category
     * id is sent as 0, for example -1 becomes 0.
     */
    @Override
    public void moveToCategory(final Diary diary, final DiaryCategory category, final int position) {
        if(diary.getDiaryId() == 0) {
            return;
        }
        if(!NetworkUtil.isNetworkAvailable(WuJiApplication.getInstance())) {
            return;
        }
        JsonObject js = ApiClient.buildDeviceInfo();
        js.addProperty("categoryId", Math.max(category.getCategoryId(), 0));
        if(!TextUtils.isEmpty(category.getLocalId())) {
            js.addProperty("localCategoryId", category.getLocalId());
        }
        js.addProperty("diaryId", diary.getDiaryId());
        js.addProperty("fromType", diary.getFromType());
        // A diary without a localId is given a new serial number before sending; this changes the
        // diary passed in, which may not be the presenter's field.
        if(TextUtils.isEmpty(diary.getLocalId())) {
            diary.setLocalId(ApiClient.newSerialNo01(user.getId()));
        }
        js.addProperty("localDiaryId", diary.getLocalId());
        ApiClient.submitLabel(AesCipher.encrypt(js.toString()),
                SignatureUtils.buildSignature(user.getId(), user.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> result = response.body();
                try {
                    if(result != null && result.isSuccess()) {
                        Type type = new TypeToken<MoveDiaryCategoryResult>(){}.getType();
                        String decResult = AesCipher.decrypt(result.getResult());
                        MoveDiaryCategoryResult mdcResult = new Gson().fromJson(decResult, type);
                        if(mdcResult != null) {
                            // The category fields are set on the presenter's diary, not on the
                            // parameter, and only when the decrypted result parses to a non-null
                            // object.
                            DiaryEditor.this.diary.setCategoryId(category.getCategoryId());
                            DiaryEditor.this.diary.setLocalCategoryId(category.getLocalId());
                            DiaryEditor.this.diary.setColorHex(category.getColorHex());
                            if(mdcResult.getDiaryDetail() != null) {
                                // When the response carries diary details and the diary still has
                                // fromType 0 with an oldId, it becomes fromType 1 with the new
                                // server id. Media rows filed under the old id are then pointed at
                                // the new local id and server id.
                                if(DiaryEditor.this.diary.getFromType() == 0 && DiaryEditor.this.diary.getOldId() > 0) {
                                    DiaryEditor.this.diary.setFromType(1);
                                    DiaryEditor.this.diary.setDiaryId(mdcResult.getDiaryDetail().getDiaryId());
                                    DatabaseManager.getInstance().updateColumns(MediaChildren.class,
                                            "newLocalDiaryId", DiaryEditor.this.diary.getLocalId(),
                                            "fromType", "1",
                                            "newDiaryId", DiaryEditor.this.diary.getDiaryId(),
                                            String.format("diaryId='%s'", DiaryEditor.this.diary.getOldId()));
                                }
                            }
                        }
                        // The category name is set on every successful response, even when the
                        // result failed to parse.
                        DiaryEditor.this.diary.setCategoryName(category.getCategoryName());
                        // The cache path uses the diary id after any change made above, so a
                        // converted diary is cached under its new id.
                        String path = WuJiApplication.getInstance().getCacheDir() + "/" +
                                DiaryEditor.this.diary.getDiaryId();
                        FileUtils.writeFile(path, new Gson().toJson(DiaryEditor.this.diary));
                        view.onCategoryMoved(DiaryEditor.this.diary, position);
                        EventBus.getDefault().post(new Event(Event.UPDATE_DIARY_SUCCESS, DiaryEditor.this.diary));
                    } else {
                        view.showMessage("移动分类失败");
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    view.showMessage("移动分类失败");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable err) {
                view.showMessage("移动分类失败");
            }
        });
    }

    /**
     * Does nothing without a diary; otherwise it writes the tunnel marker file on an io thread and
     * ignores the result.
     */
    @Override
    public void saveTunnelCache() {
        if(null == diary) {
            return;
        }
        Observable.create(this::writeTunnelCache)
                .subscribeOn(Schedulers.io())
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

    @Override
    public void markPendingRefresh() {
        changed = false;
        pendingRefresh = true;
    }

    /**
     * Reads the cached JSON copy on an io thread and shows it on the main thread; nothing is shown
     * when there is no cache.
     */
    @Override
    public void loadTunnelDiary() {
        Observable.create(this::readTunnelCache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Diary>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Diary diary) {
                        view.showDiary(diary);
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
     * A diary with no server id is removed only locally; otherwise one delete entry (isDelete 1)
     * is sent in targetList, with the local id only when fromType is 1.
     */
    @Override
    public void deleteDiary() {
        if(null == diary) {
            return;
        }
        if(diary.getDiaryId() == 0) {
            deleteLocalDiary(diary);
        } else {
            JsonArray ja = new JsonArray();
            JsonObject jo = new JsonObject();
            if(diary.getFromType() == 1) {
                jo.addProperty("localDiaryId", diary.getLocalId());
                jo.addProperty("diaryId", diary.getDiaryId());
            } else {
                jo.addProperty("diaryId", diary.getDiaryId());
                jo.addProperty("localDiaryId", "");
            }
            jo.addProperty("fromType", diary.getFromType());
            // A missing update date is sent as an empty string rather than null.
            jo.addProperty("updateDate", TextUtils.isEmpty(diary.getUpdateDate()) ? "" : diary.getUpdateDate());
            jo.addProperty("isDelete", 1);
            ja.add(jo);
            JsonObject js = ApiClient.buildDeviceInfo();
            js.add("targetList", ja);
            ApiClient.submitLock(AesCipher.encrypt(js.toString()),
                    RequestSigner.signUserPair(user.getId(), user.getId()), new Callback<ResultBean<String>>() {

                @Override
                public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                    ResultBean<String> result = response.body();
                    if(result != null && result.isSuccess()) {
                        // A result string of exactly "false" is passed as deleted = true, which
                        // also clears that day's create-date records; any other result only posts
                        // the progress event.
                        DiaryEditor.this.notifySyncProgress(DiaryEditor.this.diary,
                                "false".equals(result.getResult()));
                        view.showSuccessToast(R.string.delete_success);
                    } else {
                        view.showErrorToast(R.string.delete_fail);
                    }
                }

                @Override
                public void onFailure(Call<ResultBean<String>> call, Throwable err) {
                    view.showErrorToast(R.string.delete_fail);
                }
            });
        }
    }

    /**
     * Adds a colour span over each non-overlapping match; for keyword "ab" and content "xabyab"
     * the spans cover [1,3) and [4,6). SPAN_INCLUSIVE_EXCLUSIVE means text typed at a span's start
     * takes the colour but text at its end does not.
     */
    @Override
    public Spannable highlightKeyword(String content, int keywordColor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        if(null == keywordPattern) {
            return ssb;
        }

        Matcher m = keywordPattern.matcher(ssb.toString());
        while(m.find()) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(keywordColor);
            int start = m.start();
            int end = m.end();
            ssb.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Builds the non-Wi-Fi notice from the counts: with no videos it names only photos, with no
     * photos only videos, else both; with both counts zero the photo-only wording is used with 0.
     */
    @Override
    public String nonWifiBackupMessage(int videos, int photos) {
        String message;
        if(videos == 0) {
            message = String.format("当前非WIFI环境，%s张图片未备份", photos);
        } else if(photos == 0){
            message = String.format("当前非WIFI环境，%s个视频未备份", videos);
        } else {
            message = String.format("当前非WIFI环境，%s张图片%s个视频未备份", photos, videos);
        }
        return message;
    }

    /**
     * Ignored while busy. It sends the category (or -1 values), create date, ids and the requested
     * position, then replaces the diary with the server's reply.
     */
    @Override
    public void updatePosition(final int position) {
        if(busy) {
            return;
        }
        JsonObject js = ApiClient.buildDeviceInfo();
        if(null != category) {
            js.addProperty("categoryId", category.getCategoryId());
            if(!TextUtils.isEmpty(category.getLocalId())) {
                js.addProperty("localCategoryId", category.getLocalId());
            }
        } else {
            js.addProperty("categoryId", -1);
            js.addProperty("localCategoryId", "-1");
        }
        js.addProperty("createDate", diary.getCreateDate());
        if(diary.getFromType() == 1) {
            js.addProperty("localDiaryId", diary.getLocalId());
        }
        js.addProperty("fromType", diary.getFromType());
        js.addProperty("diaryId", diary.getDiaryId());
        js.addProperty("position", position);
        busy = true;
        view.showLoading();
        ApiClient.updateOrder(
                AesCipher.encrypt(js.toString()),
                RequestSigner.signUserPair(user.getId(), user.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                // busy is cleared and loading hidden on failure as well, so a new request can be
                // made.
                busy = false;
                // SSL handshake failures get a message asking the user to check the device clock;
                // other failures get the generic error string.
                if(t instanceof SSLHandshakeException) {
                    ToastUtils.show(WuJiApplication.getInstance(), "网络错误，请检查您的设备时间是否准确");
                } else {
                    view.showErrorMessage(R.string.force_request_error_message);
                }
                view.hideLoading();
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                busy = false;
                view.hideLoading();
                ResultBean<String> bean = response.body();
                if(bean != null && bean.isSuccess()) {
                    String remoteData = AesCipher.decrypt(bean.getResult());
                    Diary newDiary = JsonUtils.fromJsonClass(remoteData, Diary.class);
                    if(newDiary == null) {
                        // Position 2 selects the top_fail message and any other position the
                        // cancel_top_fail message.
                        view.showErrorMessage(position == 2 ? R.string.top_fail : R.string.cancel_top_fail);
                        return;
                    }
                    DiaryEditor.this.diary = newDiary;
                    // The field was just replaced, so the media query filters on the ids the
                    // server returned.
                    List<MediaChildren> list = queryMediaChildren();
                    if(null != list && list.size() != 0) {
                        if(DiaryEditor.this.diary.getMediaChildren() != null
                                && DiaryEditor.this.diary.getMediaChildren().size() != 0) {
                            for(MediaChildren media : list) {
                                if(!DiaryEditor.this.diary.getMediaChildren().contains(media)) {
                                    DiaryEditor.this.diary.getMediaChildren().add(media);
                                }
                            }
                        } else {
                            DiaryEditor.this.diary.setMediaChildren(list);
                        }
                    }
                    List<MediaChildren> medias = DiaryEditor.this.diary.getMediaChildren();
                    if(null != medias && !medias.isEmpty()) {
                        MediaChildren first = medias.get(0);
                        DiaryEditor.this.diary.setFirstMediaUrl(MediaImageLoader.getImagePath(first));
                        DiaryEditor.this.diary.setFirstMediaType(first.getMediaType());
                        DiaryEditor.this.diary.setFirstMediaUploadType(first.getUpLoadType());
                    }
                    String path = WuJiApplication.getInstance().getCacheDir() + "/" + DiaryEditor.this.diary.getDiaryId();
                    // newDiary is the same object as the field, so the cache holds the merged
                    // media and first-media fields.
                    FileUtils.writeFile(path, new Gson().toJson(newDiary));
                    view.showDiary(DiaryEditor.this.diary);
                } else {
                    if(position == 2) {
                        view.showErrorMessage(R.string.top_fail);
                    } else {
                        view.showErrorMessage(R.string.cancel_top_fail);
                    }
                }
            }
        });
    }

    /**
     * Offline, or for a diary with no server id, it falls back to loadDiaryLocal without touching
     * busy or the loading indicator.
     */
    @Override
    public void refreshDiary(boolean showTip) {
        if(busy) {
            return;
        }
        if(!NetworkUtil.isNetworkAvailable(WuJiApplication.getInstance())
                || diary.getDiaryId() == 0) {
            loadDiaryLocal();
            return;
        }
        busy = true;
        view.showLoading();
        Observable.create(this::fetchDiaryFromServer)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Diary>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Diary diary) {
                        busy = false;
                        // busy is cleared before the view is updated, so a refresh started from
                        // showDiary is not skipped.
                        view.showDiary(diary);
                        view.hideLoading();
                        if(showTip) {
                            view.onRefreshSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        busy = false;
                        if(e instanceof SSLHandshakeException) {
                            ToastUtils.show(WuJiApplication.getInstance(), "网络错误，请检查您的设备时间是否准确");
                        } else {
                            view.showErrorMessage(R.string.force_request_error_message);
                        }
                    }

                    @Override
                    public void onComplete() {
                        busy = false;
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void loadDiaryLocal() {
        // Has no busy check, so it can run at the same time as a server refresh; whichever
        // finishes last sets the diary field.
        Observable.create(this::loadDiaryFromDb)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Diary>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Diary diary) {
                        view.showDiary(diary);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showErrorMessage(R.string.force_request_error_message);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same branching as nonWifiBackupMessage, but warns that media not backed up will be lost on
     * uninstall.
     */
    @Override
    public String unbackupWarningMessage(int videos, int photos) {
        String message;
        if(videos == 0) {
            message = String.format("%s张图片未备份卸载会丢失", photos);
        } else if(photos == 0){
            message = String.format("%s个视频未备份卸载会丢失", videos);
        } else {
            message = String.format("%s张图片%s个视频未备份卸载会丢失", photos, videos);
        }
        return message;
    }

    @Override
    public boolean hasTunnelCache() {
        // Checks only for the marker file written by saveTunnelCache, not the JSON cache that
        // loadTunnelDiary reads.
        if(null == diary) {
            return false;
        }
        String path = WuJiApplication.getInstance().getCacheDir() + "/tunnel/" +
                diary.getDiaryId();
        return FileUtils.exists(path);
    }

    @Override
    public void clearPendingRefresh() {
        pendingRefresh = false;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getShareUrl() {
        return diary.getShareUrl();
    }

    @Override
    public boolean hasTunnel() {
        // Returns false when there is no diary and otherwise asks the diary itself.
        return diary != null && diary.hasTunnelDiary();
    }

    @Override
    public boolean isChanged() {
        return changed;
    }

    @Override
    public boolean isPendingRefresh() {
        return pendingRefresh;
    }
}
