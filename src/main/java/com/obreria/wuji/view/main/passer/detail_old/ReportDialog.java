/*
 * A bottom dialog that offers six report reasons. Every option forwards its click to the one
 * listener the caller passes in, which must tell the reasons apart by the clicked view's id.
 */
package com.obreria.wuji.view.main.passer.detail_old;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.BottomDialog;

/**
 * @class ReportDialog
 * @description 游荡者详情页举报对话框
 */
@SuppressLint("InflateParams")
class ReportDialog extends BottomDialog {

  ReportDialog(Context context, View.OnClickListener onClickListener) {
    // The BottomDialog base is set up first. The dialog's content comes from the layout set below.
    super(context);

    //初始化View
    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
    //举报选项点击
    View childUser = dialogView.findViewById(R.id.text_report_child_user);
    // The same listener goes on each option, and the dialog itself does not close or act on a
    // click.
    childUser.setOnClickListener(onClickListener);
    View oldUser = dialogView.findViewById(R.id.text_report_old_user);
    oldUser.setOnClickListener(onClickListener);
    View violation_SlanderUser = dialogView.findViewById(R.id.text_report_violation_slander);
    violation_SlanderUser.setOnClickListener(onClickListener);
    View illegal = dialogView.findViewById(R.id.text_report_illegal);
    illegal.setOnClickListener(onClickListener);
    View refuseEnter = dialogView.findViewById(R.id.text_report_refuse_entry);
    refuseEnter.setOnClickListener(onClickListener);
    View other = dialogView.findViewById(R.id.text_report_other);
    other.setOnClickListener(onClickListener);
    //绑定dialog视图
    setContentView(dialogView);
  }
}
