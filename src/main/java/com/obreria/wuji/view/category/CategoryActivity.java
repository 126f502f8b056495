/*
 * Hosts the category list screen. initData adds a CategoryFragment and builds a
 * DiaryCategoryPresenter from that fragment and the current user. The add button opens a reused
 * CategoryDialog whose commit hands the typed name and chosen color to presenter.addCategory.
 * Resume and pause bracket page-view tracking.
 */
package com.obreria.wuji.view.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.dialog.BaseDialog;

import account.UserSession;
import util.ColorUtils;
import app.util.VipUtils;

@SuppressLint("NonConstantResourceId")
public class CategoryActivity extends BackActivity implements View.OnClickListener {

    @BindView(R.id.linear_add)
    LinearLayout mLinearAdd;

    private DiaryCategoryPresenter presenter;
    private CategoryDialog categoryDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void initData() {
        CategoryFragment fragment = CategoryFragment.newInstance();
        addFragment(R.id.container, fragment);
        presenter = new DiaryCategoryPresenter(fragment, UserSession.getCurrentUser());
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // The add bar follows the night background in night theme and the theme color otherwise.
        if (isNightTheme) {
            mLinearAdd.setBackgroundColor(ColorUtils.getColor(R.color.bg_night));
        } else {
            mLinearAdd.setBackgroundColor(mThemeColor);
        }
    }

    @OnClick({R.id.tv_add})
    @Override
    public void onClick(View v) {
        // Non-VIP users get a hint dialog, but showAddDialog below runs whether or not that hint
        // was shown.
        if (!VipUtils.isVip(presenter.userInfo)) {
            new BaseDialog.Builder(this)
                    .setTitleRes(R.string.dialog_hint)
                    .setMessageRes(R.string.vip_tips_category)
                    .setPositiveText(R.string.dialog_ok).setNegativeText(R.string.dialog_cancel)
                    .setTextColor(mThemeColor)
                    .create().show();
        }
        showAddDialog();
    }

    private void showAddDialog() {
        // The dialog is created once and then reset on every open: random color, empty name, new
        // title. Its commit listener is attached only when it is built.
        if (categoryDialog == null) {
            categoryDialog = new CategoryDialog(this);
            categoryDialog.setCommitListener(this::onCategoryCommit);
        }
        categoryDialog.selectRandomColor();
        categoryDialog.setNameAndFocus("");
        categoryDialog.setTitle("新建分类");
        categoryDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so each visible stretch of the page is reported once.
        MobclickAgent.onPageEnd("日记分类页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("日记分类页");
    }

    private void onCategoryCommit() {
        // Runs only after CategoryDialog has checked that the trimmed name is non-empty. The color
        // is passed without a leading '#'.
        presenter.addCategory(categoryDialog.getName(),
                categoryDialog.getColorHex());
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CategoryActivity.class));
    }
}
