/*
 * Bottom dialog that shows five report choices and a cancel entry from its layout. One click
 * listener serves all six, so the caller must tell them apart by view id.
 */
package com.obreria.wuji.view.main.passer.detail;

import android.content.Context;
import android.view.View;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.CustomBottomDialog;

class ReportDialog extends CustomBottomDialog {
    public ReportDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 2131493005;
    }

    @Override
    protected void initView(View root) {

    }

    /**
     * Gives the same listener to all six entries, replacing any listener they had before.
     */
    public void setItemClickListener(View.OnClickListener clickListener) {
        findViewById(R.id.textItem0).setOnClickListener(clickListener);
        findViewById(R.id.textItem1).setOnClickListener(clickListener);
        findViewById(R.id.textItem2).setOnClickListener(clickListener);
        findViewById(R.id.textItem3).setOnClickListener(clickListener);
        findViewById(R.id.textItem4).setOnClickListener(clickListener);
        findViewById(R.id.textCancel).setOnClickListener(clickListener);
    }
}
