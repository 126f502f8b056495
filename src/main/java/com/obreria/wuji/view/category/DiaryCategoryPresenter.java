/*
 * Lists, creates, edits and deletes a user's online diary categories, and mirrors each result in
 * the view, the local database and app settings. Every request starts from
 * ApiClient.buildDeviceInfo() and adds its own fields. The JSON is sent AesCipher-encrypted with a
 * RequestSigner value built from the user id twice. The encrypted result is decrypted and parsed
 * with Gson or JsonUtils into DiaryCategory objects. Successful creates and deletes also change
 * the shared UserInfo's category count, save it through AppSettings and announce the change on
 * EventBus, and all outcomes are reported to the one CategoryView given to the constructor.
 */
package com.obreria.wuji.view.category;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import account.ApiClient;
import account.JsonUtils;
import account.RequestSigner;

import io.reactivex.schedulers.Schedulers;

import com.obreria.wuji.fresh.DatabaseManager;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import util.AnalyticsUtils;
import app.util.AppSettings;
import app.util.DateUtil;

class DiaryCategoryPresenter implements CategoryPresenter {

    private final CategoryView view;
    /**
     * The shared user record. Its id builds the signatures and local ids, and its category count
     * is changed in place and saved after each create and delete.
     */
    final UserInfo userInfo;

    DiaryCategoryPresenter(CategoryView view, UserInfo userInfo) {
        this.view = view;
        this.userInfo = userInfo;
        // The presenter registers itself with the view while still inside the constructor.
        view.bindItem(this);
    }

