/*
 * Entry page for account closing. Tapping its button reads the stored user and opens one of two
 * logoff screens, depending on whether the user has an email. It is registered with EventBus from
 * initView until onDestroy and finishes when a LOG_OFF event arrives, so it closes together with
 * the logoff screen that succeeded.
 */
package com.obreria.wuji.view.security.off;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.AppSettings;

public class LogoffTipActivity extends BackActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent starter = new Intent(context, LogoffTipActivity.class);
        context.startActivity(starter);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {

    }


    @Override
    public void initView() {
        super.initView();
        // Pairs with the unregister in onDestroy; without that unregister the bus would keep this
        // activity referenced.
        EventBus.getDefault().register(this);
    }

    @OnClick({2131297293})
    @Override
    public void onClick(View view) {
        // The stored user is read on each click; with no user the tap does nothing.
        final UserInfo userInfo = AppSettings.getInstance().getUser();
        if (userInfo == null) {
            return;
        }
        switch (view.getId()) {
            case 2131297293:
                // With no email no code can be mailed, so the typed-phrase screen is opened;
                // otherwise the email-code screen is opened.
                if (TextUtils.isEmpty(userInfo.getEmail())) {
                    LogoffInputActivity.start(this);
                } else {
                    LogoffActivity.start(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        // Events delivered while the activity is being torn down are ignored once it is destroyed.
        if (isDestroyed()) {
            return;
        }
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case Event.LOG_OFF:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注销账号提示页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("注销账号提示页");
    }

    @Override
    protected int getLayoutId() {
        return 2131492917;
    }
}
