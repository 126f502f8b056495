/*
 * Shows a bottom dialog built from the dialog_diary_save_pub layout, tints its tv_pub text with
 * the theme color from AppSettings, and lets the caller attach one click listener to its four
 * option views.
 */
package com.obreria.wuji.view.diary.write2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.CustomBottomDialog;

import app.util.AppSettings;
import util.ColorUtils;

class WriteConfirmDialog extends CustomBottomDialog {

    @SuppressLint("InflateParams")
    WriteConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_diary_save_pub;
    }

    @Override
    protected void initView(View view) {
        TextView tv = findViewById(R.id.tv_pub);
        tv.setTextColor(ColorUtils.parseColor(AppSettings.getInstance().getThemeColor()));
    }

    /**
     * The same listener is set on all four ids, so it has to branch on the clicked view's id to
     * tell tv_cancel, tv_these, tv_pub and tv_butt apart.
     */
    public void setClickListeners(View.OnClickListener clickListener){
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_these).setOnClickListener(clickListener);
        findViewById(R.id.tv_pub).setOnClickListener(clickListener);
        findViewById(R.id.tv_butt).setOnClickListener(clickListener);
    }
}
