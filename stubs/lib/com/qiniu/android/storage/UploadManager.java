// Stand-in for com.qiniu:qiniu-android-sdk (Qiniu cloud storage), which no registry serves: uploads files
// with Qiniu's form upload: one multipart POST to the zone's upload host with the fields token, key,
// each "x:" variable, crc32 (when asked) and file; the reply JSON comes back in the ResponseInfo
// (its "error" text on a non-200 status). Files of any size go up in that one request: the chunked,
// resumable upload (chunkSize, putThreshold, recorder) is not done. The system property
// qiniu.upload.url (for example http://127.0.0.1:8080) replaces the zone's host, so a test can
// point uploads at a server on this machine.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Configuration config;
    private final OkHttpClient client;

    public UploadManager() {
        this(new Configuration.Builder().build());
    }

    public UploadManager(Configuration config) {
        this.config = config;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    /** Uploads in the background; the handler is called on the main thread. */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        EXECUTOR.execute(() -> {
            final ResponseInfo info = syncPut(new File(filePath), key, token, options);
            new Handler(Looper.getMainLooper()).post(
                    () -> completionHandler.complete(key, info, info.response));
        });
    }

    public ResponseInfo syncPut(File file, String key, String token, UploadOptions options) {
        if (options == null) {
            options = new UploadOptions(null, null, false, null, null, null);
        }
        if (token == null || token.isEmpty()) {
            return new ResponseInfo(ResponseInfo.InvalidArgument, "no token", null);
        }
        if (!file.isFile()) {
            return new ResponseInfo(ResponseInfo.InvalidFile, "no file " + file, null);
        }
        if (options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            return new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user", null);
        }
        if (options.netReadyHandler != null) {
            options.netReadyHandler.waitReady();
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token);
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        for (Map.Entry<String, String> param : options.params.entrySet()) {
            if (param.getKey().startsWith("x:") && param.getValue() != null) {
                form.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        try {
            if (options.checkCrc) {
                form.addFormDataPart("crc32", String.valueOf(crc32(file)));
            }
            form.addFormDataPart("file", key != null ? key : file.getName(),
                    RequestBody.create(MediaType.parse(options.mimeType), file));
            Request request = new Request.Builder().url(uploadUrl()).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                JSONObject json = parse(body);
                String error = null;
                if (response.code() != 200) {
                    error = json != null && json.has("error") ? json.optString("error") : response.message();
                }
                if (error == null && options.progressHandler != null) {
                    options.progressHandler.progress(key, 1.0);
                }
                return new ResponseInfo(response.code(), error, json);
            }
        } catch (IOException e) {
            return new ResponseInfo(ResponseInfo.NetworkError, e.getMessage(), null);
        }
    }

    private String uploadUrl() {
        String url = System.getProperty("qiniu.upload.url");
        if (url != null && !url.isEmpty()) {
            return url;
        }
        return (config.useHttps ? "https://" : "http://") + config.zone.upHost() + "/";
    }

    private static JSONObject parse(String body) {
        try {
            return body.isEmpty() ? null : new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    private static long crc32(File file) throws IOException {
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                crc.update(buffer, 0, n);
            }
        }
        return crc.getValue();
    }
}
