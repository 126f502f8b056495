/*
 * Shows the main screen's server-driven content: version info, announcements, notification counts,
 * manager data, and a synced list of sensitive words. Each request builds a small JSON payload
 * carrying the app version, encrypts it with AesCipher, and sends it through ApiClient, usually
 * signed with the current user's id. Replies are decrypted and parsed, then either pushed to
 * MainView or stored in AppSettings. The sensitive-word sync and the export-table cleanup run on
 * an RxJava IO thread rather than through Retrofit callbacks. The static sensitiveSynced flag is
 * shared by every presenter instance, so only one sync starts until a failure clears it.
 */
package com.obreria.wuji.view.main;

import android.text.TextUtils;

import account.ApiClient;
import account.AppConstants;
import account.JsonUtils;
import account.RequestSigner;
import account.UserSession;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Announcement;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.Manager;
import com.obreria.wuji.model.PDF;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.Sensitive;
import com.obreria.wuji.model.SensitiveWord;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.model.Version;

import mvp.ActivityCallback;
import mvp.MainView;

import com.obreria.wuji.fresh.DatabaseManager;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import app.diary.query.SensitiveWordQuery;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.reactivex.schedulers.Schedulers;

import app.util.AesCipher;
import app.util.AppSettings;
import app.util.ContentUtil;
import app.util.SignatureUtils;
import util.ToastUtils;
import app.util.VipUtils;

class MainPresenter implements ActivityCallback {

    /**
     * Captured once from UserSession in the constructor and never refreshed; most requests read
     * its id, so a presenter built with no logged-in user fails on the first such call.
     */
    UserInfo user;
    private final MainView view;

    MainPresenter(MainView view) {
        this.view = view;
        user = UserSession.getCurrentUser();
        // Registers this presenter with the view only after the user is loaded, so the view can
        // call back into a fully set-up presenter.
        view.attachPresenter(this);
    }

    /**
     * Runs on an IO thread via startSensitiveSync and blocks on the network call. Each early
     * return sets sensitiveSynced back to false so a later startSensitiveSync call tries again;
     * the emitter is never signalled.
     */
    private void fetchSensitiveWords(ObservableEmitter<String> emitter) throws IOException {
        SensitiveWordQuery query = new SensitiveWordQuery();
        // A null result from the database is treated as an empty local list so the merge below can
        // run unchanged.
        List<SensitiveWord> localWords = DatabaseManager.getInstance().queryAll(query);
        if(localWords == null)
            localWords = new ArrayList<>();

        JsonObject obj = new JsonObject();
        obj.addProperty("versionNum", ApiClient.versionName);
        obj.addProperty("versionGuid", "YOUR_VERSION_GUID");
        // Sends back the update date saved after the previous successful sync further down.
        obj.addProperty("updateDate", AppSettings.getInstance().getCheckUpdateDate());

        String json = AesCipher.encrypt(obj.toString());
        // The same user id is passed as both arguments of the signature.
        String sign = RequestSigner.signUserPair(user.getId(), user.getId());
        Response<ResultBean<String>> resp = ApiClient.queryUsage(json, sign);
        if (resp == null) {
            sensitiveSynced = false;
            return;
        }

        ResultBean<String> result = resp.body();
        if (result == null || !result.isSuccess()) {
            sensitiveSynced = false;
            return;
        }

        json = AesCipher.decrypt(result.getResult());
        Sensitive data = JsonUtils.fromJsonClass(json, Sensitive.class);
        if (data == null) {
            sensitiveSynced = false;
            return;
        }

        // Marked synced as soon as a parsed reply arrives, before the settings and word list are
        // written.
        sensitiveSynced = true;
        // Content checking is on only when isCheck equals 1; any other value turns it off.
        AppSettings.getInstance().setContentChecked(data.getIsCheck() == 1);
        AppSettings.getInstance().setCheckLevel(data.getShareSensitiveLevel());
        AppSettings.getInstance().setCheckUpdateDate(data.getUpdateDate());
        if(data.getSensitiveList() != null) {
            // Words from the server replace local rows with the same id. For example, local ids
            // {1,2,3} and server ids {2,4} delete row 2 and leave the list as {1,3}; after the
            // insert below it becomes {1,3,2,4}. This step is skipped when nothing is stored
            // locally.
            if(localWords.size() != 0) {
                for (SensitiveWord word : data.getSensitiveList()) {
                    DatabaseManager.getInstance().delete(SensitiveWord.class,
                            "id=?", String.valueOf(word.getId()));
                    // Walks backwards so that removing an entry does not shift indexes that have
                    // not been checked yet.
                    for (int i = localWords.size() - 1; i >= 0; i--) {
                        if (localWords.get(i).getId() == word.getId())
                            localWords.remove(i);
                    }
                }
            }

            DatabaseManager.getInstance().insertAll(data.getSensitiveList(), "SensitiveWord");
            localWords.addAll(data.getSensitiveList());
        }

        // Saves the merged list even when the server sent no words, so the saved copy always
        // matches the local table as read above.
        ContentUtil.saveSensitiveWords(localWords);
    }

