package contract;

import com.obreria.wuji.model.PDF;

/**
 * Told how an export ends: the PDF made, or an error as a string resource or as text.
 */
public interface ExportCallback {
    /**
     * The job that reports here, given before it starts.
     */
    default void bindJob(ExportJob job) {
    }

    void onExportSuccess(PDF pdf);

    void onErrorRes(int value);

    void onErrorMessage(String error);
}
