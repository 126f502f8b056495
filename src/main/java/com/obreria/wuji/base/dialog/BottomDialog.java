/*
 * Wraps the Material bottom sheet dialog so that setting a content View also prepares the window
 * and hooks into the sheet's behavior, and showing expands the sheet. setContentView(View) runs
 * setupWindow and then setupBehavior, which reads the behavior from the container the View was
 * just placed in. adjustForStatusBar is read during setContentView and expandOnShow during show,
 * so subclasses must set each flag before the matching call.
 */
package com.obreria.wuji.base.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomDialog extends BottomSheetDialog {
    /**
     * Assigned only when setContentView(View) runs; show() goes through getBehavior() instead.
     */
    private BottomSheetBehavior behavior;

    protected boolean expandOnShow = true;
    protected boolean adjustForStatusBar = true;

    public BottomDialog(Context context) {
        super(context);
    }

    /**
     * Expects the View's parent to be the sheet container inside a CoordinatorLayout. That only
     * holds after super.setContentView has placed the View, which is why this runs afterwards.
     */
    private void setupBehavior(View contentView) {
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) ((ViewGroup) contentView.getParent()).getLayoutParams();

        this.behavior = (BottomSheetBehavior) params.getBehavior();

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // After a swipe-away, the dialog is dismissed and the sheet reset to collapsed, so
                // a later show does not begin hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

        });
    }

    /**
     * With adjustForStatusBar false, this only makes the status bar translucent and returns. With
     * it true, the keyboard resizes the window and starts hidden, the window goes fullscreen and
     * the decor turns transparent.
     */
    @SuppressLint("InlinedApi")
    protected void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            if (!adjustForStatusBar) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                return;
            }
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        setupWindow();
        setupBehavior(view);
    }

    @Override
    public void show() {
        // getBehavior also holds content set by a layout id, which does not pass through
        // setContentView(View) above.
        super.show();
        if (expandOnShow) {
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
