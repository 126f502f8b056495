/*
 * Shares to QQ through the SDK's Tencent client, acting as its own IUiListener so that the
 * completion, error and cancel callbacks each show a toast. share() picks a local-image share when
 * preferLocal is set and a bitmap is present. Otherwise it sends a link share built from the
 * title, summary, target URL and image URL. Image shares save the bitmap with
 * ShareAction.saveBitmap, turn the result into a URI, and grant read access before passing a file
 * path to the SDK.
 */
package com.obreria.wuji.view.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.obreria.wuji.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import util.ToastUtils;

public class QZoneShare extends ShareAction implements IUiListener {

    private Tencent tencentApi;

    public QZoneShare(ShareParams shareParams){
        super(shareParams);
        this.tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", params.activity.getApplicationContext());
    }

    /**
     * Builds the link-share bundle with req_type 1. When appNameEnabled is set, the title is also
     * sent as appName.
     */
    private Bundle createParams(){
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title",this.params.title);
        params.putString("summary",this.params.summary);
        params.putString("targetUrl",this.params.targetUrl);
        params.putString("imageUrl", this.params.imageUrl);
        params.putInt("imageLocalUrl", R.mipmap.qq);
        if (this.params.appNameEnabled) {
            params.putString("appName", this.params.title);
            params.putInt("imageLocalUrl", R.mipmap.qq);
        }
        return params;
    }

    @Override
    public boolean share() {
        if (params.preferLocal && this.params.bitmap !=null) {
            shareImage();
        } else {
            final Bundle bundle = createParams();
            // cflag 1 is added to both link shares and image shares.
            bundle.putInt("cflag", 1);
            tencentApi.shareToQQ(params.activity, bundle, this);
        }
        return true;
    }

    @Override
    public void shareImage() {
        final String fileName = ShareAction.saveBitmap(params.activity, params.bitmap);
        // A failed save returns silently: no toast is shown and the SDK is never called.
        if (TextUtils.isEmpty(fileName)){
            return;
        }
        final Uri uri;
        // From Android 10, saveBitmap already returns a URI string. Below that it returns a file
        // path, which the FileProvider authority turns into a content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = Uri.parse(fileName);
        } else{
            uri = FileProvider.getUriForFile(params.activity,
                    "com.obreria.wuji.provider",
                    new File(fileName));
        }
        // Read permission on the URI is granted to the receiving package before the share, so that
        // it can open the image.
        params.activity.grantUriPermission("com.tencent.mobileqq", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Tencent.setIsPermissionGranted(true);
        final Bundle bundle = new Bundle();
        // Holds a filesystem path: below Android 10 the saved file path, otherwise resolved from
        // the URI, or null if resolveFilePath cannot resolve it.
        bundle.putString("imageLocalUrl", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? ShareAction.resolveFilePath(params.activity,uri) : fileName);
        bundle.putString("appName", params.title);
        // This bundle carries only the local image path, app name, req_type 5 and cflag. No
        // summary or URLs are sent, unlike createParams.
        bundle.putInt("req_type", 5);
        bundle.putInt("cflag", 1);
        tencentApi.shareToQQ(params.activity, bundle, this);
    }

    @Override
    public void onWarning(int code) {
        //do nothing
    }

    @Override
    public void onComplete(Object o) {
        ToastUtils.show(params.activity, "成功分享");
    }

    @Override
    public void onError(UiError err) {
        ToastUtils.show(params.activity, "分享失败");
    }

    @Override
    public void onCancel() {
        ToastUtils.show(params.activity, "分享取消");
    }
}
