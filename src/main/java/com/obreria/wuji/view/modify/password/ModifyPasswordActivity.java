/*
 * Screen where the signed-in user changes their password. A tap on commit reads the three fields
 * and hands them to a PasswordPresenter. The presenter validates and submits them, then reports
 * back through the ModifyPasswordView callbacks implemented here. The presenter is built in
 * initData from the current session user, so commit handling needs initData to have run first.
 */
package com.obreria.wuji.view.modify.password;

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

import account.UserSession;

import contract.ModifyPasswordPresenter;
import contract.ModifyPasswordView;

import androidx.core.graphics.drawable.DrawableCompat;

import util.ColorUtils;
import app.util.KeyboardUtils;
import util.ToastUtils;

/**
 * 修改用户密码页面
 */

public class ModifyPasswordActivity extends BackActivity implements ModifyPasswordView, View.OnClickListener {

    @BindView(R.id.et_ori_pwd)
    EditText et_ori_pwd;//原密码

    @BindView(R.id.et_new_pwd)
    EditText et_new_pwd;//新密码

    @BindView(R.id.et_confirm)
    EditText et_confirm;//再次输入密码

    @BindView(R.id.btn_commit)
    TextView mTextCommit;

    /**
     * Null until initData runs; the click handler dereferences it without a check.
     */
    private PasswordPresenter presenter;

    @Override
    public void showToast(int msgId) {
        // The presenter answers from an asynchronous network callback, which may arrive after the
        // screen is destroyed, so feedback is dropped then.
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(ModifyPasswordActivity.this, msgId);
    }

    @Override
    public void showMessage(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(ModifyPasswordActivity.this, message);
    }

    @Override
    @OnClick(R.id.btn_commit)
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(et_confirm);
        // Each value is trimmed first, so a password made only of spaces reaches the presenter as
        // empty and is rejected there.
        presenter.changePassword(et_ori_pwd.getText().toString().trim(), et_new_pwd.getText().toString().trim(), et_confirm.getText().toString().trim());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the analytics page time covers only the span the
        // screen is in the foreground.
        MobclickAgent.onPageEnd("修改密码页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("修改密码页");
    }

    @Override
    public void setPresenter(ModifyPasswordPresenter presenter) {
    }

    @Override
    public void onPasswordChanged(int resId) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(ModifyPasswordActivity.this, resId);
        // The screen closes only on a successful change; errors leave it open so the user can
        // retry.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return 2131492921;
    }

    @Override
    protected void initData() {
        presenter = new PasswordPresenter(this, UserSession.getCurrentUser());
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        if (isNightTheme) {
            // Night theme tints the commit button background with a fixed color resource;
            // otherwise it takes the current theme color.
            DrawableCompat.setTint(mTextCommit.getBackground(), ColorUtils.getColor(2131100293));
        } else {
            DrawableCompat.setTint(mTextCommit.getBackground(), mThemeColor);
        }
    }

    /**
     * No extras are needed because initData reads the user from UserSession itself.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyPasswordActivity.class));
    }
}
