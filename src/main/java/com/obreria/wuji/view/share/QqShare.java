package com.obreria.wuji.view.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import util.ToastUtils;

/**
 * QQ friend target; like QZoneShare without the QZone flag.
 */
public class QqShare extends ShareAction implements IUiListener {

    private Tencent tencentApi;

    public QqShare(ShareParams shareParams) {
        super(shareParams);
        this.tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", params.activity.getApplicationContext());
    }

    @Override
    public boolean share() {
        if (params.preferLocal && params.bitmap != null) {
            shareImage();
        } else {
            final Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", params.title);
            bundle.putString("summary", params.summary);
            bundle.putString("targetUrl", params.targetUrl);
            bundle.putString("imageUrl", params.imageUrl);
            tencentApi.shareToQQ(params.activity, bundle, this);
        }
        return true;
    }

    @Override
    public void shareImage() {
        final String fileName = ShareAction.saveBitmap(params.activity, params.bitmap);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        final Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = Uri.parse(fileName);
        } else {
            uri = FileProvider.getUriForFile(params.activity, "com.obreria.wuji.provider", new File(fileName));
        }
        params.activity.grantUriPermission("com.tencent.mobileqq", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Tencent.setIsPermissionGranted(true);
        final Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? ShareAction.resolveFilePath(params.activity, uri) : fileName);
        bundle.putString("appName", params.title);
        bundle.putInt("req_type", 5);
        tencentApi.shareToQQ(params.activity, bundle, this);
    }

    @Override
    public void onWarning(int code) {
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
