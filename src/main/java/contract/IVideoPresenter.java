package contract;

/**
 * The video panel's presenter, as its view holds it.
 */
public interface IVideoPresenter {
}
