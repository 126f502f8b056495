/*
 * Builds a centered, full-width confirmation dialog with a title, a message and two text buttons
 * from settings gathered in a Builder. Callers chain Builder setters and call create(), which
 * passes the Builder to the private constructor. The constructor inflates the layout, wires both
 * buttons, fills in the texts and resolves the positive button's color. The dialog keeps the
 * Builder, so a later setNightMode call can see the color the constructor settled on. Either
 * button runs its optional listener and then dismisses the dialog.
 */
package com.obreria.wuji.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.obreria.wuji.R;

import app.util.AppSettings;
import util.ColorUtils;

public class BaseDialog extends Dialog {

    private final View contentView;
    private final Builder builder;
    private final TextView messageView;
    private final TextView titleView;
    private final TextView negativeButton;
    private final TextView positiveButton;
    private final LinearLayout buttonBar;

    /**
     * The listener runs before dismiss(), so it still sees the dialog showing. With no listener, a
     * click only dismisses.
     */
    private void onPositiveClick(Builder builder, View view) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(view);
        }
        dismiss();
    }

    private void onNegativeClick(Builder builder, View view) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(view);
        }
        dismiss();
    }

    /**
     * Restyles every view for light mode. The positive button's text is turned black only while
     * the builder holds color 0, so a color resolved by the constructor survives a theme switch.
     */
    private void applyLightTheme() {
        buttonBar.setBackgroundResource(R.drawable.bg_dialog_button_bar);
        titleView.setTextColor(ColorUtils.getColor(R.color.base_black));
        messageView.setTextColor(ColorUtils.getColor(R.color.base_black));
        negativeButton.setTextColor(ColorUtils.getColor(R.color.base_black));
        positiveButton.setBackgroundResource(R.drawable.bg_dialog_button_left);
        negativeButton.setBackgroundResource(R.drawable.bg_dialog_button_left);
        if (builder == null || builder.color == 0) {
            positiveButton.setTextColor(ColorUtils.getColor(R.color.base_black));
        }
        buttonBar.setBackgroundResource(R.drawable.bg_dialog_button_bar);
    }

    /**
     * Dark counterpart of applyLightTheme, with the dark drawables and white text. The positive
     * button follows the same color-0 rule.
     */
    private void applyDarkTheme() {
        buttonBar.setBackgroundResource(R.drawable.bg_dialog_button_bar_dark);
        titleView.setTextColor(ColorUtils.getColor(R.color.base_white));
        messageView.setTextColor(ColorUtils.getColor(R.color.base_white));
        negativeButton.setTextColor(ColorUtils.getColor(R.color.base_white));
        positiveButton.setBackgroundResource(R.drawable.bg_dialog_button_left_dark);
        negativeButton.setBackgroundResource(R.drawable.bg_dialog_button_left_dark);
        buttonBar.setBackgroundResource(R.drawable.bg_dialog_button_bar_dark);
        if (builder == null || builder.color == 0) {
            positiveButton.setTextColor(ColorUtils.getColor(R.color.base_white));
        }
    }

    /**
     * Chainable after creation, e.g. builder.create().setNightMode(true).show(). It works on views
     * the constructor has already looked up.
     */
    public BaseDialog setNightMode(boolean nightMode) {
        if (nightMode) {
            applyDarkTheme();
        } else {
            applyLightTheme();
        }
        return this;
    }

    /**
     * Covers only taps outside the window; back-key cancelling is decided by
     * Builder.setCancelable2.
     */
    public BaseDialog setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * Holds settings until create(). For the int resource fields, 0 means unset. A non-empty title
     * or message string takes precedence over the matching resource id.
     */
    public static class Builder {
        private final Context context;

        private int titleRes;
        private int messageRes;
        private int positiveText;
        private int negativeText;
        /**
         * 0 means no color was chosen. The constructor then writes the parsed theme color back
         * into this same Builder.
         */
        private int color;
        private String title;
        private String message;
        private boolean cancelable;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;

        /**
         * Cancelable starts as true; every other field keeps its Java default of 0 or null.
         */
        public Builder(Context context) {
            this.context = context;
            cancelable = true;
        }

        /**
         * Each call makes a new dialog that shares this Builder, so a theme color written into
         * color by the first dialog carries over to later ones.
         */
        public BaseDialog create() {
            return new BaseDialog(this);
        }

        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setNegativeText(@StringRes int negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        /**
         * Must hold a valid string resource before create(). The constructor passes it to
         * setText(int) with no 0 check, unlike the title and message ids; the same applies to
         * negativeText.
         */
        public Builder setPositiveText(@StringRes int positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setTextColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Inflating with a null root means the layout's root params only come into play once
     * setContentView attaches it.
     */
    @SuppressLint("InflateParams")
    private BaseDialog(BaseDialog.Builder builder) {
        super(builder.context, R.style.MaterialDialogSheet);

        this.builder = builder;

        // The window is made centered and full-width, with no decor padding and a transparent
        // decor background, so the inflated layout's own drawables form the visible card.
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

        contentView = LayoutInflater.from(builder.context)
                .inflate(R.layout.dialog_base, null);

        setContentView(contentView);
        // Decides back-key cancelling only; outside taps are set separately through
        // setOutsideCancelable.
        setCancelable(builder.cancelable);

        titleView = contentView.findViewById(R.id.dialog_title);
        messageView = contentView.findViewById(R.id.dialog_message);
        negativeButton = contentView.findViewById(R.id.button_negative);
        positiveButton = contentView.findViewById(R.id.button_positive);
        buttonBar = contentView.findViewById(R.id.button_bar);

        // The lambdas read the listener fields at click time, so a listener set on the Builder
        // after create() still runs.
        negativeButton.setOnClickListener(view ->
                onNegativeClick(builder, view));
        positiveButton.setOnClickListener(view ->
                onPositiveClick(builder, view));

        // A non-empty title wins over titleRes. For example, title "" with titleRes set shows
        // titleRes, and with both unset the layout's own text stays.
        if (TextUtils.isEmpty(builder.title)) {
            if (builder.titleRes != 0) {
                titleView.setText(builder.titleRes);
            }
        } else {
            titleView.setText(builder.title);
        }

        if (TextUtils.isEmpty(builder.message)) {
            if (builder.messageRes != 0) {
                messageView.setText(builder.messageRes);
            }
        } else {
            messageView.setText(builder.message);
        }

        // An unset color is filled from the app theme color. If that parse also yields 0, the
        // positive button keeps the layout's text color.
        if (builder.color == 0) {
            builder.color = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
        }

        if (builder.color != 0) {
            positiveButton.setTextColor(builder.color);
        }

        positiveButton.setText(builder.positiveText);
        negativeButton.setText(builder.negativeText);

        setOnDismissListener(builder.dismissListener);
    }

}
