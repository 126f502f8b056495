/*
 * Holds one image's path, display name, selected flag and type; the adapter treats type 0 as the
 * camera cell, and the loader sets 1 for real images.
 */
package com.obreria.wuji.widget.media;

import android.text.TextUtils;

/**
 * 照片
 */
class ImageItem {
    private String path;
    private String displayName;
    private boolean selected;
    private int type;

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (TextUtils.isEmpty(path))
            return false;

        if (obj instanceof ImageItem)
            return path.equalsIgnoreCase(((ImageItem) obj).path);

        return super.equals(obj);
    }

    int getType() {
        return type;
    }

    String getDisplayName() {
        return displayName;
    }

    String getPath() {
        return path;
    }

    boolean getSelected() {
        return selected;
    }

    void setType(int type) {
        this.type = type;
    }

    void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    void setPath(String path) {
        this.path = path;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }
}
