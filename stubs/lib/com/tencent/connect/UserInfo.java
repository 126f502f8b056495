// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves:
// the QQ user info request. The real one asks Tencent's servers; here there is no such service, so
// the listener always gets an error (posted to the main thread, as the SDK answers later).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public static final int ERROR_NETWORK_UNAVAILABLE = -2;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(
                ERROR_NETWORK_UNAVAILABLE, "QQ user info service is not available",
                token.getOpenId())));
    }
}
