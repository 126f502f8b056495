/*
 * Connects ThemeFragment's annotated fields to the views in its layout using Butterknife's
 * helpers. The constructor looks up each view by id, casts it to the field's type and stores it on
 * the fragment; unbind clears those references. The mLinearTheme row is also wired to the
 * fragment's onClick through a debouncing listener.
 */
package com.obreria.wuji.view.theme.color;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.SwitchButton;

public class ThemeFragment_ViewBinding implements Unbinder {
    /**
     * Held so that unbind can clear the fragment's fields; it is null after unbind.
     */
    private ThemeFragment target;

    /**
     * Kept only so that unbind can detach the click listener from the theme row.
     */
    private View themeClickView;

    public ThemeFragment_ViewBinding(final ThemeFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the layout lacks the id or the view
        // has another type, so a renamed id shows up as soon as the fragment is bound.
        target.ll_tool_bar = Utils.findRequiredViewAsType(source, R.id.ll_tool_bar, "field 'll_tool_bar'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.iv_diary = Utils.findRequiredViewAsType(source, R.id.iv_diary, "field 'iv_diary'", ImageView.class);
        target.tv_diary = Utils.findRequiredViewAsType(source, R.id.tv_diary, "field 'tv_diary'", TextView.class);
        target.mImageMine = Utils.findRequiredViewAsType(source, R.id.mImageMine, "field 'mImageMine'", ImageView.class);
        target.mTextMine = Utils.findRequiredViewAsType(source, R.id.mTextMine, "field 'mTextMine'", TextView.class);
        target.mImagePasser = Utils.findRequiredViewAsType(source, R.id.mImagePasser, "field 'mImagePasser'", ImageView.class);
        target.mTextPasser = Utils.findRequiredViewAsType(source, R.id.mTextPasser, "field 'mTextPasser'", TextView.class);
        target.tv_category_name = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tv_category_name'", TextView.class);
        target.mRecyclerViewColor = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewColor, "field 'mRecyclerViewColor'", RecyclerView.class);

        // The theme row is fetched once and used both as the field and as the click source; the
        // description names both uses, so a missing view reports each.
        View view = Utils.findRequiredView(source, R.id.mLinearTheme, "field 'mLinearTheme' and method 'onClick'");
        target.mLinearTheme = Utils.castView(view, R.id.mLinearTheme, "field 'mLinearTheme'", LinearLayout.class);
        themeClickView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself
        // on the main thread, so a fast double tap toggles the switch once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mTextTheme = Utils.findRequiredViewAsType(source, R.id.mTextTheme, "field 'mTextTheme'", TextView.class);
        target.mSwitchTheme = Utils.findRequiredViewAsType(source, R.id.mSwitchTheme, "field 'mSwitchTheme'", SwitchButton.class);
        target.mLinearShadow = Utils.findRequiredViewAsType(source, R.id.mLinearShadow, "field 'mLinearShadow'", LinearLayout.class);
        // mLine is typed as a plain View, so no cast is needed.
        target.mLine = Utils.findRequiredView(source, R.id.mLine, "field 'mLine'");
        target.mLinearTab = Utils.findRequiredViewAsType(source, R.id.mLinearTab, "field 'mLinearTab'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ThemeFragment target = this.target;
        // A second call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_tool_bar = null;
        target.mRecyclerView = null;
        target.iv_diary = null;
        target.tv_diary = null;
        target.mImageMine = null;
        target.mTextMine = null;
        target.mImagePasser = null;
        target.mTextPasser = null;
        target.tv_category_name = null;
        target.mRecyclerViewColor = null;
        target.mLinearTheme = null;
        target.mTextTheme = null;
        target.mSwitchTheme = null;
        target.mLinearShadow = null;
        target.mLine = null;
        target.mLinearTab = null;

        // Removing the listener drops the view's reference to the fragment's onClick.
        themeClickView.setOnClickListener(null);
        themeClickView = null;
    }
}
