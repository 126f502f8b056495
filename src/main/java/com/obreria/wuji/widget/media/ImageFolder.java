/*
 * Holds one folder's name, id, cover path and image list. The list starts empty, so a new folder
 * can take images at once through getImages.
 */
package com.obreria.wuji.widget.media;

import java.util.ArrayList;

/**
 * 文件夹
 */
class ImageFolder {
    private String name;
    private String cover;
    private String id;

    private ArrayList<ImageItem> images = new ArrayList<>();

    /**
     * Ids are compared ignoring case. If either id is null, two folders are equal only when both
     * ids are null; name, cover and images play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ImageFolder)) {
            return false;
        }
        ImageFolder other = (ImageFolder) o;
        if (other.getId() == null || id == null) {
            return other.getId() == id;
        } else {
            return other.getId().toLowerCase().equals(id.toLowerCase());
        }
    }

    String getCover() {
        return cover;
    }

    ArrayList<ImageItem> getImages() {
        return images;
    }

    String getName() {
        return name;
    }

    String getId() {
        return id;
    }

    void setCover(String cover) {
        this.cover = cover;
    }

    void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }

    void setName(String name) {
        this.name = name;
    }

    void setId(String id) {
        this.id = id;
    }
}
