package mvp;

public interface PrivacyPwdPresenter {
}
