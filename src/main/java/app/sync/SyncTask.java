package app.sync;

/**
 * A background sync job, handed to its SyncView when it is made.
 */
public interface SyncTask {
    void startSync();
}
