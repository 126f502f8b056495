/*
 * Shares to Weibo through the Weibo SDK. The constructor creates and registers the API client, and
 * share() first checks that the Weibo app is installed. With preferLocal set and a bitmap present,
 * it sends the bitmap as an image from a new thread. Otherwise it sends a webpage card with the
 * title, summary, target URL and a bundled thumbnail.
 */
package com.obreria.wuji.view.share;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.obreria.wuji.R;

import util.ToastUtils;

public class WeiboShare extends ShareAction {
    private IWeiboShareAPI weiboApi;

    public WeiboShare(ShareParams shareParams) {
        super(shareParams);
        this.weiboApi = WeiboShareSDK.createWeiboAPI(params.activity, "YOUR_WEIBO_APP_KEY", false);
        this.weiboApi.registerApp();
    }

    private void sendImage(){
        // Runs on the thread started by shareImage, so the save happens off the caller's thread. A
        // failed save sends nothing and shows nothing.
        final String fileName = ShareAction.saveBitmap(params.activity, params.bitmap);
        if(TextUtils.isEmpty(fileName)){
            return;
        }
        final WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        final ImageObject imageObject = new ImageObject();
        // From Android 10 the save returns a MediaStore URI, whose file path is looked up.
        imageObject.imagePath = fileName.startsWith("content://")
                ? ShareAction.resolveFilePath(params.activity, Uri.parse(fileName)) : fileName;
        multiMessage.imageObject = imageObject;

        final SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.multiMessage = multiMessage;
        request.transaction = String.valueOf(System.currentTimeMillis());
        weiboApi.sendRequest(params.activity, request);
    }

    private void sendWebpage() {
        final WebpageObject webpageObject = new WebpageObject();
        // A fresh GUID identifies each webpage object.
        webpageObject.identify = Utility.generateGUID();
        webpageObject.title = params.title;
        webpageObject.description = params.summary;
        // Replaces params.bitmap with the decoded bundled icon. The shared params then hold this
        // thumbnail, which ShareDialog's onDismiss later recycles.
        params.bitmap = BitmapFactory.decodeResource(params.activity.getResources(), R.mipmap.qq);
        webpageObject.setThumbImage(params.bitmap);
        webpageObject.actionUrl = params.targetUrl;
        webpageObject.defaultText = params.summary;

        final WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        multiMessage.mediaObject = webpageObject;

        final SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMessage;
        weiboApi.sendRequest(params.activity, request);
    }

    @Override
    public boolean share() {
        // When isWeiboAppInstalled() reports false, nothing is sent: the no-Weibo-app message is
        // shown and share returns false.
        if(!weiboApi.isWeiboAppInstalled()) {
            ToastUtils.show(params.activity, R.string.weibosdk_share_failed_by_no_weibo_app);
            return false;
        }
        if(params.preferLocal && params.bitmap !=null) {
            shareImage();
        }else{
            sendWebpage();
        }
        return true;
    }

    @Override
    public void shareImage() {
        // The request is sent from this worker thread, and share() returns true before it
        // finishes.
        new Thread(this::sendImage).start();
    }
}
