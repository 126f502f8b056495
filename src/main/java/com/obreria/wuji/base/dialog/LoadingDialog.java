/*
 * Centered, full-width progress dialog with a message line, colored from the app theme. The
 * constructor inflates the layout and finds the message and progress views. setMessage reads the
 * theme color, applies it to the text and sets the CircleView's stroke from the same string with
 * "33" prefixed.
 */
package com.obreria.wuji.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.CircleView;

import app.util.AppSettings;
import util.ColorUtils;

public class LoadingDialog extends Dialog {
    private CircleView progressView;
    private final TextView messageView;
    private final View contentView;

    @SuppressLint("InflateParams")
    public LoadingDialog(Context context) {
        super(context, R.style.MaterialDialogSheet);

        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setGravity(Gravity.CENTER);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            decorView.setBackgroundColor(Color.TRANSPARENT);
        }

        contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_loading, null);

        // Found on the inflated view before setContentView, while progressView is found through
        // the dialog afterwards; both lookups reach the same layout.
        messageView = contentView.findViewById(R.id.dialog_message);

        setContentView(contentView);
        progressView = findViewById(R.id.progress_view);
    }

    /**
     * Reads the theme setting on every call, so a theme change shows up the next time a message is
     * set. The color string is parsed both as given and with "33" prefixed, so it must be valid in
     * both forms.
     */
    public void setMessage(String message) {
        String themeColor = AppSettings.getInstance().getThemeColor();
        int textColor = ColorUtils.parseColor(themeColor);

        messageView.setTextColor(textColor);
        messageView.setText(message);

        progressView.setStroke(ColorUtils.parseColor("33" + themeColor));
    }
}
