/*
 * Full-screen popup that lists folders and reports the user's choice. setAdapter attaches a
 * FolderAdapter and makes the popup its click listener, so a tapped row reaches the listener's
 * onFolderSelected with that folder. A tap anywhere else on the content view dismisses the popup.
 * Attaching and detaching the content view are forwarded as onAttached and onDismiss, so the owner
 * can react while the popup is open.
 */
package com.obreria.wuji.widget.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;

/**
 * 文件夹选择对话框
 */
class FolderPopup extends PopupWindow implements View.OnAttachStateChangeListener,
        BaseMediaAdapter.OnItemClickListener {

    private final RecyclerView recyclerView;
    private final FolderPopupListener listener;
    private FolderAdapter folderAdapter;

    @SuppressLint("InflateParams")
    FolderPopup(Context context, FolderPopupListener listener) {

        // Inflated with no parent, so the root's own layout params are ignored and the
        // match-parent size given here applies.
        super(LayoutInflater.from(context).inflate(R.layout.widget_popup_folder, null), LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.listener = listener;

        setAnimationStyle(R.style.WidgetMediaAnim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(false);

        View content = getContentView();

        content.setOnClickListener(v -> onContentClick(v));

        content.addOnAttachStateChangeListener(this);

        recyclerView = content.findViewById(R.id.picker_folder_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    void setAdapter(FolderAdapter adapter) {
        folderAdapter = adapter;
        recyclerView.setAdapter(folderAdapter);
        folderAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position, long itemId) {
        // Only reachable after setAdapter, which sets folderAdapter and registers this popup as
        // its click listener.
        if (listener != null)
            listener.onFolderSelected(this, folderAdapter.getItem(position));
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (listener != null)
            listener.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (listener != null)
            listener.onDismiss();
    }

    private void onContentClick(View view) {
        dismiss();
    }

    /**
     * Both show methods place the popup with bottom gravity. They differ only in the sign of the
     * vertical offset, which is the anchor's bottom edge in its parent's coordinates.
     */
    public void showAbove(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, -anchor.getBottom());
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getBottom());
    }

    interface FolderPopupListener {
        void onAttached();

        void onFolderSelected(FolderPopup folderPopup, ImageFolder folder);

        void onDismiss();
    }

}
