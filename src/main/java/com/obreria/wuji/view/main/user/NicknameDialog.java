/*
 * Shows a centered, full-width edit dialog for entering a nickname, and passes the trimmed text to
 * a registered listener on confirm. The constructor sets up the window, inflates the layout and
 * binds both buttons to one click handler. Callers set the hint, the text and the listener. On the
 * first show, a delayed task focuses the field and asks for the soft keyboard. Confirm rejects
 * blank input with a toast and keeps the dialog open.
 */
package com.obreria.wuji.view.main.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.wuji.R;

import app.util.AppSettings;
import util.ColorUtils;
import app.util.KeyboardUtils;
import util.ToastUtils;

public class NicknameDialog extends Dialog implements View.OnClickListener {

    private TextView cancelButton;
    private TextView confirmButton;
    private LinearLayout container;
    private EditText inputField;
    private TextView titleView;
    private OnNicknameSubmitListener listener;
    /**
     * Set only when the delayed focus task runs and never cleared, so later show() calls on the
     * same instance skip the keyboard request.
     */
    private boolean focusRequested;

    public NicknameDialog(Context context) {
        super(context, R.style.dialog);
        // The window is set up before setContentView. Full width, a transparent decor and zero
        // padding let the layout's own background define the visible card.
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.dialog_nickname);
        initViews();
    }

    private void initViews() {
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        inputField = (EditText) findViewById(R.id.et_content);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        container = (LinearLayout) findViewById(R.id.ll_container);
        titleView = (TextView) container.findViewById(R.id.tv_title);
        // The confirm text takes the configured theme colour once, at construction.
        confirmButton.setTextColor(ColorUtils.parseColor(AppSettings.getInstance().getThemeColor()));
    }

    private void moveCursorToEnd() {
        if (inputField == null) {
            return;
        }
        // Uses the text length at the moment the task runs, so text set during the delay is
        // included; for "abc" the caret lands at index 3.
        inputField.setSelection(inputField.getText().length());
    }

    private void requestInputFocus() {
        focusRequested = true;
        inputField.requestFocus();
        inputField.setFocusable(true);
        inputField.setFocusableInTouchMode(true);
        KeyboardUtils.showSoftInput(inputField, 0);
    }

    public void setHintText(String text) {
        inputField.setHint(text);
        inputField.postDelayed(() -> moveCursorToEnd(), 100);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Without a listener, every click, confirm included, just closes the dialog and skips
        // validation.
        if (listener == null) {
            dismiss();
            return;
        }

        if (v.getId() == R.id.tv_confirm) {
            // Whitespace-only input such as "  " trims to empty, so a toast appears and the dialog
            // stays open; the cancel button goes straight to dismiss().
            String content = inputField.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(getContext(), "用户昵称不能为空");
                return;
            }
            listener.onSubmit(content);
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        if (focusRequested) {
            return;
        }
        // Delay so the window is attached before the keyboard is requested
        inputField.postDelayed(() -> requestInputFocus(), 80);
    }

    public void setInputText(String text) {
        inputField.setText(text);
    }

    public void setListener(OnNicknameSubmitListener listener) {
        this.listener = listener;
    }

    public interface OnNicknameSubmitListener {
        void onSubmit(String content);
    }
}
