package logoff;

public interface LogoffPresenter {
}
