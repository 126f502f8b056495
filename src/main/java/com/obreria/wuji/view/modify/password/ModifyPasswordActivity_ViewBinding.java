/*
 * Binds the password screen's three inputs and commit button into the activity's fields and routes
 * commit clicks to its onClick. The constructor fails if a required view is absent or of the wrong
 * type. unbind reverses every binding and may be called once only.
 */
package com.obreria.wuji.view.modify.password;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
    private ModifyPasswordActivity target;

    private View commitView;


    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        this.target = target;

        target.et_ori_pwd = Utils.findRequiredViewAsType(source, R.id.et_ori_pwd, "field 'et_ori_pwd'", EditText.class);
        target.et_new_pwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'et_new_pwd'", EditText.class);
        target.et_confirm = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'et_confirm'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mTextCommit' and method 'onClick'");
        target.mTextCommit = Utils.castView(view, R.id.btn_commit, "field 'mTextCommit'", TextView.class);
        this.commitView = view;
        // The debouncing listener swallows repeated clicks in quick succession, so a double tap
        // does not submit the request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind call hit the check above and throw.
        this.target = null;

        target.et_ori_pwd = null;
        target.et_new_pwd = null;
        target.et_confirm = null;
        target.mTextCommit = null;

        // The listener is removed through the kept view reference, because the activity field
        // pointing to the same view was just nulled.
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
