package app.login;

/**
 * Copies the previewed PDF out to the shared storage.
 */
public interface ExportPresenter {
    void export();
}
