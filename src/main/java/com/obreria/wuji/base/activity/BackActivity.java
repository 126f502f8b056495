package com.obreria.wuji.base.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.obreria.wuji.R;

/**
 * Screen with a toolbar whose back arrow closes it. The toolbar is the view with id toolbar in
 * the screen's layout; screens that draw their own top bar have none.
 */
public abstract class BackActivity extends BaseActivity {

    protected View toolbarView;

    /**
     * Looked up as soon as the layout is set, so initTheme can already use it.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        toolbarView = findViewById(R.id.toolbar);
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        if (toolbarView != null) {
            toolbarView.setBackgroundColor(isNightTheme
                    ? ContextCompat.getColor(this, R.color.colorDarkBackground) : mThemeColor);
        }
    }

    @Override
    protected void initView() {
        if (!(toolbarView instanceof Toolbar)) {
            return;
        }
        setSupportActionBar((Toolbar) toolbarView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The toolbar's back arrow acts as the back key, so screens that ask before leaving still ask.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
