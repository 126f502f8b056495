package com.obreria.wuji.view.share;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.obreria.wuji.R;

import util.ToastUtils;

/**
 * Weibo target. Every request carries a millisecond timestamp as its id.
 */
public class WeiboShare extends ShareAction {
    private u6.d_2 weiboApi;

    public WeiboShare(ShareParams shareParams) {
        super(shareParams);
        this.weiboApi = u6.i_2.a(params.activity, "YOUR_WEIBO_APP_KEY", false);
        this.weiboApi.b();
    }

    private void sendImage(){
        final String fileName = ShareAction.saveBitmap(params.activity, params.bitmap);
        // A failed save ends silently, with no toast.
        if(TextUtils.isEmpty(fileName)){
            return;
        }
        final com.sina.weibo.sdk.api.a_2 multiMessage = new com.sina.weibo.sdk.api.a_2();
        final ImageObject imageObject = new ImageObject();
        imageObject.h = fileName;
        multiMessage.b = imageObject;

        final u6.e_2 request = new u6.e_2();
        request.b = multiMessage;
        request.a = String.valueOf(System.currentTimeMillis());
        weiboApi.a(params.activity, request);
    }

    private void sendWebpage() {
        final WebpageObject webpageObject = new WebpageObject();
        webpageObject.c = com.sina.weibo.sdk.utils.i_2.b();
        webpageObject.d = params.title;
        webpageObject.e = params.summary;
        // Overwrites the shared bitmap with a decoded resource, so the dialog's dismiss handler
        // recycles this one in turn.
        params.bitmap = BitmapFactory.decodeResource(params.activity.getResources(), R.mipmap.qq);
        webpageObject.b(params.bitmap);
        webpageObject.a = params.targetUrl;
        webpageObject.g = params.summary;

        final com.sina.weibo.sdk.api.a_2 multiMessage = new com.sina.weibo.sdk.api.a_2();
        multiMessage.c = webpageObject;

        final u6.e_2 request = new u6.e_2();
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = multiMessage;
        weiboApi.a(params.activity, request);
    }

    @Override
    public boolean share() {
        // When c() reports false, nothing is sent: the no-Weibo-app message is shown and share
        // returns false.
        if(!weiboApi.c()) {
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
        // Saving the bitmap does disk I/O, so both the save and the send run on a new thread. The
        // send is therefore issued off the main thread.
        new Thread(this::sendImage).start();
    }
}
