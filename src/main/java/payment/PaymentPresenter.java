package payment;

/**
 * Marker for the presenter that PaymentView receives.
 */
public interface PaymentPresenter {
}
