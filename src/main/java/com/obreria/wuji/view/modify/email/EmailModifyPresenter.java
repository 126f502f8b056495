/*
 * Drives the change-email screen in two steps: sendCode validates the address and requests a
 * verification code, then changeEmail validates again and submits the new address with the code.
 * Three flags link the steps. sending blocks overlapping code requests, codeSent keeps changeEmail
 * closed until a code request has succeeded, and canSendCode blocks new requests until
 * ModifyEmailActivity's countdown sets it back to true. On success the new address is stored on
 * the user and saved through AppSettings.
 */
package com.obreria.wuji.view.modify.email;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import java.util.regex.Pattern;

import account.ApiClient;
import account.RequestSigner;

import emailchange.BasePresenter;
import emailchange.EmailModifyView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import app.util.AppSettings;

class EmailModifyPresenter implements BasePresenter {
    private boolean sending;
    /**
     * Package-visible so the activity's countdown can reopen code sending.
     */
    boolean canSendCode = true;
    /**
     * Never reset to false, so once a code has been sent, changeEmail stays allowed for the rest
     * of this presenter's life.
     */
    boolean codeSent;

    private final EmailModifyView view;
    private final UserInfo userInfo;

    EmailModifyPresenter(EmailModifyView view, UserInfo userInfo) {
        this.view = view;
        this.userInfo = userInfo;
        view.setPresenter(this);
    }

    private boolean isValidEmail(String email) {
        final String pattern = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]" +
                "+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])$";
        return Pattern.compile(pattern).matcher(email).matches();
    }

    public void changeEmail(final String newEmail, String code) {
        // The checks run in this order, so if no code has been sent the user sees the verify-code
        // toast even when the address is also invalid.
        if (!codeSent) {
            view.showToast(R.string.wrong_email_verify_code);
            return;
        }
        if (!isValidEmail(newEmail)) {
            view.showError(R.string.invalid_email_hint);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.showToast(R.string.hint_enter_email_verify_code);
            return;
        }
        JsonObject submit = new JsonObject();
        // The value 2 appears twice: as the type in this payload, with the nested updateEmailInfo
        // object, and as the second signing value passed to signUserPair.
        submit.addProperty("type", 2);
        JsonObject emailInfo = new JsonObject();
        emailInfo.addProperty("code", code);
        emailInfo.addProperty("email", newEmail);
        submit.add("updateEmailInfo", emailInfo);
        submit.addProperty("versionNum", ApiClient.versionName);
        submit.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        ApiClient.submitDustbinDraft(AesCipher.encrypt(submit.toString()), RequestSigner.signUserPair(userInfo.getId(), 2), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean != null) {
                    if (resultBean.isSuccess()) {
                        userInfo.setEmail(newEmail);
                        // The in-memory user is updated before it is persisted, so both hold the
                        // new address when the view is told.
                        AppSettings.getInstance().setUser(userInfo);
                        view.onEmailChanged(R.string.reset_email_success);
                    } else {
                        view.showError(resultBean.getMessage());
                    }
                } else {
                    view.showError(R.string.network_exception);
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable throwable) {
                view.showError(R.string.network_exception);
            }
        });
    }

    public void sendCode(String email) {
        // sending is true while a request is in flight, so repeated taps produce only one request.
        if (sending) {
            return;
        }
        if (!canSendCode) {
            return;
        }

        if (TextUtils.isEmpty(email)) {
            view.showToast(R.string.empty_email_hint);
            return;
        }
        if (!isValidEmail(email)) {
            view.showToast(R.string.invalid_email_hint);
            return;
        }
        // Set before the call and cleared in both callbacks, so a failure does not lock sending
        // out.
        sending = true;
        JsonObject submit = new JsonObject();
        submit.addProperty("versionNum", ApiClient.versionName);
        submit.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        // The payload holds only version fields. The address reaches the server only through
        // signStringPair.
        ApiClient.submitTagSync(AesCipher.encrypt(submit.toString()), RequestSigner.signStringPair(email, email), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                sending = false;
                ResultBean<String> resultBean = response.body();
                if (resultBean != null) {
                    if (resultBean.isSuccess()) {
                        codeSent = true;
                        // Only a successful send starts the cooldown. An error response leaves
                        // canSendCode true, so the user can retry at once.
                        canSendCode = false;
                        view.onCodeSent(resultBean.getMessage());
                    } else {
                        view.showToast(resultBean.getMessage());
                    }
                } else {
                    view.showToast("网络异常");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable throwable) {
                sending = false;
                view.showToast("网络异常");
            }
        });
    }
}
