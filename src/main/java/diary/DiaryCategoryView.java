/*
 * View contract that receives a loaded category list and binds a CategoryEvent handler.
 */
package diary;

import com.obreria.wuji.model.DiaryCategory;

import java.util.List;

import app.mvp.ItemBinder;

public interface DiaryCategoryView extends ItemBinder<CategoryEvent> {
    void onCategoriesLoaded(List<DiaryCategory> category);
}
