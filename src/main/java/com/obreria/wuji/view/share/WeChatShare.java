package com.obreria.wuji.view.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import util.ToastUtils;

/**
 * WeChat friend (session) target; WeChatTimelineShare sends the same to the timeline scene.
 */
public class WeChatShare extends ShareAction {

    protected IWXAPI api;

    public WeChatShare(ShareParams shareParams) {
        super(shareParams);
        api = WXAPIFactory.createWXAPI(params.activity, "YOUR_WECHAT_APP_ID", false);
    }

    @Override
    public boolean share() {
        if (params.preferLocal && params.bitmap != null) {
            shareImage();
        } else {
            shareWebpage(SendMessageToWX.Req.WXSceneSession);
        }
        return true;
    }

    /** sends the target url with title and summary to the given scene */
    protected void shareWebpage(int scene) {
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = params.targetUrl;
        final WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
        mediaMessage.title = params.title;
        mediaMessage.description = params.summary;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = scene;
        api.sendReq(req);
    }

    @Override
    public void shareImage() {
        try {
            final String fileName = ShareAction.saveBitmap(params.activity, params.bitmap);
            if (TextUtils.isEmpty(fileName)) {
                ToastUtils.show(params.activity, "图片不存在");
                return;
            }
            final Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = Uri.parse(fileName);
            } else {
                uri = FileProvider.getUriForFile(params.activity, "com.obreria.wuji.provider", new File(fileName));
            }
            params.activity.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            final WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(uri.toString());
            final WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObject;
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = mediaMessage;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } catch (Exception e) {
            ToastUtils.show(params.activity, "分享失败");
            e.printStackTrace();
        }
    }
}
