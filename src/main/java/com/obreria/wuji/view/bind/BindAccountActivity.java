/*
 * Screen where a signed-in user links an email address to the account. It reads the email,
 * verification code and password from the form and hands them to BindAccountPresenter, which
 * validates them, makes the network calls and reports back through the BindAccountView callbacks
 * implemented here. Tapping the code label asks the presenter to send a code. On success, a
 * once-per-second countdown on the label runs off a Handler and, when it ends, sets the
 * presenter's canSendCode flag so another code can be requested. A successful bind posts an
 * UPDATE_USER event and closes the screen.
 */
package com.obreria.wuji.view.bind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.UserInfo;

import mvp.BasePresenter;
import mvp.BindAccountView;

import androidx.core.graphics.drawable.DrawableCompat;

import util.ColorUtils;
import util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定第三方账号
 */
@SuppressLint("NonConstantResourceId")
public class BindAccountActivity extends BackActivity implements View.OnClickListener, BindAccountView {
    @BindView(R.id.et_email)
    EditText et_email;
    /**
     * Declared as TextView even though it holds the password; the eye icon switches its input type
     * between hidden and visible.
     */
    @BindView(R.id.et_pwd)
    TextView et_pwd;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.iv_pwd)
    ImageView iv_pwd;
    @BindView(R.id.btn_bind)
    AppCompatTextView btn_bind;

    private BindAccountPresenter presenter;
    private final Handler handler = new Handler();
    /**
     * Seconds left on the resend countdown: set to 60 in onCodeSent and lowered by one on each
     * tick of the posted runnable.
     */
    private int countdown = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void initData() {
        // The presenter must exist before any click arrives, since onClick dereferences it; its
        // constructor also calls attachPresenter, which does nothing here.
        this.presenter = new BindAccountPresenter(this);
        this.presenter.start();
    }

    @Override
    protected void initTheme() {
        super.initTheme();

        // Night mode uses fixed colour resources; otherwise the button background, code label
        // background and code label text all take mThemeColor from the base class.
        if (isNightTheme) {
            DrawableCompat.setTint(btn_bind.getBackground(), ColorUtils.getColor(R.color.bg_night_button));
            DrawableCompat.setTint(tv_code.getBackground(), ColorUtils.getColor(R.color.night_system_color));
            tv_code.setTextColor(ColorUtils.getColor(R.color.night_system_color));
        } else {
            DrawableCompat.setTint(btn_bind.getBackground(), mThemeColor);
            DrawableCompat.setTint(tv_code.getBackground(), mThemeColor);
            tv_code.setTextColor(mThemeColor);
        }
    }

    /**
     * 进入输入第三方账号页面
     *
     * @param activity activity
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, BindAccountActivity.class);
        // Started for result with request code 1, so the caller's onActivityResult receives that
        // code when this screen finishes.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Left empty: the activity already holds its presenter from initData, so the reference the
     * presenter passes in during construction is ignored.
     */
    @Override
    public void attachPresenter(BasePresenter presenter) {

    }

    /**
     * All three getters trim surrounding whitespace, so a field holding only spaces reaches the
     * presenter as an empty string and fails its isEmpty checks.
     */
    private String getCodeText() {
        return et_code.getText().toString().trim();
    }

    private String getEmailText() {
        return et_email.getText().toString().trim();
    }

    private String getPasswordText() {
        return et_pwd.getText().toString().trim();
    }

    @Override
    public void showMessage(String message) {
        // Presenter callbacks arrive after network round trips, possibly once the activity is
        // gone, so each show method drops the message when the activity is destroyed instead of
        // toasting from it.
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
    }

    @Override
    public void showHintRes(int resId) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, resId);
    }

    @Override
    public void showWarningRes(int resId) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, resId);
    }

    @Override
    public void showErrorRes(int resId) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, resId);
    }

    @Override
    public void showFailureMessage(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
    }

    @Override
    public void showFailureRes(int resId) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, resId);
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
        // Traced: the first tick runs one second later and shows 60 S. Each tick shows the current
        // value, then decrements, so 1 S appears at about 60 seconds. The tick at about 61 seconds
        // restores the label text and re-enables sending.
        countdown = 60;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // Ticks can still be queued when the screen closes; this check, together with
                // removeCallbacksAndMessages in onDestroy, keeps them from touching views.
                if (isDestroyed()) {
                    return;
                }

                if (countdown == 0) {
                    tv_code.setText("获取验证码");
                    handler.removeCallbacksAndMessages(null);
                    // This is what reopens sending: the presenter sets canSendCode to false after
                    // a successful send, and sendCode returns silently until it is true again.
                    presenter.canSendCode = true;

                } else {
                    tv_code.setText(String.format("%s S", countdown));
                    // Reposts the same runnable, so one tick chain runs per sent code; a second
                    // chain cannot start because sendCode is blocked while canSendCode is false.
                    handler.postDelayed(this, 1000);
                    countdown--;
                }
            }
        };
        handler.postDelayed(r, 1000);
    }

    @Override
    public void onBindSuccess(UserInfo user, int resId) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, resId);
        // Tells EventBus subscribers that the stored user changed; the presenter has already saved
        // the new email to AppSettings before calling this.
        EventBus.getDefault().post(new Event(Event.UPDATE_USER));
        finish();
    }

    @OnClick({R.id.btn_bind, R.id.iv_pwd, R.id.tv_code})
    @Override
    public void onClick(View v) {
        // One method serves all three clickable views wired in the binding class, so it dispatches
        // by view id.
        if (v.getId() == R.id.btn_bind) {
            presenter.bindEmail(getEmailText(), getCodeText(), getPasswordText());

        } else if (v.getId() == R.id.tv_code) {
            presenter.sendCode(getEmailText());

        } else if (v.getId() == R.id.iv_pwd) {
            // Only the exact text-plus-password type counts as hidden and gets switched to
            // visible; any other input type is set to the hidden password type on tap.
            if (et_pwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                iv_pwd.setImageResource(R.drawable.fanhui);
            } else {
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                iv_pwd.setImageResource(R.drawable.biyan);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the runnable does not outlive the activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and page start use the same page name across onPause and onResume, so Umeng
        // analytics can record the time spent on this screen.
        MobclickAgent.onPageEnd("绑定第三方账号页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("绑定第三方账号页");
    }
}
