// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry serves: a request to the
// Weibo app; transaction identifies it.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
