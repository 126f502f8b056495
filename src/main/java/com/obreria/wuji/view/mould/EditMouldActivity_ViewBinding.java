/*
 * Binds the template editor's title and content inputs, save button and header text into the
 * activity's fields, and routes save clicks to its onClick. Missing or mistyped views make the
 * constructor fail. unbind clears everything once and throws if called again.
 */
package com.obreria.wuji.view.mould;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class EditMouldActivity_ViewBinding implements Unbinder {
    private EditMouldActivity target;

    private View saveView;


    public EditMouldActivity_ViewBinding(final EditMouldActivity target, View source) {
        this.target = target;

        target.mEditTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mEditTitle'", EditText.class);
        target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.text_save, "field 'mTextSave' and method 'onClick'");
        target.mTextSave = Utils.castView(view, R.id.text_save, "field 'mTextSave'", TextView.class);
        this.saveView = view;
        // The debouncing listener drops rapid repeat taps, so one save press sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        EditMouldActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first turns a repeated unbind into the IllegalStateException above.
        this.target = null;

        target.mEditTitle = null;
        target.mEditContent = null;
        target.mTextSave = null;
        target.mTextTitle = null;

        // The listener is cleared through the saved view because the activity's mTextSave field is
        // already null here.
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
