/*
 * Shows a full-width dialog listing diary categories in a two-column grid, so one diary can be
 * assigned to a category. show calls loadCategories, which reads a JSON cache on an IO thread and
 * shows it on the main thread. After the cache read finishes or fails, fetchCategoriesFromServer
 * sends an encrypted request, decrypts the reply, replaces the list and rewrites the cache.
 * setDiary records the diary and a position and highlights the diary's current category. Tapping a
 * category passes the diary, the category and that position to OnCategoryChosenListener, then
 * dismisses.
 */
package com.obreria.wuji.view.main.diary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.ApiClient;
import account.RequestSigner;
import account.UserSession;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.category.CategoryActivity;
import com.obreria.wuji.widget.CircleView;

import diary.ItemSpacingDecoration;

import androidx.core.graphics.drawable.DrawableCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DensityUtils;
import app.util.FileUtils;

public class MoveCategoryDialog extends Dialog implements View.OnClickListener,
    HeaderFooterAdapter.OnItemClickListener {
  /**
   * Set after initViews and may be null; onItemClick checks for null before calling it.
   */
  private final OnCategoryChosenListener listener;
  private final View rootView;
  private View divider;
  private TextView titleText;
  private LinearLayout contentContainer;
  private RecyclerView categoryList;
  private Diary diary;
  private DiaryCategoryAdapter adapter;
  /**
   * Appended to the app's cache directory; reading and writing use the same file.
   */
  private static final String CACHE_FILE = "/DiaryCategory";
  private TextView manageCategoryText;
  /**
   * Set just before the server call and cleared in both callbacks, so showing the dialog again
   * while a request is pending starts no second request.
   */
  private boolean requesting;
  private UserInfo currentUser;
  /**
   * Not used here except to pass it unchanged to the listener.
   */
  private int categoryPosition;

  /**
   * The window takes the full width with zero decor padding and a transparent decor background, so
   * the inflated layout controls the visible edges.
   */
  @SuppressLint("InflateParams") public MoveCategoryDialog(Context context,
      OnCategoryChosenListener listener) {
    super(context, 2131887153);
    Window window = getWindow();
    if (null != window) {
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setGravity(Gravity.CENTER);
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(lp);
      window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }
    currentUser = AppSettings.getInstance().getUser();
    rootView = LayoutInflater.from(context).inflate(2131492999, null);
    setContentView(rootView);
    initViews(rootView);
    this.listener = listener;
  }

  private void initViews(View rootView) {
    divider = findViewById(R.id.divider);
    titleText = findViewById(R.id.tv_title);
    contentContainer = findViewById(R.id.color_picker_container);
    categoryList = rootView.findViewById(R.id.diary_item_list);
    adapter = new DiaryCategoryAdapter(rootView.getContext());
    manageCategoryText = rootView.findViewById(R.id.tv_category_manage);
    manageCategoryText.setOnClickListener(this);
    adapter.setOnItemClickListener(this);
    // Two grid columns; the spacing decoration receives three dp values converted to pixels.
    categoryList.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2));
    categoryList.addItemDecoration(
        new ItemSpacingDecoration(DensityUtils.dp2px(rootView.getContext(), 12.0F),
            DensityUtils.dp2px(rootView.getContext(), 15.0F),
            DensityUtils.dp2px(rootView.getContext(), 10.0F)));
    categoryList.setAdapter(adapter);
    // This view and the cancel text both go to onClick, which dismisses; only the manage text also
    // opens CategoryActivity.
    findViewById(2131297426).setOnClickListener(this);
    findViewById(R.id.tv_cancel).setOnClickListener(this);
  }

  /*
   * 加载本地缓存的日志类别
   * */
  private void loadCachedCategories(ObservableEmitter<List<DiaryCategory>> emitter) {
    // Runs on the IO scheduler. A missing or empty cache only completes, which still starts the
    // server fetch.
    String cachedData = FileUtils.readFile(
        WuJiApplication.getInstance().getCacheDir() + CACHE_FILE);
    if (TextUtils.isEmpty(cachedData)) {
      emitter.onComplete();
      return;
    }
    // Malformed JSON makes Gson throw here; Observable.create passes that to onError, and
    // loadCategories turns that into a server fetch as well.
    List<DiaryCategory> diaries = new Gson().fromJson(cachedData,
        new TypeToken<List<DiaryCategory>>() {
        }.getType());
    // An empty list emits nothing, so the adapter keeps whatever items it already has.
    if (null != diaries && !diaries.isEmpty()) {
      emitter.onNext(diaries);
      emitter.onComplete();
    } else {
      emitter.onComplete();
    }
  }

  /*
   * 保存日志类别到本地缓存
   * */
  private void saveCategoriesToCache(List<DiaryCategory> categories,
      ObservableEmitter<String> shouldCache) {
    currentUser = AppSettings.getInstance().getUser();
    FileUtils.writeFile(WuJiApplication.getInstance().getCacheDir() + CACHE_FILE,
        new Gson().toJson(categories));
  }

  /*
   * 启动线程，保存本地缓存
   * */
  private void cacheCategories(List<DiaryCategory> categories) {
    if (null == categories) {
      return;
    }
    Observable.<String>create(emitter -> saveCategoriesToCache(categories, emitter))
        .subscribeOn(Schedulers.io())
        .subscribe(new Observer<String>() {
          @Override public void onNext(String s) {
          }

          @Override public void onComplete() {
          }

          @Override public void onError(Throwable e) {
          }

          @Override public void onSubscribe(Disposable d) {

          }
        });
  }

  private void applyLightTheme() {
    divider.setBackgroundColor(ColorUtils.getColor(2131099811));
    titleText.setTextColor(ColorUtils.getColor(2131099818));
    contentContainer.setBackgroundColor(ColorUtils.getColor(2131099807));
    manageCategoryText.setTextColor(ColorUtils.parseColor(AppSettings.getInstance().getThemeColor()));
    adapter.setDarkMode(false);
  }

  private void applyDarkTheme() {
    divider.setBackgroundColor(ColorUtils.getColor(2131100304));
    titleText.setTextColor(ColorUtils.getColor(2131100311));
    contentContainer.setBackgroundColor(ColorUtils.getColor(2131100301));
    manageCategoryText.setTextColor(ColorUtils.getColor(2131100311));
    adapter.setDarkMode(true);
  }

  /**
   * On success the diary is cleared, so a later tap without a new setDiary only dismisses. A
   * missing category, diary or listener also just dismisses.
   */
  @Override public void onItemClick(View view, int position, long id) {
    DiaryCategory category = adapter.getItem(position);
    if (null != category && null != diary && null != listener) {
      listener.onCategoryChosen(diary, category, categoryPosition);
      diary = null;
      dismiss();
    } else {
      dismiss();
    }
  }

  /*
   * 刷新页面显示列表
   * */
  void loadCategories() {
    // For example, a cache holding five categories shows them in onNext and then fetches from the
    // server in onComplete. An empty cache skips straight to the fetch.
    Observable.<List<DiaryCategory>>create(this::loadCachedCategories)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<DiaryCategory>>() {
          @Override public void onNext(List<DiaryCategory> diaryCategories) {
            adapter.replaceAll(diaryCategories);
            adapter.setSelectedDiary(diary);
            // getState is the index chosen by setSelectedDiary; scrolling there keeps the
            // highlighted category in view.
            categoryList.scrollToPosition(adapter.getState());
          }

          @Override public void onComplete() {
            fetchCategoriesFromServer();
          }

          @Override public void onError(Throwable e) {
            fetchCategoriesFromServer();
          }

          @Override public void onSubscribe(Disposable d) {

          }
        });
  }

  /**
   * 同步服务器上的日志类目到客户端
   */
  public void fetchCategoriesFromServer() {
    // Skips the call while one is still pending; see requesting.
    if (requesting) {
      return;
    }
    if (null == currentUser) {
      currentUser = UserSession.getCurrentUser();
    }
    // A session user takes precedence when present; otherwise the user read from settings is kept.
    UserInfo sessionUser = UserSession.getCurrentUser();
    if (null != sessionUser) {
      currentUser = sessionUser;
    }
    requesting = true;
    // Request body: device info plus isNeedCount=1, encrypted; the signature uses the user id for
    // both of its arguments.
    JsonObject info = ApiClient.buildDeviceInfo();
    info.addProperty("isNeedCount", 1);
    ApiClient.addCategory(AesCipher.encrypt(info.toString()),
        RequestSigner.signUserPair(currentUser.getId(), currentUser.getId()),
        new Callback<ResultBean<String>>() {
          @Override
          public void onResponse(Call<ResultBean<String>> call,
              Response<ResultBean<String>> response) {
            // Cleared before parsing, so an exception thrown by decrypt or Gson cannot leave the
            // guard stuck.
            requesting = false;
            ResultBean<String> result = response.body();
            if (null != result && result.isSuccess()) {
              Type type = new TypeToken<List<DiaryCategory>>() {
              }.getType();
              List<DiaryCategory> categories = new Gson().fromJson(
                  AesCipher.decrypt(result.getResult()), type);
              // Gson returns null for empty input, so an empty decrypted reply becomes an empty
              // list. That empties the grid and caches an empty list.
              if (null == categories) {
                categories = new ArrayList<>();
              }
              adapter.replaceAll(categories);
              adapter.setSelectedDiary(diary);
              cacheCategories(categories);
            }
          }

          @Override
          public void onFailure(Call<ResultBean<String>> call, Throwable t) {
            requesting = false;
          }
        });
  }

  /**
   * With no items loaded yet, the highlight is deferred; both the cache and the server paths call
   * setSelectedDiary with this diary when data arrives.
   */
  public void setDiary(Diary diary, int categoryPosition) {
    this.diary = diary;
    this.categoryPosition = categoryPosition;
    if (adapter.getItems().isEmpty()) {
      return;
    }
    adapter.setSelectedDiary(diary);
    categoryList.scrollToPosition(adapter.getState());
  }

  /**
   * Any registered view dismisses the dialog and clears the diary; the manage text also opens
   * CategoryActivity.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.tv_category_manage) {
      CategoryActivity.start(getContext());
    }
    dismiss();
    diary = null;
  }

  /**
   * Needs the views created in the constructor; returns this so it can be chained before show.
   */
  public MoveCategoryDialog setTheme(boolean darkMode) {
    if (darkMode) {
      applyDarkTheme();
    } else {
      applyLightTheme();
    }
    return this;
  }

  /**
   * Every show reloads from the cache and then from the server.
   */
  @Override public void show() {
    super.show();
    loadCategories();
  }

  public interface OnCategoryChosenListener {
    void onCategoryChosen(Diary diary, DiaryCategory item, int categoryPosition);
  }

  /**
   * state (the highlighted index) and color (the tint for the highlight) are inherited fields from
   * HeaderFooterAdapter.
   */
  private static class DiaryCategoryAdapter extends HeaderFooterAdapter<DiaryCategory> {
    /**
     * Starts from the night-theme setting until setDarkMode overrides it.
     */
    private boolean darkMode = AppSettings.getInstance().isNightTheme();

    DiaryCategoryAdapter(Context context) {
      super(context, 0);
    }

    @Override protected void bindItem(ItemViewHolder holder, DiaryCategory item, int position) {
      TextView categoryName = holder.getTextView(R.id.tv_diary_category);
      categoryName.setText(item.getCategoryName());
      TextView diaryCount = holder.getTextView(R.id.tv_diary_count);
      diaryCount.setText(String.format("%s篇", item.getDiaryCount()));
      CircleView colorView = holder.findView(2131296434);
      // An empty colour or "000000" uses grey. Otherwise, for example, "FF8800" gives fill #FF8800
      // and stroke #4DFF8800, which is the same colour with alpha 0x4D. If either parse throws,
      // both fall back to grey.
      if (TextUtils.isEmpty(item.getColorHex()) || "000000".equals(item.getColorHex())) {
        colorView.setColor(0xFFB5B5B5);
        colorView.setStroke(0x4DB5B5B5);
      } else {
        try {
          colorView.setColor(Color.parseColor("#" + item.getColorHex()));
          colorView.setStroke(ColorUtils.parseColor("#4d" + item.getColorHex()));
        } catch (Exception exception) {
          exception.printStackTrace();
          colorView.setColor(0xFFB5B5B5);
          colorView.setStroke(0x4DB5B5B5);
        }
      }
      LinearLayout itemView = holder.findView(R.id.item_layout);
      // The item whose index equals state gets the selected background. In light mode it is tinted
      // with the theme colour; in dark mode it is not tinted.
      if (darkMode) {
        categoryName.setTextColor(ColorUtils.getColor(2131100311));
        diaryCount.setTextColor(ColorUtils.getColor(2131100312));
        if (state == position) {
          itemView.setBackgroundResource(2131230817);
        } else {
          itemView.setBackgroundResource(2131230815);
        }
      } else {
        categoryName.setTextColor(ColorUtils.getColor(2131099818));
        diaryCount.setTextColor(ColorUtils.getColor(2131099819));
        if (state == position) {
          itemView.setBackgroundResource(2131230816);
          DrawableCompat.setTint(itemView.getBackground(), color);
        } else {
          itemView.setBackgroundResource(2131230814);
        }
      }
    }

    @Override protected int getLayoutId(int headerItemsCount) {
      return 2131493064;
    }

    /**
     * Index 0 is chosen for a null diary, an uncategorised diary (category id 0 and no local id)
     * or no match. Otherwise it is the first index where equalsDiaryCategory is true, so a match
     * at index 3 sets state to 3.
     */
    void setSelectedDiary(Diary diary) {
      if (null == diary) {
        setState(0);
      } else {
        if (diary.getCategoryId() == 0 && TextUtils.isEmpty(diary.getLocalCategoryId())) {
          setState(0);
        } else {
          for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equalsDiaryCategory(diary)) {
              setState(i);
              return;
            }
          }
          setState(0);
        }
      }
    }

    /**
     * Also refreshes the highlight tint from the current theme colour, then redraws every item.
     */
    @SuppressLint("NotifyDataSetChanged") void setDarkMode(boolean darkMode) {
      this.darkMode = darkMode;
      this.color = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
      notifyDataSetChanged();
    }
  }
}
