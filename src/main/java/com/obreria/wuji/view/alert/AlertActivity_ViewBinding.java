/*
 * Binds AlertActivity's switch, time picker, divider, time label and time row from the inflated
 * layout, and routes clicks on the close and toggle views to the activity's onClick. The two click
 * sources are kept here only so that unbind can remove their listeners. The switch itself gets no
 * listener, so it changes only through onClick on the toggle view.
 */
package com.obreria.wuji.view.alert;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.SwitchButton;

public class AlertActivity_ViewBinding implements Unbinder {

    private AlertActivity target;

    private View viewClose;

    private View viewToggle;

    public AlertActivity_ViewBinding(AlertActivity alertActivity, View view) {
        this.target = alertActivity;
        // Each lookup throws if its id is missing or the view has the wrong type, so a layout
        // mismatch shows up as soon as the screen opens.
        alertActivity.mSwitchAlert = Utils.findRequiredViewAsType(view, R.id.switch_alert, "field 'mSwitchAlert'", SwitchButton.class);
        alertActivity.mTimeView = Utils.findRequiredViewAsType(view, R.id.time_view, "field 'mTimeView'", TimeView.class);
        alertActivity.mLine = Utils.findRequiredView(view, R.id.view_line, "field 'mLine'");
        alertActivity.mTextAlertTime = Utils.findRequiredViewAsType(view, R.id.tv_alert_time, "field 'mTextAlertTime'", TextView.class);
        alertActivity.mLinearTime = Utils.findRequiredViewAsType(view, R.id.ll_time, "field 'mLinearTime'", LinearLayout.class);
        // Close and toggle are not fields of the activity. Their ids are looked up only to attach
        // the debounced click handler, which ignores a repeat tap that arrives before the first
        // one is dispatched.
        this.viewClose = Utils.findRequiredView(view, R.id.close_view, "method 'onClick'");
        this.viewClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                alertActivity.onClick(view2);
            }
        });
        View findRequiredView = Utils.findRequiredView(view, R.id.toggle_view, "method 'onClick'");
        this.viewToggle = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                alertActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        AlertActivity alertActivity = this.target;
        // Throws on a second unbind. Otherwise it nulls every bound field and detaches both click
        // listeners.
        if (alertActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        alertActivity.mSwitchAlert = null;
        alertActivity.mTimeView = null;
        alertActivity.mLine = null;
        alertActivity.mTextAlertTime = null;
        alertActivity.mLinearTime = null;
        this.viewClose.setOnClickListener(null);
        this.viewClose = null;
        this.viewToggle.setOnClickListener(null);
        this.viewToggle = null;
    }
}
