/*
 * Screen for exporting diaries: the user picks a category and a date range, then either exports a
 * PDF or has a Word document sent to the account email. Clicks go through onClick, which checks
 * the dates, the email and VIP status before calling the ExportPresenter created in initData.
 * Results come back through the ExportView callbacks and through EventBus events for progress, new
 * PDFs and user updates. Exported PDFs are listed in a RecyclerView inside a bottom sheet, and a
 * cover view fades with the sheet. The chosen dates are saved through AppSettings and restored on
 * the next visit.
 */
package com.obreria.wuji.view.export;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.PDF;
import com.obreria.wuji.view.bind.BindAccountActivity;
import com.obreria.wuji.view.export.preview.PDFPreviewActivity;
import com.obreria.wuji.view.vip.VIPActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import account.UserSession;
import app.util.AppSettings;
import util.AnalyticsUtils;
import util.ColorUtils;
import app.util.DensityUtils;
import util.ToastUtils;
import app.util.VipUtils;

@SuppressLint("NonConstantResourceId")
public class ExportActivity extends BackActivity implements View.OnClickListener, ExportView {

    @BindView(R.id.tv_category)
    TextView tv_category;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mStatusView)
    View mStatusView;

    @BindView(com.google.android.material.R.id.bottom)
    View mBottomView;

    @BindView(R.id.mCoverView)
    View mCoverView;

    @BindView(R.id.mTextStartDate)
    TextView mTextStartDate;

    @BindView(R.id.mTextEndDate)
    TextView mTextEndDate;

    @BindView(R.id.mTextIndex)
    TextView mTextIndex;

    /**
     * Starts as the 全部 entry that initView sets up, with ids of -1, and is replaced when a
     * category is picked; both export calls receive it.
     */
    private DiaryCategory selectedCategory = new DiaryCategory();
    /**
     * Null until a range is confirmed or restored. In initData an empty string stands for the
     * first or last diary. Both dates must be non-null before either export button goes ahead.
     */
    private String startDate, endDate; // 开始结束日期
    private ExportPresenter presenter;
    private BottomSheetBehavior<View> bottomSheet;
    private DatePickerDialog datePicker; // 选择日期
    private PdfListAdapter pdfAdapter;
    /**
     * Created on the first long press and reused afterward.
     */
    private PDFActionDialog actionDialog;
    /**
     * Created on the first category click; until then showCategories drops its updates.
     */
    private CategoryDialogCustom categoryDialog; // 选择目录

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export;
    }

    /**
     * Confirm listener of the date picker: copies the picker's labels and raw dates into the
     * screen and shows the range row. It also saves both dates so initData can restore them next
     * time.
     */
    private void onBackButtonClicked(View view) {
        mTextStartDate.setText(datePicker.firstEntryText);
        mTextEndDate.setText(datePicker.lastEntryText);
        endDate = datePicker.endDate;
        startDate = datePicker.startDate;
        mTextIndex.setVisibility(View.VISIBLE);
        // 保存开始和结束日记的创建日期
        AppSettings.getInstance().setEncryptedSecret(startDate);
        AppSettings.getInstance().setEncryptedToken(endDate);
    }

    /**
     * Tapping a row opens the preview; a null item is ignored.
     */
    private void onPdfItemClick(View view, int position, long id) {
        PDF pdf = pdfAdapter.getItem(position);
        if (pdf == null) {
            return;
        }
        // 预览PDF
        PDFPreviewActivity.launch(this, pdf);
    }

    /**
     * Posted from initView so it runs after layout; it sets the spacer view to the status bar
     * height. The cast requires mStatusView's parent to be a LinearLayout.
     */
    private void updateStatusBarHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusView.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(this);
        mStatusView.setLayoutParams(layoutParams);
    }

    /**
     * Selection handler of the category dialog: keeps the picked category for later exports, shows
     * its name, tells the dialog which row to mark, then closes it.
     */
    private void onCategoryPicked(View view, int position, long id) {
        DiaryCategory category = categoryDialog.adapter.getItem(position);
        if (category == null) {
            return;
        }
        selectedCategory = (DiaryCategory) category;
        tv_category.setText(category.getCategoryName());
        categoryDialog.setFilterPosition(position);
        tv_category.setSelected(true);
        categoryDialog.dismiss();
    }

    /**
     * Positive action of the email confirmation dialog. The loading dialog opened here is closed
     * in onExportSuccess, showExportError or showErrorMessage.
     */
    private void exportToWord(View view) {
        showLoadingDialog("正在导出日记...");
        presenter.exportEmail(selectedCategory, startDate, endDate);
    }

    @Override
    public void onExportSuccess(String message) {
        // Each presenter callback first checks isDestroyed, because a result can arrive after the
        // activity has finished, when its window must not be touched.
        if (isDestroyed()) {
            return;
        }
        dismissLoadingDialog(); //调用activity或fragment的关闭loading方法
        new BaseDialog.Builder(this)
                .setTitleRes(R.string.lb_export_success)
                .setMessageRes(R.string.lb_export_email_success)
                .setPositiveText(R.string.lb_ok)
                .setNegativeText(R.string.lb_cancel)
                .create()
                .show();
        // Records the email export as a word-format success in analytics.
        AnalyticsUtils.onEvent(this, "my_setting_export_success", "word");
    }

    @Override
    public void showCategories(List<DiaryCategory> categories) {
        if (isDestroyed()) {
            return;
        }
        // The dialog is created only on the first category click; until then it finds the list in
        // the cache file that the presenter wrote.
        if (categoryDialog == null) {
            return;
        }
        categoryDialog.updateCategories(categories);
    }

    @Override
    public void showExportError(int errorMsg) {
        if (isDestroyed()) { // Activity销毁后，不需要这些就返回了
            return;
        }
        // 关闭loading框
        dismissLoadingDialog();
        ToastUtils.show(this, errorMsg);
    }

    @Override
    public void showPdfList(List<PDF> pdfs) {
        if (isDestroyed()) {
            return;
        }
        // Replaces the whole list. An empty result hides the bottom sheet, which is shown again
        // only when a new PDF arrives in onEventMainThread(PDF).
        pdfAdapter.replaceAll(pdfs);
        if (pdfAdapter.getDataCount() == 0) {
            mBottomView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // 获取开始和结束日记的创建日期
        startDate = AppSettings.getInstance().getEncryptedSecret();
        endDate = AppSettings.getInstance().getEncryptedToken();
        // Null means no range was ever saved and hides the range row; an empty string shows the
        // first-diary label; any other value is shown with each - turned into /. The end date is
        // checked after the start date, so a saved start with a null end still leaves the row
        // hidden: a start of a-b makes the row visible, then the null end hides it.
        if (startDate == null) {
            mTextIndex.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(startDate)) {
                mTextStartDate.setText("第一篇日记");
            } else {
                mTextStartDate.setText(startDate.replace("-", "/"));
                mTextIndex.setVisibility(View.VISIBLE);
            }
        }

        if (endDate == null) {
            mTextIndex.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(endDate)) {
                mTextEndDate.setText("最后一篇日记");
            } else {
                mTextEndDate.setText(endDate.replace("-", "/"));
                mTextIndex.setVisibility(View.VISIBLE);
            }
        }

        // Registered here and unregistered in onDestroy, so the three @Subscribe handlers receive
        // events for the whole life of the screen.
        EventBus.getDefault().register(this);
        // The presenter holds userInfo, which the VIP and email checks in onClick read and
        // onEventMainThread(Event) replaces.
        presenter = new ExportPresenter(this, UserSession.getCurrentUser());
        presenter.loadCategories(); // 初始加载目录
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pdfAdapter = new PdfListAdapter(this);
        mRecyclerView.setAdapter(pdfAdapter);
        // Besides this tap listener, the adapter gets three listener fields below: one deletes,
        // one opens the preview, and one opens the action dialog on long press.
        pdfAdapter.setOnItemClickListener((view, position, id) -> onPdfItemClick(view, position, id));
        // Deletes the PDF through the presenter, removes the row, and hides the bottom sheet once
        // the list is empty.
        pdfAdapter.itemClickListener = new PdfListAdapter.ItemClickListener() {
            @Override
            void handleClick(View view, int position) {
                PDF pdf = pdfAdapter.getItem(position);
                if (pdf == null) {
                    return;
                }
                // 删除PDF
                presenter.deletePdf(pdf);
                // 清除
                pdfAdapter.removeItem(position);
                if (pdfAdapter.getDataCount() == 0) {
                    mBottomView.setVisibility(View.GONE);
                }
            }
        };

        pdfAdapter.itemButtonListener = new PdfListAdapter.ItemButtonListener() {
            @Override
            void handleClick(View view, int position) {
                PDF pdf = pdfAdapter.getItem(position);
                if (pdf == null) {
                    return;
                }
                // 预览PDF
                PDFPreviewActivity.launch(ExportActivity.this, pdf);
            }
        };
        // A long press opens PDFActionDialog for the row; the dialog's action runs removePdf,
        // which repeats the delete steps of the listener above.
        pdfAdapter.itemLongClickListener = new PdfListAdapter.ItemLongClickListener() {
            private void removePdf(PDF pdf, int position) {
                // 删除
                presenter.deletePdf(pdf);
                // 清除
                pdfAdapter.removeItem(position);
                if (pdfAdapter.getDataCount() == 0) {
                    mBottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean handleLongClick(View view, int position, long id) {
                // The dialog and its listener are created only once; later long presses just
                // rebind the PDF and position.
                if (actionDialog == null) {
                    actionDialog = new PDFActionDialog(ExportActivity.this);
                    actionDialog.setListener((pdf, position1) -> removePdf(pdf, position1));
                }
                PDF pdf = pdfAdapter.getItem(position);
                if (pdf == null) {
                    return false;
                }
                actionDialog.bind(pdf, position);
                actionDialog.show();
                return false;
            }
        };
        // 禁止滑动
        mRecyclerView.setNestedScrollingEnabled(false);
        // 刚进页面，加载PDF
        presenter.loadPdfs();
    }

    @Override
    protected void initTheme() {
        // 主题
        super.initTheme();
        // isNightTheme and mThemeColor come from the base class. Night theme gives the cover a
        // translucent grey and the status spacer the night color; day theme paints the spacer with
        // the theme color.
        if (isNightTheme) {
            mCoverView.setBackgroundColor(0x66555555);
            mStatusView.setBackgroundColor(ColorUtils.getColor(R.color.night_status_bar));
        } else {
            mStatusView.setBackgroundColor(mThemeColor);
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Sets up the default category, named 全部 with every id at -1, which is used until a
        // category is picked.
        selectedCategory.setId(-1);
        selectedCategory.setCategoryName("全部");
        selectedCategory.setCategoryId(-1);
        selectedCategory.setLocalId("-1");

        // The picker is built once and reused; its confirm button runs onBackButtonClicked.
        datePicker = new DatePickerDialog(this)
                .setTitleText(R.string.lb_select_export_date)
                .setStartText(R.string.lb_cancel)
                .setConfirmListener(view -> onBackButtonClicked(view));

        // mBottomView holds the PDF list as a bottom sheet, and this callback keeps mCoverView in
        // step with it.
        bottomSheet = BottomSheetBehavior.from(mBottomView);
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Any slide makes the cover visible and sets its alpha to the slide offset, so it
                // fades in as the sheet rises toward the expanded offset of 1.
                if (mCoverView.getVisibility() == View.GONE) {
                    mCoverView.setVisibility(View.VISIBLE);
                }
                mCoverView.setAlpha(slideOffset);
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only the settled expanded and collapsed states change visibility; other states
                // leave it as onSlide set it.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    mCoverView.setVisibility(View.VISIBLE);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mCoverView.setVisibility(View.GONE);
                }
            }
        });
        // 更新状态栏高度
        mStatusView.post(() -> updateStatusBarHeight());
    }

    @Override
    public void showErrorMessage(String error) {
        if (isDestroyed()) { // Activity销毁后，不需要这些就返回了
            return;
        }
        // 关闭loading框
        dismissLoadingDialog();
        ToastUtils.show(ExportActivity.this, error);
    }

    @OnClick({R.id.btn_category, R.id.btn_date, R.id.btn_export, R.id.btn_email_export})
    @Override
    public void onClick(View v) {
        // The view binding routes all four buttons here.
        switch (v.getId()) {
            case R.id.btn_category:
                // 点击 【目录选择】 的时候，打开目录的 dialog 框
                if (categoryDialog == null) {
                    categoryDialog = new CategoryDialogCustom(this);
                    categoryDialog.setFilter((view, position, id) -> onCategoryPicked(view, position, id));
                }
                categoryDialog.show();
                break;
            case R.id.btn_date:
                // 点击 【日期选择】 的时候，打开日期的 dialog 框
                datePicker.setTitle(R.string.lb_select_export_date);
                datePicker.show();
                break;

            case R.id.btn_export:
                // 点击 【导出】 按钮 。
                if (startDate == null || endDate == null) {
                    ToastUtils.show(this, "请选择导出日期");
                    return;
                }
                // A non-VIP user gets a dialog whose positive button opens the VIP page, and no
                // export starts.
                if (!VipUtils.isVip(presenter.userInfo)) {
                    new BaseDialog.Builder(this)
                            .setTitleRes(R.string.lb_not_vip_title)
                            .setMessageRes(R.string.lb_not_vip_dropbox_pdf)
                            .setPositiveText(R.string.lb_become_vip)
                            .setNegativeText(2131820844)
                            .setPositiveListener(v1 -> openVip(v1))
                            .create()
                            .show();
                    return;
                }
                showLoadingDialog("正在导出日记...");
                // No diary view is passed for the PDF export. The loading dialog is closed in
                // onEventMainThread(PDF) or by an error ExportProgress event.
                presenter.exportPdf(selectedCategory, startDate, endDate, null);
                break;
            case R.id.btn_email_export:
                // 点击 【邮箱导出】 按钮 。
                if (startDate == null || endDate == null) {
                    ToastUtils.show(this, "请选择导出日期");
                    return;
                }
                // Checks run in this order: dates, a bound email, VIP, then a confirmation dialog
                // that shows the email. Any check that fails shows its own toast or dialog and
                // stops.
                if (TextUtils.isEmpty(presenter.userInfo.getEmail())) {
                    new BaseDialog.Builder(this)
                            .setTitleRes(R.string.lb_export_without_bind_email_title)
                            .setMessageRes(R.string.lb_export_without_bind_email_message)
                            .setPositiveText(R.string.lb_continue)
                            .setNegativeText(R.string.lb_cancel)
                            .setPositiveListener(v1 -> openBindAccount(v1))
                            .create()
                            .show();
                    return;
                }
                if (!VipUtils.isVip(presenter.userInfo)) {
                    new BaseDialog.Builder(this)
                            .setTitleRes(R.string.lb_not_vip_title)
                            .setMessageRes(R.string.lb_not_vip_email)
                            .setPositiveText(R.string.lb_become_vip)
                            .setNegativeText(2131820844)
                            .setPositiveListener(v1 -> openVipForExport(v1))
                            .create()
                            .show();
                    return;
                }
                new BaseDialog.Builder(this)
                        .setTitleRes(R.string.lb_email_export_dialog_title)
                        .setMessage(String.format("日记生成word文档导出到账号邮箱:\n%s\n请确认邮箱，如错误请修改账号邮箱", presenter.userInfo.getEmail()))
                        .setPositiveText(R.string.lb_email_export_btn)
                        .setNegativeText(R.string.lb_cancel)
                        .setPositiveListener(v1 -> exportToWord(v1))// 点击导出后，执行导出word的操作
                        .create()
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        if (isDestroyed() || event == null) {
            return;
        }
        // Replaces the presenter's copy of the user, so later email and VIP checks in onClick use
        // the updated data.
        if (event.getType() == Event.UPDATE_USER) {
            presenter.userInfo = AppSettings.getInstance().getUser();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing for analytics, paired with onPageStart in onResume.
        MobclickAgent.onPageEnd("导出日记页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("导出日记页");
    }

    /**
     * 导出日记 EBus 推送
     *
     * @param progress
     */
    @Subscribe
    public void onEventMainThread(ExportProgress progress) {
        // An error closes the loading dialog and shows the message in a dialog. Any other progress
        // event reuses the loading dialog to show the text of the current step.
        if (progress.isError()) {
            // 有报错直接关闭loading框
            dismissLoadingDialog();
            new BaseDialog.Builder(ExportActivity.this)
                    .setTitleRes(R.string.lb_export_error)
                    .setMessage(progress.getMessage())
                    .setPositiveText(R.string.lb_ok)
                    .setNegativeText(R.string.lb_cancel)
                    .setTextColor(mThemeColor)
                    .create()
                    .show();
        } else {
            // 否则显示loading框
            showLoadingDialog(progress.getMessage());
        }
    }

    /**
     * 导出PDF EBus 推送
     *
     * @param pdf
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe
    public void onEventMainThread(PDF pdf) {
        // 关闭loading
        dismissLoadingDialog();
        // The loading dialog is closed before the destroyed check, so it is dismissed even when
        // the rest is skipped. A PDF with an empty name is ignored.
        if (isDestroyed()) {
            return;
        }
        // pdf 名字为空，直接返回
        if (TextUtils.isEmpty(pdf.getName())) {
            return;
        }

        // 导出pdf成功
        AnalyticsUtils.onEvent(this, "my_setting_export_success", "pdf");
        // 设置pdfAdapter，并刷新列表
        pdfAdapter.appendItem(pdf);
        pdfAdapter.notifyDataSetChanged();
        // 展示pdf预览
        PDFPreviewActivity.launch(this, pdf);
        mBottomView.setVisibility(View.VISIBLE);
    }

    public static void start(Context context) {
        // Launcher for the screen; it passes no extras.
        context.startActivity(new Intent(context, ExportActivity.class));
    }

    @Override
    public void bindItem(ExportModel item) {

    }

    /**
     * 打开会员页面
     *
     * @param v
     */
    private void openVip(View v) {
        VIPActivity.launch(this, false, 4);
    }

    private void openBindAccount(View v) {
        BindAccountActivity.launch(this);
    }

    private void openVipForExport(View v) {
        VIPActivity.launch(this, false, 4);
    }
}
