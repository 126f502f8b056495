// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves:
// the QQ user info request. The real one asks Tencent's servers; here there is no such service: a
// session with a valid token and an openid gets an answer without profile fields ({"ret":0,"msg":""}),
// any other an error (both posted to the main thread, as the SDK answers later).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public static final int ERROR_NETWORK_UNAVAILABLE = -2;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (token.isSessionValid() && token.getOpenId() != null && !token.getOpenId().isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0).put("msg", ""));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, "bad reply", e.getMessage()));
                }
            });
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(
                ERROR_NETWORK_UNAVAILABLE, "QQ user info service is not available",
                token.getOpenId())));
    }
}
