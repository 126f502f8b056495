/*
 * Settings screen with two switches. One shows the passer module and is kept only in local
 * settings. The other shares it publicly and is kept on the server and in the stored user. Clicks
 * on the surrounding layouts reach onClick, not the switches themselves. Toggling the module needs
 * a confirm dialog and takes effect at once. Sharing changes go through setSharePublic, and that
 * switch moves only after the server reports success. Turning the module off while sharing is on
 * also requests private sharing.
 */
package com.obreria.wuji.view.passer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.widget.IndexTextView;
import com.obreria.wuji.widget.SwitchButton;

import account.ApiClient;
import account.RequestSigner;

import app.ui.SwitchStyleUtils;
import app.util.AesCipher;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasserSettingActivity extends BackActivity implements View.OnClickListener {

    /**
     * Set in initData and used later by setSharePublic for the signature and to store the new
     * sharing state.
     */
    private UserInfo userInfo;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.switch_passer)
    SwitchButton mSwitchPasser;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.switch_share_passer)
    SwitchButton mSwitchSharePasser;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.text_index)
    IndexTextView mTextIndex;

    @Override
    protected void initData() {
        userInfo = AppSettings.getInstance().getUser();
        // Without a stored user the screen closes, and the return keeps the switch setup from
        // reading a null user.
        if (userInfo == null) {
            finish();
            return;
        }

        // isPublic is kept as 1 for shared and 0 for not shared.
        mSwitchSharePasser.setChecked(userInfo.getIsPublic() == 1);
        mSwitchPasser.setChecked(AppSettings.getInstance().isShowPasser());
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        SwitchStyleUtils.applySwitchButtonColors(mSwitchSharePasser, isNightTheme, mThemeColor);
        SwitchStyleUtils.applySwitchButtonColors(mSwitchPasser, isNightTheme, mThemeColor);
        // Night theme uses a fixed index color, so the theme color is used only in day mode.
        if (isNightTheme) {
            mTextIndex.setIndexColor(ColorUtils.getColor(R.color.index_card_night));
        } else {
            mTextIndex.setIndexColor(mThemeColor);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passer_setting;
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.layout_passer, R.id.about, R.id.layout_share_passer})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_passer) {
            // Title and message name what confirming does: close while on, open while off.
            new BaseDialog.Builder(this)
                    .setTitleRes(mSwitchPasser.isChecked() ? R.string.text_passer_close : R.string.text_open_passer)
                    .setMessageRes(mSwitchPasser.isChecked() ? R.string.dialog_close_passer_title : R.string.dialog_open_passer_title)
                    .setPositiveText(R.string.dialog_ok)
                    .setNegativeText(R.string.dialog_cancel)
                    .setPositiveListener(this::toggleSwitchPasser)
                    .create().show();
        } else if (view.getId() == R.id.about) {
            AboutPasserActivity.launch(this);
        } else if (view.getId() == R.id.layout_share_passer) {
            // Sharing cannot be turned on while the module is off, but if it is already on it can
            // still be turned off: with the module off and sharing on, this sends isPublic false.
            if (!mSwitchPasser.isChecked() && !mSwitchSharePasser.isChecked()) {
                ToastUtils.show(this, "请先开启过客模块哦");
                return;
            }
            // The switch is not flipped here; setSharePublic flips it only on a successful
            // response.
            setSharePublic(!mSwitchSharePasser.isChecked());
        }
    }

    private void toggleSwitchPasser(View view) {
        // The switch flips before the setting is saved, so the stored value and the analytics
        // label both read the new state.
        mSwitchPasser.setChecked(!mSwitchPasser.isChecked());
        AppSettings.getInstance().setShowPasser(mSwitchPasser.isChecked());
        AnalyticsUtils.onEvent(this, "my_personal_stranger", mSwitchPasser.isChecked() ? "开" : "关");

        // An empty Calendar event is posted so EventBus subscribers for that type are notified of
        // the change.
        EventBus.getDefault().post(new Calendar());

        // Turning the module off also withdraws the shared entries
        if (!mSwitchPasser.isChecked() && mSwitchSharePasser.isChecked()) {
            // The share switch stays on until the server confirms this request.
            setSharePublic(false);
        }
    }

    private void setSharePublic(final boolean isPublic) {
        JsonObject jsonObject = new JsonObject();
        // The value 6 goes both into the body and into the signature.
        jsonObject.addProperty("type", 6);
        jsonObject.addProperty("isPublic", isPublic ? 1 : 0);
        jsonObject.addProperty("versionNum", ApiClient.versionName);
        jsonObject.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");

        ApiClient.submitDustbinDraft(AesCipher.encrypt(jsonObject.toString()), RequestSigner.signUserPair(userInfo.getId(), 6), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                // The response may arrive after the activity is gone. Both callbacks then return
                // early, so no toast or view update runs on a destroyed screen.
                if (isDestroyed()) return;
                ToastUtils.show(PasserSettingActivity.this, "网络错误");
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                if (isDestroyed()) return;
                ResultBean<String> result = response.body();
                if (result == null) {
                    ToastUtils.show(PasserSettingActivity.this, "网络错误");
                    return;
                }
                if (result.isSuccess()) {
                    // On success the local user copy is updated and saved before the switch moves,
                    // and analytics reads the switch after it has moved.
                    userInfo.setIsPublic(isPublic ? 1 : 0);
                    AppSettings.getInstance().setUser(userInfo);
                    mSwitchSharePasser.setChecked(isPublic);

                    AnalyticsUtils.onEvent(PasserSettingActivity.this, "my_personal_stranger_diary", mSwitchSharePasser.isChecked() ? "开" : "关");
                } else {
                    ToastUtils.show(PasserSettingActivity.this, result.getMessage());
                }
            }
        });
    }


    public static void launch(Context context) {
        context.startActivity(new Intent(context, PasserSettingActivity.class));
    }
}
