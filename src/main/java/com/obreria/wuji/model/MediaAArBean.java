/*
 * Groups one diary's id and creation date with a media type, a list of MediaChildren, a list of
 * strings named mediaAAr and a flag isAddMediaAAr. Fields are filled and read only through setters
 * and getters, and the list setters keep the caller's references.
 */
package com.obreria.wuji.model;

import java.io.Serializable;
import java.util.List;

public class MediaAArBean implements Serializable {

    private static final long serialVersionUID = -9132143562167420300L;
    /**
     * Reached through isAddMediaAAr() and setAddMediaAAr(), so bean tools see the property as
     * addMediaAAr.
     */
    private boolean isAddMediaAAr;
    private List<MediaChildren> medias;
    private String createDate;
    private int diaryId;
    private int mediaType;
    /**
     * Plain strings, kept apart from the MediaChildren objects in medias; nothing here keeps the
     * two lists in step.
     */
    private List<String> mediaAAr;


    public String getCreateDate() {
        return createDate;
    }

    public int getDiaryId() {
        return diaryId;
    }

    public List<String> getMediaAAr() {
        return mediaAAr;
    }

    public int getMediaType() {
        return mediaType;
    }

    public List<MediaChildren> getMedias() {
        return medias;
    }

    public boolean isAddMediaAAr() {
        return isAddMediaAAr;
    }

    public void setAddMediaAAr(boolean addMediaAAr) {
        isAddMediaAAr = addMediaAAr;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDiaryId(int diaryId) {
        this.diaryId = diaryId;
    }

    public void setMediaAAr(List<String> mediaAAr) {
        this.mediaAAr = mediaAAr;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMedias(List<MediaChildren> medias) {
        this.medias = medias;
    }
}
