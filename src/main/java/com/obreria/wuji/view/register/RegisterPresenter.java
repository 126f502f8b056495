/*
 * Validates email sign-up input, sends an encrypted registration request and reports each outcome
 * to a RegisterView. It also holds two static helpers that the activity reuses for QQ sign-in.
 * register builds a JSON body with the AES-encrypted password, version and app-signature values,
 * encrypts the whole body and posts it, and its callback maps the reply onto view methods. signIn
 * stores the user and opens the main screen. uploadRegisterDiary posts a first diary entry in the
 * background and ignores the outcome.
 */
package com.obreria.wuji.view.register;

import android.app.Activity;
import android.text.TextUtils;

import account.ApiClient;
import account.AppConstants;
import account.JsonUtils;

import com.google.gson.JsonObject;
import com.haibin.verify.Verify;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.AddDiaryResult;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import mvp.BasePresenter;
import mvp.RegisterView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.sync.DiarySyncTask;

import app.util.AesCipher;
import app.util.AesEncryptor;
import app.util.AppSettings;
import app.util.CacheManager;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.SignatureUtils;
import util.ToastUtils;

public class RegisterPresenter implements BasePresenter {


    private final RegisterView view;

    /**
     * Hands itself to the view at once; RegisterActivity does nothing with it.
     */
    RegisterPresenter(RegisterView view) {
        this.view = view;
        view.onEventReceived(this);
    }

    /**
     * 校验email
     */
    private boolean isValidEmail(String email) {
        String check = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    public void register(String email, String password) {
        // Checks run in this order: empty email, email format, empty password. They stop at the
        // first failure, so only one error shows.
        if (TextUtils.isEmpty(email)) {
            view.showErrorResId(2131820680);
            return;
        }
        if (!isValidEmail(email)) {
            view.showErrorResId(2131820791);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showErrorResId(2131820881);
            return;
        }

        //构建body对象
        JsonObject body = new JsonObject();
        // The password is encrypted with AesCipher on its own, and then the whole body is
        // encrypted again with AesEncryptor. hash and at carry the same Verify.getHash value.
        body.addProperty("loginPwd", AesCipher.encrypt(password));
        body.addProperty("dataFrom", AppConstants.getPlatform());
        body.addProperty("platform", AppConstants.getPlatform());
        body.addProperty("phoneModel", DensityUtils.getPhoneModel());
        String versionName = ApiClient.versionName;
        body.addProperty("versionNum", versionName);
        body.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        body.addProperty("isCheckVersion", 1);
        body.addProperty("hash", Verify.getHash(WuJiApplication.getInstance()));
        body.addProperty("at", Verify.getHash(WuJiApplication.getInstance()));
        body.addProperty("md5", Verify.getMd5(WuJiApplication.getInstance()));
        body.addProperty("sha1", Verify.getSha1(WuJiApplication.getInstance()));
        body.addProperty("sign", Verify.getSign(WuJiApplication.getInstance()));
        String requestParams = AesEncryptor.encrypt(body.toString());
        // The email is not in the body; it reaches the request only through the pair signature,
        // alongside the version name.
        ApiClient.submitAlert(requestParams, SignatureUtils.buildPairSignature(email, versionName), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable e) {
                // An SSL handshake failure shows its own hint about device time through the
                // application context; every other failure goes to showErrorResId.
                if (e instanceof SSLHandshakeException) {
                    ToastUtils.show(WuJiApplication.getInstance(), "网络错误，请检查您的设备时间是否准确");
                } else {
                    view.showErrorResId(2131820843);
                }
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean != null) {
                    // A success whose decrypted result does not parse to a UserInfo is reported
                    // with the server message, like a failure.
                    if (resultBean.isSuccess()) {
                        UserInfo userInfo = JsonUtils.fromJsonClass(AesCipher.decrypt((String) resultBean.getResult()), UserInfo.class);
                        if (userInfo != null) {
                            //注册成功后上传一条日记
                            uploadRegisterDiary(userInfo);
                            view.onRegisterSuccess(2131820891, userInfo);
                        } else {
                            view.showErrorMessage(resultBean.getMessage());
                        }
                    } else {
                        // Status 42 means an update is required and goes to onUpdateRequired
                        // instead of a message.
                        if (resultBean.getStatus() == 42) {
                            //应用升级
                            view.onUpdateRequired(resultBean.getMessage());
                        } else {
                            view.showErrorMessage(resultBean.getMessage());
                        }
                    }
                } else {
                    // A null body gets a fixed error resource, so the view hears back in every
                    // response case.
                    view.showErrorResId(2131820889);
                }
            }
        });

    }

    /**
     * Keeps the signed-in user (its cache folder, the stored user, Event 8) and opens the main
     * screen, as this page does after registering.
     */
    public static void signIn(Activity activity, UserInfo userInfo) {
        // The per-user cache is set up from the app's files directory and the user id before the
        // user is stored and the login event goes out.
        CacheManager.init(activity.getApplicationContext().getFilesDir().getPath(), userInfo.getId());
        AppSettings.getInstance().setUser(userInfo);
        EventBus.getDefault().post(new Event(Event.LOGIN_SUCCESS));
        MainActivity.start(activity);
    }

    public static void uploadRegisterDiary(UserInfo info) {
        // Fire and forget: the request runs on the io scheduler and every observer callback is
        // empty. Any result or error, including a thrown IOException, is dropped.
        Observable.<AddDiaryResult>create(emitter -> fetchDiaryResult(info, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AddDiaryResult>() {

            @Override
            public void onNext(AddDiaryResult value) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    private static void fetchDiaryResult(UserInfo info, ObservableEmitter emitter) throws IOException {
        String requestParams = buildDiaryJson(info);
        // This call is synchronous, which is why it runs inside the Observable on the io thread;
        // it is signed with the user id twice.
        ResultBean response = (ResultBean) ApiClient.queryDiaryListSync(AesEncryptor.encrypt(requestParams),
                SignatureUtils.buildSignature(info.getId(), info.getId())).body();
        if (response != null && response.isSuccess()) {
            AddDiaryResult addDiaryResult = JsonUtils.fromJsonClass(AesCipher.decrypt((String) response.getResult()), AddDiaryResult.class);
            emitter.onNext(addDiaryResult);
        } else {
            emitter.onError(new Exception());
        }
    }

    /**
     * Builds one diary with the current time, fixed text, font size 16 and color, and a local id
     * from ApiClient.newSerialNo01 for the user. localDiaryId reuses that id.
     */
    private static String buildDiaryJson(UserInfo info) {
        Diary diary = new Diary();
        diary.setCreateDate(DateUtil.nowCompact());
        diary.setContent("今天注册了吾记");
        diary.setFontSize(16);
        diary.setLocalId(ApiClient.newSerialNo01(info.getId()));
        diary.setLocalDiaryId(diary.getLocalId());
        diary.setFontColor("#323232");
        return DiarySyncTask.buildAddDiaryBody(diary);
    }


}
