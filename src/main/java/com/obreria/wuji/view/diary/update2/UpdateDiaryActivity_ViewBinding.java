/*
 * Binds UpdateDiaryActivity's views for ButterKnife. Every lookup is required, so a missing view
 * or wrong type fails when the activity binds, and the error names the field or method. Eleven
 * views forward clicks to target.onClick through debouncing listeners, so onClick has to tell them
 * apart by view id. The binding keeps those eleven views so that unbind can detach their
 * listeners, and unbind clears target first, so a second call throws IllegalStateException.
 */
package com.obreria.wuji.view.diary.update2;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.IndexImageView;
import com.obreria.wuji.widget.SmoothLayout;

public class UpdateDiaryActivity_ViewBinding implements Unbinder {
    private UpdateDiaryActivity target;

    /**
     * Views holding click listeners, kept only so unbind can remove them; iv_back and ll_category
     * have no field on the activity, so these are the only references to them.
     */
    private View editContentView;
    private View fontButtonView;
    private View listButtonView;
    private View letterPagerButtonView;
    private View photoButtonView;
    private View videoButtonView;
    private View saveButtonView;
    private View timeButtonView;
    private View mouldView;
    private View backView;
    private View cancelView;

    /**
     * Each listener captures target, so clicks keep reaching the activity until unbind detaches
     * them.
     */
    public UpdateDiaryActivity_ViewBinding(UpdateDiaryActivity target, View source) {
        this.target = target;

        // Plain view fields are looked up and cast, with no listener.
        target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
        target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
        target.iv_letter = Utils.findRequiredViewAsType(source, R.id.iv_letter, "field 'iv_letter'", ImageView.class);

        View saveText;
        // The editor view is both stored as mEditContent and made clickable; findRequiredView and
        // castView are split so that the same view can also be kept for unbind.
        saveText = Utils.findRequiredView(source, R.id.et_diary, "field 'mEditContent' and method 'onClick'");
        target.mEditContent = Utils.castView(saveText, R.id.et_diary, "field 'mEditContent'", EditText.class);
        this.editContentView = saveText;
        // The debouncing listener ignores repeat clicks that arrive in quick succession before
        // handing the view to onClick.
        saveText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
        target.mTextPrivate = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'mTextPrivate'", TextView.class);
        target.iv_private = Utils.findRequiredViewAsType(source, R.id.iv_private, "field 'iv_private'", ImageView.class);
        target.iv_address = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'iv_address'", ImageView.class);
        target.iv_weather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'iv_weather'", ImageView.class);

        View fontText;
        // The font, list, letter pager, photo, video and time buttons repeat this pattern: each is
        // stored as an ImageView field, kept here and routed to onClick.
        fontText = Utils.findRequiredView(source, R.id.ib_text_font, "field 'ib_text_font' and method 'onClick'");
        target.ib_text_font = Utils.castView(fontText, R.id.ib_text_font, "field 'ib_text_font'", ImageView.class);
        this.fontButtonView = fontText;
        fontText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View listText;
        listText = Utils.findRequiredView(source, R.id.ib_list, "field 'ib_list' and method 'onClick'");
        target.ib_list = Utils.castView(listText, R.id.ib_list, "field 'ib_list'", ImageView.class);
        this.listButtonView = listText;
        listText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View btnText;
        btnText = Utils.findRequiredView(source, R.id.ib_letter_pager, "field 'ib_letter_pager' and method 'onClick'");
        target.ib_letter_pager = Utils.castView(btnText, R.id.ib_letter_pager, "field 'ib_letter_pager'", ImageView.class);
        this.letterPagerButtonView = btnText;
        btnText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View emptyText;
        emptyText = Utils.findRequiredView(source, R.id.ib_photo, "field 'ib_photo' and method 'onClick'");
        target.ib_photo = Utils.castView(emptyText, R.id.ib_photo, "field 'ib_photo'", ImageView.class);
        this.photoButtonView = emptyText;
        emptyText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View tvFont;
        tvFont = Utils.findRequiredView(source, R.id.ib_video, "field 'ib_video' and method 'onClick'");
        target.ib_video = Utils.castView(tvFont, R.id.ib_video, "field 'ib_video'", ImageView.class);
        this.videoButtonView = tvFont;
        tvFont.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // This id comes from the Material library's R class, not the app's.
        target.mScrollView = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.scrollView, "field 'mScrollView'", ScrollView.class);

