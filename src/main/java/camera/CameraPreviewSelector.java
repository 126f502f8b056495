/*
 * Picks a camera preview size and framing rectangle by delegating to a swappable PreviewScaler,
 * cropping by default. findBestSize ranks sizes with the desired size swapped to height-by-width
 * when flipped2 is true, while getFramingRect always uses the unswapped size.
 */
package camera;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

import java.util.List;

/**
 * 相机预览尺寸选择器
 */
public class CameraPreviewSelector {
    private int rotation;
    private Size desiredSize;
    private boolean flipped = false;
    private PreviewScaler scaler = new CropPreviewScaler();

    public CameraPreviewSelector(int rotation, Size desiredSize) {
        this.rotation = rotation;
        this.desiredSize = desiredSize;
    }

    public Size findBestSize(List<Size> list, boolean flipped2) {
        Size desiredSizeFlipped = getDesiredSize(flipped2);
        // A null desired size leaves the candidate list in its given order, so its first entry
        // wins.
        return scaler.getBestPreviewSize(list, desiredSizeFlipped);
    }

    public Size getDesiredSize(boolean flipped2) {
        Size size = desiredSize;
        if (size == null) {
            return null;
        } else if (flipped2) {
            return size.rotate();
        } else {
            return size;
        }
    }

    public int getRotation() {
        return rotation;
    }

    public Rect getFramingRect(Size size) {
        return scaler.getFramingRect(size, desiredSize);
    }

    public void setScaler(PreviewScaler scaler2) {
        scaler = scaler2;
    }
}
