/*
 * One row of the gallery list: a date and, for a day row, its pictures. PictureListPresenter
 * leaves pictureList null for month header rows, and PictureAdapter and PictureFragment test for
 * that null.
 */
package com.obreria.wuji.view.picture;

import com.obreria.wuji.model.Picture;

import java.io.Serializable;
import java.util.List;

public class PictureGroup implements Serializable {
    private List<Picture> pictureList;
    private String date;

    public String getDate() {
        return this.date;
    }

    public List<Picture> getPictureList() {
        return this.pictureList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPictureList(List<Picture> pictureList) {
        this.pictureList = pictureList;
    }
}
