/*
 * Connects PasserDetailActivityH5's fields to the views of its layout and wires their clicks, in
 * the ButterKnife binding pattern. The constructor looks up each required view in source and casts
 * it to the field's type. For six clickable views it installs a DebouncingOnClickListener that
 * forwards to the activity's onClick, which branches on the view id. Those six views are kept so
 * unbind can remove their listeners. unbind then clears every bound field and the target, and it
 * can run only once.
 */
package com.obreria.wuji.view.main.passer.detail_old;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obreria.wuji.R;
import com.obreria.wuji.widget.h5.RichWebView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PasserDetailActivityH5_ViewBinding implements Unbinder {
    /**
     * The activity being filled. It becomes null in unbind, which also marks the binding as
     * cleared.
     */
    private PasserDetailActivityH5 target;

    /**
     * The six view fields below hold the clickable views only so unbind can detach their
     * listeners, one per view in the order bound.
     */
    private View view2131296640;
    private View view2131296404;
    private View view2131296564;
    private View view2131296563;
    private View view2131296571;
    private View view2131296570;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing from source or has
     * the wrong type, and the message names the field, so a layout lacking any of these ids fails
     * here.
     */
    public PasserDetailActivityH5_ViewBinding(final PasserDetailActivityH5 target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found once, cast into the field, stored, and then
        // given its listener.
        View view;
        target.mPasserShareView = Utils.findRequiredViewAsType(source, R.id.passer_share_view, "field 'mPasserShareView'", PasserShareView.class);
        target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolBarLayout'", CollapsingToolbarLayout.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id.image_header, "field 'mImageHeader' and method 'onClick'");
        target.mImageHeader = Utils.castView(view, R.id.image_header, "field 'mImageHeader'", ImageView.class);
        view2131296640 = view;
        // DebouncingOnClickListener drops a repeat click until the previous one has been handled,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The avatar uses the same pattern; onClick opens the gallery only after the detail has
        // loaded.
        view = Utils.findRequiredView(source, R.id.image_avatar, "field 'mImageAvatar' and method 'onClick'");
        target.mImageAvatar = Utils.castView(view, R.id.image_avatar, "field 'mImageAvatar'", CircleImageView.class);
        view2131296404 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerMedia = Utils.findRequiredViewAsType(source, R.id.recycler_media, "field 'mRecyclerMedia'", RecyclerView.class);
        // Praise and collect both go to the same onClick, and its id check picks the action.
        view = Utils.findRequiredView(source, R.id.btn_prise, "field 'mBtnPrise' and method 'onClick'");
        target.mBtnPrise = Utils.castView(view, R.id.btn_prise, "field 'mBtnPrise'", ImageButton.class);
        view2131296564 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_collect, "field 'mBtnCollect' and method 'onClick'");
        target.mBtnCollect = Utils.castView(view, R.id.btn_collect, "field 'mBtnCollect'", ImageButton.class);
        view2131296563 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLinearUser = Utils.findRequiredViewAsType(source, R.id.linear_user, "field 'mLinearUser'", LinearLayout.class);
        // Share and report are wired the same way; share then passes through the storage
        // permission check.
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onClick'");
        target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", ImageButton.class);
        view2131296571 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_report, "field 'mBtnReport' and method 'onClick'");
        target.mBtnReport = Utils.castView(view, R.id.btn_report, "field 'mBtnReport'", ImageButton.class);
        view2131296570 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining text views and the RichWebView only display data and get no listeners.
        target.mTextNickName = Utils.findRequiredViewAsType(source, R.id.text_nick_name, "field 'mTextNickName'", TextView.class);
        target.mTextPriseCount = Utils.findRequiredViewAsType(source, R.id.text_prise_count, "field 'mTextPriseCount'", TextView.class);
        target.nTextSignature = Utils.findRequiredViewAsType(source, R.id.nTextSignature, "field 'nTextSignature'", TextView.class);
        target.mTextBrowserCount = Utils.findRequiredViewAsType(source, R.id.text_browser_count, "field 'mTextBrowserCount'", TextView.class);
        target.mTextToolNickName = Utils.findRequiredViewAsType(source, R.id.text_tool_nick_name, "field 'mTextToolNickName'", TextView.class);
        target.mTextStartCount = Utils.findRequiredViewAsType(source, R.id.text_start_count, "field 'mTextStartCount'", TextView.class);
        target.mEditContent = Utils.findRequiredViewAsType(source, R.id.editContent, "field 'mEditContent'", RichWebView.class);
    }

    @Override
    public void unbind() {
        // A second call finds target null and throws. target is cleared before the rest of the
        // work, so a call after a partial unbind also throws.
        PasserDetailActivityH5 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every bound field is nulled, so the activity no longer holds these views; its handlers
        // would see null views if they ran afterward.
        target.mPasserShareView = null;
        target.mToolBarLayout = null;
        target.mAppBar = null;
        target.mImageHeader = null;
        target.mImageAvatar = null;
        target.mRecyclerMedia = null;
        target.mBtnPrise = null;
        target.mBtnCollect = null;
        target.mLinearUser = null;
        target.mBtnShare = null;
        target.mBtnReport = null;
        target.mTextNickName = null;
        target.mTextPriseCount = null;
        target.nTextSignature = null;
        target.mTextBrowserCount = null;
        target.mTextToolNickName = null;
        target.mTextStartCount = null;
        target.mEditContent = null;

        // Each anonymous listener captured target, so removing it and dropping the stored view
        // releases the activity from these views.
        view2131296640.setOnClickListener(null);
        view2131296640 = null;
        view2131296404.setOnClickListener(null);
        view2131296404 = null;
        view2131296564.setOnClickListener(null);
        view2131296564 = null;
        view2131296563.setOnClickListener(null);
        view2131296563 = null;
        view2131296571.setOnClickListener(null);
        view2131296571 = null;
        view2131296570.setOnClickListener(null);
        view2131296570 = null;
    }
}
