package camera;

import com.journeyapps.barcodescanner.u_2;

/**
 * Each outcome reaches exactly one method: the result or the exception.
 */
public interface ScanCallback {
    void onResult(u_2 result);

    void onError(Exception exception);
}
