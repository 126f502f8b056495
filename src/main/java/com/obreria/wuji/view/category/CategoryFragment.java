/*
 * Shows diary categories in a two-column grid, with an empty-state view toggled by the item count.
 * Tapping an item opens a shared CategoryDialog for editing. Clicking an item's container, or a
 * long click, opens a shared CategoryActionDialog tagged with that position. The presenter reports
 * results through the CategoryView callbacks, which update the adapter and show toasts. Each
 * callback returns early once the fragment is destroyed.
 */
package com.obreria.wuji.view.category;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.fragment.SmartRefreshListFragment;
import com.obreria.wuji.model.DiaryCategory;

import java.util.List;

import app.list.HeaderFooterAdapter;
import util.AnalyticsUtils;
import app.util.DensityUtils;
import util.ToastUtils;

@SuppressLint("NonConstantResourceId")
public class CategoryFragment extends SmartRefreshListFragment<CategoryPresenter, DiaryCategory> implements CategoryView, HeaderFooterAdapter.OnItemLongClickListener {

    @BindView(R.id.linear_empty)
    LinearLayout mLinearEmpty;

    private CategoryActionDialog actionDialog;
    private CategoryDialog categoryDialog;

    private void onCategoryDialogCommit() {
        // Reads back what showEditDialog stored through setCategory, together with the edited name
        // and color. The original diary count is passed as editCategory's updateCount.
        presenter.editCategory(categoryDialog.getCategory(),
                categoryDialog.getDiaryCount(),
                categoryDialog.getName(),
                categoryDialog.getColorHex(), categoryDialog.getPosition());
    }

    private void showEditDialog(DiaryCategory category, int position, int diaryCount, String text, String color) {
        if (categoryDialog == null) {
            categoryDialog = new CategoryDialog(mContext);
            categoryDialog.setCommitListener(this::onCategoryDialogCommit);
        }
        categoryDialog.setCategory(category, diaryCount, position);
        // The default color is selected first and then overridden by selectColor, so a stored
        // color missing from the palette leaves the default hex in selectedColor but with no check
        // mark.
        categoryDialog.selectDefaultColor();
        categoryDialog.setNameAndFocus(text);
        categoryDialog.selectColor(color);
        categoryDialog.setTitle("修改日记分类");
        categoryDialog.show();
    }

    @Override
    public void onItemLongClick(View v, int position, long itemId) {
        // The position must be tagged before show, because the action listener reads it from the
        // clicked button's tag.
        actionDialog.setItemTag(position);
        actionDialog.show();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onCategoryCreated(int resId, DiaryCategory category) {
        if (isDestroyed()) {
            return;
        }
        AnalyticsUtils.onEvent(mContext, "class_create");
        // New categories go in at the top, index 0, and the empty view is hidden because at least
        // one item now exists.
        adapter.insertItem(0, category);
        adapter.notifyDataSetChanged();
        mLinearEmpty.setVisibility(View.GONE);
        ToastUtils.show(mContext, resId);
    }

    @Override
    public void showErrorMessage(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(mContext, message);
    }

    @Override
    public void showItems(List<DiaryCategory> items) {
        // The list is filled before the destroyed check. The empty view then shows only when the
        // adapter holds no items.
        super.showItems(items);
        if (isDestroyed()) {
            return;
        }
        if (adapter.getItems().size() == 0) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(mContext, message);
    }

    @Override
    public void showErrorResource(int resId) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(mContext, resId);
    }

    @Override
    public void showMessageResource(int resId) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(mContext, resId);
    }


    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onCategoryDeleted(int resId, int position) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(mContext, resId);
        // The item is removed by the position the presenter echoes back, and the empty view is
        // rechecked in case the list is now empty.
        adapter.removeItem(position);
        adapter.notifyDataSetChanged();
        if (adapter.getItems().size() == 0) {
            mLinearEmpty.setVisibility(View.VISIBLE);
        } else {
            mLinearEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessageResId(int resId) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(mContext, resId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected HeaderFooterAdapter<DiaryCategory> createAdapter() {
        return new CategoryListAdapter(mContext);
    }

    @Override
    protected void initView() {
        super.initView();
        // spacing and halfSpacing are both 10 dp here; see GridSpacingItemDecoration for how they
        // are placed.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                DensityUtils.dp2px(mContext, 10),
                DensityUtils.dp2px(mContext, 10)
        ));
        actionDialog = new CategoryActionDialog(mContext);
        actionDialog.setActionListener(new CategoryActionDialog.ActionListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            void onAction(View v, int position) {
                DiaryCategory category = adapter.getItem(position);
                // An out-of-range or missing item returns without dismissing the dialog.
                if (category == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.tv_edit:
                        // The edit button calls deleteCategory with action code 2, while the
                        // delete button below uses action code 1. Cancel reaches default and only
                        // dismisses.
                        presenter.deleteCategory(category, 2, position);
                        break;
                    case R.id.tv_delete:
                        presenter.deleteCategory(category, 1, position);
                        break;
                    default:
                        break;
                }
                actionDialog.dismiss();
            }
        });

        ((CategoryListAdapter) adapter).itemClickListener = new CategoryListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                actionDialog.setItemTag(position);
                actionDialog.show();
            }
        };
        // Only pull-to-refresh is kept; the list has no load-more paging.
        refreshLayout.setEnableLoadMore(false);
    }


    @Override
    protected void onItemClicked(View view, DiaryCategory entry, int position) {
        showEditDialog(entry, position, entry.getDiaryCount(), entry.getCategoryName(), entry.getColorHex());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the number of categories to analytics when the fragment is destroyed, and skips
        // the report if no adapter was ever created.
        if (adapter == null) {
            return;
        }
        AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "class_numb", String.valueOf(adapter.getDataCount()));
    }

    @Override
    public void onCategoryEdited(int resId, int position, DiaryCategory category) {
        if (isDestroyed()) {
            return;
        }
        // The edited entry replaces the old one at the same position, so the grid order stays the
        // same.
        adapter.replaceItem(position, category);
        ToastUtils.show(mContext, resId);
    }


    static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, which matches the position % 2 column test in GridSpacingItemDecoration.
        return new GridLayoutManager(mContext, 2);
    }
}
