/*
 * Checks the reset input, then sends a JSON payload encrypted with AesCipher and a signature over
 * the email and code through ApiClient. Failed input checks are reported through setCount, and
 * nothing is sent. A null body or a network failure goes to setState. A server success goes to
 * showMessage and a server rejection to showTitle. On success, the stored user's last-login date
 * is replaced with the decrypted value from the reply.
 */
package com.obreria.wuji.view.forget;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import account.ApiClient;
import account.RequestSigner;

import app.view.ContentView;
import app.view.ResetPresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import app.util.AppSettings;

class ResetPasswordPresenter implements ResetPresenter {

    private final ContentView view;
    private final String email;

      ResetPasswordPresenter(ContentView view, String email) {
        this.view = view;
        this.email = email;
        // Registers itself with the view at construction; the activity's attachPresenter ignores
        // this.
        this.view.attachPresenter(this);
    }

    /**
     * Checks run in order and the first failure stops the request. For example, code "123",
     * password "a", confirm "b" passes the two empty checks and stops at confirm_error.
     */
    public void resetPassword(String code, String password, String confirm) {
        if (TextUtils.isEmpty(code)) {
            view.setCount(R.string.reset_code_empty);
            return;
        }

        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm)) {
            view.setCount(R.string.please_enter_password);
            return;
        }

        if (!password.equals(confirm)) {
            view.setCount(R.string.confirm_error);
            return;
        }


        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("newPwd", password);
        object.addProperty("versionNum", ApiClient.versionName);
        object.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");

        // The whole JSON, password included, is encrypted as one string. The signature is built
        // only from the email and the code.
        String data = AesCipher.encrypt(object.toString());

        String sign = RequestSigner.signStringPair(email, code);

        ApiClient.submitPreference(data, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                final ResultBean<String> result = response.body();
                // Retrofit gives a null body for a non-2xx reply or an empty body; both are
                // reported as unknown_exception.
                if (result == null) {
                    view.setState(R.string.unknown_exception);
                    return;
                }
                if (result.isSuccess()) {
                    final UserInfo info = AppSettings.getInstance().getUser();
                    if (null != info) {
                        // the server returns the new last-login date encrypted
                        final String last = AesCipher.decrypt(result.getResult());
                        // Changes the stored user only when one is stored and the decrypted date
                        // is non-empty; otherwise the saved settings stay as they were.
                        if (!TextUtils.isEmpty(last)) {
                            info.setLastLoginDate(last);
                            AppSettings.getInstance().setUser(info);
                        }
                    }
                    view.showMessage(result.getMessage());
                } else {
                    view.showTitle(result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                // A transport failure is reported through setState, so the reset screen closes
                // after the toast.
                view.setState(R.string.network_error);
            }
        });
    }

}
