package emailchange;

public interface BasePresenter {
}
