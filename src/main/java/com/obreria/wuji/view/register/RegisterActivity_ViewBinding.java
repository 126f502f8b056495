/*
 * Finds RegisterActivity's input and protocol views by ID and routes clicks on five controls to
 * its onClick. unbind undoes all of this. The constructor must run before the activity uses those
 * fields, and unbind may run only once.
 */
package com.obreria.wuji.view.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.RichTextView;

/**
 * Keeps the target and each clicked view so unbind can clear them; a null target marks that
 * unbinding has already happened.
 */
public class RegisterActivity_ViewBinding implements Unbinder {

    private RegisterActivity target;

    private View viewBack;

    private View viewQq;

    private View viewRegister;

    private View viewWechat;

    private View viewProtocol;

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the ID is absent from the layout or has another type;
        // the description string names the field in that error.
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
        target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
        target.mTextProtocol = Utils.findRequiredViewAsType(source, R.id.tvProtocol, "field 'mTextProtocol'", RichTextView.class);
        target.mImageProtocol = Utils.findRequiredViewAsType(source, R.id.ivProtocol, "field 'mImageProtocol'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onClick'");
        viewRegister = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap cannot start two registrations or logins.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutProtocol, "method 'onClick'");
        viewProtocol = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivWechat, "method 'onClick'");
        viewWechat = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivQq, "method 'onClick'");
        viewQq = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // A second call throws instead of passing silently, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_email = null;
        target.et_pwd = null;
        target.mTextProtocol = null;
        target.mImageProtocol = null;

        // Removing the listeners frees the anonymous classes that reference the activity, so
        // detached views no longer reach it.
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewProtocol.setOnClickListener(null);
        viewProtocol = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewWechat.setOnClickListener(null);
        viewWechat = null;
        viewQq.setOnClickListener(null);
        viewQq = null;
    }
}
