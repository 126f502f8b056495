/*
 * Supplies a fixed 12-key keypad whose positions the activity uses to pick actions. Items 0–8 are
 * digits 1–9, 9 is "?", 10 is "0" and 11 is delete. bindItem shows text or a delete icon per cell
 * and can blank the "?" cell.
 */
package com.obreria.wuji.view.privacy.password;

import android.content.Context;
import android.view.View;

import com.obreria.wuji.R;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;

/**
 * 密码输入的选项
 */
class PwdKeypadAdapter extends HeaderFooterAdapter<String> {

    /**
     * When true, the cell at position 9 is rendered empty.
     */
    private boolean showEmptyKey;

    /**
     * 构造方法
     */
    PwdKeypadAdapter(Context context, boolean showEmptyKey) {
        super(context, 0);
        this.showEmptyKey = showEmptyKey;
        // The order matters, because the activity treats position 9 and position 11 (the last one)
        // as special keys.
        items.add("1");
        items.add("2");
        items.add("3");
        items.add("4");
        items.add("5");
        items.add("6");
        items.add("7");
        items.add("8");
        items.add("9");
        items.add("?");
        items.add("0");
        items.add("删除");
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_pwd;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, String item, int position) {
        // Hides the question container, the number and the delete icon, so the "?" cell appears
        // blank.
        if (showEmptyKey && position == 9) {
            holder.hide(R.id.llyt_security_question);
            holder.hide(R.id.tv_num);
            holder.hide(R.id.iv_delete);
        } else {
            // For the last item (getDataCount() - 1 = 11) the text is hidden and the delete icon
            // shown. Every other cell shows its text and hides the icon.
            holder.setVisibility2(R.id.tv_num, position == getDataCount() - 1 ? View.GONE : View.VISIBLE);
            holder.setText(R.id.tv_num, item);
            holder.setVisibility2(R.id.iv_delete, position == getDataCount() - 1 ? View.VISIBLE : View.GONE);
        }
    }
}
