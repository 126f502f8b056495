/*
 * Item binder contract for opinions that also lets a caller set display mode, colour index, layout
 * type and title.
 */
package app.opinion;

import app.mvp.ItemBinder;

public interface OpinionCallback extends ItemBinder<Object> {
    /**
     * 设置显示模式
     *
     * @param displayMode 显示模式
     */
    void setDisplayMode(int displayMode);

    /**
     * 设置配色
     */
    void setColorIndex(int colorIndex);

    void setLayoutType(int layoutType);

    void setTitle(String title);
}
