package com.obreria.wuji.view;

import android.os.Handler;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;
import app.util.AppSettings;
import com.obreria.wuji.view.login.LoginActivity;
import com.obreria.wuji.view.main.MainActivity;
import com.obreria.wuji.view.privacy.password.PrivacyPasswordActivity;

public class WelcomeActivity extends BaseActivity {

    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        setToolbarVisible(false);
        // Reset on every launch so the app starts in the locked state.
        AppSettings.getInstance().setUnlocked(false);
        // -1 is MATCH_PARENT for both width and height.
        getWindow().setLayout(-1,-1);
        // Routing waits 1500 ms so the welcome layout stays visible.
        handler.postDelayed(this::navigateNext,1500);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(this::navigateNext,1500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    private void navigateNext(){
        AppSettings ccm = AppSettings.getInstance();
        if (ccm.getUser() == null) {
            LoginActivity.start(this);
        } else if (ccm.getUser().getIsPrivacy() == 1) {
            PrivacyPasswordActivity.start(this, true, true, true, 0);
        } else {
            MainActivity.start(this);
        }
        // Finished so Back from the next screen does not return here.
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initStatusBar() {
        // Default status bar setup is skipped in full-screen mode.
        if(!AppSettings.getInstance().isFullScreen()) {
            super.initStatusBar();
        }
    }
}
