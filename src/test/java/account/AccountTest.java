package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

import app.util.AesCipher;
import app.util.AesEncryptor;
import app.util.AppSettings;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Accounts against the stand-in backend: register, log in, keep the user across a storage restart. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String EMAIL = "ann@example.com";
    @Rule
    public final StandInServer backend = new StandInServer();

    @Test
    public void registeredUserLogsInAndIsReadBackAfterStorageRestart() {
        ResultBean<String> registered = call(cb -> ApiClient.submitAlert(credentials("secret1"), signedEmail(), cb));
        assertTrue(registered.getMessage(), registered.isSuccess());
        assertEquals(1, JsonUtils.fromJsonClass(AesCipher.decrypt(registered.getResult()), UserInfo.class).getIsRegister());
        assertEquals(14, call(cb -> ApiClient.submitAlert(credentials("other"), signedEmail(), cb)).getStatus());

        ResultBean<String> login = call(cb -> ApiClient.login(credentials("secret1"), signedEmail(), cb));
        UserInfo user = JsonUtils.fromJsonClass(AesCipher.decrypt(login.getResult()), UserInfo.class);
        assertEquals(EMAIL, user.getEmail());
        AppSettings.getInstance().setUser(user);

        // a new process: the stores are opened again and the session is empty
        UserSession.clearUser();
        AppSettings.initStorage(RuntimeEnvironment.getApplication());
        UserInfo stored = UserSession.getCurrentUser();
        assertEquals(user.getId(), stored.getId());
        assertEquals(EMAIL, stored.getEmail());

        // the server keeps a settings change and returns it with the user's info
        JsonObject nick = new JsonObject();
        nick.addProperty("nickName", "Ann");
        nick.addProperty("signature", "hello");
        JsonObject change = ApiClient.buildDeviceInfo();
        change.addProperty("type", 4);
        change.add("updateNickSigInfo", nick);
        assertTrue(call(cb -> ApiClient.submitDustbinDraft(AesCipher.encrypt(change.toString()),
                RequestSigner.signUserPair(stored.getId(), 4), cb)).isSuccess());
        ResultBean<String> info = call(cb -> ApiClient.getUserInfo(AesCipher.encrypt(ApiClient.buildDeviceInfo().toString()),
                RequestSigner.signUserPair(stored.getId(), stored.getId()), cb));
        assertEquals("Ann", JsonUtils.fromJsonClass(AesCipher.decrypt(info.getResult()), UserInfo.class).getNickName());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        call(cb -> ApiClient.submitAlert(credentials("secret1"), signedEmail(), cb));
        ResultBean<String> login = call(cb -> ApiClient.login(credentials("secret2"), signedEmail(), cb));
        assertFalse(login.isSuccess());
        assertEquals(ResultBean.STATUE_PWD_ERROR, login.getStatus());
        assertEquals("密码错误", login.getMessage());
    }

    /** the envelope RegisterPresenter builds */
    private static String credentials(String password) {
        JsonObject body = ApiClient.buildDeviceInfo();
        body.addProperty("loginPwd", AesCipher.encrypt(password));
        body.addProperty("isCheckVersion", 1);
        return AesEncryptor.encrypt(body.toString());
    }

    private static String signedEmail() {
        return RequestSigner.signStringPair(EMAIL, ApiClient.versionName);
    }

    /** Runs an async call and waits for its reply on the main thread. */
    private static ResultBean<String> call(Consumer<Callback<ResultBean<String>>> request) {
        AtomicReference<ResultBean<String>> reply = new AtomicReference<>();
        request.accept(new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                reply.set(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (reply.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(5_000_000);
        }
        return reply.get();
    }
}
