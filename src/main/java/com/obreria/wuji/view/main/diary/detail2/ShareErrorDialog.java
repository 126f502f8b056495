/*
 * Shows a centered, full-width alert with a message and a close button tinted in the theme color.
 * The window is set up before the content, and setMessage fills in the text after construction.
 */
package com.obreria.wuji.view.main.diary.detail2;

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

import androidx.annotation.NonNull;

import com.obreria.wuji.R;

import app.util.AppSettings;
import util.ColorUtils;

public class ShareErrorDialog extends Dialog {

    private final TextView messageText;

    public ShareErrorDialog(@NonNull Context context) {
        super(context, R.style.ActivityDialogTheme);
        Window window = getWindow();
        if (window != null) {
            // requestFeature must come before setContentView below, or Android throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // The transparent decor lets the layout's own background and margins show.
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_wxshare, null));
        TextView confirmText = findViewById(R.id.confirm_text);
        confirmText.setTextColor(ColorUtils.parseColor(AppSettings.getInstance().getThemeColor()));
        // The confirm button only closes the dialog; it reports nothing back.
        confirmText.setOnClickListener(this::onCloseClick);

        messageText = findViewById(R.id.message);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public void setMessage(String str) {
        messageText.setText(str);
    }
}
