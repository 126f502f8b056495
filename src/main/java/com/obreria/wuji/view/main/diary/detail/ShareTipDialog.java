/*
 * Dialog that forwards confirm and cancel clicks to an optional ShareTipListener and always closes
 * itself afterwards.
 */
package com.obreria.wuji.view.main.diary.detail;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obreria.wuji.R;

public class ShareTipDialog extends Dialog implements View.OnClickListener {

    private ShareTipListener listener;

    protected ShareTipDialog() {
        super(null);
    }

    public ShareTipDialog(Context context) {
        super(context);
    }

    public void setListener(ShareTipListener listener) {
        this.listener = listener;
    }

    public interface ShareTipListener {
        public void onCancel();
        public void onConfirm();
    }



    /**
     * With no listener set, any click just dismisses. Otherwise the confirm or cancel callback
     * runs first, then the dialog dismisses whatever view was clicked.
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            this.dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.btn_confirm:
                this.listener.onConfirm();
                break;
            case R.id.btn_cancel:
                this.listener.onCancel();
                break;
        }
        this.dismiss();
    }
}
