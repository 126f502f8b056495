/*
 * Shows a centered, untitled dialog with one text field, a cancel button and a theme-colored
 * confirm button, and hands the trimmed text to an OnEmailEnteredListener. The constructor
 * inflates the layout and wires the buttons, show() schedules focus and the soft keyboard, and
 * onClick decides whether to pass the text on before dismissing. If no listener has been set,
 * every tap simply closes the dialog.
 */
package com.obreria.wuji.view.security;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.obreria.wuji.R;

import app.util.AppSettings;
import util.ColorUtils;
import app.util.KeyboardUtils;
import util.ToastUtils;

public class EmailDialog extends Dialog implements View.OnClickListener {

    private AppCompatEditText nameInput; // 输入框
    private TextView cancelButton; // 取消按钮
    private TextView confirmButton; // 确定按钮

    private OnEmailEnteredListener listener;  // 确定按钮回调

    public EmailDialog(Context context) {
        super(context, R.style.DialogAttr);
        Window window = getWindow();
        if (window != null) {
            // requestFeature must be called before setContentView below, so the window is
            // configured first.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
        }
        setContentView(R.layout.dialog_email_layout);
        initViews();
    }

    private boolean focusRequested;

    private void initViews() {
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
        nameInput = findViewById(R.id.et_input);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // 设置主题文字颜色
        String themeColor = AppSettings.getInstance().getThemeColor();
        confirmButton.setTextColor(ColorUtils.parseColor(themeColor));
    }

    /**
     * 请求输入框焦点并弹出软键盘
     */
    private void focusInput() {
        focusRequested = true;
        nameInput.requestFocus();
        nameInput.setFocusable(true);
        nameInput.setFocusableInTouchMode(true);
        KeyboardUtils.showSoftInput(nameInput, 0);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // With no listener there is nowhere to send the text, so either button only closes the
        // dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel: // 取消
                break;
            case R.id.tv_confirm: // 确认
                // Trimming makes input of only spaces count as empty. Three spaces show the toast
                // and keep the dialog open, because the return skips dismiss().
                String input = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.show(getContext(), "密码不能为空");
                    return;
                }
                listener.onEmailEntered(input);
                break;
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();

        // Posting with an 80 ms delay runs focusInput after show() returns, once the dialog window
        // is on screen.
        nameInput.postDelayed(() -> focusInput(), 80);
    }

    public void setListener(OnEmailEnteredListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the trimmed, non-empty text when confirm is tapped, and is called before the dialog
     * dismisses.
     */
    public interface OnEmailEnteredListener {
        void onEmailEntered(String input);
    }
}
