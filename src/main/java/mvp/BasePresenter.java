package mvp;

/**
 * Marker for the presenters that a view receives through its attach callback.
 */
public interface BasePresenter {
}
