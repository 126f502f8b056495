package mvp;

import com.obreria.wuji.model.UserInfo;

public interface BindAccountView {
    void attachPresenter(BasePresenter presenter);

    void showMessage(String message);

    void showHintRes(int resId);

    void showWarningRes(int resId);

    void showErrorRes(int resId);

    void showFailureMessage(String message);

    void showFailureRes(int resId);

    void onCodeSent(String message);

    void onBindSuccess(UserInfo user, int resId);
}
