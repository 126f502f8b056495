package contract;

public interface ModifyPasswordView {
    void showToast(int msgId);

    void showMessage(String message);

    void onPasswordChanged(int resId);

    void setPresenter(ModifyPasswordPresenter presenter);
}
