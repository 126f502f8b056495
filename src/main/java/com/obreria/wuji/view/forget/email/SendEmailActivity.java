/*
 * Asks for the account email, filling it in from the stored user if there is one, and hands it to
 * an EmailPresenterImpl when submit is tapped. When the code is sent, it shows the server message,
 * opens ForgetModifyActivity with the same email and closes itself. Errors only show a toast and
 * keep the screen open for another try. Each callback returns early once the activity is
 * destroyed.
 */
package com.obreria.wuji.view.forget.email;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.forget.ForgetModifyActivity;

import sendemail.SendEmailPresenter;
import sendemail.SendEmailView;

import app.util.AppSettings;
import util.ColorUtils;
import util.ToastUtils;

import androidx.core.graphics.drawable.DrawableCompat;

public class SendEmailActivity extends BackActivity implements View.OnClickListener ,SendEmailView {


    @BindView(R.id.et_email)
    EditText et_email;

    @BindView(R.id.iv_submit)
    TextView mTextCommit;

    /**
     * Created in initData; onClick relies on it already existing.
     */
    private EmailPresenterImpl presenter;

    @Override
    public void showErrorRes(int resId) {

        if (isDestroyed()) {
            return;
        }

        ToastUtils.show(this, resId);

    }


    @Override
    public void onEmailSent(String msg, String email) {

        if (isDestroyed()) {
            return;
        }

        ToastUtils.show(this, msg);
        // The reset screen needs this email because it signs the reset request with it.
        ForgetModifyActivity.show(this, email);
        // Closing here means going back from the reset screen skips this one.
        finish();
    }

    @Override
    public void showError(int resId) {

        if (isDestroyed()) {
            return;
        }

        ToastUtils.show(this, resId);
    }

    @Override
    public void onEmailFailed(String msg) {

        if (isDestroyed()) {
            return;
        }

        ToastUtils.show(this, msg);
    }

    @Override
    public void initData() {

        presenter = new EmailPresenterImpl(this);

        UserInfo info = AppSettings.getInstance().getUser();

        // With no stored user, the field stays empty for the user to type an address.
        if (info == null) {
            return;
        }

        et_email.setText(info.getEmail());

    }

    @Override
    protected void initTheme() {
        super.initTheme();

        if (isNightTheme) {
            DrawableCompat.setTint(mTextCommit.getBackground(), ColorUtils.getColor(R.color.gray));
        } else {
            DrawableCompat.setTint(mTextCommit.getBackground(), mThemeColor);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The page name must match the one given to onPageStart so the analytics page is paired
        // and closed.
        MobclickAgent.onPageEnd("获取验证码页");
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("获取验证码页");
    }

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, SendEmailActivity.class));
    }

    /**
     * Ignores the presenter passed in; the activity uses the one in its field.
     */
    @Override
    public void attachPresenter(SendEmailPresenter presenter) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_psd;
    }

    @OnClick(R.id.iv_submit)
    @Override
    public void onClick(View v) {
        // Trimmed so that surrounding spaces do not make the email fail the presenter's pattern.
        presenter.sendCode(et_email.getText().toString().trim());
    }
}
