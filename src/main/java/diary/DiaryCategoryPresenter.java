/*
 * Loads diary categories for a DiaryCategoryView from two sources. loadCategories reads a JSON
 * file in the app cache directory on an IO thread and delivers it on the main thread.
 * fetchCategories requests the categories from the server, decrypts the reply, refreshes
 * DiaryCategoryCache, optionally prepends an All entry, rewrites the cache file in the background
 * and hands the list to the view. Both paths end in view.onCategoriesLoaded, so the view can
 * receive a cached list and later a fresh one, and the loading flag allows only one request in
 * flight at a time.
 */
package diary;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import account.ApiClient;
import account.RequestSigner;
import account.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import app.util.FileUtils;

class DiaryCategoryPresenter implements CategoryEvent {
    private final DiaryCategoryView view;
    /**
     * When true, each fetched list gets an All pseudo-category at position 0 before it is cached
     * and displayed.
     */
    boolean includeAll = true;
    private boolean loading;
    /**
     * Replaced by the session user on each fetch; its diary count fills the All entry.
     */
    private UserInfo user;

    DiaryCategoryPresenter(DiaryCategoryView view, UserInfo user) {
        this.view = view;
        this.user = user;
        view.bindItem(this);
    }

    /**
     * When the read text is empty or parses to no entries, nothing is emitted and the view keeps
     * its current list.
     */
    private void loadFromCache(ObservableEmitter<List<DiaryCategory>> emitter) {
        String cacheFilename = "DiaryCategory";
        String data = FileUtils.readFile(WuJiApplication.getInstance().getCacheDir() + "/" + cacheFilename);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<DiaryCategory> rs = new Gson().fromJson(data, new TypeToken<List<DiaryCategory>>() {
        }.getType());
        if (rs == null || rs.size() == 0) {
            return;
        }
        emitter.onNext(rs);
    }

    private static void saveToCache(List<DiaryCategory> tList, ObservableEmitter<String> emitter) {
        String cacheFilename = "DiaryCategory";
        // Uses the same file name as loadFromCache, so a later loadCategories returns this list,
        // including any All entry.
        String s = new Gson().toJson(tList);
        FileUtils.writeFile(WuJiApplication.getInstance().getCacheDir() + "/" + cacheFilename, s);
    }

    private void cacheCategories(List<DiaryCategory> categories) {
        if (categories == null) {
            return;
        }
        // The write runs on an IO scheduler with an observer that ignores every event, so an error
        // raised while writing is not reported anywhere.
        Observable.<String>create(emitter -> saveToCache(categories, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new Observer<String>() {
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
                        }
                );
    }

    void loadCategories() {
        Observable.<List<DiaryCategory>>create(this::loadFromCache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DiaryCategory>>() {
                    @Override
                    public void onNext(List<DiaryCategory> diaryCategories) {
                        view.onCategoriesLoaded(diaryCategories);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void fetchCategories() {
        // Calls are ignored while a request is pending; the flag is cleared in both the failure
        // callback and the response callback.
        if (loading) {
            return;
        }
        UserInfo userPair = UserSession.getCurrentUser();
        // Without a current user nothing is requested and loading stays false.
        if (userPair == null) {
            return;
        }
        loading = true;
        user = userPair;
        JsonObject object = ApiClient.buildDeviceInfo();
        object.addProperty("isNeedCount", 1);
        // The request body is the device info JSON plus isNeedCount 1, encrypted with AesCipher.
        ApiClient.addCategory(
                AesCipher.encrypt(object.toString()),
                RequestSigner.signUserPair(user.getId(), user.getId()),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        loading = false;
                    }

                    @Override
                    public void onResponse(Call<ResultBean<String>> call, final Response<ResultBean<String>> response) {
                        loading = false;
                        ResultBean<String> result = response.body();
                        // A missing body or an unsuccessful result leaves the view unchanged.
                        if (result == null || !result.isSuccess()) {
                            return;
                        }
                        Type type = new TypeToken<List<DiaryCategory>>() {
                        }.getType();
                        List<DiaryCategory> diaryCategories = new Gson()
                                .fromJson(AesCipher.decrypt(result.getResult()), type);
                        // A null parse becomes an empty list, so the All entry can still be added
                        // and the view is told there are no categories.
                        if (diaryCategories == null) {
                            diaryCategories = new ArrayList<>();
                        }
                        // The cache is filled before the All entry is inserted, so the
                        // pseudo-category with id -1 never enters the color lookup.
                        DiaryCategoryCache.setCategories(diaryCategories);
                        if (includeAll) {
                            DiaryCategory all = new DiaryCategory();
                            all.setId(-1);
                            all.setCategoryName("全部");
                            all.setDiaryCount(user.getUserDiaryCount());
                            all.setCategoryId(-1);
                            all.setLocalId("-1");
                            diaryCategories.add(0, all);
                        }
                        cacheCategories(diaryCategories);
                        view.onCategoriesLoaded(diaryCategories);
                    }
                });
    }
}
