/*
 * Stores one home-screen widget's link to app data as a row of the WidgetBean table, mapped field
 * by field through the @Table, @PrimaryKey and @Column annotations; being Serializable, an
 * instance can also be put into an Intent or Bundle.
 */
package com.obreria.wuji.view.appwidget;

import java.io.Serializable;

import com.obreria.wuji.db.Column;
import com.obreria.wuji.db.PrimaryKey;
import com.obreria.wuji.db.Table;

/***
 *  小部件的实体类
 **/
@Table(tableName = "WidgetBean")
public class WidgetBean implements Serializable {
    //主键
    @PrimaryKey(column = "mid")
    private int mid;
    //用于存储小部件id
    @Column(column = "widgetId")
    private int widgetId;
    //用于存储数据id
    @Column(column = "dataId")
    private String dataId;
    //分类id
    @Column(column = "categoryId")
    private String categoryId;
    //小部件类型
    @Column(column = "widgetType")
    private int widgetType;
    /**
     * Allowed widgetType values are 1 for the daily-write widget and 2 for the card widget; the
     * setter accepts any int without checking it against these.
     */
    public static final int WIDGET_TYPE_DAY_WRITE = 1;//每日一写
    public static final int WIDGET_TYPE_CARD = 2;     //卡片
    //数据的本地id
    @Column(column = "dataLocalId")
    private String dataLocalId;

    @Column(column = "guid")
    private String guid;//小部件的guid

    public String getDataId() {
        return dataId;
    }

    public String getDataLocalId() {
        return dataLocalId;
    }

    public String getGuid() {
        return guid;
    }

    public int getMid() {
        return mid;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getWidgetType() {
        return widgetType;
    }


    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDataLocalId(String dataLocalId) {
        this.dataLocalId = dataLocalId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

}
