/*
 * Finds each view the passer detail screen needs inside the source hierarchy, stores it in the
 * matching field of the target activity, and routes taps on seven of them to the activity's single
 * onClick(View). The constructor does every lookup and attaches every listener in one pass, and
 * unbind undoes both steps. Clickable views are also kept in this object's own fields, so unbind
 * can still reach them after the activity fields are nulled. That includes the report image, which
 * has no activity field. Each instance may be unbound only once; a second unbind throws
 * IllegalStateException.
 */
package com.obreria.wuji.view.main.passer.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PasserDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind clears it; unbind treats null as proof that the
     * bindings were already cleared.
     */
    private PasserDetailActivity target;

    /**
     * These seven views each carry a click listener; they are kept here because unbind nulls the
     * activity fields first and still needs the views to detach their listeners.
     */
    private View viewImageHeader;
    private View viewImageAvatar;
    private View viewBtnPrise;
    private View viewImageClose;
    private View viewBtnCollect;
    private View viewBtnShare;
    private View viewBtnReport;

    public PasserDetailActivity_ViewBinding(final PasserDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if source has no view with this id or the view is not of
        // the given class; the quoted text only names the field in that error.
        target.mPasserShareView = Utils.findRequiredViewAsType(source, R.id.passer_share_view, "field 'mPasserShareView'", PasserShareView.class);
        // A view that is both stored and clickable is looked up once; the same reference is then
        // cast for the field and given the listener.
        view = Utils.findRequiredView(source, R.id.image_header, "field 'mImageHeader' and method 'onClick'");
        target.mImageHeader = Utils.castView(view, R.id.image_header, "field 'mImageHeader'", ImageView.class);
        viewImageHeader = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // re-enabled on the main thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards to the same onClick, so the activity must tell the
                // header, avatar, praise, close, collect, share and report views apart by the View
                // it receives.
                target.onClick(p0);
            }
        });
        target.mViewCover = Utils.findRequiredView(source, R.id.view_cover, "field 'mViewCover'");
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", PasserScrollView.class);
        view = Utils.findRequiredView(source, R.id.image_avatar, "field 'mImageAvatar' and method 'onClick'");
        target.mImageAvatar = Utils.castView(view, R.id.image_avatar, "field 'mImageAvatar'", CircleImageView.class);
        viewImageAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerMedia = Utils.findRequiredViewAsType(source, R.id.recycler_media, "field 'mRecyclerMedia'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_prise, "field 'mBtnPrise' and method 'onClick'");
        target.mBtnPrise = Utils.castView(view, R.id.btn_prise, "field 'mBtnPrise'", ImageView.class);
        viewBtnPrise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mImageVip = Utils.findRequiredViewAsType(source, R.id.image_vip, "field 'mImageVip'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.image_close, "field 'mImageClose' and method 'onClick'");
        target.mImageClose = Utils.castView(view, R.id.image_close, "field 'mImageClose'", ImageView.class);
        viewImageClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_collect, "field 'mBtnCollect' and method 'onClick'");
        target.mBtnCollect = Utils.castView(view, R.id.btn_collect, "field 'mBtnCollect'", ImageView.class);
        viewBtnCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onClick'");
        target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", ImageView.class);
        viewBtnShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mImageStar = Utils.findRequiredViewAsType(source, R.id.image_star, "field 'mImageStar'", ImageView.class);
        target.mTextNickName = Utils.findRequiredViewAsType(source, R.id.text_nick_name, "field 'mTextNickName'", TextView.class);
        target.mTextPriseCount = Utils.findRequiredViewAsType(source, R.id.text_prise_count, "field 'mTextPriseCount'", TextView.class);
        target.nTextSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'nTextSignature'", TextView.class);
        target.mTextStartCount = Utils.findRequiredViewAsType(source, R.id.text_star_count, "field 'mTextStartCount'", TextView.class);
        target.mLinearRoot = Utils.findRequiredViewAsType(source, R.id.linear_root, "field 'mLinearRoot'", LinearLayout.class);
        target.mTextDay = Utils.findRequiredViewAsType(source, R.id.text_day, "field 'mTextDay'", TextView.class);
        target.mTextDateWeek = Utils.findRequiredViewAsType(source, R.id.text_date_week, "field 'mTextDateWeek'", TextView.class);
        target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
        target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
        target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
        target.mImageWeather = Utils.findRequiredViewAsType(source, R.id.image_weather, "field 'mImageWeather'", ImageView.class);
        // The report image gets a listener only and has no activity field, so viewBtnReport holds
        // the only reference that unbind can use to detach it.
        view = Utils.findRequiredView(source, R.id.image_report, "method 'onClick'");
        viewBtnReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading into a local and clearing the field first makes a repeated call find null and
        // throw, instead of nulling and detaching a second time.
        PasserDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity fields drops the activity's references to views of the layout being
        // torn down.
        target.mPasserShareView = null;
        target.mImageHeader = null;
        target.mViewCover = null;
        target.mScrollView = null;
        target.mImageAvatar = null;
        target.mRecyclerMedia = null;
        target.mBtnPrise = null;
        target.mImageVip = null;
        target.mImageClose = null;
        target.mBtnCollect = null;
        target.mBtnShare = null;
        target.mImageStar = null;
        target.mTextNickName = null;
        target.mTextPriseCount = null;
        target.nTextSignature = null;
        target.mTextStartCount = null;
        target.mLinearRoot = null;
        target.mTextDay = null;
        target.mTextDateWeek = null;
        target.mTextTime = null;
        target.mViewTop = null;
        target.mViewBottom = null;
        target.mImageWeather = null;

        // Each anonymous listener holds the activity, so detaching the listeners stops the views
        // from keeping the activity reachable.
        viewImageHeader.setOnClickListener(null);
        viewImageHeader = null;
        viewImageAvatar.setOnClickListener(null);
        viewImageAvatar = null;
        viewBtnPrise.setOnClickListener(null);
        viewBtnPrise = null;
        viewImageClose.setOnClickListener(null);
        viewImageClose = null;
        viewBtnCollect.setOnClickListener(null);
        viewBtnCollect = null;
        viewBtnShare.setOnClickListener(null);
        viewBtnShare = null;
        viewBtnReport.setOnClickListener(null);
        viewBtnReport = null;
    }
}
