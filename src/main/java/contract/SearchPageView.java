package contract;

/**
 * The search screen around the result list.
 */
public interface SearchPageView {
    /** a search has ended */
    void dismissLoading();
}
