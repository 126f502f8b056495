// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry serves: the message of a
// share request: an image and/or a media object (a web page).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
