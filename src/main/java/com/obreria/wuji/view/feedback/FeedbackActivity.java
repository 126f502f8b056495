package com.obreria.wuji.view.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import account.ApiClient;
import account.AppConstants;
import account.RequestSigner;
import account.UserSession;
import app.util.AesCipher;
import app.util.DensityUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.ToastUtils;

/**
 * 意见反馈: the user's text goes to the server's opinions call; the screen closes once it is taken.
 */
public class FeedbackActivity extends BackActivity {
    private EditText mEditContent;

    public static void startFeedback(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initData() {
        mEditContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_sure).setOnClickListener(v -> submit(mEditContent.getText().toString().trim()));
    }

    private void submit(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "反馈内容不能为空");
            return;
        }
        UserInfo user = UserSession.getCurrentUser();
        JsonObject params = new JsonObject();
        params.addProperty("content", content);
        params.addProperty("phoneModel", DensityUtils.getPhoneModel());
        params.addProperty("osRelease", AppConstants.getOsRelease());
        params.addProperty("dataFrom", AppConstants.getPlatform());
        params.addProperty("versionNum", ApiClient.versionName);
        params.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        showLoadingDialog("正在提交...");
        ApiClient.postOpinions(AesCipher.encrypt(params.toString()), RequestSigner.signUserPair(user.getId(), user.getId()),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        dismissLoadingDialog();
                        ResultBean<String> bean = response.body();
                        if (bean == null) {
                            ToastUtils.show(FeedbackActivity.this, "网络错误");
                        } else {
                            ToastUtils.show(FeedbackActivity.this, bean.getMessage());
                            if (bean.isSuccess()) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        dismissLoadingDialog();
                        ToastUtils.show(FeedbackActivity.this, "网络错误");
                    }
                });
    }
}