    @Override
    public void onShow() {

        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        // Only the list request sends isNeedCount, set to 1.
        jsonObject.addProperty("isNeedCount", 1);

        ApiClient.postCategoryList(AesCipher.encrypt(jsonObject.toString()),
                RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                // A failed list request leaves the list as it was and calls showLoading, then
                // onComplete.
                view.showLoading();
                view.onComplete();
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {

                ResultBean<String> resultBean = response.body();
                if (resultBean != null && resultBean.isSuccess()) {

                    // A TypeToken keeps the List<DiaryCategory> element type, which Gson would
                    // otherwise lose to erasure.
                    Type type = new TypeToken<List<DiaryCategory>>() {
                    }.getType();
                    List<DiaryCategory> result = new Gson().fromJson(AesCipher.decrypt(resultBean.getResult()), type);
                    // index counts the categories scanned before the first one with categoryId 0.
                    // For example, ids [5, 0, 7] stop with index 1 and isRemove true, so that
                    // entry is removed and [5, 7] remains. Only the first zero-id entry is
                    // dropped, and if there is none, nothing changes.
                    int index = 0;
                    boolean isRemove = false;
                    // 移除 categoryId 为 0 的分类
                    if (result != null && result.size() > 0) {
                        for (DiaryCategory category : result) {
                            if (category.getCategoryId() == 0) {
                                isRemove = true;
                                break;
                            }
                            index += 1;
                        }
                        if (isRemove && result.size() - 1 >= index) {
                            result.remove(index);
                        }
                    }

                    // A null parse result skips both caching and display, while an empty list is
                    // still cached and shown.
                    if (result != null) {
                        // Caching runs in the background, so the view may show the list before the
                        // table is rewritten.
                        cacheCategoriesAsync(result);
                        view.showItems(result);
                    }
                }
                // onComplete runs for every response, including a null body or an unsuccessful
                // result.
                view.onComplete();
            }
        });
    }

    @Override
    public void onHide() {
        // Hiding sends no request and cancels none; it only calls onComplete.
        view.onComplete();
    }

    public void addCategory(String categoryName, String color) {

        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        // Type 1 here and type 2 in editCategory go to the same endpoint. For a new category,
        // fromType is fixed at 1 and localId is a fresh serial derived from the user id.
        jsonObject.addProperty("type", 1);
        jsonObject.addProperty("localId", ApiClient.newSerialNo02(userInfo.getId()));
        jsonObject.addProperty("categoryName", categoryName);
        jsonObject.addProperty("updateDate", DateUtil.nowCompact());
        jsonObject.addProperty("sort", "");
        jsonObject.addProperty("fromType", 1);
        // Every '#' is dropped, so "#FF8800" is sent as "FF8800"; a null color throws before any
        // request is made.
        jsonObject.addProperty("colorHex", color.replace("#", ""));

        ApiClient.postEditCategory(AesCipher.encrypt(jsonObject.toString()),
                RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {

                // Because ResultBean is used as a raw type, getResult() needs the String cast
                // below.
                ResultBean resultBean = response.body();
                if (resultBean != null) {
                    if (resultBean.isSuccess()) {

                        DiaryCategory result = JsonUtils.fromJsonClass(
                                AesCipher.decrypt((String) resultBean.getResult()), DiaryCategory.class);
                        if (result != null) {
                            // On success the view hears first, then the category is saved to the
                            // DiaryOlCategory table. The user's category count is then raised by
                            // one and saved before ADD_CATEGORY_SUCCESS is posted.
                            view.onCategoryCreated(R.string.add_diary_category_success, result);
                            DatabaseManager.getInstance().saveItem("DiaryOlCategory", result);
                            // 添加分类成功数加1
                            userInfo.setUserCategoryCount(userInfo.getUserCategoryCount() + 1);
                            AppSettings.getInstance().setUser(userInfo);
                            EventBus.getDefault().post(new Event(Event.ADD_CATEGORY_SUCCESS));
                        } else {
                            // A successful response whose result does not parse still shows the
                            // server's message.
                            view.showErrorMessage(resultBean.getMessage());
                        }
                    } else {
                        view.showErrorMessage(resultBean.getMessage());
                    }

                } else {
                    // Retrofit gives a null body for non-2xx responses, and those land here with
                    // the fixed failure text.
                    view.showErrorResource(R.string.add_diary_category_fail);
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showErrorResource(R.string.add_diary_category_fail);
            }
        });
    }

    @Override
    public void editCategory(DiaryCategory category, int diaryCount, String categoryName, String color, int position) {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("type", 2);
        jsonObject.addProperty("fromType", category.getFromType());
        jsonObject.addProperty("categoryId", category.getCategoryId());

        // A missing localId is generated and stored on the caller's own category object, even when
        // fromType is not 1 and the id is not sent.
        if (TextUtils.isEmpty(category.getLocalId())) {
            category.setLocalId(ApiClient.newSerialNo02(userInfo.getId()));
        }
        if (category.getFromType() == 1) {
            // Only fromType 1 categories send their localId; deleteCategory follows the same rule.
            jsonObject.addProperty("localId", category.getLocalId());
        }
        jsonObject.addProperty("categoryName", categoryName);
        jsonObject.addProperty("updateDate", DateUtil.nowCompact());
        jsonObject.addProperty("sort", "");
        jsonObject.addProperty("fromType", category.getFromType());
        jsonObject.addProperty("colorHex", color.replace("#", ""));

        ApiClient.postEditCategory(AesCipher.encrypt(jsonObject.toString()),
                RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {

                ResultBean resultBean = response.body();
                if (resultBean != null) {

                    if (resultBean.isSuccess()) {

                        DiaryCategory result = JsonUtils.fromJsonClass(
                                AesCipher.decrypt((String) resultBean.getResult()), DiaryCategory.class);
                        if (result != null) {
                            // The server's result has its diaryCount replaced by the caller's
                            // value before it reaches the view and the database.
                            result.setDiaryCount(diaryCount);
                            view.onCategoryEdited(R.string.edit_diary_category_success, position, result);
                            // The same object is written to rows matching id, then categoryId,
                            // then localId when that is non-empty, so the cached row is updated
                            // whichever column holds the key.
                            DatabaseManager.getInstance().update(result
                                    , "id=?"
                                    , String.valueOf(result.getCategoryId()));
                            DatabaseManager.getInstance().update(result
                                    , "categoryId=?"
                                    , String.valueOf(result.getCategoryId()));
                            if (!TextUtils.isEmpty(result.getLocalId())) {
                                DatabaseManager.getInstance().update(result
                                        , "localId=?"
                                        , String.valueOf(result.getLocalId()));
                            }
                        } else {
                            // Edit outcomes go through showMessage and showMessageResource rather
                            // than the showError methods used by addCategory.
                            view.showMessage(resultBean.getMessage());
                        }

                    } else {
                        view.showMessage(resultBean.getMessage());
                    }

                } else {
                    view.showMessageResource(R.string.edit_diary_category_fail);
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showMessageResource(R.string.edit_diary_category_fail);
            }
        });
    }

    @Override
    public void deleteCategory(DiaryCategory category, int type, int position) {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        // updateDate is sent empty and deleteType carries the caller's type unchanged. The
        // analytics call below labels type 1 as deleting only the category, and any other value as
        // deleting the category together with its diaries.
        jsonObject.addProperty("categoryId", category.getCategoryId());
        jsonObject.addProperty("fromType", category.getFromType());
        jsonObject.addProperty("updateDate", "");
        if (category.getFromType() == 1) {
            jsonObject.addProperty("localId", category.getLocalId());
        }
        jsonObject.addProperty("deleteType", type);

        ApiClient.postDeleteCategory(AesCipher.encrypt(jsonObject.toString()),
                RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {

                ResultBean<String> resultBean = response.body();
                // Only a non-null, successful body changes any state; anything else shows the
                // fixed delete-failure text.
                if (resultBean != null && resultBean.isSuccess()) {

                    view.onCategoryDeleted(R.string.delete_diary_category_success, position);
                    DiaryCategory defaultCategory = AppSettings.getInstance().getDefaultCategory();
                    // If the deleted category equals the stored default, the old default is posted
                    // on EventBus before the stored default is cleared to null.
                    if (defaultCategory.equals(category)) {
                        EventBus.getDefault().post(defaultCategory);
                        AppSettings.getInstance().setDefaultCategory(null);
                    }
                    // Rows are removed by id, then categoryId, then a non-empty localId, the same
                    // keys editCategory updates.
                    DatabaseManager.getInstance().delete(DiaryCategory.class,
                            "id=?", String.valueOf(category.getCategoryId()));
                    DatabaseManager.getInstance().delete(DiaryCategory.class,
                            "categoryId=?", String.valueOf(category.getCategoryId()));
                    if (!TextUtils.isEmpty(category.getLocalId())) {
                        DatabaseManager.getInstance().delete(DiaryCategory.class,
                                "localId=?", String.valueOf(category.getLocalId()));
                    }

                    // 分类数减1
                    userInfo.setUserCategoryCount(userInfo.getUserCategoryCount() - 1);
                    // The changed user is saved before DELETE_CATEGORY_SUCCESS and an empty Diary
                    // are posted on EventBus.
                    AppSettings.getInstance().setUser(userInfo);
                    EventBus.getDefault().post(new Event(Event.DELETE_CATEGORY_SUCCESS));
                    EventBus.getDefault().post(new Diary());
                    // 删除日记分类
                    AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "class_delete", type == 1 ? "仅删除分类" : "删除分类和日记");
                } else {
                    view.showMessageResId(R.string.delete_diary_category_fail);
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showMessageResId(R.string.delete_diary_category_fail);
            }
        });
    }

    /**
     * Rewrites the DiaryOlCategory cache on an io thread and observes on the main thread. The
     * observer ignores every signal, so a database exception thrown inside create reaches onError
     * and is dropped, and the caller never learns the outcome.
     */
    private void cacheCategoriesAsync(List<DiaryCategory> categories) {
        Observable.<String>create(emitter -> DiaryCategoryPresenter.replaceCachedCategories(categories, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Clearing before inserting leaves the table holding exactly the given list. The emitter is
     * never called, so the stream neither emits nor completes.
     */
    private static void replaceCachedCategories(List categories, ObservableEmitter<String> emitter) {
        DatabaseManager.getInstance().clearTable("DiaryOlCategory");
        DatabaseManager.getInstance().insertAll(categories, "DiaryOlCategory");
    }
}
