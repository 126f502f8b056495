/*
 * Connects InfoFragment's annotated fields to views found by id in the given root view and routes
 * clicks on nine views to InfoFragment.onClick, each through a DebouncingOnClickListener. Every
 * lookup is required, so a layout missing any of these ids fails in the constructor with an
 * exception that names the field or method. unbind reverses the work: it nulls the fragment's view
 * fields and detaches each listener it set. It can run only once, because a second call finds no
 * target and throws.
 */
package com.obreria.wuji.view.diary.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.RoundAngleFrameLayout;

public class InfoFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null here means the bindings were already released.
     */
    private InfoFragment target;

    /**
     * Views that were given click listeners, kept only so unbind can detach them.
     */
    private View viewAddAddress;
    private View viewAddress;
    private View viewPrivate;
    private View viewPasser;
    private View viewPasserBy;
    /**
     * Click-only views with no fragment field; onClick sends all four to the about-passer screen.
     */
    private View helpView1;
    private View helpView2;
    private View helpView3;
    private View helpView4;

    public InfoFragment_ViewBinding(final InfoFragment fragment, View view) {
        target = fragment;

        // findRequiredViewAsType throws when the id is absent and casts to the given class; the
        // string appears only in that error message.
        fragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_recycler, "field 'mRecyclerView'", RecyclerView.class);
        fragment.mTextAddress = Utils.findRequiredViewAsType(view, R.id.tv_text, "field 'mTextAddress'", TextView.class);
        fragment.mLinearAboutPasser = Utils.findRequiredViewAsType(view, R.id.rl_about_passer, "field 'mLinearAboutPasser'", LinearLayout.class);
        // Views that are both a field and a click target are fetched once and then cast, so the
        // listener sits on the same instance the fragment stores.
        View passerByView = Utils.findRequiredView(view, R.id.ll_passer_by, "field 'mLinearPasserBy' and method 'onClick'");
        fragment.mLinearPasserBy = Utils.castView(passerByView, R.id.ll_passer_by, "field 'mLinearPasserBy'", LinearLayout.class);
        this.viewPasserBy = passerByView;
        // Forwards to onClick, which decides what to do from the view id.
        passerByView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });

        // The fragment's performClick calls on this view also run through this listener.
        View privateButton = Utils.findRequiredView(view, R.id.ll_private, "field 'mLinearPrivate' and method 'onClick'");
        fragment.mLinearPrivate = Utils.castView(privateButton, R.id.ll_private, "field 'mLinearPrivate'", LinearLayout.class);
        this.viewPrivate = privateButton;
        privateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });

        fragment.mImagePrivate = Utils.findRequiredViewAsType(view, R.id.iv_private, "field 'mImagePrivate'", ImageView.class);
        fragment.mTextPrivate = Utils.findRequiredViewAsType(view, R.id.tv_private, "field 'mTextPrivate'", TextView.class);

        // A click here reaches onClick, which may open AboutPasserDialog while the first-share
        // flag is set.
        View passerView = Utils.findRequiredView(view, R.id.ll_passer, "field 'mLinearPasser' and method 'onClick'");
        fragment.mLinearPasser = Utils.castView(passerView, R.id.ll_passer, "field 'mLinearPasser'", LinearLayout.class);
        this.viewPasser = passerView;
        passerView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        fragment.mImagePasser = Utils.findRequiredViewAsType(view, R.id.iv_passer, "field 'mImagePasser'", ImageView.class);
        fragment.mTextPasser = Utils.findRequiredViewAsType(view, R.id.tv_passer, "field 'mTextPasser'", TextView.class);

        // The add-address frame forwards to onClick, which asks the host to add an address.
        View addView = Utils.findRequiredView(view, R.id.fl_add_address, "field 'mFrameAddAddress' and method 'onClick'");
        fragment.mFrameAddAddress = Utils.castView(addView, R.id.fl_add_address, "field 'mFrameAddAddress'", RoundAngleFrameLayout.class);
        this.viewAddAddress = addView;
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });

        // The shown-address frame forwards to onClick, which hides it again.
        View addressView = Utils.findRequiredView(view, R.id.fl_address, "field 'mFrameAddress' and method 'onClick'");
        fragment.mFrameAddress = Utils.castView(addressView, R.id.fl_address, "field 'mFrameAddress'", RoundAngleFrameLayout.class);
        this.viewAddress = addressView;
        addressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });

        // Field only, with no listener; the fragment tints it in initTheme.
        fragment.mImageRemove = Utils.findRequiredViewAsType(view, R.id.iv_remove, "field 'mImageRemove'", ImageView.class);

        // The four help views that follow are bound only for clicks; no field is assigned.
        View help1 = Utils.findRequiredView(view, R.id.iv_address, "method 'onClick'");
        this.helpView1 = help1;
        help1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });

        View help2 = Utils.findRequiredView(view, R.id.tv_address, "method 'onClick'");
        this.helpView2 = help2;

        help2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });

        View help3 = Utils.findRequiredView(view, R.id.iv_about_passer, "method 'onClick'");
        this.helpView3 = help3;
        help3.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });

        View help4 = Utils.findRequiredView(view, R.id.tv_about_passer, "method 'onClick'");
        this.helpView4 = help4;
        help4.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        // Reads target before clearing it, so the fields can still be reached below.
        InfoFragment fragment = this.target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind throws at the check above.
        target = null;
        // With these fields null, the fragment's own null checks in showAddress, setPasserMode and
        // getPasserMode treat the views as unbound.
        fragment.mRecyclerView = null;
        fragment.mTextAddress = null;
        fragment.mLinearAboutPasser = null;
        fragment.mLinearPasserBy = null;
        fragment.mLinearPrivate = null;
        fragment.mImagePrivate = null;
        fragment.mTextPrivate = null;
        fragment.mLinearPasser = null;
        fragment.mImagePasser = null;
        fragment.mTextPasser = null;
        fragment.mFrameAddAddress = null;
        fragment.mFrameAddress = null;
        fragment.mImageRemove = null;
        // Each listener is removed so the released views stop referring back to the fragment.
        this.viewPrivate.setOnClickListener(null);
        this.viewPrivate = null;
        this.viewPasser.setOnClickListener(null);
        this.viewPasser = null;
        this.viewPasserBy.setOnClickListener(null);
        this.viewPasserBy = null;
        this.viewAddAddress.setOnClickListener(null);
        this.viewAddAddress = null;

        this.viewAddress.setOnClickListener(null);
        this.viewAddress = null;

        this.helpView1.setOnClickListener(null);
        this.helpView1 = null;

        this.helpView2.setOnClickListener(null);
        this.helpView2 = null;
        this.helpView3.setOnClickListener(null);
        helpView3 = null;
        this.helpView4.setOnClickListener(null);
        helpView4 = null;
    }
}