    /**
     * Deletes all PDF rows and empties the ExportCategory table; the emitter is not used.
     */
    private static void clearExportTables(ObservableEmitter<String> emitter) {
        DatabaseManager.getInstance().deleteAll(PDF.class);
        DatabaseManager.getInstance().clearTable("ExportCategory", DiaryCategory.class);
    }

    /**
     * Sends the platform and app version and, on a successful encrypted reply that parses, passes
     * the Version to the view. An HTTP error gives a null body and is ignored, as are network
     * failures.
     */
    public void checkVersion(final int platform) {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", AppConstants.getPlatform());
        obj.addProperty("versionNum", ApiClient.versionName);
        obj.addProperty("versionGuid", "YOUR_VERSION_GUID");

        String json = AesCipher.encrypt(obj.toString());
        ApiClient.deleteItem(json, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> result = response.body();
                if (result == null || !result.isSuccess()) {
                    return;
                }

                String plainText = AesCipher.decrypt(result.getResult());
                Type type = new TypeToken<Version>() {
                }.getType();
                Version list = new Gson().fromJson(plainText, type);
                if (list != null) {
                    view.showVersion(list);
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {

            }
        });
    }

    /**
     * Static, so it keeps its value across presenter instances for the life of the process.
     * startSensitiveSync sets it to true, and fetchSensitiveWords or onError clear it on failure.
     */
    private static boolean sensitiveSynced;

    /**
     * Reports device details from ApiClient.buildDeviceInfo, signed with SignatureUtils instead of
     * RequestSigner. The reply and any failure are ignored.
     */
    public void reportStatus() {
        JsonObject obj = ApiClient.buildDeviceInfo();
        int userId = user.getId();
        String json = AesCipher.encrypt(obj.toString());
        String sign = SignatureUtils.buildSignature(userId, userId);
        ApiClient.submitRemoveTag(json, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {

            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {

            }
        });
    }

