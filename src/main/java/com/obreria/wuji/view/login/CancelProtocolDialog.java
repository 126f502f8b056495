package com.obreria.wuji.view.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obreria.wuji.R;

/**
 * Asks the user to accept the terms before logging in. The cancel button agrees and goes on; the
 * confirm button declines. Either one closes the dialog.
 */
public class CancelProtocolDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    public CancelProtocolDialog(Context context) {
        super(context, R.style.Wuji_Dialog_Alert);
        setContentView(R.layout.dialog_protocol_cancel);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    public CancelProtocolDialog setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public CancelProtocolDialog setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        View.OnClickListener listener = v.getId() == R.id.tv_cancel ? cancelListener : confirmListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
