// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry serves: an image to
// share, given by its file path.
package com.sina.weibo.sdk.api;

public class ImageObject extends BaseMediaObject {
    public String imagePath;
}
