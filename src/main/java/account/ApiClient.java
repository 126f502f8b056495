package account;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.obreria.wuji.model.ResultBean;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The backend's calls. Each posts form field keyValue (the AES JSON the caller built) with the
 * signature as the Cookie header, and answers ResultBean {Status, Message, Result = AES JSON}.
 * Sync calls (Response) must run off the main thread; async replies arrive on the main thread.
 * The server address is a setting: system property "wuji.baseUrl" or {@link #setBaseUrl}.
 */
public final class ApiClient {
    public static final String versionName = "5.0.0";
    public static final String versionNum = versionName;

    private static String baseUrl = System.getProperty("wuji.baseUrl", "http://127.0.0.1:8080/");
    private static Api api;
    /** the Qiniu upload host (host:port), a setting like the server address */
    private static String uploadHost = System.getProperty("wuji.uploadHost", "127.0.0.1:8081");
    private static final Random random = new Random();

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        api = null;
    }

    public static synchronized void setUploadHost(String host) {
        uploadHost = host;
    }

    /**
     * Qiniu's form upload to the upload host, over plain http.
     */
    public static synchronized UploadManager getUploadManager() {
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{uploadHost}))
                .useHttps(false)
                .build();
        return new UploadManager(config);
    }

    private static synchronized Api api() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    /**
     * The fields every request carries; callers add their own.
     */
    public static JsonObject buildDeviceInfo() {
        JsonObject object = new JsonObject();
        object.addProperty("versionNum", versionName);
        object.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        object.addProperty("platform", AppConstants.getPlatform());
        object.addProperty("phoneModel", AppConstants.getDeviceModel());
        return object;
    }

    public static JsonObject createParams() {
        return buildDeviceInfo();
    }

    /** a new local diary id */
    public static String newSerialNo01(int userId) {
        return serialNo("01", userId);
    }

    /** a new local category id */
    public static String newSerialNo02(int userId) {
        return serialNo("02", userId);
    }

    /** a new file name (without extension) */
    public static String newSerialNo03(int id) {
        return serialNo("03", id);
    }

    private static String serialNo(String kind, int id) {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return kind + id + time + (1000 + random.nextInt(9000));
    }

    /**
     * Email + password login, sent like submitAlert: body {loginPwd = AesCipher(password), ...},
     * sign RequestSigner.signStringPair(email, versionName); Result = AES UserInfo JSON.
     */
    public static void login(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostLogin", keyValue, cookie).enqueue(callback);
    }

    /** the signed-in user's info; sign signUserPair(id, id); Result = AES UserInfo */
    public static void getUserInfo(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostUserInfo", keyValue, cookie).enqueue(callback);
    }

    /** register with email (in the sign) and password */
    public static void submitAlert(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostRegister", keyValue, cookie).enqueue(callback);
    }

    /** third-party login */
    public static void submitExport(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostThirdLogin", keyValue, cookie).enqueue(callback);
    }

    /** update user settings, keyed by type */
    public static void submitDustbinDraft(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostUpdateUserInfo", keyValue, cookie).enqueue(callback);
    }

    /** check the account password */
    public static void submitUserTag(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostCheckPwd", keyValue, cookie).enqueue(callback);
    }

    /** bind status */
    public static void submitDelete(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostIsBind", keyValue, cookie).enqueue(callback);
    }

    /** bind a third-party account */
    public static void submitNote(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostBindByUserId", keyValue, cookie).enqueue(callback);
    }

    /** unbind a third-party account */
    public static void updateNoteDraft(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostUnbund", keyValue, cookie).enqueue(callback);
    }

    /** change password */
    public static void submitAvatar(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostUpdatePwd", keyValue, cookie).enqueue(callback);
    }

    /** reset password with the mailed code */
    public static void submitPreference(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostUpdatePwdByCode", keyValue, cookie).enqueue(callback);
    }

    /** mail a password-reset code */
    public static void submitUrlShare(String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostSendResetCode", cookie).enqueue(callback);
    }

    /** mail a verification code */
    public static void submitTagSync(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostSendEmailCode", keyValue, cookie).enqueue(callback);
    }

    /** mail a log-off code */
    public static void submitPublishMedia(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostSendLogoffCode", keyValue, cookie).enqueue(callback);
    }

    /** log off (delete the account) */
    public static void submitMedia(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostLogoff", keyValue, cookie).enqueue(callback);
    }

    /** desktop login by QR code */
    public static void submitPublish(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("v2Users/v2PostScanLogin", keyValue, cookie).enqueue(callback);
    }

    /** VIP prices */
    public static void submitCategoryItem(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Alipay/PostAmount_Normal", keyValue, cookie).enqueue(callback);
    }

    /** create a payment order */
    public static void saveItem(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Alipay/PostAliPay", keyValue, cookie).enqueue(callback);
    }

    /** category list */
    public static void addCategory(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLCategoryList", keyValue, cookie).enqueue(callback);
    }

    /** category list */
    public static void postCategoryList(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLCategoryList", keyValue, cookie).enqueue(callback);
    }

    /** add or edit a category */
    public static void postEditCategory(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLEditCategory", keyValue, cookie).enqueue(callback);
    }

    /** delete a category */
    public static void postDeleteCategory(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLDeleteCategory", keyValue, cookie).enqueue(callback);
    }

    /** diary list page */
    public static Response<ResultBean<String>> queryPaymentStatus(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLDiaryList", keyValue, cookie).execute();
    }

    /** dustbin list (isDelete) */
    public static void submitPayment(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLDiaryList", keyValue, cookie).enqueue(callback);
    }

    /** add a diary (type 1) */
    public static Response<ResultBean<String>> submitDiaryList(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLEditDiary", keyValue, cookie).execute();
    }

    /** add the first diary after register (type 1) */
    public static Response<ResultBean<String>> queryDiaryListSync(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLEditDiary", keyValue, cookie).execute();
    }

    /** push an edited diary (type 2) */
    public static Response<ResultBean<String>> fetchDiaryDetail(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLEditDiary", keyValue, cookie).execute();
    }

    /** diary detail */
    public static Response<ResultBean<String>> queryOrderList(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLDiaryIdInfo", keyValue, cookie).execute();
    }

    /** passer diary detail */
    public static void submitOrder(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLDiaryIdInfo", keyValue, cookie).enqueue(callback);
    }

    /** push a diary's media list */
    public static Response<ResultBean<String>> queryDiaryCount(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLPushMedias", keyValue, cookie).execute();
    }

    /** a diary by its old id */
    public static Response<ResultBean<String>> queryUserDiaryDraft(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLDiaryByOldId", keyValue, cookie).execute();
    }

    /** move a diary to a category */
    public static void submitLabel(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLMoveCategory", keyValue, cookie).enqueue(callback);
    }

    /** delete diaries (isDelete 1 = to the dustbin, 0 = back out of it) */
    public static void submitLock(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLDeleteDiary", keyValue, cookie).enqueue(callback);
    }

    /** delete diaries in the dustbin for good (DustbinApi) */
    public static void submitDustbinItem(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLDeleteDiaryInDustbin", keyValue, cookie).enqueue(callback);
    }

    /** diary position */
    public static void updateOrder(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLDiaryPosition", keyValue, cookie).enqueue(callback);
    }

    /** album pictures page */
    public static Response<ResultBean<String>> queryOssToken(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLPictureList", keyValue, cookie).execute();
    }

    /** delete media of the album */
    public static void submitAttach(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLDeleteMedia", keyValue, cookie).enqueue(callback);
    }

    /** search diaries */
    public static Response<ResultBean<String>> queryMember(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLSearchDiary", keyValue, cookie).execute();
    }

    /** time-travel list */
    public static Response<ResultBean<String>> queryPicture(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLGoneDiaryList", keyValue, cookie).execute();
    }

    /** tunnel diaries of a date */
    public static void submitSync(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLTunnelDiaryList", keyValue, cookie).enqueue(callback);
    }

    /** create dates (calendar marks) */
    public static Response<ResultBean<String>> queryBalance(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLCreateDateList", keyValue, cookie).execute();
    }

    /** diaries from a date */
    public static Response<ResultBean<String>> queryWallet(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLDiaryListByDate", keyValue, cookie).execute();
    }

    /** diaries to export */
    public static Response<ResultBean<String>> fetchDiaryList(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLExportToPDF", keyValue, cookie).execute();
    }

    /** export to e-mail */
    public static void submitDiaryList(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLExportToEmail", keyValue, cookie).enqueue(callback);
    }

    /** passer feed */
    public static Response<ResultBean<String>> querySupport(String keyValue, String cookie) throws IOException {
        return api().post("Diarys/PostOLPasserList", keyValue, cookie).execute();
    }

    /** collect (type in body) */
    public static void collectDiary(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLCollection", keyValue, cookie).enqueue(callback);
    }

    /** cancel collect (type in body) */
    public static void cancelCollectDiary(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLCollection", keyValue, cookie).enqueue(callback);
    }

    /** collect / cancel (type in body) */
    public static void submitPassport(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLCollection", keyValue, cookie).enqueue(callback);
    }

    /** cancel collect (type in body) */
    public static void submitTag(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLCollection", keyValue, cookie).enqueue(callback);
    }

    /** collection list */
    public static void getCollectionList(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLCollectionList", keyValue, cookie).enqueue(callback);
    }

    /** praise */
    public static void interactDiary(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLPraise", keyValue, cookie).enqueue(callback);
    }

    /** praise */
    public static void submitTrashItem(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLPraise", keyValue, cookie).enqueue(callback);
    }

    /** report */
    public static void submitRecord(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Diarys/PostOLReport", keyValue, cookie).enqueue(callback);
    }

    /** save a template */
    public static void postFeedback(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Moulds/PostEditMould", keyValue, cookie).enqueue(callback);
    }

    /** template list */
    public static void queryMouldList(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Moulds/PostMouldList", keyValue, cookie).enqueue(callback);
    }

    /** delete a template */
    public static void submitMouldDelete(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Moulds/PostDeleteMould", keyValue, cookie).enqueue(callback);
    }

    /** letter-paper list */
    public static Response<ResultBean<String>> queryAccount(String keyValue, String cookie) throws IOException {
        return api().post("LetterPapers/PostLetterPaperList", keyValue, cookie).execute();
    }

    /** custom images */
    public static void queryAccountGroup(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("LetterPapers/PostCustomImageList", keyValue, cookie).enqueue(callback);
    }

    /** add a custom image */
    public static void updateDiary(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("LetterPapers/PostAddCustomImage", keyValue, cookie).enqueue(callback);
    }

    /** delete a custom image */
    public static void submitSearch(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("LetterPapers/PostDeleteCustomImage", keyValue, cookie).enqueue(callback);
    }

    /** upload token */
    public static Response<ResultBean<String>> queryInfo(String keyValue) throws IOException {
        return api().post("Tokens/PostUploadToken", keyValue, null).execute();
    }

    /** upload token */
    public static void requestInfo(String keyValue, Callback<ResultBean<String>> callback) {
        api().post("Tokens/PostUploadToken", keyValue, null).enqueue(callback);
    }

    /** notification list */
    public static void uploadAudio(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Messages/PostNotificationList", keyValue, cookie).enqueue(callback);
    }

    /** mark a notification read */
    public static void postComplaint(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Messages/PostReadNotification", keyValue, cookie).enqueue(callback);
    }

    /** notification count */
    public static void submitDiaryEdit(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Messages/PostNotificationCount", keyValue, cookie).enqueue(callback);
    }

    /** newest app version */
    public static void deleteItem(String keyValue, Callback<ResultBean<String>> callback) {
        api().post("Systems/PostVersion", keyValue, null).enqueue(callback);
    }

    /** app configuration */
    public static void removeAttachment(String keyValue, Callback<ResultBean<String>> callback) {
        api().post("Systems/PostManager", keyValue, null).enqueue(callback);
    }

    /** sensitive words */
    public static Response<ResultBean<String>> queryUsage(String keyValue, String cookie) throws IOException {
        return api().post("Systems/PostSensitiveWords", keyValue, cookie).execute();
    }

    /** announcement */
    public static void submitWriteItem(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Systems/PostAnnouncement", keyValue, cookie).enqueue(callback);
    }

    /** device status report */
    public static void submitRemoveTag(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Systems/PostDeviceStatus", keyValue, cookie).enqueue(callback);
    }

    /** feedback (OpinionApi) */
    public static void postOpinions(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().post("Opinions/PostOpinions_Encrypt", keyValue, cookie).enqueue(callback);
    }

    interface Api {
        @FormUrlEncoded
        @POST("{path}")
        Call<ResultBean<String>> post(@Path(value = "path", encoded = true) String path,
                                      @Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @POST("{path}")
        Call<ResultBean<String>> post(@Path(value = "path", encoded = true) String path, @Header("Cookie") String cookie);
    }
}
