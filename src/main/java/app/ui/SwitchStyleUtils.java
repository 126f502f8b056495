/*
 * Tints switch widgets for a light or a non-light style. The light case takes its colours from
 * ColorUtils resource ids, and the other case uses caller-supplied or fixed colours; any exception
 * is printed and swallowed.
 */
package app.ui;

import android.content.res.ColorStateList;

import androidx.appcompat.widget.SwitchCompat;

import com.obreria.wuji.widget.SwitchButton;

import androidx.core.graphics.drawable.DrawableCompat;

import util.ColorUtils;

public final class SwitchStyleUtils {

    /**
     * 通用 SwitchCompat 染色
     */
    public static void tintSwitch(SwitchCompat sw, boolean isLight, int defColor) {
        try {
            int colorOn = isLight ? ColorUtils.getColor(2131100311)
                    : defColor;
            int colorOff = ColorUtils.getColor(isLight ? 2131100304
                    : 2131099811);

            // The checked entry must come before the empty state set, because the empty set
            // matches every state and the first match wins. The thumb therefore shows colorOn when
            // checked and colorOff otherwise.
            DrawableCompat.setTintList(
                    sw.getThumbDrawable(),
                    new ColorStateList(
                            new int[][]{{android.R.attr.state_checked}, {}},
                            new int[]{colorOn, colorOff}
                    )
            );
            // The track uses colorOff for both states, so only the thumb changes colour on toggle.
            DrawableCompat.setTintList(
                    sw.getTrackDrawable(),
                    new ColorStateList(
                            new int[][]{{android.R.attr.state_checked}, {}},
                            new int[]{colorOff, colorOff}
                    )
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SwitchButton 控件染色
     */
    public static void applySwitchButtonColors(SwitchButton sw,
                                               boolean isLight,
                                               int defCheckedColor) {
        try {
            if (isLight) {
                sw.setUnCheckBackground(ColorUtils.getColor(2131100304));
                sw.setCheckedColor(ColorUtils.getColor(2131100311));
            } else {
                // The non-light style uses a fixed opaque light grey for the unchecked background
                // and the caller's colour when checked.
                sw.setUnCheckBackground(0xFFDDDDDD);
                sw.setCheckedColor(defCheckedColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