        View errorText;
        errorText = Utils.findRequiredView(source, R.id.tv_save, "field 'mTextSave' and method 'onClick'");
        // The save label follows the editor's pattern: it is a TextView field that also has a
        // click listener.
        target.mTextSave = Utils.castView(errorText, R.id.tv_save, "field 'mTextSave'", TextView.class);
        this.saveButtonView = errorText;
        errorText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View mediaText;
        mediaText = Utils.findRequiredView(source, R.id.ib_time, "field 'ib_time' and method 'onClick'");
        target.ib_time = Utils.castView(mediaText, R.id.ib_time, "field 'ib_time'", ImageView.class);
        this.timeButtonView = mediaText;
        mediaText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Count labels and layout containers are bound without clicks; mFrameContent must be a
        // SmoothLayout and mRelativeTool a FrameLayout, or binding fails.
        target.mTextMediaCount = Utils.findRequiredViewAsType(source, R.id.tv_media_count, "field 'mTextMediaCount'", TextView.class);
        target.mTextVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'mTextVideoCount'", TextView.class);
        target.mRelativeTool = Utils.findRequiredViewAsType(source, R.id.fl_tool, "field 'mRelativeTool'", FrameLayout.class);
        target.mFrameContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFrameContent'", SmoothLayout.class);
        target.mLinearHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'mLinearHint'", LinearLayout.class);

        View titleText;
        titleText = Utils.findRequiredView(source, R.id.ll_mould, "field 'mLinearMould' and method 'onClick'");
        target.mLinearMould = Utils.castView(titleText, R.id.ll_mould, "field 'mLinearMould'", LinearLayout.class);
        this.mouldView = titleText;
        titleText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View timeView;
        // The back and category views only forward clicks and are not stored on the activity.
        timeView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        this.backView = timeView;
        timeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View addresView;
        addresView = Utils.findRequiredView(source, R.id.ll_category, "method 'onClick'");
        this.cancelView = addresView;
        addresView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The same six toolbar buttons again, now cast to IndexImageView, so each must be of that
        // type or binding fails. The array order is font, letter pager, photo, video, time, list,
        // which differs from the order above. Every lookup is required, so none is null and the
        // array holds six entries.
        target.mImageViews = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.ib_text_font, "field 'mImageViews'", IndexImageView.class),
                Utils.findRequiredViewAsType(source, R.id.ib_letter_pager, "field 'mImageViews'", IndexImageView.class),
                Utils.findRequiredViewAsType(source, R.id.ib_photo, "field 'mImageViews'", IndexImageView.class),
                Utils.findRequiredViewAsType(source, R.id.ib_video, "field 'mImageViews'", IndexImageView.class),
                Utils.findRequiredViewAsType(source, R.id.ib_time, "field 'mImageViews'", IndexImageView.class),
                Utils.findRequiredViewAsType(source, R.id.ib_list, "field 'mImageViews'", IndexImageView.class));
    }

    @Override
    public void unbind() {
        UpdateDiaryActivity target = this.target;
        // Clearing target first makes a repeated unbind throw before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the activity drops its view references.
        target.tv_category = null;
        target.iv_arrow = null;
        target.iv_letter = null;
        target.mEditContent = null;
        target.tv_count = null;
        target.mTextPrivate = null;
        target.iv_private = null;
        target.iv_address = null;
        target.iv_weather = null;
        target.ib_text_font = null;
        target.ib_list = null;
        target.ib_letter_pager = null;
        target.ib_photo = null;
        target.ib_video = null;
        target.mScrollView = null;
        target.mTextSave = null;
        target.ib_time = null;
        target.mTextMediaCount = null;
        target.mTextVideoCount = null;
        target.mRelativeTool = null;
        target.mFrameContent = null;
        target.mLinearHint = null;
        target.mLinearMould = null;
        target.mImageViews = null;

        // Each kept view loses its listener so that it no longer calls back into the activity.
        this.editContentView.setOnClickListener(null);
        this.editContentView = null;
        this.fontButtonView.setOnClickListener(null);
        this.fontButtonView = null;
        this.listButtonView.setOnClickListener(null);
        this.listButtonView = null;
        this.letterPagerButtonView.setOnClickListener(null);
        this.letterPagerButtonView = null;
        this.photoButtonView.setOnClickListener(null);
        this.photoButtonView = null;
        this.videoButtonView.setOnClickListener(null);
        this.videoButtonView = null;
        this.saveButtonView.setOnClickListener(null);
        this.saveButtonView = null;
        this.timeButtonView.setOnClickListener(null);
        this.timeButtonView = null;
        this.mouldView.setOnClickListener(null);
        this.mouldView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
    }
}
