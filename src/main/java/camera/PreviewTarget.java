/*
 * Wraps one preview destination, either a SurfaceHolder or a SurfaceTexture depending on the
 * constructor used, and attaches it to an android.hardware.Camera.
 */
package camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机预览目标
 */
public class PreviewTarget {
    private SurfaceHolder holder;
    private SurfaceTexture texture;

    public PreviewTarget(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalArgumentException("surfaceHolder may not be null");
        }
        this.holder = holder;
    }

    public PreviewTarget(SurfaceTexture previewTexture) {
        if (previewTexture == null) {
            throw new IllegalArgumentException("surfaceTexture may not be null");
        }
        texture = previewTexture;
    }

    /**
     * The holder is set only by the SurfaceHolder constructor; otherwise the texture, which was
     * checked to be non-null at construction, is used.
     */
    public void attachPreview(Camera camera2Preview) throws IOException {
        if (holder != null) {
            camera2Preview.setPreviewDisplay(holder);
        } else {
            camera2Preview.setPreviewTexture(texture);
        }
    }
}
