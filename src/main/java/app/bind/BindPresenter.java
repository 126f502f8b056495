package app.bind;

/**
 * Marker for the presenter that BindView2 receives.
 */
public interface BindPresenter {
}
