/*
 * Bottom dialog built from the dialog_editdiary_ok layout. initView tints the btn_create_gray text
 * with the app's theme color. setButtonListeners gives a single listener to btn_create_gray,
 * iv_create and btn_create_diary, so that listener has to tell the three views apart by id.
 */
package com.obreria.wuji.view.diary.update2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.CustomBottomDialog;

import app.util.AppSettings;
import util.ColorUtils;

class UpdateConfirmDialog extends CustomBottomDialog {

    @Override
    protected void initView(View view) {
        TextView getButton = (TextView) findViewById(R.id.btn_create_gray);
        getButton.setTextColor(ColorUtils.parseColor(AppSettings.getInstance().getThemeColor()));
    }

    public void setButtonListeners(View.OnClickListener listenere) {
        findViewById(R.id.btn_create_gray).setOnClickListener(listenere);
        findViewById(R.id.iv_create).setOnClickListener(listenere);
        findViewById(R.id.btn_create_diary).setOnClickListener(listenere);
    }

    @SuppressLint("InflateParams")
    UpdateConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_editdiary_ok;
    }
}