    /**
     * Takes the version from the caller rather than ApiClient.versionName.
     */
    public void fetchAnnouncement(String version) {
        JsonObject obj = new JsonObject();
        obj.addProperty("versionNum", version);
        obj.addProperty("userId", user.getId());
        obj.addProperty("versionGuid", "YOUR_VERSION_GUID");

        String json = AesCipher.encrypt(obj.toString());
        String sign = RequestSigner.signUserPair(user.getId(), user.getId());

        ApiClient.submitWriteItem(json, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> result = response.body();
                if (result == null || !result.isSuccess() || result.getResult() == null)
                    return;

                String plainText = AesCipher.decrypt(result.getResult());
                Announcement announcement = JsonUtils.fromJsonClass(plainText, Announcement.class);
                if(announcement == null)
                    return;

                // userLevel picks the audience. 0 shows to everyone. 1 shows only to users who are
                // not VIP. 2 shows only when vipType is 2, without checking isVip. 3 shows to VIP
                // users whose vipType is 1 or 3. Any other level shows nothing.
                switch (announcement.getUserLevel()) {
                    case 0:
                        view.showAnnouncement(announcement);
                        break;
                    case 1:
                        if(!VipUtils.isVip(user)) {
                            view.showAnnouncement(announcement);
                        }
                        break;
                    case 2:
                        if(user.getVipType() == 2) {
                            view.showAnnouncement(announcement);
                        }
                        break;
                    case 3:
                        if(VipUtils.isVip(user)) {
                            if(user.getVipType() == 3 || user.getVipType() == 1)
                                view.showAnnouncement(announcement);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {

            }
        });
    }

    /**
     * Sends an unsigned request, and on success stores the decrypted Manager in AppSettings;
     * nothing is shown to the view.
     */
    public void fetchManager() {
        JsonObject obj = new JsonObject();
        obj.addProperty("appleID", "YOUR_APPLE_APP_ID");
        obj.addProperty("versionNum", ApiClient.versionName);
        obj.addProperty("versionGuid", "YOUR_VERSION_GUID");
        String json = AesCipher.encrypt(obj.toString());

        ApiClient.removeAttachment(json, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> result = response.body();
                if (result == null || !result.isSuccess() || result.getResult() == null)
                    return;

                String plainText = AesCipher.decrypt(result.getResult());
                Manager manager = JsonUtils.fromJsonClass(plainText, Manager.class);
                if (manager == null)
                    return;

                AppSettings.getInstance().setManager(manager);
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {

            }
        });
    }

    /**
     * Setting the flag before the background work starts stops a second call from running a sync
     * in parallel. The flag is cleared again only by a failed fetch or an exception.
     */
    public void startSensitiveSync() {
        if (sensitiveSynced)
            return;

        sensitiveSynced = true;

        Observable
                .<String>create(emitter -> fetchSensitiveWords(emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String data) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown inside fetchSensitiveWords, such as an IOException,
                        // arrives here and re-allows a later sync.
                        sensitiveSynced = false;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void fetchNotificationCount() {
        JsonObject obj = new JsonObject();
        obj.addProperty("platform", AppConstants.getPlatform());
        obj.addProperty("versionNum", ApiClient.versionName);
        obj.addProperty("versionGuid", "YOUR_VERSION_GUID");
        String json = AesCipher.encrypt(obj.toString());
        String sign = RequestSigner.signUserPair(user.getId(), user.getId());

        ApiClient.submitDiaryEdit(json, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> result = response.body();
                if (result == null || !result.isSuccess())
                    return;

                String plainText = AesCipher.decrypt(result.getResult());
                if (TextUtils.isEmpty(plainText))
                    return;

                try {
                    // Gson reads every number in a raw Map as Double, hence the cast. For example,
                    // {"notificationCount":5} gives 5.0 and then 5. A missing key gives null, and
                    // the resulting exception is caught so that no count is shown.
                    Map<?, ?> json = new Gson().fromJson(plainText, Map.class);
                    int count = ((Double) json.get("notificationCount")).intValue();
                    view.showNotificationCount(count);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                // A TLS handshake failure produces a toast asking the user to check the device
                // clock. Other failures are silent.
                if (t instanceof SSLHandshakeException) {
                    ToastUtils.show(WuJiApplication.getInstance(), "网络错误，请检查您的设备时间是否准确");
                }
            }
        });
    }

    /**
     * Runs clearExportTables on an IO thread and ignores both success and errors.
     */
    public void clearExportTablesAsync() {
        Observable
                .<String>create(emitter -> clearExportTables(emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String data) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public boolean isVip() {
        return VipUtils.isVip(user);
    }
}
