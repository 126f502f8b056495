package com.obreria.wuji.model;

/**
 * The newest app version and what it brings.
 */
public class Version {
    private String versionStr;
    private String updateInfo;

    public String getVersionStr() {
        return versionStr;
    }

    public void setVersionStr(String versionStr) {
        this.versionStr = versionStr;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
}
