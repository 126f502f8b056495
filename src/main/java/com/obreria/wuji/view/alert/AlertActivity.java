/*
 * Lets the user turn the daily diary reminder on or off and choose its time. All state lives in
 * AppSettings. The switch, the time row and the divider mirror the enabled flag, and TimeView
 * reports each wheel change through onTimeSet, which saves the new time at once. Clicks come from
 * the close and toggle views, and leaving through finish re-arms the reminder from the saved time
 * when the switch is on.
 */
package com.obreria.wuji.view.alert;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.widget.SwitchButton;

import app.ui.SwitchStyleUtils;

import app.util.AppSettings;
import app.util.DateUtil;

public class AlertActivity extends BackActivity implements View.OnClickListener {

    @BindView(R.id.switch_alert)
    SwitchButton mSwitchAlert;
    @BindView(R.id.time_view)
    TimeView mTimeView;
    @BindView(R.id.view_line)
    View mLine;
    @BindView(R.id.tv_alert_time)
    TextView mTextAlertTime;
    @BindView(R.id.ll_time)
    LinearLayout mLinearTime;


    /**
     * Called on every wheel change, and only time is used. The label is built by re-reading the
     * saved value, so it shows exactly what was stored.
     */
    private void onTimeSet(int hourOfDay, int minute, long time) {
        AppSettings.getInstance().setAlertTimeMillis(time);

        mTextAlertTime.setText(String.format("每天 %s", DateUtil.formatHourMinute(AppSettings.getInstance().getAlertTimeMillis())));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AlertActivity.class);
        context.startActivity(intent);
    }

    /**
     * Every exit through finish, including the close button, restarts the reminder only when the
     * switch is on. Turning the reminder off depends on cancelAlert having already run in the
     * toggle branch.
     */
    @Override
    public void finish() {
        super.finish();
        if (mSwitchAlert.isChecked()) {
            long time = AppSettings.getInstance().getAlertTimeMillis();
            startAlert(time);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTheme() {
        super.initTheme();
        SwitchStyleUtils.applySwitchButtonColors(mSwitchAlert, isNightTheme, mThemeColor);
    }

    @Override
    public void initView() {
        super.initView();
        // The switch starts from the stored flag. When it is off, the time row, the picker and the
        // divider are hidden.
        boolean enabled = AppSettings.getInstance().isAlertEnabled();
        mSwitchAlert.setChecked(enabled);
        if (!mSwitchAlert.isChecked()) {
            mLinearTime.setVisibility(View.GONE);
            mTimeView.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }
        long time = AppSettings.getInstance().getAlertTimeMillis();
        // A stored time of 0 counts as unset. The wheels keep their initial positions and the
        // label is left as it is.
        if (time > 0) {
            String timeStr = DateUtil.formatHourMinute(time);
            mTimeView.setTime(timeStr);
            mTextAlertTime.setText(String.format("每天 %s", timeStr));
        }

        // The listener is set after setTime, so wheel moves made while loading find no listener
        // and save nothing.
        mTimeView.setListener(this::onTimeSet);
    }

    @OnClick({
            R.id.close_view,
            R.id.toggle_view,
    })
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_view) {
            finish();
        } else if (id == R.id.toggle_view) {
            // Turning off clears the flag, cancels the pending reminder and hides the time
            // controls.
            if (mSwitchAlert.isChecked()) {
                AppSettings.getInstance().setAlertEnabled(false);
                mSwitchAlert.setChecked(false);
                cancelAlert();
                mLinearTime.setVisibility(View.GONE);
                mTimeView.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            } else {
                // 没有通知权限时提示去开启
                if (!NotificationUtils.areNotificationsEnabled(this)) {
                    // When notifications are blocked, the dialog only offers the settings page. It
                    // does not stop the steps below, so the reminder is still switched on.
                    new BaseDialog.Builder(this)
                            .setTitleRes(R.string.notification_permission)
                            .setMessageRes(R.string.permission_description_message)
                            .setCancelable2(false)
                            .setPositiveListener(this::openNotificationSettings)
                            .setPositiveText(R.string.action_confirm)
                            .setNegativeText(R.string.action_cancel)
                            .create().show();
                }
                // Enabling saves the picker's current time, so the reminder uses whatever the
                // wheels show even if the user never moved them.
                AppSettings.getInstance().setAlertTimeMillis(mTimeView.getTime());
                mTextAlertTime.setText(String.format("每天 %s", DateUtil.formatHourMinute(AppSettings.getInstance().getAlertTimeMillis())));
                AppSettings.getInstance().setAlertEnabled(true);
                mSwitchAlert.setChecked(true);
                mLinearTime.setVisibility(View.VISIBLE);
                mTimeView.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Matches the dialog's positive-listener signature; the clicked view is not used.
     */
    private void openNotificationSettings(View view) {
        NotificationUtils.openNotificationSettings(this);
    }
}
