/*
 * Base for Material bottom sheets built from a subclass layout. The constructor inflates
 * getLayoutId(), sets it as content, runs initView and stretches the view to the screen width. The
 * overridden setContentView captures the sheet's behavior. show() later uses that behavior to
 * apply hideable and, when expandOnShow is set, to expand the sheet. Both hooks run inside this
 * constructor, before any subclass field initializers.
 */
package com.obreria.wuji.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obreria.wuji.R;

import app.util.DensityUtils;

public abstract class CustomBottomSheetDialog extends BottomSheetDialog {

    /**
     * Always set during construction, because the constructor's setContentView call goes through
     * setupBehavior.
     */
    private BottomSheetBehavior behavior;

    /**
     * These initializers run before the constructor body, so initView may change them. show()
     * reads them afresh on every call.
     */
    protected boolean expandOnShow = true;
    protected boolean hideable = true;

    public CustomBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.Wuji_Dialog_Base_Bottom);
        final View contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(contentView);

        initView(contentView);

        // getLayoutParams is non-null here only because setContentView has placed the view; the
        // width is in pixels, equal to the screen width.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenWidth(context);
        contentView.setLayoutParams(layoutParams);

        Window window = getWindow();
        if (window == null) {
            return;
        }
        // A transparent decor background leaves only the layout's own drawables visible.
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Wuji_Dialog_Base_Bottom_Anim); //添加动画
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true); // 外部点击取消
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(View container);

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupBehavior(view);
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show() on every show, so a change to hideable between shows takes
        // effect.
        this.behavior.setHideable(hideable);
        if (expandOnShow) {
            this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * The casts hold when the view sits directly in the CoordinatorLayout-hosted sheet container
     * that BottomSheetDialog creates.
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
                // Collapsing after dismiss means a later show() does not start in the hidden state
                // before it expands.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
    }
}
