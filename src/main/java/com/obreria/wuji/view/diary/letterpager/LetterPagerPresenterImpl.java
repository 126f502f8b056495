/*
 * Backs the letter-paper screen: it lists paper templates, keeps their image files in a per-user
 * directory, and uploads a user's own background image. loadPagers shows rows cached in the
 * LetterPager table at once, then fetchPagers runs on an IO thread, replaces the table with the
 * server list and downloads missing image files, and the list reaches the view on the main thread.
 * Uploads run as a chain of callbacks: copyImageToCache compresses and copies the picture, upload
 * asks for a token, uploadImage sends the file and onUploadComplete registers the stored key with
 * the server. initStorage must run before anything that reads letterPagerDir.
 */
package com.obreria.wuji.view.diary.letterpager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.CustomImage;
import com.obreria.wuji.model.LetterPager;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.TokenBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.widget.media.Util;

import com.obreria.wuji.fresh.DatabaseManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import account.ApiClient;
import account.JsonUtils;
import account.RequestSigner;
import account.UserSession;

import app.util.AesCipher;
import app.util.CachePaths;
import app.util.DateUtil;
import app.util.FileUtils;
import app.util.SignatureUtils;
import app.util.VipUtils;

import mvp.LetterPagerPresenter;
import mvp.LetterPagerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

class LetterPagerPresenterImpl implements LetterPagerPresenter {
    /**
     * Shared by every instance and set by initStorage. It ends with a slash, so file names are
     * appended directly when downloadPager, isPagerDownloaded and getPagerPath build paths from
     * it.
     */
    static String letterPagerDir;
    /**
     * Cleared by fetchPagers only after a non-empty list has been stored and all its files
     * downloaded; nothing in this class sets it to true.
     */
    static boolean needSync;
    private final LetterPagerView view;
    private UserInfo user;
    /**
     * Fetched lazily in upload before the token request, so uploadImage can use it when that
     * callback arrives.
     */
    private UploadManager uploadManager;
    /**
     * Holds the subscription from loadPagers so release can cancel a fetch that is still running.
     */
    private Disposable disposable;

    LetterPagerPresenterImpl(LetterPagerView view) {
        this.view = view;
        // The user is read once here; ids, signatures and membership checks later all use this
        // snapshot.
        this.user = UserSession.getCurrentUser();
        view.bindItem(this);
    }

