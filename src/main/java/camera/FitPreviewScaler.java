package camera;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

/**
 * Ranks sizes by scale and aspect distance with no cropping; framing always fills the frame
 * exactly.
 */
public class FitPreviewScaler extends PreviewScaler {
    @Override
    protected float computeScore(Size preview, Size desired) {
        int width = preview.width;
        int height = preview.height;
        if (width <= 0 || height <= 0) {
            return 0.0F;
        }
        // Example: a 1280x720 preview for a 1920x1080 viewfinder gives width and height ratios of
        // 1.5 and an aspect ratio of 1, so the score is 1/1.5/1.5 ≈ 0.44.
        float desiredAspectX = (float) width * 1.0F / (float) desired.width;
        desiredAspectX = normalizeRatio(desiredAspectX);
        float desiredAspectY = (float) height * 1.0F / (float) desired.height;
        desiredAspectY = normalizeRatio(desiredAspectY);
        float mergedAspect = (float) width * 1.0F / (float) height;
        float desiredAspect = (float) desired.width * 1.0F / (float) desired.height;
        float mergedAspectDiff = mergedAspect / desiredAspect;
        mergedAspectDiff = normalizeRatio(mergedAspectDiff);
        // The aspect mismatch is cubed, so a wrong shape costs more than a wrong size.
        return 1.0F / desiredAspectX / desiredAspectY * (1.0F / mergedAspectDiff / mergedAspectDiff / mergedAspectDiff);
    }

    /**
     * The distance to a ratio of 1 is the same whether it's below or above 1: 0.5 is as bad as 2.0. Here we turn all
     * ratios to be >= 1 so we can treat them equally.
     */
    private static float normalizeRatio(float ratio) {
        if (ratio < 1.0F) {
            return 1.0F / ratio;
        }
        return ratio;
    }


    @Override
    public Rect getFramingRect(Size preview, Size frame) {
        return new Rect(0, 0, frame.width, frame.height);
    }
}
