/*
 * Wires UserDataActivity to its layout. The constructor looks up each view in source by id and
 * stores it in the activity's fields, then attaches a click handler to six buttons that forwards
 * to target.onClick. The six clicked views are also kept in this object's own fields, because
 * unbind needs them to remove the listeners again. The constructor runs first and unbind runs once
 * after it; the stored target is what unbind checks to detect a repeated call.
 */
package com.obreria.wuji.view.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserDataActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind; null here is how a repeated
     * unbind is detected.
     */
    private UserDataActivity target;
    /**
     * Holds the view found under button_share_wechat so unbind can detach its listener; the next
     * five fields hold, in order, the moments, strava, qq, qzone and save-image buttons.
     */
    private View viewLinearStartCount;
    private View viewLinearDayCount;
    private View viewLinearStarCount;
    private View viewLinearDiaryCount;
    private View viewLinearMediaCount;
    private View viewLinearTextCount;

    /**
     * Each lookup throws if source lacks the id or the view is not of the given class; the quoted
     * string names the field in that error. Every field the activity reads must be assigned here
     * before the activity uses it.
     */
    public UserDataActivity_ViewBinding(final UserDataActivity target, View source) {
        this.target = target;

        target.iv_portrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'iv_portrait'", CircleImageView.class);
        target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
        target.mImageCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImageCover'", ImageView.class);
        // mCoverView takes a plain View with no cast, so any view type under img_cover_view is
        // accepted.
        target.mCoverView = Utils.findRequiredView(source, R.id.img_cover_view, "field 'mCoverView'");
        target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
        target.mTextStartCount = Utils.findRequiredViewAsType(source, R.id.text_start_count, "field 'mTextStartCount'", TextView.class);
        target.mTextDayCount = Utils.findRequiredViewAsType(source, R.id.text_day_count, "field 'mTextDayCount'", TextView.class);
        target.mTextStartCountTip = Utils.findRequiredViewAsType(source, R.id.text_start_count_tip, "field 'mTextStartCountTip'", TextView.class);
        target.mTextMediaCount = Utils.findRequiredViewAsType(source, R.id.text_media_count, "field 'mTextMediaCount'", TextView.class);
        target.mTextMediaCountTip = Utils.findRequiredViewAsType(source, R.id.text_media_count_tip, "field 'mTextMediaCountTip'", TextView.class);
        target.mTextDiaryCount = Utils.findRequiredViewAsType(source, R.id.text_diary_count, "field 'mTextDiaryCount'", TextView.class);
        target.mTextDiaryCountTip = Utils.findRequiredViewAsType(source, R.id.text_diary_count_tip, "field 'mTextDiaryCountTip'", TextView.class);
        target.mLinearSignature = Utils.findRequiredViewAsType(source, R.id.linear_signature, "field 'mLinearSignature'", LinearLayout.class);
        target.mLinearShareContent = Utils.findRequiredViewAsType(source, R.id.linear_share_content, "field 'mLinearShareContent'", LinearLayout.class);

        // The five share buttons and the save button send clicks to the same target.onClick, so
        // that method has to branch on the view's id.
        viewLinearStartCount = Utils.findRequiredView(source, R.id.button_share_wechat, "method 'onClick'");
        // DebouncingOnClickListener drops further clicks on any debounced view until the main
        // thread runs its posted re-enable, so a fast double tap reaches onClick only once, and a
        // tap on another of these buttons in that window is dropped too.
        viewLinearStartCount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // This calls the final constructor parameter, not this.target, so the listener
                // would keep reaching the activity after unbind clears the field; removing the
                // listener in unbind is what stops it.
                target.onClick(view);
            }
        });
        viewLinearDayCount = Utils.findRequiredView(source, R.id.button_share_wechat_moments, "method 'onClick'");
        viewLinearDayCount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewLinearStarCount = Utils.findRequiredView(source, R.id.button_share_strava, "method 'onClick'");
        viewLinearStarCount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewLinearDiaryCount = Utils.findRequiredView(source, R.id.button_share_qq, "method 'onClick'");
        viewLinearDiaryCount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewLinearMediaCount = Utils.findRequiredView(source, R.id.button_share_qzone, "method 'onClick'");
        viewLinearMediaCount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewLinearTextCount = Utils.findRequiredView(source, R.id.button_share_save_image, "method 'onClick'");
        viewLinearTextCount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading into a local first lets the activity's fields be cleared through it after
        // this.target is nulled.
        UserDataActivity target = this.target;
        // A second call finds target null and throws, so unbind must run exactly once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_portrait = null;
        target.tv_nick_name = null;
        target.mImageCover = null;
        target.mCoverView = null;
        target.tv_signature = null;
        target.mTextStartCount = null;
        target.mTextDayCount = null;
        target.mTextStartCountTip = null;
        target.mTextMediaCount = null;
        target.mTextMediaCountTip = null;
        target.mTextDiaryCount = null;
        target.mTextDiaryCountTip = null;
        target.mLinearSignature = null;
        target.mLinearShareContent = null;

        // Detaching the listeners drops the anonymous classes that capture the activity, so these
        // views no longer keep it reachable.
        viewLinearStartCount.setOnClickListener(null);
        viewLinearStartCount = null;
        viewLinearDayCount.setOnClickListener(null);
        viewLinearDayCount = null;
        viewLinearStarCount.setOnClickListener(null);
        viewLinearStarCount = null;
        viewLinearDiaryCount.setOnClickListener(null);
        viewLinearDiaryCount = null;
        viewLinearMediaCount.setOnClickListener(null);
        viewLinearMediaCount = null;
        viewLinearTextCount.setOnClickListener(null);
        viewLinearTextCount = null;
    }
}
