/*
 * Butter Knife view binding for BindAccountActivity. The constructor looks up each annotated view
 * in the given root, assigns it to the activity's fields and routes clicks on the code label, eye
 * icon and bind button to the activity's onClick. unbind reverses this and may run only once.
 */
package com.obreria.wuji.view.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
    private BindAccountActivity target;

    /**
     * Kept so unbind can detach the click listeners after the activity's own fields have been
     * cleared.
     */
    private View viewIvPwd;
    private View viewTvCode;
    private View viewBtnBind;

    public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with a message naming the field if the id is missing from
        // the layout or the view has a different type.
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
        target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", TextView.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'onClick'");
        target.tv_code = Utils.castView(view, R.id.tv_code, "field 'tv_code'", TextView.class);
        viewTvCode = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, which limits
        // accidental double taps on send and bind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pwd, "field 'iv_pwd' and method 'onClick'");
        target.iv_pwd = Utils.castView(view, R.id.iv_pwd, "field 'iv_pwd'", ImageView.class);
        viewIvPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btn_bind' and method 'onClick'");
        target.btn_bind = Utils.castView(view, R.id.btn_bind, "field 'btn_bind'", AppCompatTextView.class);
        viewBtnBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        BindAccountActivity target = this.target;
        // A second call is rejected because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_email = null;
        target.et_pwd = null;
        target.et_code = null;
        target.tv_code = null;
        target.iv_pwd = null;
        target.btn_bind = null;

        // Removing the listeners stops the anonymous listeners, which capture target, from keeping
        // the activity reachable through these views.
        viewTvCode.setOnClickListener(null);
        viewTvCode = null;
        viewIvPwd.setOnClickListener(null);
        viewIvPwd = null;
        viewBtnBind.setOnClickListener(null);
        viewBtnBind = null;
    }
}
