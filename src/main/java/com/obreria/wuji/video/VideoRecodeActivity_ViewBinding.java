/*
 * Copies the camera view from the inflated layout into the activity's field, and clears it on
 * unbind, which throws if called twice.
 */
package com.obreria.wuji.video;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class VideoRecodeActivity_ViewBinding implements Unbinder {
    private VideoRecodeActivity target;

    public VideoRecodeActivity_ViewBinding(VideoRecodeActivity target, View source) {
        this.target = target;

        // Butterknife throws if the id is absent or the view is not a JCameraView.
        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.jcameraview, "field 'mCameraView'",
                JCameraView.class);
    }

    @Override
    public void unbind() {
        VideoRecodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCameraView = null;
    }
}
