/*
 * Shows a full-width, title-less dialog with a transparent window and one start button. Tapping it
 * clears the first-share flag in AppSettings, passes the click to the caller's listener if one was
 * given, then dismisses the dialog.
 */
package com.obreria.wuji.view.diary.info;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obreria.wuji.R;

import app.util.AppSettings;

public class AboutPasserDialog extends Dialog {

    public AboutPasserDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.Theme_Dialog_Nav);
        Window window = this.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(17);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = -1;
            window.setAttributes(layoutParams);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        this.setContentView(R.layout.dialog_about_passer);
        // With back and outside taps disabled, the start button is the only way the user can close
        // the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.findViewById(R.id.tv_start).setOnClickListener(view -> AboutPasserDialog.this.onConfirmClicked(onClickListener, view));
    }

    private void onConfirmClicked(View.OnClickListener onClickListener, View view) {
        // The flag is cleared before the listener runs, so a listener that reads it already sees
        // false.
        AppSettings.getInstance().setFirstSharePasser(false);
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        this.dismiss();
    }
}
