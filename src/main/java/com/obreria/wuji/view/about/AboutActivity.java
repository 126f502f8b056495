/*
 * Shows the about screen: a version label, two links to the terms and privacy pages tinted by
 * theme, and a bottom area that opens an outside web page. Clicks reach onClick through
 * ButterKnife bindings and are routed by view id. Pages inside the app open through
 * WebActivity.startWithTitle.
 */
package com.obreria.wuji.view.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;

import util.ColorUtils;

@SuppressLint("NonConstantResourceId")

public class AboutActivity extends BackActivity implements View.OnClickListener {

    @BindView(R.id.tv_dev)
    TextView tv_dev;

    /**
     * Calls the base theme setup first, then colours both links and the divider between them. At
     * night they all use the fixed night font colour; otherwise they use the theme colour.
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        if(isNightTheme){
            mTextPolicy.setTextColor(ColorUtils.getColor(R.color.font_color_night));
            mLine.setBackgroundColor(ColorUtils.getColor(R.color.font_color_night));
            mTextTerms.setTextColor(ColorUtils.getColor(R.color.font_color_night));
        }else {
            mTextPolicy.setTextColor(mThemeColor);
            mLine.setBackgroundColor(mThemeColor);
            mTextTerms.setTextColor(mThemeColor);
        }

    }

    @BindView(R.id.tv_privacy_policy)
    TextView mTextPolicy;
    @BindView(R.id.tv_terms_of_service)
    TextView mTextTerms;
    @BindView(R.id.view_line)
    View mLine;

    @OnClick({
            R.id.tv_terms_of_service,
            R.id.tv_privacy_policy,
            R.id.bottom_layout,
    })
    @Override
    public void onClick(View view) {
        // The view id picks the target. The bottom area goes through openWebView instead of
        // WebActivity, and any other id does nothing.
        int id = view.getId();
        if (id == R.id.tv_terms_of_service) {//服务条例
            WebActivity.startWithTitle(AboutActivity.this, "http://www.diary-app.example/terms.html", "用户条款");
        } else if (id == R.id.tv_privacy_policy) {//隐私政策
            WebActivity.startWithTitle(AboutActivity.this, "http://www.diary-app.example/policy.html", "隐私政策");
        } else if (id == R.id.bottom_layout) {
            openWebView("https://beian.miit.gov.cn");
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        // Writes a fixed version string, so the label reads "v 5.0.0".
        tv_dev.setText(String.format("v %s", "5.0.0"));
    }

}
