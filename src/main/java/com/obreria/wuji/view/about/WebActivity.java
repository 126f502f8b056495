/*
 * Shows one web page on a screen of its own. Callers pass a url and a title as intent extras;
 * initView adds a TWebView to the frame and sets the title, initData loads the url, and onDestroy
 * releases the web view. The load needs the web view that initView creates.
 */
package com.obreria.wuji.view.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.widget.TWebView;

@SuppressLint("NonConstantResourceId")

public class WebActivity extends BackActivity {

    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.tv_title)
    TextView mTextTitle;
    protected TWebView webView;

    /**
     * Returns without starting anything when url is null or empty. The title is shown exactly as
     * given.
     */
    public static void startWithTitle(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Same as startWithTitle but always uses a fixed user-agreement title.
     */
    public static void show(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "用户协议");
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // The web view is created in code rather than in the layout, then added to the frame.
        webView = new TWebView(this);
        mFrameLayout.addView(webView);
        mTextTitle.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is still null if the screen is destroyed before initView ran, so the release is
        // skipped.
        if (null == webView) {
            return;
        }
        webView.release();
    }
}
