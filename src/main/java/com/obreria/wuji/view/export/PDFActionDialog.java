/*
 * Small centered dialog that offers one action on a PDF row. The caller binds a PDF and its list
 * position, then shows the dialog; a tap on the action area passes both to the ActionListener and
 * closes the dialog. The window is made full width and transparent so the inflated layout provides
 * the visible look.
 */
package com.obreria.wuji.view.export;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obreria.wuji.R;
import com.obreria.wuji.model.PDF;

public class PDFActionDialog extends Dialog implements View.OnClickListener {

    /**
     * Set by the caller; while it is null, a tap only closes the dialog.
     */
    private ActionListener listener;
    private final LinearLayout actionLayout;
    /**
     * pdf and position hold whatever the last bind call set and stay the same across shows until
     * bind is called again.
     */
    private PDF pdf;
    private int position;
    private final View contentView;

    @SuppressLint("InflateParams")
    public PDFActionDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        Window window = getWindow();
        if (window != null) {
            // requestFeature must come before setContentView below, or Android throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
            // Zero padding and a transparent decor background let the layout fill the full width
            // with its own background.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pdf_action, null);
        setContentView(contentView);

        // The whole action layout works as a single button.
        actionLayout = (LinearLayout) findViewById(R.id.actionLayout);
        actionLayout.setOnClickListener(v -> onActionLayoutClick(v));
    }

    @Override
    public void onClick(View v) {

    }

    private void onActionLayoutClick(View v) {
        // Without a listener or a bound PDF, the tap only dismisses.
        if (listener == null || pdf == null) {
            dismiss();
            return;
        }
        // The listener runs before dismiss and gets the position recorded at bind time.
        listener.onAction(pdf, position);
        dismiss();
    }

    /**
     * Must be called before show so the action has a PDF to report.
     */
    public void bind(PDF pdf, int position) {
        this.pdf = pdf;
        this.position = position;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onAction(PDF pdf, int position);
    }
}
