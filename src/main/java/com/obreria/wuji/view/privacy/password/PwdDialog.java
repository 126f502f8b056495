/*
 * A centered, full-width dialog with a single password field. Confirm passes the trimmed,
 * non-empty text to the registered listener and then closes. Cancel closes without calling the
 * listener. The soft keyboard is requested shortly after the dialog appears.
 */
package com.obreria.wuji.view.privacy.password;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obreria.wuji.R;

import app.util.AppSettings;
import util.ColorUtils;
import app.util.KeyboardUtils;
import util.ToastUtils;

/**
 * 找回密码的弹框
 */
public class PwdDialog extends Dialog implements View.OnClickListener {

    private OnInputListener inputListener;
    private TextView cancelButton;
    private TextView confirmButton;
    private EditText pwdEdit;

    public PwdDialog(final Context context) {
        super(context, R.style.dialog);
        // Window features must be requested before setContentView, which is why the window is
        // configured first.
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Makes the dialog span the screen width, and the transparent decor background lets
            // the layout draw its own edges.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.dialog_pwd_reset);
        initViews();
    }

    private void initViews() {
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
        // The confirm button's text colour follows the theme colour stored in AppSettings.
        confirmButton.setTextColor(ColorUtils.parseColor(AppSettings.getInstance().getThemeColor()));
        pwdEdit = findViewById(R.id.edit_pwd);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, any click simply closes the dialog.
        if (inputListener == null) {
            dismiss();
            return;
        }
        if (view.getId() == R.id.tv_confirm) {
            String pwd = pwdEdit.getText().toString().trim();
            // Input that is empty or only whitespace keeps the dialog open with a toast.
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.show(getContext(), "密码不能为空");
                return;
            }
            // The listener runs before dismiss(). A cancel click skips this block and only
            // dismisses.
            inputListener.onInput(pwd);
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The keyboard request is posted 100 ms after show() instead of called directly, giving
        // the dialog window time to attach and take focus first.
        pwdEdit.postDelayed(() -> {
            this.showKeyboard();
        }, 100);
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(pwdEdit, 0);
    }

    public void setOnInputListener(OnInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public interface OnInputListener {

        void onInput(String text);
    }
}
