package app.view;

/**
 * Marker for the presenter that ContentView receives.
 */
public interface ResetPresenter {
}
