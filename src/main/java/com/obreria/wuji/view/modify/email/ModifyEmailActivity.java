/*
 * Collects a new email address and verification code, forwards button taps to an
 * EmailModifyPresenter and shows its results as toasts. After a code is sent, it runs a per-second
 * countdown on the code button and then re-enables sending by setting the presenter's canSendCode.
 * A successful change returns RESULT_OK and closes the screen. Every view callback first checks
 * isDestroyed, because network replies can arrive after the screen is gone.
 */
package com.obreria.wuji.view.modify.email;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;

import account.UserSession;

import androidx.core.graphics.drawable.DrawableCompat;

import emailchange.BasePresenter;
import emailchange.EmailModifyView;

import util.ColorUtils;
import util.ToastUtils;

public class ModifyEmailActivity extends BackActivity implements View.OnClickListener, EmailModifyView {
    @BindView(R.id.et_new_mail)
    EditText et_new_email;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.commit)
    TextView mTextCommit;

    public static void start(AppCompatActivity from) {
        Intent intent = new Intent(from, ModifyEmailActivity.class);
        // Request code 1 identifies this screen in the caller's onActivityResult.
        from.startActivityForResult(intent, 1);
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it posts to the
     * main thread's looper.
     */
    private final Handler handler = new Handler();
    /**
     * Seconds left before another code may be requested; it is 0 when idle.
     */
    private int countdown = 0;
    private EmailModifyPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_email;
    }

    @Override
    protected void initData() {
        // The presenter reference is kept from this call, because setPresenter below does nothing.
        presenter = new EmailModifyPresenter(this, UserSession.getCurrentUser());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // The night theme uses fixed dark colours. Otherwise both button backgrounds and the code
        // text take the theme colour.
        if (isNightTheme) {
            DrawableCompat.setTint(mTextCommit.getBackground(), ColorUtils.getColor(R.color.setting_title_color_dark));
            DrawableCompat.setTint(tv_code.getBackground(), ColorUtils.getColor(R.color.nx_color_f3f3f3));
            tv_code.setTextColor(ColorUtils.getColor(R.color.dominant_text_content_color_dark));
        } else {
            DrawableCompat.setTint(mTextCommit.getBackground(), mThemeColor);
            DrawableCompat.setTint(tv_code.getBackground(), mThemeColor);
            tv_code.setTextColor(mThemeColor);
        }
    }

    @OnClick({R.id.commit, R.id.tv_code})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit) {
            // Both fields are trimmed, so surrounding spaces never reach validation.
            presenter.changeEmail(et_new_email.getText().toString().trim(), et_code.getText().toString().trim());
        } else if (v.getId() == R.id.tv_code) {
            presenter.sendCode(et_new_email.getText().toString().trim());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改邮箱页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("修改邮箱页");
    }

    @Override
    public void onEmailChanged(int messageRes) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, messageRes);
        // The result is set before finish so that the caller's onActivityResult sees RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCodeSent(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
        if (handler == null) {
            return;
        }
        // Trace: the first tick, one second later, shows "60 S" and decrements to 59. Ticks
        // continue until "1 S" leaves 0, and the next tick restores the label and sets
        // canSendCode, about 61 seconds after the code was sent.
        countdown = 60;
        // count down once per second until the code may be requested again
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                if (countdown == 0) {
                    tv_code.setText("获取验证码");
                    // Clears any pending ticks on this handler before sending is reopened.
                    handler.removeCallbacksAndMessages(null);
                    presenter.canSendCode = true;
                    return;
                }
                tv_code.setText(String.format("%s S", countdown));
                // Reposts before decrementing, so each tick shows the value as it was before that
                // tick's decrement.
                handler.postDelayed(this, 1000);
                countdown--;
            }
        }, 1000);
    }

    @Override
    public void showToast(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
    }

    @Override
    public void showError(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
    }

    @Override
    public void showToast(int messageRes) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, messageRes);
    }

    @Override
    public void showError(int messageRes) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, messageRes);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }
}
