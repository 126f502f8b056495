/*
 * Bottom dialog offering restore and delete for one list row. The row position is stored as the
 * tag of both action views, and ClickListener reads it back to pass the clicked view and position
 * to onAction. Cancel only dismisses.
 */
package com.obreria.wuji.view.dustbin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.CustomBottomDialog;

class DustbinDialog extends CustomBottomDialog {

    private TextView mRestoreView;
    private TextView mDeleteView;

    @SuppressLint("InflateParams")
    DustbinDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dustbin_dialog;
    }

    @Override
    protected void initView(View view) {
        mRestoreView = view.findViewById(R.id.text_restore);
        mDeleteView = view.findViewById(R.id.delete_text);
        view.findViewById(R.id.cancelb).setOnClickListener(this::onCancelClicked);
    }

    /**
     * Both views share one listener, and onAction tells them apart by view id. This relies on
     * initView having assigned both views.
     */
    public void setOnItemClickListener(ClickListener clicker) {
        mDeleteView.setOnClickListener(clicker);
        mRestoreView.setOnClickListener(clicker);
    }

    /**
     * Must run before any click, because ClickListener unboxes the tag as an int and a missing tag
     * would fail there.
     */
    void setItemPosition(int position) {
        mRestoreView.setTag(position);
        mDeleteView.setTag(position);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    abstract static class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onAction(v, (int) v.getTag());
        }

        abstract void onAction(View view, int position);
    }
}
