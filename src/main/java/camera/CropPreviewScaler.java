/*
 * Ranks preview sizes by how well they crop-fill a viewfinder, and computes the rectangle that
 * centers the cropped preview over it.
 */
package camera;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

public class CropPreviewScaler extends PreviewScaler {
    private static final String TAG3 = "i";

    @Override
    protected float computeScore(Size preview, Size desired) {
        if (preview.width <= 0 || preview.height <= 0) {
            return 0.0F;
        }
        Size scaledPreviewSize = preview.scaleCrop(desired);
        float scaleX = (float) scaledPreviewSize.width * 1.0F / (float) preview.width;
        // Upscaling is penalised: a factor of 2 becomes 0.5^1.1, about 0.47, while a downscaling
        // factor is kept as it is.
        if (scaleX > 1.0F) {
            scaleX = (float) Math.pow(1.0F / scaleX, 1.1D);
        }

        float scaleY = (float) desired.width * 1.0F / (float) scaledPreviewSize.width * ((float) desired.height * 1.0F / (float) scaledPreviewSize.height);
        return scaleX * (1.0F / scaleY / scaleY / scaleY);
    }

    @Override
    public Rect getFramingRect(Size preview, Size frame) {
        Size scaled = preview.scaleCrop(frame);
        Log.i(TAG3, "Preview: " + preview + "; Scaled: " + scaled + "; Want: " + frame);
        // Example: a 1200x800 scaled size for a 1000x800 frame gives leftOffset 100, so the rect
        // spans -100 to 1100 and the overflow is split evenly on both sides.
        int leftOffset = (scaled.width - frame.width) / 2;
        int topOffset = (scaled.height - frame.height) / 2;
        return new Rect(-leftOffset, -topOffset, scaled.width - leftOffset, scaled.height - topOffset);
    }

}
