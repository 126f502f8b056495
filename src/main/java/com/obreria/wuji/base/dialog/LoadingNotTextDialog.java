/*
 * Spinner-only loading dialog that is centered, uses the default dialog theme and adds no dimming;
 * it sets its CircleView's stroke from the app theme color each time it is shown.
 */
package com.obreria.wuji.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.CircleView;

import app.util.AppSettings;
import util.ColorUtils;

public class LoadingNotTextDialog extends Dialog {
    private CircleView progressView;
    private final View contentView;

    @SuppressLint("InflateParams")
    public LoadingNotTextDialog(Context context) {
        super(context);

        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setGravity(Gravity.CENTER);
            // A dim amount of 0 keeps the screen behind fully visible while the dialog is up.
            window.setDimAmount(0);
        }

        contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_loading_not_text, null);

        setContentView(contentView);
        progressView = findViewById(R.id.progress_view);
    }


    @Override
    public void show() {
        // The stroke is set after super.show() and reads the theme setting anew on each show,
        // using the theme color with "33" prefixed.
        super.show();
        String themeColor = AppSettings.getInstance().getThemeColor();
        progressView.setStroke(ColorUtils.parseColor("33" + themeColor));
        progressView.setStroke(ColorUtils.parseColor("33" + themeColor));
    }
}
