/*
 * A WebView that enables JavaScript, loads the mj.html asset and exposes an EditorBridge to that
 * page as nativeEditor. Commands go out as javascript: strings through runJs and
 * evaluateJavascript, covering alignment, colors, font size and HTML content. The page reports
 * edits back through the bridge, which caches them and forwards them to the JavaScriptListener on
 * the main thread. getHtml, getImageCount and getImageList start an asynchronous evaluation and
 * return at once with what the bridge holds at that moment, so their return value comes from
 * earlier reports, not from the evaluation they just started.
 */
package com.obreria.wuji.widget.h5;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obreria.wuji.model.Diary;

import org.json.JSONObject;

import app.util.DiaryContentUtil;

public class RichWebView extends WebView {
    private EditorBridge bridge;
    private JavaScriptListener javaScriptListener;
    private BackPressListener backPressListener;
    private PageFinishListener pageFinishListener;

    public RichWebView(Context context) {
        super(context);
        init();
    }

    public RichWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void init() {
        setVerticalScrollBarEnabled(true);
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // JavaScript must be on for the asset page to run and to call the nativeEditor object
        // added below.
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new EditorWebViewClient());
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        getSettings().setLoadWithOverviewMode(true);
        bridge = new EditorBridge();
        // The page reaches this object as the global nativeEditor; only methods marked
        // @JavascriptInterface are callable from it.
        addJavascriptInterface(bridge, "nativeEditor");
        setBackgroundColor(Color.TRANSPARENT);
        loadUrl("file:///android_asset/mj.html");
    }

    private class EditorWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished load, including the one started by setHtmlOnly, which
            // replaces the mj.html page.
            if (pageFinishListener != null)
                pageFinishListener.onPageFinished2();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public interface BackPressListener {
        void onBackPress();
    }

    public interface JavaScriptListener {
        void onHtml(String html);

        void onStyleChange(boolean bold, String color, int fontSize, int alignment);

        //前端选中文本

        void onSelectionChange();

        //点击图片

        void onImageClick(String imgUrl, int position);

        //文本改变

        void onTextChange(int textSize);
    }

    private void applyPlaceHolder(String aPlaceHolder) {
        runJs(String.format("javascript:setPlaceHolder(\"%s\");", aPlaceHolder));
    }

    /**
     * Receives the JSON-encoded result of getHtml(); the value is passed on as is and is not
     * stored in the bridge.
     */
    private void handleHtml(String html) {
        if (javaScriptListener == null) {
            return;
        }
        javaScriptListener.onHtml(html);
    }

    /**
     * The evaluateJavascript result is JSON text; for example "3" becomes 3. An empty result or
     * the literal "null" leaves the cached count unchanged, and a non-numeric result is caught and
     * logged.
     */
    private void handleImageCount(String count) {
        try {
            if (!TextUtils.isEmpty(count) && !"null".equals(count)) {
                bridge.imageCount = Integer.parseInt(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the cached list only while a JavaScriptListener is set; otherwise the result is
     * discarded.
     */
    private void handleImageList(String imgList) {
        if (javaScriptListener == null) {
            return;
        }
        bridge.imageList = imgList;
    }

    private void runJs(String js) {
        Log.e("exec", js);
        evaluateJavascript(js, null);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Checks only the key code, so the listener is notified for each back-key event delivered
        // here, both press and release. The event is then still passed to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backPressListener != null) {
                backPressListener.onBackPress();
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public String getHtml() {
        evaluateJavascript("javascript:getHtml();", this::handleHtml);
        // Returns the text last stored by EditorBridge.onTextChange, which may be null if the page
        // has not reported yet.
        return bridge.text;
    }

    public int getImageCount() {
        evaluateJavascript("javascript:getImageCount();", this::handleImageCount);
        return bridge.imageCount;
    }

    public String getImageList() {
        evaluateJavascript("javascript:getImageList();", this::handleImageList);
        return bridge.imageList;
    }

    public int getTextCount() {
        // Reads the count last reported through onTextChange and makes no JavaScript call.
        return bridge.textCount;
    }

    /**
     * 文字对齐-居中
     */

    public void alignCenter() {
        runJs("javascript:setAlignCenter();");
    }

    /**
     * 文字对齐-左
     */

    public void alignLeft() {
        runJs("javascript:setAlignLeft();");
    }

    /**
     * 文字对齐-右
     */

    public void alignRight() {
        runJs("javascript:setAlignRight();");
    }

    /**
     * 设置笔刷颜色
     */

    public void setBrushColor(String color) {
        runJs(String.format("javascript:setBrushColor(\"%s\");", color));
    }

    public void setAlign(int align) {
        // 0 means left and 1 means center; any other value, for example 2 or -1, aligns right.
        if (align == 0) {
            alignLeft();
        } else if (align == 1) {
            alignCenter();
        } else {
            alignRight();
        }
    }

    public void setFontSize(int fontSize) {
        // The int is formatted as a bare number, for example 18 becomes
        // "javascript:setFontSize(18);".
        runJs(String.format("javascript:setFontSize(%s);", fontSize));
    }

    public void setHtml(String html) {
        // A null or empty string sends nothing, so the page keeps its current content.
        if (TextUtils.isEmpty(html)) {
            return;
        }

        // Quote as a JS string literal so quotes and line breaks in the content stay text
        runJs(String.format("javascript:setHtml(%s);", JSONObject.quote(html)));
    }

    public void setHtmlOnly(Diary diary) {
        // Converts the diary to HTML with DiaryContentUtil and then takes the same path as the
        // String overload, including its empty check.
        setHtmlOnly(DiaryContentUtil.toHtmlContent(diary));
    }

    public void setHtmlOnly(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The content is placed inside the editor div of a standalone document styled by the
        // mj_detail.css asset.
        String html = String.format("<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta name=\"viewport\" content=\"user-scalable=no\">\n" +
                "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/mj_detail.css\">\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"root\">\n" +
                "    <div id=\"editor\" class=\"edit-content\">%s</div>\n" +
                "    <div class=\"placeholder\"></div>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>", content);

        // Loads the new document in place of the mj.html page, so later runJs commands address
        // this document instead.
        loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    public void setOnHandleBackPressListener(BackPressListener listener) {
        backPressListener = listener;
    }

    public void setOnJavaScriptListener(JavaScriptListener listener) {
        javaScriptListener = listener;
        // bridge is created in init, which both constructors call, so after construction the
        // listener is also set on the bridge and bridge events reach it.
        if (bridge == null) return;
        bridge.setListener(listener);
    }

    public void setPageFinishListener(PageFinishListener pageFinishListener) {
        this.pageFinishListener = pageFinishListener;
    }

    public void setPlaceHolder(String hint) {
        // A zero delay still queues the call on the view's message queue, so it runs after the
        // current work finishes instead of inside this call.
        postDelayed(() -> applyPlaceHolder(hint), 0);
    }

    public void setTextColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        // Accepts "FF0000" or "#FF0000"; both are sent to the page as "#FF0000".
        color = color.replace("#", "");
        runJs(String.format("javascript:setTextColor(\"#%s\");", color));
    }

    public interface PageFinishListener {
        void onPageFinished2();
    }
}
