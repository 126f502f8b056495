// Stand-in for com.qiniu:qiniu-android-sdk (Qiniu cloud storage), which no registry serves: told the end of an
// upload, on the main thread.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
