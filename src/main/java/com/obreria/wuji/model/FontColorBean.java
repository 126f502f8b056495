package com.obreria.wuji.model;

/**
 * A font colour of assets/font_color.json, "#RRGGBB". Equal by colour, ignoring case.
 */
public class FontColorBean {
    private String colorStr;

    public FontColorBean(String colorStr) {
        this.colorStr = colorStr;
    }

    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FontColorBean && colorStr != null && colorStr.equalsIgnoreCase(((FontColorBean) o).colorStr);
    }

    @Override
    public int hashCode() {
        return colorStr == null ? 0 : colorStr.toUpperCase().hashCode();
    }
}
