package com.obreria.wuji.view.share;

import android.graphics.Bitmap;

/**
 * One share to one target as the old share dialogs hand it to their callers: the callers fill in
 * the link or the image and call share(); the target is a ShareAction.
 */
public class ShareBuilder {
    private final ShareAction action;

    public ShareBuilder(ShareAction action) {
        this.action = action;
    }

    public ShareBuilder setTitle(String title) {
        action.setTitle(title);
        return this;
    }

    public ShareBuilder setDescription(String description) {
        action.setSummary(description);
        return this;
    }

    public ShareBuilder setSecondTitle(String secondTitle) {
        return setDescription(secondTitle);
    }

    /** true: the image (bitmap) is shared, false: the link */
    public ShareBuilder setImageMode(boolean imageMode) {
        action.setPreferLocal(imageMode);
        return this;
    }

    public ShareBuilder setShareImage(boolean shareImage) {
        return setImageMode(shareImage);
    }

    public ShareBuilder setThumbUrl(String url) {
        action.setImageUrl(url);
        return this;
    }

    public ShareBuilder setImageUrl(String url) {
        return setThumbUrl(url);
    }

    public ShareBuilder setUrl(String url) {
        action.setTargetUrl(url);
        return this;
    }

    public ShareBuilder setBitmap(Bitmap bitmap) {
        action.setBitmap(bitmap);
        return this;
    }

    public ShareBuilder setImage(Bitmap bitmap) {
        return setBitmap(bitmap);
    }

    public boolean share() {
        return action.share();
    }
}
