/*
 * Centered, full-width dialog offering two options for one template. Either option row hands the
 * template and its list position to the listener and closes the dialog. Without a listener or
 * template it just closes. Callers set the template with setMould and the listener with
 * setListener before showing it.
 */
package com.obreria.wuji.view.mould;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.Mould;

public class MouldDialog extends Dialog implements View.OnClickListener {

    private Mould mould;
    private int position;
    private final LinearLayout container;
    private final TextView titleView;
    private final TextView subtitleView;
    private final ImageView firstIcon;
    private final ImageView secondIcon;
    private final LinearLayout firstOption;
    private final View divider;

    private MouldDialogListener listener;
    private final View contentView;
    private final LinearLayout secondOption;

    @SuppressLint("InflateParams")
    public MouldDialog(Context context) {
        super(context, 2131887153);


        Window window = getWindow();
        if (window != null) {
            // Decor padding is removed, width set to match the parent and the decor background
            // made transparent, so the inflated layout alone sets the dialog's size and look.
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }

        contentView = LayoutInflater.from(context).inflate(2131492998, null);
        setContentView(contentView);

        container = findViewById(R.id.container);

        titleView = findViewById(R.id.dialog_title);
        subtitleView = findViewById(R.id.dialog_subtitle);

        firstIcon = findViewById(R.id.first_option_icon);
        secondIcon = findViewById(R.id.second_option_icon);
        firstOption = findViewById(R.id.first_option);
        firstOption.setOnClickListener(this::onFirstOptionClick);
        divider = findViewById(R.id.divider);
        secondOption = findViewById(R.id.second_option);
        secondOption.setOnClickListener(this::onSecondOptionClick);
    }

    private void onFirstOptionClick(View view) {
        // The listener runs before dismiss; in every case the dialog ends up dismissed.
        if (listener != null && mould != null) {
            listener.onFirstOption(mould, position);
            dismiss();
        } else {
            dismiss();
        }
    }

    private void onSecondOptionClick(View view) {
        if (listener != null && mould != null) {
            listener.onSecondOption(mould, position);
            dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * The position is stored as given and passed back unchanged, so the caller can find the item
     * in its own list.
     */
    public void setMould(Mould mould, int position) {
        this.mould = mould;
        this.position = position;
    }

    public void setListener(MouldDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The dialog attaches no meaning to either option; the implementer decides what each does.
     */
    public interface MouldDialogListener {
        void onFirstOption(Mould mould, int position);

        void onSecondOption(Mould mould, int position);
    }
}
