/*
 * Shows an update notice in a centered dialog that cannot be cancelled. The dialog displays a
 * message and a confirm button that runs the caller's click listener. setNightMode and setMessage
 * return the dialog so calls can be chained. The constructor applies neither colour theme, so the
 * layout's own colours stay until setNightMode is called.
 */
package com.obreria.wuji.view.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obreria.wuji.R;

import util.ColorUtils;

public class UpdateDialog extends Dialog {

    private final TextView titleView, subtitleView, messageView, confirmButton;
    private final View divider, container;
    private final View contentView;

    @SuppressLint("InflateParams")
    public UpdateDialog(Context context, View.OnClickListener onClick) {
        super(context, 2131887150);
        // setFlags with the same value as flag and mask changes only FLAG_ALT_FOCUSABLE_IM,
        // leaving the flag added just before it in place.
        int flag = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setFlags(flag, flag);
        }
        // Inflating with a null parent drops the root view's layout params, which is why the
        // InflateParams lint warning is suppressed.
        this.contentView = LayoutInflater.from(context).inflate(2131493013, null);
        setContentView(contentView);
        // The back key and touches outside do not dismiss the dialog, so closing it is left to the
        // code holding it, such as the confirm listener.
        setCancelable(false);
        container = contentView.findViewById(R.id.layout_alert_dialog_parent);
        divider = contentView.findViewById(R.id.line1);
        titleView = (TextView) contentView.findViewById(R.id.txt_title);
        subtitleView = (TextView) contentView.findViewById(R.id.txt_message_title);
        messageView = (TextView) contentView.findViewById(R.id.txt_message);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        // The listener passed in is the only handler on the confirm button; the dialog adds no
        // dismiss of its own.
        confirmButton.setOnClickListener(onClick);
    }

    private void applyDayTheme() {
        container.setBackgroundResource(2131230892);
        titleView.setTextColor(ColorUtils.getColor(2131099818));
        subtitleView.setTextColor(ColorUtils.getColor(2131099818));
        messageView.setTextColor(ColorUtils.getColor(2131099818));
        confirmButton.setTextColor(ColorUtils.getColor(2131099818));
        divider.setBackgroundColor(ColorUtils.getColor(2131099811));
    }

    private void applyNightTheme() {
        container.setBackgroundResource(2131230893);
        titleView.setTextColor(ColorUtils.getColor(2131100311));
        subtitleView.setTextColor(ColorUtils.getColor(2131100311));
        messageView.setTextColor(ColorUtils.getColor(2131100311));
        confirmButton.setTextColor(ColorUtils.getColor(2131100311));
        divider.setBackgroundColor(ColorUtils.getColor(2131100304));
    }

    /**
     * Picks one of two fixed sets of background and text colours and replaces whatever was set
     * before.
     */
    public UpdateDialog setNightMode(boolean isNightMode) {
        if (isNightMode)
            applyNightTheme();
        else
            applyDayTheme();
        return this;
    }

    public UpdateDialog setMessage(String message) {
        // Only the message text is set from outside; the title and subtitle keep whatever text the
        // layout defines.
        messageView.setText(message);
        return this;
    }
}
