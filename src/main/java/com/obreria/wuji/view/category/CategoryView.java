package com.obreria.wuji.view.category;

import com.obreria.wuji.model.DiaryCategory;

import app.mvp.ListPageView;

/**
 * Presenter callbacks. Every resId and messageId argument is a string resource id shown as a
 * toast.
 */
public interface CategoryView extends ListPageView<CategoryPresenter, DiaryCategory> {

    /**
     * The new category is placed at the top of the list.
     */
    void onCategoryCreated(int resId, DiaryCategory category);

    void showErrorMessage(String message);

    void showMessage(String message);

    void showErrorResource(int resId);

    void showMessageResource(int resId);

    /**
     * 删除日记分类回调
     *
     * @param messageId  提示信息id
     * @param position   删除项position
     */
    void onCategoryDeleted(int messageId, int position);

    void showMessageResId(int messageId);

    /**
     * 修改日记分类
     * @param resId 提示信息 id
     * @param position 修改分类的 position
     * @param category DiaryCategory
     */
    void onCategoryEdited(int resId, int position, DiaryCategory category);
}
