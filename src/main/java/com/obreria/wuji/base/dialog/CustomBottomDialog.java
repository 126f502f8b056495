/*
 * Base for plain dialogs pinned to the bottom of the screen, with full width, a slide-in animation
 * style and dismissal on outside taps. Subclasses supply a layout id and an initView hook, and the
 * constructor calls both. Both hooks therefore run before the subclass's own field initializers
 * and constructor body.
 */
package com.obreria.wuji.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.obreria.wuji.R;

import app.util.DensityUtils;

public abstract class CustomBottomDialog extends Dialog {

    public CustomBottomDialog(@NonNull Context context) {
        super(context, R.style.Wuji_Dialog_Base_Bottom);
        final View contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(contentView);

        initView(contentView);

        // The params exist only because setContentView has attached the view; the width is set in
        // pixels to the screen width.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenWidth(context);
        contentView.setLayoutParams(layoutParams);

        Window window = getWindow();
        // Without a window, the background, gravity, animation and outside-cancel settings are all
        // skipped.
        if (window == null) {
            return;
        }
        // The transparent background leaves only the inflated layout visible. The window then
        // matches the width, wraps the height and sits at the bottom.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Wuji_Dialog_Base_Bottom_Anim); //添加动画
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true); // 外部点击取消
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(View container);
}
