package com.obreria.wuji.model;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.Table;

import java.io.Serializable;

/**
 * A letter paper of the server; href is its image, fileName the name of the downloaded copy.
 */
@Table(tableName = "LetterPager")
public class LetterPager implements Serializable {
    private static final long serialVersionUID = -1389720466142857318L;

    @Column(column = "fileName")
    private String fileName;
    @Column(column = "href")
    private String href;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
