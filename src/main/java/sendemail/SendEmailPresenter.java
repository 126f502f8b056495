package sendemail;

public interface SendEmailPresenter {
}
