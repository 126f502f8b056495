/*
 * Bottom-sheet dialog that shows diary categories in a two-column grid. It reads a cached JSON
 * file on an IO thread, parses it and appends the result to the adapter on the main thread. If the
 * first cached category is not id -1, it prepends an all-categories entry. Callers set the click
 * listener and the highlighted position through the adapter once initView has created it.
 */
package com.obreria.wuji.view.export;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.dialog.CustomBottomSheetDialog;
import com.obreria.wuji.model.DiaryCategory;

import diary.ItemSpacingDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import account.UserSession;

import app.list.HeaderFooterAdapter;

import app.util.DensityUtils;
import app.util.FileUtils;

import java.util.List;

class CategoryDialogCustom extends CustomBottomSheetDialog {
    /**
     * Created in initView, so it is null before then; updateCategories checks for that, but
     * setFilter and setFilterPosition do not.
     */
    CategoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_diary_category_filter;
    }

    @Override
    protected void initView(View view) {
        this.findViewById(R.id.nav_back_iv).setOnClickListener(v -> onCloseClick(v));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
        recyclerView.addItemDecoration(new ItemSpacingDecoration(DensityUtils.dp2px(WuJiApplication.getInstance(), 12.0F),
                DensityUtils.dp2px(WuJiApplication.getInstance(), 15.0F), DensityUtils.dp2px(WuJiApplication.getInstance(), 10.0F)));
        // The adapter must exist before refreshCategories runs, because the main-thread observer
        // appends into it.
        recyclerView.setAdapter(this.adapter = new CategoryAdapter(this.getContext()));
        this.refreshCategories();
    }

    /**
     * Appends rather than replaces, so each call adds the cached list to whatever the adapter
     * already holds.
     */
    void refreshCategories() {
        Observable.create((ObservableOnSubscribe<List<DiaryCategory>>) emitter -> loadCategories(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DiaryCategory>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<DiaryCategory> o) {
                        adapter.appendItems(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Replaces the whole list, and silently does nothing when called before initView has created
     * the adapter.
     */
    void updateCategories(List<DiaryCategory> items) {
        if (adapter == null) {
            return;
        }
        adapter.replaceAll(items);
    }

    /**
     * Emits at most one list and never signals completion. A missing or empty cache file, or an
     * empty parsed list, leaves the observer with nothing to show.
     */
    private void loadCategories(ObservableEmitter<List<DiaryCategory>> emitter) {
        String fileData = FileUtils.readFile(WuJiApplication.getInstance().getCacheDir() + "/DiaryCategory");
        if (TextUtils.isEmpty(fileData)) {
            return;
        }

        List<DiaryCategory> categories = new Gson().fromJson(fileData, new TypeToken<List<DiaryCategory>>() {
        }.getType());
        if (categories != null && categories.size() != 0) {
            // Prepend an "all categories" entry when the cached list lacks it
            if (categories.get(0).getCategoryId() != -1) {
                DiaryCategory category = new DiaryCategory();
                category.setId(-1);
                category.setCategoryName("全部");
                category.setLocalId("-1");
                category.setCategoryId(-1);
                // The synthetic entry's count is taken from the current user's total diary count,
                // not summed over the cached categories.
                category.setDiaryCount(UserSession.getCurrentUser().getUserDiaryCount());
                categories.add(0, category);
            }
            emitter.onNext(categories);
        }
    }

    private void onCloseClick(View view) {
        this.dismiss();
    }

    public CategoryDialogCustom(Context context) {
        super(context);
    }

    /**
     * Both setters pass straight to the adapter, so they must be called after initView.
     */
    public void setFilter(HeaderFooterAdapter.OnItemClickListener clickListener) {
        adapter.setOnItemClickListener(clickListener);
    }

    public void setFilterPosition(int highLightPos) {
        adapter.setState(highLightPos);
    }

}
