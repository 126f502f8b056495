/*
 * Serializable holder that pairs a list of ExportDiary records with an int isPass value. It has no
 * logic, only getters and setters for the two fields.
 */
package com.obreria.wuji.view.export;

import com.obreria.wuji.model.ExportDiary;

import java.io.Serializable;
import java.util.List;

public class ExportBean implements Serializable {

    private List<ExportDiary> exportList;

    private int isPass;

    public List<ExportDiary> getExportList() {
        return exportList;
    }

    public void setExportList(List<ExportDiary> exportList) {
        this.exportList = exportList;
    }

    public int getIsPass() {
        return isPass;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }
}
