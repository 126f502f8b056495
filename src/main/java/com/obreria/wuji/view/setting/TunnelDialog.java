/*
 * Shows the dialog_tunnel layout as a centred, full-width dialog that cannot be cancelled. Its
 * header and the a2 background follow the theme colour from AppSettings.
 */
package com.obreria.wuji.view.setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obreria.wuji.R;

import app.util.AppSettings;
import util.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

public class TunnelDialog extends Dialog {

    public TunnelDialog(Context context){
        super(context, R.style.Dialog);
        // Window features must be requested before setContentView, so this setup comes first. The
        // zero decor padding and the transparent background let the MATCH_PARENT width span the
        // window without an inset.
        Window window = getWindow();
        if(null!=window) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.dialog_tunnel);
        // Back presses and outside touches are both disabled, so onCloseClicked is the only way to
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.close_view).setOnClickListener(this::onCloseClicked);
        ((LinearLayout)findViewById(R.id.head_view)).setBackgroundColor(ColorUtils.parseColor("14"+ AppSettings.getInstance().getThemeColor()));
        Drawable drawable = findViewById(R.id.a2).getBackground();
        DrawableCompat.setTint(drawable,ColorUtils.parseColor(AppSettings.getInstance().getThemeColor()));
    }
    private void onCloseClicked(View view){
        dismiss();
    }
}
