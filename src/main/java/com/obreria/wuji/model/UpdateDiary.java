package com.obreria.wuji.model;

/**
 * Carries the AddDiary fields plus string-valued fields; it has no table or column annotations, so
 * it is not mapped to a table.
 */
public class UpdateDiary extends AddDiary {
    private String deleteIdsString;
    private String mediaTypesString;
    private String mediaUrlsString;
    private String isQiniusString;
    private String dateTime;
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = -3893941050671364506L;

    public String getDeleteIdsString() {
        return deleteIdsString;
    }

    public void setDeleteIdsString(String deleteIdsString) {
        this.deleteIdsString = deleteIdsString;
    }

    public String getMediaTypesString() {
        return mediaTypesString;
    }

    public void setMediaTypesString(String mediaTypesString) {
        this.mediaTypesString = mediaTypesString;
    }

    public String getMediaUrlsString() {
        return mediaUrlsString;
    }

    public void setMediaUrlsString(String mediaUrlsString) {
        this.mediaUrlsString = mediaUrlsString;
    }

    public String getIsQiniusString() {
        return isQiniusString;
    }

    public void setIsQiniusString(String isQiniusString) {
        this.isQiniusString = isQiniusString;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
