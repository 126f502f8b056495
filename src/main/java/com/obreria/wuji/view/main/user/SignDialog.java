/*
 * Shows a centered, full-width edit dialog for entering a personal signature, and passes the
 * trimmed text to a registered listener on confirm. The constructor sets up the window, inflates
 * the layout and binds both buttons to one click handler. setNightMode repaints the views with the
 * day or night palette and returns the dialog for chaining. It also sets the confirm button's
 * theme colour, which the constructor leaves at the layout default. On the first show, a delayed
 * task focuses the field and asks for the soft keyboard, and confirm rejects blank input with a
 * toast.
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

@SuppressLint("NonConstantResourceId")
public class SignDialog extends Dialog implements View.OnClickListener {

    private TextView cancelButton;
    private TextView confirmButton;
    private LinearLayout container;
    private EditText inputField;
    private TextView titleView;
    private OnSignSubmitListener listener;
    /**
     * Set only when the delayed focus task runs and never cleared, so later show() calls on the
     * same instance skip the keyboard request.
     */
    private boolean focusRequested;

    public SignDialog(Context context) {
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
        setContentView(R.layout.dialog_sign);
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

    /**
     * The day palette sets the same nine properties as applyDarkTheme. A view restyled in one
     * theme must be restyled in the other, or switching modes leaves it in the old colours.
     */
    private void applyLightTheme() {
        container.setBackgroundResource(R.drawable.dialog_background);
        titleView.setTextColor(ColorUtils.getColor(R.color.textColor));
        inputField.setTextColor(ColorUtils.getColor(R.color.textColor));
        inputField.setHighlightColor(ColorUtils.getColor(R.color.textHighlightColor));
        inputField.setBackgroundColor(ColorUtils.getColor(R.color.backgroundColor_light));
        cancelButton.setTextColor(ColorUtils.getColor(R.color.textHintColor));
        confirmButton.setBackgroundResource(R.drawable.background_bottom_corner_4);
        cancelButton.setBackgroundResource(R.drawable.background_bottom_corner_4);
        confirmButton.setTextColor(ColorUtils.parseColor(AppSettings.getInstance().getThemeColor()));
    }

    private void applyDarkTheme() {
        container.setBackgroundResource(R.drawable.dialog_background_night);
        titleView.setTextColor(ColorUtils.getColor(R.color.textColor_night));
        inputField.setTextColor(ColorUtils.getColor(R.color.textColor_night));
        inputField.setHighlightColor(ColorUtils.getColor(R.color.textHighlightColor_night));
        inputField.setBackgroundColor(ColorUtils.getColor(R.color.backgroundColor_dark));
        cancelButton.setTextColor(ColorUtils.getColor(R.color.textHintColor_night));
        confirmButton.setBackgroundResource(R.drawable.background_bottom_corner_4_night);
        cancelButton.setBackgroundResource(R.drawable.background_bottom_corner_4_night);
        // Both palettes use the same configured theme colour for the confirm text.
        confirmButton.setTextColor(ColorUtils.parseColor(AppSettings.getInstance().getThemeColor()));
    }

    public void setHintText(String text) {
        inputField.setHint(text);
        inputField.postDelayed(new Runnable() {
            public void run() {
                moveCursorToEnd();
            }
        }, 100);
    }

    /**
     * The views already exist after the constructor, so this can be called before show(). Each
     * call sets every themed property again, so switching modes back and forth carries nothing
     * over from the other palette.
     */
    public SignDialog setNightMode(boolean nightMode) {
        if (nightMode) {
            applyDarkTheme();
        } else {
            applyLightTheme();
        }
        return this;
    }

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
                ToastUtils.show(getContext(), "个性签名不能为空");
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
        inputField.postDelayed(new Runnable() {
            public void run() {
                requestInputFocus();
            }
        }, 80);
    }

    public void setInputText(String text) {
        inputField.setText(text);
    }

    public void setListener(OnSignSubmitListener listener) {
        this.listener = listener;
    }

    public interface OnSignSubmitListener {
        void onSubmit(String content);
    }
}
