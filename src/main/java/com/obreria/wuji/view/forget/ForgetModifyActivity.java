/*
 * Lets a user finish a password reset by entering the emailed code and a new password twice. A tap
 * on submit passes the trimmed fields to a ResetPasswordPresenter, which initData builds with the
 * email that show put in the intent. The presenter answers through the ContentView callbacks. Each
 * callback shows a toast, and all except setCount then close the screen. Each callback returns
 * early once the activity is destroyed, since a network reply can arrive after the screen is gone.
 */
package com.obreria.wuji.view.forget;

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

import app.view.ContentView;
import app.view.ResetPresenter;

import util.ColorUtils;
import util.ToastUtils;

import androidx.core.graphics.drawable.DrawableCompat;

public class ForgetModifyActivity extends BackActivity implements ContentView, View.OnClickListener {


    @BindView(R.id.et_reset_code)
    EditText et_code;

    @BindView(R.id.et_new_pwd)
    EditText et_new_pwd;

    @BindView(R.id.et_confirm)
    EditText et_confirm;

    @BindView(R.id.iv_submit)
    TextView mTextCommit;


    private ResetPasswordPresenter presenter;


    /**
     * Stores the email under the "email" extra, which initData reads back, so both keys must stay
     * the same.
     */
    public static void show(Context context, String email) {
        Intent intent = new Intent(context, ForgetModifyActivity.class);

        intent.putExtra("email", email);

        context.startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {

        if (isDestroyed()) {
            return;
        }

        ToastUtils.show(this, msg);

        // Closes the screen after a successful reset, so the user does not stay on a form that has
        // already been used.
        finish();

    }

    @Override
    public void setCount(int count) {
        if (isDestroyed()) {
            return;
        }

        // Receives a string resource id from the presenter's input checks and does not finish, so
        // the user can correct the fields and submit again.
        ToastUtils.show(this, count);
    }

    @Override
    public void setState(int state) {

        if (isDestroyed()) {
            return;
        }

        ToastUtils.show(this, state);

        finish();

    }

    @Override
    public void showTitle(String title) {
        if (isDestroyed()) {
            return;
        }

        ToastUtils.show(this, title);

        finish();
    }



    @Override
    protected void initTheme() {
        super.initTheme();

        // Tints the submit button's background gray in night theme, otherwise in the theme colour.
        if (isNightTheme) {
            DrawableCompat.setTint(mTextCommit.getBackground(), ColorUtils.getColor(R.color.gray));
        } else {
            DrawableCompat.setTint(mTextCommit.getBackground(), mThemeColor);
        }
    }

    @OnClick(R.id.iv_submit)
    @Override
    public void onClick(View v) {

        // Trimming means a field holding only spaces reaches the presenter as empty and fails its
        // empty checks.
        presenter.resetPassword(et_code.getText().toString().trim(), et_new_pwd.getText().toString().trim(), et_confirm.getText().toString().trim());
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("重置密码页");
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("重置密码页");
    }

    /**
     * Does nothing with the presenter it is given; the activity keeps its presenter in the field
     * set in initData.
     */
    @Override
    public void attachPresenter(ResetPresenter presenter) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_reset_pwd;
    }

    @Override
    protected void initData() {

        // If the activity was started without the extra, getStringExtra returns null and that null
        // email goes into the presenter's signing.
        presenter = new ResetPasswordPresenter(this, getIntent().getStringExtra("email"));
    }
}
