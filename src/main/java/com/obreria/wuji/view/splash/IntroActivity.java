package com.obreria.wuji.view.splash;

import android.content.Context;
import android.content.Intent;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.view.login.LoginActivity;

/**
 * The first-run page; it leads to the login screen.
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intro;
    }

    @Override
    protected void initData() {
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            LoginActivity.start(this);
            finish();
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, IntroActivity.class));
    }
}
