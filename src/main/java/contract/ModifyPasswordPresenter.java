package contract;

public interface ModifyPasswordPresenter {
}
