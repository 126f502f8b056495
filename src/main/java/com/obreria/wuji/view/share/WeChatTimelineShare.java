/*
 * Shares to the WeChat timeline, reusing the api and shareWebpage that it inherits from
 * WeChatShare. share() sends the saved bitmap as an image when preferLocal is set and a bitmap
 * exists. Otherwise it makes a webpage share with the timeline scene.
 */
package com.obreria.wuji.view.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

import util.ToastUtils;

public class WeChatTimelineShare extends WeChatShare {
    @Override
    public boolean share() {
        if (params.preferLocal && params.bitmap !=null) {
            shareImage();
        } else {
            shareWebpage(SendMessageToWX.Req.WXSceneTimeline);
        }
        return true;
    }

    @Override
    public void shareImage() {
        try{
            final String fileName = ShareAction.saveBitmap(params.activity, params.bitmap);
            // Unlike the QZone and Weibo image paths, a failed save shows a toast here.
            if(TextUtils.isEmpty(fileName)){
                ToastUtils.show(params.activity, "图片不存在");
                return;
            }

            final Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10, saveBitmap's result is already a URI string. Below that, the
                // file path is wrapped through the FileProvider authority.
                uri = Uri.parse(fileName);
            } else{
                uri = FileProvider.getUriForFile(params.activity,
                        "com.obreria.wuji.provider",
                        new File(fileName));
            }
            params.activity.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            final WXImageObject imageObject = new WXImageObject();
            // After read access is granted to the receiving package, the image is referenced by
            // its URI string rather than by a file path.
            imageObject.setImagePath(uri.toString());

            final WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObject;

            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The millisecond time serves as the transaction id of the request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = mediaMessage;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }catch (Exception e){
            ToastUtils.show(params.activity, "分享失败");
            e.printStackTrace();
        }
    }

    public WeChatTimelineShare(ShareParams shareParams) {
        super(shareParams);
    }
}
