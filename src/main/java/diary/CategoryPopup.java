/*
 * Shows diary categories in a full-screen two-column grid popup and reports the tapped item to the
 * click listener passed in. The presenter fetches categories and hands them back through
 * onCategoriesLoaded, which replaces the adapter's list. The remembered selectedCategory is then
 * re-applied to the new list. A tap on the dimmed root dismisses the popup. A tap on the title
 * opens the category screen, logs one of two analytics events chosen by createMode, and dismisses.
 * DismissCallback hears onShow when the view attaches to a window and onDismiss when the popup
 * closes.
 */
package diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.view.category.CategoryActivity;

import java.util.List;

import account.UserSession;
import app.list.HeaderFooterAdapter;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DensityUtils;

/**
 * 日记分类选择弹窗
 */
public class CategoryPopup extends PopupWindow implements View.OnClickListener, DiaryCategoryView,
        PopupWindow.OnDismissListener, View.OnAttachStateChangeListener {


    private RecyclerView recyclerView;
    private DiaryCategoryAdapter adapter;
    /**
     * 回调接口
     */
    private final DismissCallback listener;
    private DiaryCategoryPresenter presenter;

    /**
     * Kept so that onCategoriesLoaded can select it again after each replaceAll; null means no
     * selection.
     */
    private DiaryCategory selectedCategory;

    private TextView titleView;
    private LinearLayout contentLayout;

    private View divider;
    /**
     * Set only by markCreateMode and never cleared; it picks which analytics event a title tap
     * logs.
     */
    private boolean createMode;

    @SuppressLint("InflateParams")
    public CategoryPopup(Context context, HeaderFooterAdapter.OnItemClickListener l, DismissCallback listener) {
        // The layout is inflated without a parent, and both dimensions are MATCH_PARENT, so the
        // root view covers the whole window and acts as the tinted backdrop.
        super(LayoutInflater.from(context).inflate(R.layout.popup_category, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        // Lets the popup window resize when the soft keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.listener = listener;
        // Runs before any theme or selection call, because those use the adapter and views
        // assigned here.
        setupViews(context, l);
    }

    private void applyLightTheme() {
        // ARGB value: black at alpha 0x66, drawn over the screen behind the panel.
        getContentView().setBackgroundColor(0x66000000);
        contentLayout.setBackgroundColor(ColorUtils.getColor(R.color.bg_white));
        divider.setBackgroundColor(ColorUtils.getColor(R.color.border));
        titleView.setTextColor(ColorUtils.parseColor(AppSettings.getInstance().getThemeColor()));
        titleView.setBackgroundColor(ColorUtils.getColor(R.color.bg_white));
        // The adapter gets the theme colour with the flag false; the dark theme passes true with
        // the night content colour.
        adapter.setEditMode(false, ColorUtils.parseColor(AppSettings.getInstance().getThemeColor()));
    }

    private void applyDarkTheme() {
        getContentView().setBackgroundColor(0x66999999);
        contentLayout.setBackgroundColor(ColorUtils.getColor(R.color.bg_dialog_night));
        titleView.setBackgroundColor(ColorUtils.getColor(R.color.bg_content_night));
        divider.setBackgroundColor(ColorUtils.getColor(R.color.border_night));
        titleView.setTextColor(ColorUtils.getColor(R.color.text_gray_night));
        adapter.setEditMode(true, ColorUtils.getColor(R.color.bg_content_night));
    }

    private void setupViews(Context context, HeaderFooterAdapter.OnItemClickListener l) {
        adapter = new DiaryCategoryAdapter(context);
        View contentView = getContentView();
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // Spacing values are given in dp and converted to pixels for this device.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(DensityUtils.dp2px(context, 12.0F),
                DensityUtils.dp2px(context, 15.0F), DensityUtils.dp2px(context, 10.0F)));
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(this);
        // With clipping off, the popup window may extend past the screen edges.
        setClippingEnabled(false);

        contentLayout = contentView.findViewById(R.id.content_layout);
        // Makes onViewAttachedToWindow fire on every display, so DismissCallback.onShow and a
        // fresh fetch happen each time the popup appears.
        getContentView().addOnAttachStateChangeListener(this);
        recyclerView.setAdapter(adapter);
        contentView.setOnClickListener(this::onBackgroundClick);

        adapter.setOnItemClickListener(l);
        titleView = contentView.findViewById(R.id.category_title);
        divider = contentView.findViewById(R.id.divider);
        titleView.setOnClickListener(this);
        setAnimationStyle(R.style.Animation_RightPush);
        // The presenter is tied to the user at construction time; a later account change is not
        // picked up by this instance.
        presenter = new DiaryCategoryPresenter(this, UserSession.getCurrentUser());
        presenter.fetchCategories();
    }

    public void setSelectedCategory(DiaryCategory category) {
        // A null category sets the adapter state to 0 and clears the remembered selection.
        if (category == null) {
            adapter.setState(0);
        } else {
            adapter.selectCategory(category);
        }
        selectedCategory = category;
        // The adapter's state value is used as the scroll target, so the chosen item is brought
        // into view.
        recyclerView.scrollToPosition(adapter.getState());
    }

    /**
     * 显示弹窗
     */
    public void show(View anchor) {
        presenter.loadCategories();
        // The y offset is the negated anchor bottom; for example, an anchor bottom of 300 px gives
        // y = -300.
        showAtLocation(anchor, Gravity.BOTTOM, 0, -anchor.getBottom());
    }

    @Override
    public void onCategoriesLoaded(List<DiaryCategory> categories) {
        adapter.replaceAll(categories);
        // Without this, a reload would drop the highlight set by setSelectedCategory or
        // selectCategory.
        if (selectedCategory != null) adapter.selectCategory(selectedCategory);
    }

    @Override
    public void bindItem(CategoryEvent event) {
    }

    @Override
    public void onClick(View v) {
        // Only titleView is registered for this handler; the root view uses onBackgroundClick
        // instead.
        CategoryActivity.start(v.getContext());
        if (createMode) {
            AnalyticsUtils.onEvent(v.getContext(), "create_class_edit");
        } else {
            AnalyticsUtils.onEvent(v.getContext(), "homepage_class_edit");
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        if (listener != null) listener.onDismiss();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (listener != null) listener.onShow();
        // Each attach asks for data again, in addition to the fetch in setupViews and the load in
        // show.
        if (presenter != null) presenter.fetchCategories();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    /**
     * 设置主题样式
     *
     * @param night 是否是夜间模式
     */
    public CategoryPopup setDarkMode(boolean night) {
        if (night) {
            applyDarkTheme();
        } else {
            applyLightTheme();
        }
        // Returns this so the call can be chained after construction.
        return this;
    }

    /**
     * 选中指定分类
     */
    public void selectCategory(int categoryId, String localId) {
        // Only the category id and local id are set on this object before it is passed to the
        // adapter.
        DiaryCategory category = new DiaryCategory();
        category.setCategoryId(categoryId);
        category.setLocalId(localId);
        selectedCategory = category;
        adapter.selectCategory(category);
        recyclerView.scrollToPosition(adapter.getState());
    }

    /**
     * 点击背景关闭弹窗
     */
    private void onBackgroundClick(View v) {
        dismiss();
    }

    public DiaryCategoryAdapter getAdapter() {
        return adapter;
    }

    public void markCreateMode() {
        this.createMode = true;
    }

    public void disablePresenterLoad() {
        // Writes the presenter field directly, so it affects only loads that start after this
        // call, such as the one in show.
        presenter.includeAll = false;
    }

    /**
     * 弹窗关闭/show 时机回调
     */
    public interface DismissCallback {

        /**
         * Called from onDismiss, whether the popup closes through a background tap, a title tap or
         * another route.
         */
        void onDismiss();

        /**
         * Called each time the content view attaches to a window.
         */
        void onShow();
    }
}
