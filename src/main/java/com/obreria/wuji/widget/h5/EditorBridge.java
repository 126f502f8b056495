/*
 * Receives calls from the page's JavaScript, which RichWebView registers under the name
 * nativeEditor, and caches the latest image list, text, counts and style in package-visible fields
 * that RichWebView's getters read and write. Image-change reports are only stored. Click,
 * selection, style and text reports are re-posted to the main thread and handed to the listener
 * from setListener, and are dropped while no listener is set. Style and text are cached before the
 * listener check, so the getters see them even without a listener.
 */
package com.obreria.wuji.widget.h5;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class EditorBridge {
    String imageList;
    int imageCount;
    String text;
    int textCount;
    boolean bold;
    String color;
    int alignment;
    int fontSize;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RichWebView.JavaScriptListener listener;

    public void setListener(RichWebView.JavaScriptListener listener) {
        this.listener = listener;
    }


    @JavascriptInterface
    public void onImageChange(int count, String imageList) {
        this.imageCount = count;
        this.imageList = imageList;
        Log.e("onImageChange", "  --  " + count + "  -  " + imageList);
    }

    @JavascriptInterface
    public void onImageClick(String imgUrl, int position) {
        if (listener == null) {
            return;
        }
        Log.e("onImageClick", position + "  --  " + imgUrl);
        mainHandler.post(() -> notifyImageClick(imgUrl, position));
    }

    @JavascriptInterface
    public void onSelectionChange() {
        if (listener == null) {
            return;
        }
        mainHandler.post(this::notifySelectionChange);
    }

    @JavascriptInterface
    public void onStyleChange(boolean bold, String color, int fontSize, int alignment) {
        this.bold = bold;
        this.color = color;
        this.fontSize = fontSize;
        this.alignment = alignment;
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> notifyStyleChange(bold, color, fontSize, alignment));
    }

    @JavascriptInterface
    public void onTextChange(String text, int textCount) {
        this.text = text;
        this.textCount = textCount;

        if (listener == null) {
            return;
        }
        mainHandler.post(() -> notifyTextChange(textCount));
    }

    private void notifyImageClick(String url, int position) {
        listener.onImageClick(url, position);
    }

    private void notifySelectionChange() {
        listener.onSelectionChange();
    }

    private void notifyStyleChange(boolean bold, String color, int fontSize, int alignment) {
        // Strips every "#", so "#FF0000" reaches the listener as "FF0000";
        // RichWebView.setTextColor puts one "#" back when sending a color to the page.
        String s = color.replace("#", "");
        listener.onStyleChange(bold, s, fontSize, alignment);
    }

    private void notifyTextChange(int textSize) {
        listener.onTextChange(textSize);
    }
}
