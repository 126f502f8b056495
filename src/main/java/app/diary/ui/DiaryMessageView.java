package app.diary.ui;

/**
 * View that can show a one-off text message or a loading state.
 */
public interface DiaryMessageView {

    /**
     * 显示信息
     * @param message 信息
     */
    void showMessage(String message);

    void showLoading();
}