    /**
     * Compresses the picture with Luban and copies the first result into a paper_cache folder
     * under the app's files directory, named by CachePaths from the user id and the source file
     * name. Any exception or OutOfMemoryError returns null, which upload then reports with the
     * failure toast.
     */
    private String copyImageToCache(String path) {
        String dir = String.format("%s/paper_cache", WuJiApplication.getInstance().getFilesDir().getPath());
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // 复制到缓存文件
        try {
            // Takes the text after the last slash; a path with no slash keeps its whole string,
            // since lastIndexOf gives -1 and substring then starts at 0.
            String fileName = path.substring(path.lastIndexOf("/")+1);
            dir += "/" + CachePaths.buildImageFileName(user.getId(), fileName);
            // Only one path is loaded, so get(0) takes the single compressed output.
            File cacheImages = Luban.with(WuJiApplication.getInstance())
                    .load(path)
                    .ignoreBy(1).get().get(0);
            FileUtils.copyFile(cacheImages.getPath(), dir);
            return dir;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
        return null;
    }

    /**
     * Blocks the calling thread until the download finishes; a file already present under
     * letterPagerDir is kept and not fetched again. The result is copied to the published path
     * only when it exists, so a failed download leaves no file and isPagerDownloaded stays false.
     */
    private static void downloadPager(LetterPager pager) throws InterruptedException, ExecutionException {
        File published = new File(letterPagerDir + pager.getFileName());
        if (published.exists()) {
            return;
        }

        File result = WuJiApplication.getGlideManager().download(pager.getHref())
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        if (result != null && result.exists())
            Util.copyFile(result, published);
    }

    /**
     * Empty url gives "". Otherwise the key is "Custom", the compact time, "A", a number in
     * 100000..1099999 and the file's own suffix. For example, ".../photo.png" gives ".png"; a name
     * without "." gets ".jpg".
     */
    private String buildUploadKey(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String name = url.substring(url.lastIndexOf("/")+1);
        return "Custom" + DateUtil.nowCompact() + "A"
                + (int)(Math.random()*1E06 + 100000.0)
                + (name.contains(".")?name.substring(name.lastIndexOf(".")):".jpg");

    }

    /**
     * Builds the custom x: parameters sent with the upload. The local id is the part before the
     * first dot of the name CachePaths.fileNameOf returns, so a name such as abc.jpg gives abc,
     * and that id is signed together with the type 0 for x:wtoken.
     */
    private UploadOptions buildUploadOptions(String names) {
        String nameRemoveSuffix = CachePaths.fileNameOf(names);
        String key = nameRemoveSuffix.split("\\.")[0];
        Map<String, String> params = new HashMap<>();
        params.put("x:wtoken", RequestSigner.signStringsNoTag(key, "0"));
        params.put("x:fileType", "0");
        params.put("x:localId", key);
        params.put("x:uid", String.valueOf(user.getId()));
        return new UploadOptions(params, null, false, null, null, null);
    }

    /**
     * Called from the Observable in loadPagers, so it runs on an IO thread and any thrown
     * exception reaches the observer's onError. A null response or a body that parses to null ends
     * the stream with onComplete and leaves the table untouched.
     */
    private void fetchPagers(ObservableEmitter emitter) throws IOException, InterruptedException, ExecutionException {
        JsonObject param = new JsonObject();
        param.addProperty("versionNum", ApiClient.versionName);
        param.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        Response<ResultBean<String>> response = ApiClient.queryAccount(AesCipher.encrypt(param.toString())
                , RequestSigner.signUserPair(user.getId(), user.getId()));
        if (response == null) {
            emitter.onComplete();
            return;
        }
        Type type = new TypeToken<List<LetterPager>>(){}.getType();
        // The result field holds encrypted JSON, which is decrypted and parsed into the pager list
        // with Gson.
        List<LetterPager> result = new Gson().fromJson(AesCipher.decrypt(response.body().getResult()), type);
        if (result == null) {
            emitter.onComplete();
            return;
        }
        // The list is emitted before the table rewrite and the downloads, so the view shows it
        // without waiting for files; the observer's onNext then calls the view's onComplete.
        emitter.onNext(result);

        // Clearing before insertAll makes the table match the server list exactly, with no stale
        // rows kept.
        DatabaseManager.getInstance().clearTable("LetterPager");
        DatabaseManager.getInstance().insertAll(result, "LetterPager");
        // An empty list still replaces the table but leaves needSync unchanged.
        if (result.size() != 0) {
            for (LetterPager pager : result) {
                downloadPager(pager);
            }
            needSync = false;
        }
    }

    /**
     * Asks the server for the user's custom images. Failures, unsuccessful results and empty lists
     * are dropped without notice, so updateImages is only called with a non-empty list.
     */
    public void loadCustomImages() {
        JsonObject param = new JsonObject();
        param.addProperty("versionNum", ApiClient.versionName);
        param.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        ApiClient.queryAccountGroup(AesCipher.encrypt(param.toString()),
                SignatureUtils.buildSignature(user.getId(), user.getId()),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        ResultBean<String> bean = response.body();
                        if (bean == null || !bean.isSuccess()) return;
                        Type type = new TypeToken<List<CustomImage>>(){}.getType();
                        List<CustomImage> images = new Gson().fromJson(AesCipher.decrypt(response.body().getResult()), type);
                        if (images == null || images.size() <= 0) return;
                        view.updateImages(images);
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {}
                });
    }

