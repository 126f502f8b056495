package contract;

/**
 * An export that runs on the caller's thread.
 */
public interface ExportJob {
    void prepareDirectory();

    void execute();
}
