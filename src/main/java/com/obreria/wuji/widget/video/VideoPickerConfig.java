/*
 * Settings for the video picker. Its fields are private and are written only by
 * ConfigBuilder.build, then read through package-private getters by the picker classes. A caller
 * chains the builder's setters and calls build, which copies the builder's values into a new
 * config.
 */
package com.obreria.wuji.widget.video;

import java.util.List;

public final class VideoPickerConfig {
    /**
     * The fragment compares the mode against this value. In single mode a click either returns the
     * result right away or opens the preview for editing; in other modes the click only records
     * the video. initView also hides the check boxes for this mode.
     */
    public static final int MODE_SINGLE = 1; //单选
    /**
     * The edit path runs only when both the target path and the source path are non-empty.
     * Otherwise the click stops after recording the video.
     */
    private String targetPath;
    private String sourcePath;
    private boolean trimEnabled; //判断是否是编辑状态
    /**
     * A video is opened only if its duration is at most this many ms. The toast divides by 60000
     * to show minutes, so the default 300000 shows 5.
     */
    private int maxDuration; //最大视频选取时长
    private ResultListener listener;
    /**
     * When width or height is 0, a single-mode click returns the result at once. When both are
     * set, the click goes to the edit path.
     */
    private int width;
    private int height;
    private int highlightColor;
    private int mode;
    private int clipDuration;
    private int textColor;
    private int iconColor;
    private int backgroundColor;
    private List<Video> videos;

    private VideoPickerConfig() {
    }

    boolean isTrimEnabled() {
        return trimEnabled;
    }

    ResultListener getListener() {
        return listener;
    }

    int getMode() {
        return mode;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    String getSourcePath() {
        return sourcePath;
    }

    String getTargetPath() {
        return targetPath;
    }

    int getClipDuration() {
        return clipDuration;
    }

    int getMaxDuration() {
        return maxDuration;
    }

    int getHighlightColor() {
        return highlightColor;
    }

    int getTextColor() {
        return textColor;
    }

    int getIconColor() {
        return iconColor;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }

    public interface ResultListener {
        void onResult(List<Video> videos);
    }

    public static class ConfigBuilder {
        private boolean trimEnabled = false; //判断是否是编辑状态
        private long startTime;
        private List<Video> videos;
        private String sourcePath;
        private String targetPath;
        /**
         * Defaults to 0, not MODE_SINGLE, so the picker's single-mode handling applies only after
         * setMode(MODE_SINGLE).
         */
        private int mode;
        /**
         * 3 × 60 × 1000 = 180000 ms.
         */
        private int clipDuration = 3 * 60 * 1000; //默认最长3分钟
        private ResultListener listener;
        private int width;
        private int height;
        private int textColor = 0xffffffff;
        private int iconColor = 0xffffffff;
        private int backgroundColor = 0xffed2427; //#ED2427
        private int highlightColor = 0xffff0000; //#FF0000
        private int maxDuration = 5 * 60 * 1000; //最大5分钟

        /**
         * Each call returns a new config, so one builder can produce several. The videos list is
         * passed by reference, not copied.
         */
        public VideoPickerConfig build() {
            VideoPickerConfig config = new VideoPickerConfig();
            config.listener = listener;
            config.clipDuration = clipDuration;
            config.mode = mode;
            config.trimEnabled = trimEnabled;
            config.videos = videos;
            config.height = height;
            config.width = width;
            config.backgroundColor = backgroundColor;
            config.textColor = textColor;
            config.iconColor = iconColor;
            config.highlightColor = highlightColor;
            config.maxDuration = maxDuration;
            config.targetPath = targetPath;
            config.sourcePath = sourcePath;
            return config;
        }

        public ConfigBuilder setListener(ResultListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfigBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public ConfigBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public ConfigBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ConfigBuilder setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
            return this;
        }

        public ConfigBuilder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public ConfigBuilder setTrimEnabled(boolean trimEnabled) {
            this.trimEnabled = trimEnabled;
            return this;
        }

        public ConfigBuilder setStartTime(int startTime) {
            this.startTime = startTime;
            return this;
        }

        public ConfigBuilder setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
            return this;
        }

        public ConfigBuilder setHighlightColor(int highlightColor) {
            this.highlightColor = highlightColor;
            return this;
        }

        public ConfigBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }
    }

}
