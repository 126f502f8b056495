package com.obreria.wuji.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.diary.write2.WriteDiaryActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import account.ApiClient;
import account.JsonUtils;
import account.RequestSigner;
import app.util.AesCipher;
import app.util.AesEncryptor;
import app.util.AppSettings;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Test helper: a user registered on the stand-in server and signed in on the phone. */
public final class MediaTestUser {

    private MediaTestUser() {
    }

    /** registers the e-mail (as RegisterPresenter does) and stores the user as the app's */
    public static UserInfo signIn(String email) {
        JsonObject body = ApiClient.buildDeviceInfo();
        body.addProperty("loginPwd", AesCipher.encrypt("secret1"));
        AtomicReference<ResultBean<String>> reply = new AtomicReference<>();
        ApiClient.submitAlert(AesEncryptor.encrypt(body.toString()),
                RequestSigner.signStringPair(email, ApiClient.versionName), new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        reply.set(response.body());
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        throw new AssertionError(t);
                    }
                });
        waitFor(() -> reply.get() != null);
        UserInfo user = JsonUtils.fromJsonClass(AesCipher.decrypt(reply.get().getResult()), UserInfo.class);
        AppSettings.getInstance().setUser(user);
        return user;
    }

    /** the user as the server now has it (after a test marked it paid), stored as the app's */
    public static UserInfo refresh(UserInfo user) {
        AtomicReference<ResultBean<String>> reply = new AtomicReference<>();
        ApiClient.getUserInfo(AesCipher.encrypt(ApiClient.buildDeviceInfo().toString()),
                RequestSigner.signUserPair(user.getId(), user.getId()), new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        reply.set(response.body());
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        throw new AssertionError(t);
                    }
                });
        waitFor(() -> reply.get() != null);
        UserInfo fresh = JsonUtils.fromJsonClass(AesCipher.decrypt(reply.get().getResult()), UserInfo.class);
        AppSettings.getInstance().setUser(fresh);
        return fresh;
    }

    /** a screen to start others from, as the app's callers do */
    public static android.app.Activity host() {
        return org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    /** the write screen that opener started, with text typed in and saved (as a user writes a diary on the phone) */
    public static WriteDiaryActivity saveOnWriteScreen(android.app.Activity opener, String text) {
        WriteDiaryActivity write = org.robolectric.Robolectric.buildActivity(WriteDiaryActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((EditText) write.findViewById(R.id.et_diary)).setText(text);
        write.findViewById(R.id.tv_save).performClick();
        return write;
    }

    /** the relative path and bytes of the newest picture saved to the album through the media store, or null */
    public static Map.Entry<String, byte[]> lastSavedPicture() throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri pictures = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = resolver.query(pictures, new String[]{"_id", "relative_path"}, null, null, "_id DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(pictures, cursor.getLong(0)))) {
                return new AbstractMap.SimpleEntry<>(cursor.getString(1), in.readAllBytes());
            }
        }
    }

    /** runs the main looper until the condition holds (fails after 10 s) */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(5_000_000);
        }
        org.junit.Assert.assertTrue("timed out", condition.getAsBoolean());
    }
}
