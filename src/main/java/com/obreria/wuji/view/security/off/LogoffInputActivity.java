/*
 * Screen for closing an account that has no email: the user types a confirmation phrase and taps
 * submit, which hands the trimmed text to LogoffPresenterImpl.confirmLogoff. The presenter reports
 * through LogoffView, and only the logoff callbacks act here. They show a toast and, on success,
 * post LOG_OFF and finish. The code-related callbacks do nothing, since this screen never requests
 * a code.
 */
package com.obreria.wuji.view.security.off;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.Event;

import logoff.LogoffPresenter;
import logoff.LogoffView;

import org.greenrobot.eventbus.EventBus;

import account.UserSession;
import util.ToastUtils;

@SuppressLint("NonConstantResourceId")
public class LogoffInputActivity extends BackActivity implements View.OnClickListener, LogoffView {

    @BindView(2131296486)
    EditText mEditCode;

    private LogoffPresenterImpl presenter;

    private final Handler handler = new Handler();
    private int countdownSeconds = 0;

    public static void start(Context context) {
        Intent starter = new Intent(context, LogoffInputActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return 2131492916;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {

    }


    @Override
    public void attachPresenter(LogoffPresenter presenter) {

    }

    @Override
    public void onLogoffSuccess(String msg) {
        // Callbacks that arrive after the activity has been destroyed are skipped.
        if (isDestroyed()) return;
        ToastUtils.show(this, msg);
        // Lets LogoffTipActivity, which listens for LOG_OFF, close as well.
        EventBus.getDefault().post(new Event(Event.LOG_OFF));
        finish();
    }

    @Override
    public void onLogoffError(String msg) {
        if (isDestroyed()) return;
        ToastUtils.show(this, msg);
    }

    @Override
    public void onCodeError(String msg) {
    }

    @Override
    public void onCodeSent(String msg) {
    }

    @Override
    public void initView() {
        super.initView();
        // Built in initView so it exists before the submit button can be tapped.
        presenter = new LogoffPresenterImpl(this, UserSession.getCurrentUser());
    }

    @OnClick({2131297280})
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131297280:
                // The text is trimmed, so spaces around the phrase still pass the presenter's
                // exact-match check.
                presenter.confirmLogoff(mEditCode.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注销账号页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("注销账号页");
    }
}
