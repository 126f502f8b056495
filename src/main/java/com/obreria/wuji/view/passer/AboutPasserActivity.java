/*
 * Shows an about screen with a full image and a rich text whose clickable span leads to the passer
 * settings screen; launch starts it from any context.
 */
package com.obreria.wuji.view.passer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.widget.RichTextView;

public class AboutPasserActivity extends BackActivity {

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.text_open_passer)
    RichTextView mTextOpenPasser;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.image_root)
    ImageView mImageRoot;

    @Override
    protected void initTheme() {
        super.initTheme();
        // A color of 0 is fully transparent, so the image shows through the toolbar.
        toolbarView.setBackgroundColor(0);
        setNavigationBarColor(0xff196449);
        getLoader().load(R.drawable.passer_about).into(mImageRoot);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_passer;
    }

    @Override
    protected void initData() {
        // Every span click opens the settings screen, and the span index and url are not used.
        mTextOpenPasser.setClickSpanListener(this::openPasserSettings);
    }

    private void openPasserSettings(int spanIndex, String url) {
        PasserSettingActivity.launch(this);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AboutPasserActivity.class));
    }
}
