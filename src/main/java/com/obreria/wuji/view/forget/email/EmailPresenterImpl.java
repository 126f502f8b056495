/*
 * Validates an email and asks the server to send a reset code to it, reporting to a SendEmailView.
 * The sending flag blocks further requests from the moment one starts until either callback clears
 * it. A successful reply goes to onEmailSent with the email, and a server rejection to
 * onEmailFailed. A null body or a transport failure goes to showErrorRes.
 */
package com.obreria.wuji.view.forget.email;

import android.text.TextUtils;

import com.obreria.wuji.R;
import com.obreria.wuji.model.ResultBean;

import java.util.regex.Pattern;

import account.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sendemail.SendEmailPresenter;
import sendemail.SendEmailView;

import app.util.SignatureUtils;

class EmailPresenterImpl implements SendEmailPresenter {

    private final SendEmailView view;

    // set while a request is in flight so repeated clicks don't send again
    private boolean sending;

     EmailPresenterImpl(SendEmailView view) {
        this.view = view;
        this.view.attachPresenter(this);
        init();
    }


    private boolean isValidEmail(String email) {
        Pattern r = Pattern
                .compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");

        return r.matcher(email).matches();
    }

    public void sendCode(String email) {
        if (TextUtils.isEmpty(email)) {
            view.showError(R.string.recover_supply_email);
            return;
        }


        if (!isValidEmail(email)) {
            view.showError(R.string.recover_supply_email_valid);
            return;
        }

        // Checked after validation, so invalid input still shows its error while a request is in
        // flight.
        if (sending) {
            return;
        }

        sending = true;

        // The signature pairs the email with itself.
        String sign = SignatureUtils.buildPairSignature(email, email);

        ApiClient.submitUrlShare(sign, new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showErrorRes(R.string.network_error);
                sending = false;
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                final ResultBean<String> result = response.body();
                if (result != null) {
                    if (result.isSuccess())
                        view.onEmailSent(result.getMessage(), email);
                    else
                        view.onEmailFailed(result.getMessage());
                } else {
                    view.showErrorRes(R.string.failed_sent_email);
                }

                // Clears the flag in both outcomes of a reply, so the user can request a code
                // again after a failure.
                sending = false;
            }
        });
    }

    /**
     * Has no body but is called from the constructor.
     */
    public void init() {

    }
}
