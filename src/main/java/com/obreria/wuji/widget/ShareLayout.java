/*
 * Hosts share content at a height of at least the screen height minus 77 dp, and is itself the
 * Runnable that replaces a progress dialog with the share dialog. When posted to this view, run
 * dismisses the progress dialog and shows the share dialog. Dismissing the progress dialog removes
 * any still-pending post of this view. Only the two-argument constructor creates the dialogs and
 * sets maxHeight.
 */
package com.obreria.wuji.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.obreria.wuji.view.share.ShareDialog;

import app.util.DensityUtils;

public class ShareLayout extends FrameLayout implements Runnable {
    private float maxHeight;
    private ShareDialog shareDialog;
    private ProgressDialog progressDialog;

    /**
     * This constructor creates no dialogs and leaves maxHeight at 0, so getShareDialog returns
     * null here.
     */
    public ShareLayout(Context context) {
        super(context);
    }

    public ShareLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在创建分享...");
        shareDialog = new ShareDialog(context);
        maxHeight = DensityUtils.getScreenHeightDp(getContext()) - 77;
        progressDialog.setOnDismissListener(this::onProgressDismiss);
    }

    private void onProgressDismiss(DialogInterface dialog) {
        removeCallbacks(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the first child's measured height from the previous pass, or this view's own, so
        // the first measure sees 0 and falls back to default measuring. Otherwise, a height of at
        // most maxHeight dp is forced up to exactly maxHeight in px, and taller content is
        // measured at exactly its own height.
        int h = 0;
        View child = getChildAt(0);
        if (child != null) {
            h = child.getMeasuredHeight();
        } else {
            h = getMeasuredHeight();
        }
        float realMaxHeight = DensityUtils.px2dp(getContext(), h);
        if (h == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, realMaxHeight <= maxHeight ? MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(getContext(), maxHeight), MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    public void run() {
        progressDialog.dismiss();
        shareDialog.show();
    }

    public ShareDialog getShareDialog() {
        return shareDialog;
    }
}
