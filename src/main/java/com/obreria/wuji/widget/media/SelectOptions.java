package com.obreria.wuji.widget.media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the image picker offers: how many images, the camera cell, a crop size, the images already
 * chosen, and where the chosen paths go.
 */
public final class SelectOptions {

    /** Receives the chosen paths (content:// URIs on Android 10+). */
    public interface Callback {
        void doSelected(String[] images);
    }

    private int selectCount;
    private boolean hasCam;
    private int cropWidth;
    private int cropHeight;
    private int toolbarColor;
    private String toastTip;
    private Callback callback;
    private final List<String> selectedImages = new ArrayList<>();

    private SelectOptions() {
    }

    public int getSelectCount() {
        return selectCount;
    }

    public boolean isHasCam() {
        return hasCam;
    }

    /** cropping is asked for with a width or a height */
    public boolean isCrop() {
        return cropWidth > 0 || cropHeight > 0;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public String getToastTip() {
        return toastTip;
    }

    public Callback getCallback() {
        return callback;
    }

    /** the images already chosen; the picker adds and removes here */
    public List<String> getSelectedImages() {
        return selectedImages;
    }

    public static class Builder {
        private final SelectOptions options = new SelectOptions();

        public Builder setSelectCount(int count) {
            options.selectCount = count;
            return this;
        }

        public Builder setHasCam(boolean hasCam) {
            options.hasCam = hasCam;
            return this;
        }

        public Builder setCrop(int width, int height) {
            options.cropWidth = width;
            options.cropHeight = height;
            return this;
        }

        public Builder toolBarBackground(int color) {
            options.toolbarColor = color;
            return this;
        }

        public Builder setToastTip(String tip) {
            options.toastTip = tip;
            return this;
        }

        public Builder setCallback(Callback callback) {
            options.callback = callback;
            return this;
        }

        public Builder setSelectedImages(String[] images) {
            return setSelectedImages(images == null ? null : Arrays.asList(images));
        }

        public Builder setSelectedImages(List<String> images) {
            options.selectedImages.clear();
            if (images != null) {
                options.selectedImages.addAll(images);
            }
            return this;
        }

        public SelectOptions build() {
            return options;
        }
    }
}
