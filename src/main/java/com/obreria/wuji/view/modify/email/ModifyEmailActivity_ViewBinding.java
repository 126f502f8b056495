/*
 * Binds ModifyEmailActivity's four views by id and routes taps on the code and commit buttons to
 * its onClick through debounced listeners. unbind releases everything the constructor set up. The
 * constructor must run after the layout is set, because each required lookup fails if its view is
 * absent.
 */
package com.obreria.wuji.view.modify.email;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class ModifyEmailActivity_ViewBinding implements Unbinder {
    private ModifyEmailActivity target;
    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    private View tvCodeView;
    private View commitView;


    public ModifyEmailActivity_ViewBinding(final ModifyEmailActivity target, View source) {
        this.target = target;
        target.et_new_email = Utils.findRequiredViewAsType(source, R.id.et_new_mail, "field 'et_new_email'", EditText.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
        // The description names both the field and the method, and it is reported if the view is
        // missing.
        View tvCode = Utils.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'onClick'");
        target.tv_code = Utils.castView(tvCode, R.id.tv_code, "field 'tv_code'", TextView.class);
        tvCodeView = tvCode;
        // DebouncingOnClickListener drops taps that arrive before the previous tap has been
        // handled, which limits duplicate requests from rapid taps.
        tvCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View commit = Utils.findRequiredView(source, R.id.commit, "field 'mTextCommit' and method 'onClick'");
        target.mTextCommit = Utils.castView(commit, R.id.commit, "field 'mTextCommit'", TextView.class);
        commitView = commit;
        commit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyEmailActivity target = this.target;
        // A second unbind throws, because target is nulled the first time.
        if (target == null) {
        	throw new IllegalStateException("Bindings already cleared.");
        }
        this.target  = null;

        target.et_new_email  = null;
        target.et_code  = null;
        target.tv_code  = null;
        target.mTextCommit  = null;
        tvCodeView.setOnClickListener(null);
        tvCodeView  = null;
        commitView.setOnClickListener(null);
        commitView  = null;
    }
}
