/*
 * Shows the folder list as a full-width dropdown and reports the picked folder back through
 * FolderSelectListener. The caller fills it with setFolders and shows it with showAsDropDown,
 * which sizes it to the screen space below the anchor. Attaching and detaching of the content view
 * are forwarded to the listener as onAttached and onDismiss, so the caller learns when the popup
 * appears and disappears however it is closed. Tapping a row reports the folder and dismisses, and
 * tapping the area around the list also dismisses.
 */
package com.obreria.wuji.widget.video;

import com.obreria.wuji.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 文件夹选择
 */
class FolderPopup extends PopupWindow implements View.OnAttachStateChangeListener, ItemAdapter.OnItemClickListener {

    private FolderAdapter adapter;
    private FolderSelectListener listener;

    /**
     * 文件夹弹窗选择
     * @param context context
     * @param wrapper listener
     */
    @SuppressLint("InflateParams")
    FolderPopup(Context context, FolderSelectListener wrapper) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_folders, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.listener = wrapper;
        setAnimationStyle(R.style.popWindowAnim);
        // A fully transparent background, so only the layout's own drawing is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);

        View view = getContentView();
        // Clicks on the content view outside the list rows close the popup.
        view.setOnClickListener(this::dismissOnClick);
        view.addOnAttachStateChangeListener(this);
        RecyclerView list = view.findViewById(R.id.mFolderList);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FolderAdapter(context, Glide.with(context));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int i, long j) {
        if (listener != null) {
            // getItem returns null for a position outside the list, so the listener can receive a
            // null folder.
            listener.onFolderSelected(this, adapter.getItem(i));
        }
        dismiss();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (listener != null) {
            listener.onAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * 弹窗高度铺满锚点下方的屏幕区域
     */
    @Override
    public void showAsDropDown(View anchor) {
        Rect anchorRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);
        // With a 2400 px tall display and an anchor whose visible bottom edge is at 300 px, the
        // popup is 2100 px tall; the height is set before showing so the first layout uses it.
        setHeight(anchor.getResources().getDisplayMetrics().heightPixels - anchorRect.bottom);
        super.showAsDropDown(anchor);
    }

    private void dismissOnClick(View view) {
        this.dismiss();
    }

    void setFolders(List<Folder> folders) {
        adapter.setItems(folders);
    }

    interface FolderSelectListener {
        void onFolderSelected(FolderPopup folderPopup, Folder folder);

        void onAttached();

        void onDismiss();
    }
}
