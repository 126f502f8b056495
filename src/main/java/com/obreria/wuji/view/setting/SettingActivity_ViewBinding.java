/*
 * Connects SettingActivity's fields and clicks to its inflated views. The constructor looks up
 * each required view by id and stores it in the matching SettingActivity field. For the fourteen
 * clickable views it also keeps a reference and installs a debouncing listener that forwards to
 * target.onClick, and it fills the four view arrays last. unbind reverses all of this by clearing
 * the target's fields and each listener, and it works once per binding.
 */
package com.obreria.wuji.view.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared to null by unbind; a null here means the bindings are
     * gone, and a second unbind throws.
     */
    private SettingActivity target;

    /**
     * Each view field below keeps one clicked view, so unbind can remove its listener after the
     * target's own fields are cleared.
     */
    private View viewLogout;

    private View viewTunnelHelp;

    private View viewSecurity;

    private View viewPrivacy;

    private View viewFingerprint;

    private View viewSwipe;

    private View viewWifi;

    private View viewFeedback;

    private View viewTunnel;

    private View viewShare;

    private View viewAppStore;

    private View viewPersonalList;

    private View viewThirdParty;

    private View viewAbout;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or if the view has a
        // different class; the quoted text names the field in that error.
        target.mSwitchPrivacy = Utils.findRequiredViewAsType(source, 2131297109, "field 'mSwitchPrivacy'", SwitchButton.class);
        target.mSwitchFingerprint = Utils.findRequiredViewAsType(source, 2131297105, "field 'mSwitchFingerprint'", SwitchButton.class);
        target.mSwitchTunnel = Utils.findRequiredViewAsType(source, 2131297113, "field 'mSwitchTunnel'", SwitchButton.class);
        target.mSwitchSwipe = Utils.findRequiredViewAsType(source, 2131297112, "field 'mSwitchSwipe'", SwitchButton.class);
        target.mSwitchWifi = Utils.findRequiredViewAsType(source, 2131297114, "field 'mSwitchWifi'", SwitchButton.class);
        // The scroll view uses a named id constant, unlike the other lookups here, which pass the
        // same literal ids as the activity's annotations.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
        // One lookup serves both the field and the click handler, and castView then checks its
        // type; the description names both uses for the error message.
        view = Utils.findRequiredView(source, 2131297281, "field 'mTextLogout' and method 'onClick'");
        target.mTextLogout = Utils.castView(view, 2131297281, "field 'mTextLogout'", TextView.class);
        viewLogout = view;
        // DebouncingOnClickListener drops rapid repeat clicks, and doClick hands each accepted
        // click to the activity's onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Same field-and-click pattern for the tunnel help icon, which the activity tints and uses
        // to open its help dialog.
        view = Utils.findRequiredView(source, 2131296697, "field 'mImageTunnel' and method 'onClick'");
        target.mImageTunnel = Utils.castView(view, 2131296697, "field 'mImageTunnel'", ImageView.class);
        viewTunnelHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The rows from here on are bound for clicks only; the same ids are looked up again when
        // building mLinearItems.
        view = Utils.findRequiredView(source, 2131296821, "method 'onClick'");
        viewSecurity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296813, "method 'onClick'");
        viewPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The fingerprint and privacy rows each get their own listener, but both reach the same
        // onClick and are told apart there by id.
        view = Utils.findRequiredView(source, 2131296782, "method 'onClick'");
        viewFingerprint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296846, "method 'onClick'");
        viewSwipe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296866, "method 'onClick'");
        viewWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296781, "method 'onClick'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296859, "method 'onClick'");
        viewTunnel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296817, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296777, "method 'onClick'");
        viewAppStore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296810, "method 'onClick'");
        viewPersonalList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296852, "method 'onClick'");
        viewThirdParty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296741, "method 'onClick'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Required lookups throw instead of returning null, so the filtering keeps all twelve
        // titles in the order listed in @BindViews.
        target.mTextViewTitles = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, 2131297330, "field 'mTextViewTitles'", TextView.class), Utils.findRequiredViewAsType(source, 2131297315, "field 'mTextViewTitles'", TextView.class), Utils.findRequiredViewAsType(source, 2131297252, "field 'mTextViewTitles'", TextView.class), Utils.findRequiredViewAsType(source, 2131297386, "field 'mTextViewTitles'", TextView.class), Utils.findRequiredViewAsType(source, 2131297372, "field 'mTextViewTitles'", TextView.class), Utils.findRequiredViewAsType(source, 2131297401, "field 'mTextViewTitles'", TextView.class), Utils.findRequiredViewAsType(source, 2131297251, "field 'mTextViewTitles'", TextView.class), Utils.findRequiredViewAsType(source, 2131297321, "field 'mTextViewTitles'", TextView.class), Utils.findRequiredViewAsType(source, 2131297249, "field 'mTextViewTitles'", TextView.class), Utils.findRequiredViewAsType(source, 2131297306, "field 'mTextViewTitles'", TextView.class), Utils.findRequiredViewAsType(source, 2131297378, "field 'mTextViewTitles'", TextView.class), Utils.findRequiredViewAsType(source, 2131297176, "field 'mTextViewTitles'", TextView.class));
        // Two tip views, built the same way, keep both entries.
        target.mTextViewTip = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, 2131297316, "field 'mTextViewTip'", TextView.class), Utils.findRequiredViewAsType(source, 2131297254, "field 'mTextViewTip'", TextView.class));
        // The seven tinted images are fetched as ImageView, so a view of another type fails at
        // bind time, not when the theme is applied.
        target.mImageGos = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, 2131296678, "field 'mImageGos'", ImageView.class), Utils.findRequiredViewAsType(source, 2131296643, "field 'mImageGos'", ImageView.class), Utils.findRequiredViewAsType(source, 2131296671, "field 'mImageGos'", ImageView.class), Utils.findRequiredViewAsType(source, 2131296640, "field 'mImageGos'", ImageView.class), Utils.findRequiredViewAsType(source, 2131296663, "field 'mImageGos'", ImageView.class), Utils.findRequiredViewAsType(source, 2131296693, "field 'mImageGos'", ImageView.class), Utils.findRequiredViewAsType(source, 2131296604, "field 'mImageGos'", ImageView.class));
        // Reuses the twelve row ids bound for clicks above, fetching the same views again as plain
        // Views for background changes.
        target.mLinearItems = Utils.arrayFilteringNull(Utils.findRequiredView(source, 2131296821, "field 'mLinearItems'"), Utils.findRequiredView(source, 2131296813, "field 'mLinearItems'"), Utils.findRequiredView(source, 2131296782, "field 'mLinearItems'"), Utils.findRequiredView(source, 2131296859, "field 'mLinearItems'"), Utils.findRequiredView(source, 2131296846, "field 'mLinearItems'"), Utils.findRequiredView(source, 2131296866, "field 'mLinearItems'"), Utils.findRequiredView(source, 2131296781, "field 'mLinearItems'"), Utils.findRequiredView(source, 2131296817, "field 'mLinearItems'"), Utils.findRequiredView(source, 2131296777, "field 'mLinearItems'"), Utils.findRequiredView(source, 2131296810, "field 'mLinearItems'"), Utils.findRequiredView(source, 2131296852, "field 'mLinearItems'"), Utils.findRequiredView(source, 2131296741, "field 'mLinearItems'"));
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second call finds the target already null and fails here, before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding is marked as spent even if a later step
        // throws.
        this.target = null;

        target.mSwitchPrivacy = null;
        target.mSwitchFingerprint = null;
        target.mSwitchTunnel = null;
        target.mSwitchSwipe = null;
        target.mSwitchWifi = null;
        target.mScrollView = null;
        target.mTextLogout = null;
        target.mImageTunnel = null;
        target.mTextViewTitles = null;
        target.mTextViewTip = null;
        target.mImageGos = null;
        target.mLinearItems = null;

        // Listener removal uses the stored views, because the target's fields were already cleared
        // above.
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewTunnelHelp.setOnClickListener(null);
        viewTunnelHelp = null;
        viewSecurity.setOnClickListener(null);
        viewSecurity = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
        viewFingerprint.setOnClickListener(null);
        viewFingerprint = null;
        viewSwipe.setOnClickListener(null);
        viewSwipe = null;
        viewWifi.setOnClickListener(null);
        viewWifi = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewTunnel.setOnClickListener(null);
        viewTunnel = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewAppStore.setOnClickListener(null);
        viewAppStore = null;
        viewPersonalList.setOnClickListener(null);
        viewPersonalList = null;
        viewThirdParty.setOnClickListener(null);
        viewThirdParty = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
    }
}
