// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry serves: the share API
// of an app key.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(Activity activity, BaseRequest request);
}
