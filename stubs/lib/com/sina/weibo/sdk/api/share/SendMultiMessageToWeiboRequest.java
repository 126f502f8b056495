// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry serves: a request that
// shares a message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
