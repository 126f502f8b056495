/*
 * Creates a new diary template, or edits one passed in the intent. The mould field chooses the
 * mode: null means create. Saving checks title and content, shows a loading dialog and sends an
 * encrypted JSON request signed with the user id. On success it posts EventBus events so other
 * screens refresh, then closes. A stored user is required; without one the screen finishes during
 * initData.
 */
package com.obreria.wuji.view.mould;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.Mould;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import java.util.UUID;

import account.ApiClient;
import account.RequestSigner;

import app.util.AesCipher;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DateUtil;
import app.util.KeyboardUtils;
import util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("NonConstantResourceId")
public class EditMouldActivity extends BackActivity implements View.OnClickListener {

    @BindView(R.id.edit_title)
    EditText mEditTitle;

    @BindView(R.id.edit_content)
    EditText mEditContent;

    @BindView(R.id.text_save)
    TextView mTextSave;

    @BindView(R.id.text_title)
    TextView mTextTitle;

    /**
     * Set from the "mould" intent extra in initData and read again in submitMould and its callback
     * to choose between create and edit behaviour.
     */
    private Mould mould;
    /**
     * Loaded in initData; submitMould uses its id for the signature, which is why initData returns
     * early when it is null.
     */
    private UserInfo user;

    @Override
    protected int getLayoutId() {
        return 2131492908;
    }

    @OnClick(R.id.text_save)
    @Override
    public void onClick(View view) {
        submitMould();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("模板页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("模板页");
    }

    private void submitMould() {
        // Text is not trimmed here, so only a truly empty field is rejected.
        String title = mEditTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(EditMouldActivity.this, "请输入模板名字");
            return;
        }
        String content = mEditContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(EditMouldActivity.this, "请输入模板内容");
            return;
        }

        showLoadingDialog("正在保存...");

        JsonObject jsonObject = new JsonObject();
        // Create mode makes a fresh id, a random UUID with its hyphens removed (32 hex
        // characters). Edit mode reuses the template's existing local id, so the request refers to
        // the same template.
        String guid = mould == null ? UUID.randomUUID().toString().replaceAll("-", "") : mould.getLocalId();
        jsonObject.addProperty("localId", guid);
        jsonObject.addProperty("createDate", DateUtil.nowCompact());
        // editType is 1 for create and 2 for edit, matching the choice of guid above.
        jsonObject.addProperty("editType", mould == null ? 1 : 2);
        jsonObject.addProperty("versionNum", ApiClient.versionName);
        jsonObject.addProperty("versionGuid", "VERSION_GUID_PLACEHOLDER");
        jsonObject.addProperty("content", content);
        jsonObject.addProperty("title", title);
        // The same guid goes into both the payload and the signature.
        String sign = RequestSigner.signUserToken(user.getId(), guid);
        String encrypt = AesCipher.encrypt(jsonObject.toString());
        ApiClient.postFeedback(encrypt, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                // Both callbacks return early once the activity is destroyed, so a late reply does
                // not touch the dialog or a finished screen.
                if (isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                ToastUtils.show(EditMouldActivity.this, "网络异常");
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                if (isDestroyed()) {
                    return;
                }
                ResultBean<String> result = response.body();
                // The dialog is dismissed before the null check so every path past the destroyed
                // guard closes it.
                dismissLoadingDialog();
                if (result == null) {
                    ToastUtils.show(EditMouldActivity.this, "网络异常");
                    return;
                }

                if (result.isSuccess()) {
                    // Only creation posts ADD_MOULD and logs the content-length bucket; EDIT_MOULD
                    // is posted in both modes, and MouldActivity reacts to it by switching to its
                    // first page.
                    if (mould == null) {
                        EventBus.getDefault().post(new Event(Event.ADD_MOULD));
                        AnalyticsUtils.onEvent(EditMouldActivity.this, "create_template_create_word", getContentLengthRange(content));
                    }
                    EventBus.getDefault().post(new Event(Event.EDIT_MOULD));
                    finish();
                } else {
                    ToastUtils.show(EditMouldActivity.this, result.getMessage());
                }

            }
        });
    }

    /**
     * Maps the content length in chars to an analytics bucket by checking ascending upper bounds.
     * Example: 150 chars fails the checks for 10 and 140, passes the one for 400 and gives
     * "141-400". Exactly 2000 gives "801-2000", and 2001 falls through to the last label. Empty
     * input gives "0".
     */
    private String getContentLengthRange(String content) {
        if (TextUtils.isEmpty(content)) {
            return "0";
        }
        int length = content.length();
        if (length <= 10) {
            return "0-10";
        }
        if (length <= 140) {
            return "11-140";
        }
        if (length <= 400) {
            return "141-400";
        }
        if (length <= 800) {
            return "401-800";
        }
        if (length <= 2000) {
            return "801-2000";
        }
        return "2000以上";
    }

    @Override
    protected void initData() {
        user = AppSettings.getInstance().getUser();
        // Returning after finish keeps the rest of setup from running without a user.
        if (user == null) {
            finish();
            return;
        }

        mTextSave.setTextColor(mThemeColor);

        Intent intent = getIntent();
        // An absent extra yields null, which selects create mode.
        mould = (Mould) intent.getSerializableExtra("mould");
        if (mould != null) {
            mEditTitle.setText(mould.getTitle());
            mEditContent.setText(mould.getContent());
            mTextTitle.setText("修改日记模板");
        } else {
            mTextTitle.setText("创建日记模板");
        }
        setNavigationBarColor(ColorUtils.getColor(isNightTheme ? 2131100293 : 2131099799));

        // Focusing is posted with a 50 ms delay instead of run inline; focusTitleInput rechecks
        // isDestroyed because the activity may close within that delay.
        mEditTitle.postDelayed(this::focusTitleInput, 50L);
    }

    private void focusTitleInput() {
        if (isDestroyed()) {
            return;
        }

        mEditTitle.requestFocus();
        mEditTitle.setFocusable(true);
        mEditTitle.setFocusableInTouchMode(true);
        KeyboardUtils.showSoftInput(mEditTitle, 0);
        // Moves the cursor to the end of any prefilled title, as in edit mode.
        mEditTitle.setSelection(mEditTitle.getText().length());
    }

    /**
     * Pass a null mould to open the screen in create mode.
     */
    public static void start(Context context, Mould mould) {
        Intent intent = new Intent(context, EditMouldActivity.class);
        intent.putExtra("mould", mould);
        context.startActivity(intent);
    }
}
