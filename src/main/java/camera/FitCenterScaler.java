/*
 * Ranks preview sizes by how well they fit inside a viewfinder without cropping, and computes the
 * rectangle that centers the fitted preview in it.
 */
package camera;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

public class FitCenterScaler extends PreviewScaler {
    private static final String TAG2 = "g";

    @Override
    protected float computeScore(Size preview, Size desired) {
        if (preview.width <= 0 || preview.height <= 0) {
            return 0.0F;
        } else {
            Size size = preview.scaleFit(desired);
            float scaleX = (float) size.width * 1.0F / (float) preview.width;
            if (scaleX > 1.0F) {
                scaleX = (float) Math.pow(1.0F / scaleX, 1.1D);
            }

            float scaleY = (float) size.width * 1.0F / (float) desired.width + (float) size.height * 1.0F / (float) desired.height;
            return scaleX * (1.0F / scaleY / scaleY);
        }
    }

    @Override
    public Rect getFramingRect(Size preview, Size frame) {
        Size scaled = preview.scaleFit(frame);
        Log.i(TAG2, "Preview: " + preview + "; Scaled: " + scaled + "; Want: " + frame);
        // Offsets are zero or negative because the fitted size is no larger than the frame; for
        // example, a 1000x600 fit in a 1000x800 frame gives topOffset -100, so the rect runs from
        // 100 to 700 vertically.
        int leftOffset = (scaled.width - frame.width) / 2;
        int topOffset = (scaled.height - frame.height) / 2;
        return new Rect(-leftOffset, -topOffset, scaled.width - leftOffset, scaled.height - topOffset);
    }
}
