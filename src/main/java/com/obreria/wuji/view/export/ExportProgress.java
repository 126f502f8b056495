package com.obreria.wuji.view.export;

/**
 * EventBus event of a running export: the text the loading dialog shows, or an error to show.
 */
public class ExportProgress {
    private final String message;
    private boolean error;

    public ExportProgress(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
