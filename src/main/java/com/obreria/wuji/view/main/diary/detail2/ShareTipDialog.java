/*
 * Dialog whose click handler forwards cancel or confirm clicks to a TipListener and then always
 * closes.
 */
package com.obreria.wuji.view.main.diary.detail2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obreria.wuji.R;

public class ShareTipDialog extends Dialog implements View.OnClickListener {

    private TipListener listener;

    protected ShareTipDialog() {
        super(null);
    }

    public ShareTipDialog(Context context) {
        super(context);
    }

    public void setListener(TipListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // With no listener set, any click just closes the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        // Ids other than the two buttons skip the listener but still dismiss below.
        switch (v.getId()){
            case R.id.cancel_text:
                listener.onCancel();
                break;
            case R.id.tip_confirm_text:
                listener.onConfirm();
                break;
        }
        dismiss();
    }

    public interface TipListener{
        void onConfirm();
        void onCancel();
    }
}
