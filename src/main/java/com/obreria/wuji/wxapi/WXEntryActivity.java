package com.obreria.wuji.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.register.RegisterPresenter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import account.ApiClient;
import account.AppConstants;
import account.JsonUtils;
import account.RequestSigner;
import app.util.AesCipher;
import app.util.AesEncryptor;
import app.util.DensityUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.ToastUtils;

/**
 * WeChat's answer to a sign-in request. While binding (isBinding) the WeChat id goes to the
 * security screen as an EventBus String; otherwise it signs in (third-party type 1) and opens the
 * main screen. Share answers (isShare) just close.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static boolean isBinding;
    public static boolean isShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (isShare || !(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        String openId = ((SendAuth.Resp) resp).code;
        if (isBinding) {
            EventBus.getDefault().post(openId);
            finish();
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("theThirdType", 1);
        body.addProperty("versionType", 1);
        body.addProperty("openId", openId);
        body.addProperty("phoneModel", DensityUtils.getPhoneModel());
        body.addProperty("dataFrom", AppConstants.getPlatform());
        body.addProperty("versionNum", ApiClient.versionName);
        body.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        body.addProperty("isCheckVersion", 1);
        ApiClient.submitExport(AesEncryptor.encrypt(body.toString()), RequestSigner.signStringPair(openId, openId), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> bean = response.body();
                if (bean != null && bean.isSuccess()) {
                    UserInfo userInfo = JsonUtils.fromJsonClass(AesCipher.decrypt(bean.getResult()), UserInfo.class);
                    if (userInfo != null) {
                        if (userInfo.getIsRegister() == 1) {
                            RegisterPresenter.uploadRegisterDiary(userInfo);
                        }
                        RegisterPresenter.signIn(WXEntryActivity.this, userInfo);
                    }
                } else if (bean != null) {
                    ToastUtils.show(WXEntryActivity.this, bean.getMessage());
                }
                finish();
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                ToastUtils.show(WXEntryActivity.this, "网络错误");
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this);
    }
}
