/*
 * Screen for closing an account that has an email: the user requests a code by email, then submits
 * a password and the code. It builds a LogoffPresenterImpl in initView and shows the user's email,
 * and the presenter reports back through the LogoffView methods. A Handler-driven countdown on the
 * code button blocks new code requests. A successful logoff posts a LOG_OFF event before
 * finishing, so other screens can close too.
 */
package com.obreria.wuji.view.security.off;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.Event;

import logoff.LogoffPresenter;
import logoff.LogoffView;

import org.greenrobot.eventbus.EventBus;

import account.UserSession;
import util.ToastUtils;

@SuppressLint("NonConstantResourceId")
public class LogoffActivity extends BackActivity implements View.OnClickListener, LogoffView {

    @BindView(R.id.text_email)
    TextView mTextEmail;
    @BindView(R.id.edit_code)
    EditText mEditCode;
    @BindView(R.id.edit_pwd)
    EditText mEditPwd;
    @BindView(R.id.text_code)
    TextView mTextCode;

    private LogoffPresenterImpl presenter;

    private final Handler handler = new Handler();
    /**
     * Seconds left on the resend countdown; zero means no countdown is running and the code button
     * is active.
     */
    private int countdownSeconds = 0;

    public static void start(Context context) {
        Intent starter = new Intent(context, LogoffActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return 2131492915;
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
        // Callbacks can arrive after the activity is gone, so each handler returns early instead
        // of touching a destroyed window.
        if (isDestroyed()) return;
        ToastUtils.show(this, msg);
        // LogoffTipActivity listens for this event and finishes itself.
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
        if (isDestroyed()) return;
        ToastUtils.show(this, msg);
    }

    @Override
    public void onCodeSent(String msg) {
        if (isDestroyed()) return;
        ToastUtils.show(this, msg);
        if (handler == null) return;
        // One second after the code is sent, the label shows "60 S", and each later tick shows one
        // less. On the tick where the counter has reached 0, the label is reset and pending
        // callbacks are removed, about 61 seconds after the send.
        countdownSeconds = 60;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                if (countdownSeconds == 0) {
                    mTextCode.setText("获取验证码");
                    handler.removeCallbacksAndMessages(null);
                    return;
                }
                mTextCode.setText(String.format("%s S", countdownSeconds));
                // The next tick is posted before decrementing, so the text shown on a tick is the
                // value before that tick's decrement.
                handler.postDelayed(this, 1000);
                --countdownSeconds;
            }
        }, 1000);
    }

    @Override
    public void initView() {
        super.initView();
        // The presenter must exist before any click, since onClick uses it without a null check.
        presenter = new LogoffPresenterImpl(this, UserSession.getCurrentUser());
        mTextEmail.setText(String.format("我们已向您的账号邮箱%s发送了验证码。",
                presenter.userInfo.getEmail()));
    }

    @OnClick({R.id.text_code, 2131297280})
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_code:
                // Taps are ignored while the countdown is running.
                if (countdownSeconds != 0) return;
                presenter.sendLogoffCode();
                break;
            case 2131297280:
                // Logoff is attempted only after the presenter has recorded a successful code
                // send; otherwise the user is asked to get a code first.
                if (presenter.isCodeSent()) {
                    presenter.logoff(mEditPwd.getText().toString().trim(),
                            mEditCode.getText().toString().trim());
                } else {
                    ToastUtils.show(this, "请先获取验证码");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending countdown tick so it does not run after destruction.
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
