/*
 * Paged-list view contract: binds a ListItem-typed T, receives lists of M through showItems and
 * showMoreItems, and switches between loading, empty and complete states.
 */
package app.mvp;

import java.util.List;

public interface ListPageView<T extends ListItem, M> extends ItemBinder<T> {
  void hideLoading();
  
  void onComplete();
  
  void showEmpty();
  
  void showItems(List<M> paramList);
  
  void showLoading();
  
  void showMoreItems(List<M> paramList);
}
