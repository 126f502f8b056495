package mvp;

import com.obreria.wuji.model.UserInfo;

public interface RegisterView {
    void showErrorResId(int resId);

    void showErrorMessage(String message);

    void onRegisterSuccess(int msgRes, UserInfo userInfo);

    void onUpdateRequired(String message);

    void onEventReceived(BasePresenter presenter);
}
