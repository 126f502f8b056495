/*
 * Callbacks that a payment screen implements so its presenter can push updates to it: the end of
 * loading, errors and messages, amounts, signed pay info, pay status and a count.
 */
package payment;

import com.obreria.wuji.model.Amount;
import com.obreria.wuji.model.PayInfo;

/**
 * View interface of the payment screen, driven by PaymentPresenter.
 */
public interface PaymentView {

    void onDataUpdate(PaymentPresenter presenter);

    void hideLoading();

    void showError(String message);

    void showAmount(Amount ac);

    void showConfirmAmount(Amount am);

    void showPayInfo(String signResult, PayInfo payInfo);

    void showPayStatus(int payStatus);

    void showMessage(String msg);

    void showCount(int count);
}