    public void initStorage() {
        DatabaseManager.getInstance().createTable(LetterPager.class);
        // The prefix is filesDir/<user id>/letter_pager/; for user 7 it ends in /7/letter_pager/.
        letterPagerDir = String.format("%s/%s/%s/", WuJiApplication.getInstance().getFilesDir(), user.getId(), "letter_pager");
        File file = new File(letterPagerDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Every failure on the way shows the same failure toast: an empty path (such as the null from
     * copyImageToCache), a failed request, an unsuccessful bean or a token that does not parse.
     */
    public void upload(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            view.showToast("上传失败");
            return;
        }

        if (uploadManager == null) {
            uploadManager = ApiClient.getUploadManager();
        }
        JsonObject param = new JsonObject();
        param.addProperty("tokenType", "upload");
        param.addProperty("versionNum", ApiClient.versionName);
        param.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        String encrypt = AesCipher.encrypt(param.toString());
        ApiClient.requestInfo(encrypt, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> bean = response.body();
                if (bean == null || !bean.isSuccess()) {
                    view.showToast("上传失败");
                    return;
                }
                // The token arrives encrypted; the background upload token from it is what
                // uploadImage receives.
                TokenBean tokenBean = JsonUtils.fromJsonClass(AesCipher.decrypt(bean.getResult()), TokenBean.class);
                if (tokenBean == null) {
                    view.showToast("上传失败");
                    return;
                }

                final String uploadToken = tokenBean.getBackgroundUpToken();
                uploadImage(uploadToken, imagePath);
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showToast("上传失败");
            }
        });
    }

    /**
     * The object key comes from buildUploadKey and the extra parameters from buildUploadOptions;
     * the completion lambda passes the key, info and response on to onUploadComplete.
     */
    private void uploadImage(String token, String url) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(url)) {
            view.showToast("上传失败");
            return;
        }

        // 上传信封图片
        uploadManager.put(url, buildUploadKey(url), token
                , (key, info, response) -> onUploadComplete(key, info, response)
                , buildUploadOptions(url));
    }

    /**
     * Only a successful upload is registered: the stored key is sent as url to updateDiary, and
     * the decrypted CustomImage reply goes to onUploadSuccess. A null body shows the server-busy
     * text and an unsuccessful one shows the server's own message.
     */
    private void onUploadComplete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            JsonObject param = new JsonObject();
            param.addProperty("url", key);
            param.addProperty("versionNum", ApiClient.versionName);
            param.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
            ApiClient.updateDiary(AesCipher.encrypt(param.toString()), SignatureUtils.buildSignature(user.getId(), user.getId()),
                    new Callback<ResultBean<String>>() {
                        @Override
                        public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                            ResultBean<String> bean = response.body();
                            if (bean == null) {
                                view.showToastRes(R.string.server_busy);
                                return;
                            }

                            if (bean.isSuccess()) {
                                Type type = new TypeToken<CustomImage>(){}.getType();
                                CustomImage result = new Gson().fromJson(AesCipher.decrypt(bean.getResult()), type);
                                view.onUploadSuccess(result);
                            } else {
                                view.showToast(bean.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                            view.showToast("上传失败");
                        }
                    });
        } else {
            view.showToast("上传失败");
        }
    }

    /**
     * The request is signed with the user id and the deleted guid. On success the view gets the
     * list position back through onUploadProgress, with the deleted text, so it can drop that row.
     */
    @Override
    public void deletePager(int guid, int position) {
        JsonObject param = new JsonObject();
        param.addProperty("deleteId", guid);
        param.addProperty("versionNum", ApiClient.versionName);
        param.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        String sign = SignatureUtils.buildSignature(user.getId(), guid);
        ApiClient.submitSearch(AesCipher.encrypt(param.toString()), sign,new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> bean = response.body();
                if (bean == null || !bean.isSuccess()) {
                    view.showToastRes2(R.string.fail_deleting);
                    return;
                }
                view.onUploadProgress(R.string.deleted_successful, position);
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showToastRes2(R.string.fail_network_connect);
            }
        });
    }

    @Override
    public void uploadPhoto(String path) {
        try {
            String copyPath = copyImageToCache(path);
            upload(copyPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadPagers() {
        // Rows from the database are shown at once, before the network fetch completes.
        List<LetterPager> diaries = DatabaseManager.getInstance().queryAll(LetterPager.class);
        view.showItems(diaries);

        // fetchPagers runs on the IO scheduler and its list is delivered on the main thread. Every
        // terminal path, whether data, error or empty completion, calls the view's onComplete;
        // errors also hide the loading state.
        Observable.<List<LetterPager>>create(emitter -> fetchPagers(emitter))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<LetterPager>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(List<LetterPager> diaries) {
                    view.showItems(diaries);
                    view.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();
                    view.onComplete();
                }

                @Override
                public void onComplete() {
                    view.onComplete();
                }
            });
    }

    @Override
    public boolean isPagerDownloaded(LetterPager pager) {
        // True when the file named by the pager exists under letterPagerDir, which downloadPager
        // fills.
        String path = String.format("%s%s", letterPagerDir, pager.getFileName());
        File file = new File(path);
        return file.exists();
    }

    @Override
    public boolean isMember() {
        return VipUtils.isVip(user);
    }

    @Override
    public String getPagerPath(LetterPager pager) {
        return String.format("%s%s", letterPagerDir, pager.getFileName());
    }

    @Override
    public void release() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
