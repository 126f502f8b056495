/*
 * Presenter contract for the category list: list loading from ListItem, plus edit and delete calls
 * whose outcomes come back through CategoryView.
 */
package com.obreria.wuji.view.category;

import com.obreria.wuji.model.DiaryCategory;

import app.mvp.ListItem;

public interface CategoryPresenter extends ListItem {

    /**
     * 修改日记分类
     */
    void editCategory(
            DiaryCategory category,
            int updateCount,
            String name,
            String colorHex,
            int position
    );

    /**
     * 删除日记分类
     */
    void deleteCategory(DiaryCategory category, int action, int position);

}
