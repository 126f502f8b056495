/*
 * Bottom dialog offering edit, delete and cancel for one list item. The caller must call
 * setItemTag with the item's position before any button is clicked, because ActionListener unboxes
 * the clicked button's tag into the position it passes to onAction.
 */
package com.obreria.wuji.view.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.CustomBottomDialog;

class CategoryActionDialog extends CustomBottomDialog {

    private TextView editButton;
    private TextView deleteButton;
    private TextView cancelButton;

    /**
     * Puts the same position on all three buttons so whichever is pressed reports it. It uses the
     * fields set in initView, so it depends on initView having run first.
     */
    void setItemTag(int tag) {
        editButton.setTag(tag);
        deleteButton.setTag(tag);
        cancelButton.setTag(tag);
    }

    @Override
    protected void initView(View view) {
        editButton = view.findViewById(R.id.tv_edit);
        deleteButton = view.findViewById(R.id.tv_delete);
        cancelButton = view.findViewById(R.id.tv_cancel);
    }

    @SuppressLint("InflateParams")
    CategoryActionDialog(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener listener) {
        editButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        deleteButton.setOnClickListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_list_item_action;
    }

    abstract static class ActionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The cast unboxes an Integer tag, so a button clicked before setItemTag has no tag to
            // give a position.
            onAction(v, (int) v.getTag());
        }

        abstract void onAction(View v, int position);
    }
}
