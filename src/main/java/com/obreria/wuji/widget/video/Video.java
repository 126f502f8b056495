/*
 * Serializable data holder for one video: an int id, path, suffix, name, length and duration, a
 * thumb string with a cached Bitmap, and the flags hasLoaderThumb, isSelected and hasCopyAndroidQ
 * alongside a second path, androidQPath. All fields are set through plain setters with no checks.
 */
package com.obreria.wuji.widget.video;

import android.graphics.Bitmap;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class Video implements Serializable {
    private int id;
    private String path;
    private String suffix;
    private String name;
    private long length;
    private long duration;
    private String thumb;
    /**
     * Marked transient, so serialization drops the Bitmap and it comes back null after
     * deserialization while the thumb string survives; callers must reload the image.
     */
    private transient Bitmap thumbBitmap;
    
    /**
     * These flags start false and change only through their setters; nothing here keeps them in
     * step with thumbBitmap or androidQPath.
     */
    private boolean hasLoaderThumb;
    private boolean isSelected;
    private boolean hasCopyAndroidQ;
    private String androidQPath;


    public String getAndroidQPath() {
        return androidQPath;
    }

    public long getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public long getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getThumb() {
        return thumb;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public boolean isHasCopyAndroidQ() {
        return hasCopyAndroidQ;
    }

    public boolean isHasLoaderThumb() {
        return hasLoaderThumb;
    }

    /**
     * The selection accessors are package-private, unlike the rest, so only classes in this
     * package can read or change selection.
     */
    boolean isSelected() {
        return isSelected;
    }

    public void setAndroidQPath(String androidQPath) {
        this.androidQPath = androidQPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHasCopyAndroidQ(boolean hasCopyAndroidQ) {
        this.hasCopyAndroidQ = hasCopyAndroidQ;
    }

    public void setHasLoaderThumb(boolean hasLoaderThumb) {
        this.hasLoaderThumb = hasLoaderThumb;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }
}
