/*
 * Binds each SystemMessage to a list row showing its title, its creation date formatted as
 * year-month-day, its content and an unread dot.
 */
package com.obreria.wuji.view.message;

import android.content.Context;
import android.view.View;

import com.obreria.wuji.R;
import com.obreria.wuji.model.SystemMessage;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;

import app.util.DateUtil;

class MessageAdapter extends HeaderFooterAdapter<SystemMessage> {

    MessageAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, SystemMessage item, int position) {
        holder.setText(R.id.text_notification_title, item.getTitle());
        holder.setText(R.id.text_notification_date, DateUtil.formatYearMonthDay(item.getCreateDate()));
        holder.setText(R.id.text_notification_content, item.getContent());
        // The dot shows only when isReaded is 0. Any other value, such as 1, hides it with GONE so
        // it takes no space.
        holder.setVisibility2(R.id.view_un_read_reddot, item.getIsReaded() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return R.layout.list_item_notification;
    }
}
