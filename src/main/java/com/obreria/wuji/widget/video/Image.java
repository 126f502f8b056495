package com.obreria.wuji.widget.video;

/**
 * One frame of the cut screen's strip: the file it was saved to.
 */
public class Image {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
