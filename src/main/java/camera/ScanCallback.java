/*
 * Callback pair for delivering a decoded barcode result or an error.
 */
package camera;

import com.journeyapps.barcodescanner.BarcodeResult;

public interface ScanCallback {
    void onResult(BarcodeResult result);

    void onError(Exception exception);
}
