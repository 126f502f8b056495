/*
 * Holds two horizontal lists, system pages in the inherited recyclerView and custom images in
 * mRecyclerLocal, and the two tab labels switch which one is visible. A tap on an item tells the
 * host, through LetterListener, the image URL and file name. A tap on the item already selected
 * calls onClose and clears the selection, and a selection in one list clears the other, so at most
 * one row is highlighted. The custom tab is open only to VIP users. The presenter reports uploads,
 * deletions and loaded images back through the LetterPagerView callbacks.
 */
package com.obreria.wuji.view.diary.letterpager;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.base.fragment.SuperRefreshListFragment;
import com.obreria.wuji.model.CustomImage;
import com.obreria.wuji.model.LetterPager;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.vip.VIPActivity;
import com.obreria.wuji.widget.media.ImagePickerActivity;

import java.util.List;

import account.UserSession;
import app.list.HeaderFooterAdapter;
import com.obreria.wuji.fresh.DatabaseManager;
import mvp.LetterPagerPresenter;
import mvp.LetterPagerView;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DensityUtils;
import util.ToastUtils;
import app.util.VipUtils;

/**
 * @描述：背景页的Fragment
 */
@SuppressLint("NonConstantResourceId")
public class LetterPagerFragment extends SuperRefreshListFragment<LetterPagerPresenter, LetterPager>
        implements LetterPagerView, View.OnClickListener {
    @BindView(R.id.text_system)
    TextView mTextSystem;
    @BindView(R.id.text_custom)
    TextView mTextCustom;
    @BindView(R.id.recycler_local)
    RecyclerView mRecyclerLocal;//自定义的recyclerview
    /**
     * Set in initView by casting the host context, so any host activity must implement
     * LetterListener or initView throws ClassCastException.
     */
    private LetterListener listener; //宿主的回调
    /**
     * Created in initView; its index 0 holds the add tile, which replaceImages and onUploadSuccess
     * rely on.
     */
    private ImageAdapter imageAdapter;
    /**
     * Read once in initView and used for the VIP check on the custom tab.
     */
    private UserInfo user;

    public static LetterPagerFragment newInstance() {
        return new LetterPagerFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_letter_pager;
    }

    @Override
    protected HeaderFooterAdapter<LetterPager> createAdapter() {
        return new LetterPagerAdapter(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return (new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
    }

    @Override
    public void showToast(String message) {
        // Presenter callbacks that arrive while mContext is null are dropped instead of showing a
        // toast.
        if (null == mContext) {
            return;
        }
        ToastUtils.show(mContext, message);
    }

    @Override
    public void showToastRes(int message) {
        if (null == mContext) {
            return;
        }
        ToastUtils.show(mContext, message);
    }

    /**
     * 点击系统背景页图片，切换
     */
    @Override
    public void onItemClick(View itemView, int position, long id) {
        // A second tap on the selected page works as a toggle: the host closes the image and the
        // selection is cleared.
        if (adapter.getState() == position) {
            if (listener != null) {
                listener.onClose();
            }
            adapter.setState(-1); //状态
            return;
        }
        LetterPager letterPager = adapter.getItem(position); // 获取item
        adapter.setState(position);
        // Clears the custom list's highlight so only one list shows a selection.
        imageAdapter.setState(-1);
        boolean isDownload = true;
        // Uses the local file when the presenter reports the page as downloaded, and the remote
        // href otherwise.
        String url = presenter.isPagerDownloaded(letterPager) ? presenter.getPagerPath(letterPager) : letterPager.getHref();
        // System pages always pass true as the third argument, while custom images pass false.
        listener.onImageSelected(url, letterPager.getFileName(), isDownload); //背景页切换
    }

    @Override
    public void updateImages(List<CustomImage> images) {
        if (null == mContext) {
            return;
        }
        // replaceImages keeps the add tile at index 0 and replaces the rows after it.
        imageAdapter.replaceImages(images);
    }

    /**
     * 初始化主题相关
     */
    @Override
    protected void initTheme() {
        super.initTheme();

        // Colors the labels as if the system tab were selected; they must match the text_system
        // branch of onClick.
        if (mIsNightTheme) {
            mTextSystem.setTextColor(ColorUtils.getColor(R.color.noteTextColor2));
            mTextSystem.setBackgroundColor(ColorUtils.getColor(R.color.noteTextColor3));

            mTextCustom.setTextColor(ColorUtils.getColor(R.color.noteTextColor3));
            mTextCustom.setBackgroundColor(ColorUtils.getColor(R.color.night_menu_bg));
            mRootView.setBackgroundColor(ColorUtils.getColor(R.color.night_menu_list_bg));
        } else {
            mTextSystem.setTextColor(mThemeColor);

            mTextSystem.setBackgroundColor(ColorUtils.parseColor("1F" + AppSettings.getInstance().getThemeColor()));
            mTextCustom.setTextColor(ColorUtils.getColor(R.color.fontGray40));
            // Uses the same literal as the unselected-label branches in onClick, so the two places
            // must stay equal.
            mTextCustom.setBackgroundColor(530160025);
            mRootView.setBackgroundColor(ColorUtils.getColor(R.color.bg));
        }
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        // Creates the LetterPager table before the presenter starts loading.
        DatabaseManager.getInstance().createTable(LetterPager.class);
        user = UserSession.getCurrentUser();

        // The host context must implement LetterListener.
        listener = (LetterListener) getContext();
        // Built with this fragment as its view, so its results come back through updateImages,
        // onUploadSuccess and onUploadProgress.
        LetterPagerPresenterImpl presenter = new LetterPagerPresenterImpl(this);
        presenter.loadCustomImages(); // 加载自定义图片
        presenter.initStorage();
        super.initView();

        imageAdapter = new ImageAdapter(getContext()); // 图片adapter
        // Both lists get the same 15dp edge spacing.
        recyclerView.addItemDecoration(new EdgeSpacingItemDecoration(DensityUtils.dp2px(mContext, 15)));
        //添加自定义的图片
        mRecyclerLocal.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mRecyclerLocal.addItemDecoration(new EdgeSpacingItemDecoration(DensityUtils.dp2px(mContext, 15)));
        mRecyclerLocal.setAdapter(imageAdapter);
        // This empty item becomes the add tile at index 0; getItemViewType treats position 0 as
        // the tile whatever it holds.
        imageAdapter.appendItem(new CustomImage()); // 自定义的图片
        imageAdapter.setOnItemClickListener(this::onPagerItemClick); //点击背景页
        //设置删除背景页事件
        imageAdapter.setOnDeleteClickListener(new HeaderFooterAdapter.ClickDispatcher() {
            @Override
            public void dispatch(View itemView, int position, long itemId) {
                new BaseDialog.Builder(mContext)
                        .setTitleRes(R.string.delete_background)
                        .setMessageRes(R.string.delete_background_desc)
                        .setPositiveText(R.string.delete)
                        .setNegativeText(R.string.cancel)
                        .setTextColor(mThemeColor)
                        .setPositiveListener(v -> {
                            // The position is the one captured when the dialog opened.
                            this.confirmDelete(position, v);
                        })
                        .create()
                        .show();
            }

            // 确认删除
            private void confirmDelete(int position, View itemView) {
                // Passes the row position along with the id; onUploadProgress later removes the
                // row at the tag it receives.
                presenter.deletePager(imageAdapter.getItem(position).getId(), position);
            }
        });
    }

    /**
     * 点击自定义背景页图片的监听
     */
    private void onPagerItemClick(View itemView, int position, long id) {
        // Position 0 is the add tile, so it opens the image picker instead of selecting a row.
        if (position == 0) {
            AnalyticsUtils.onEvent(mContext, "create_paper_customize_add");
            // The crop keeps the root's width-to-screen-height ratio. For example, a root width of
            // 1080px with 100dp at 300px gives a width of 780, and 780/1080 × 2340 gives a height
            // of 1690. The float cast stops the integer ratio from truncating to 0.
            int width = mRootView.getWidth() - DensityUtils.dp2px(mContext, 100);
            int height = (int) ((float) width / mRootView.getWidth() * DensityUtils.getScreenHeight(mContext));
            ImagePickerActivity.show(mContext, paths -> {
                this.uploadImage(paths);
            }, width, height, mThemeColor);//本地上传的图片设置背景
        } else {
            // A second tap on the selected custom image deselects it and closes the host image.
            if (imageAdapter.getState() == position) {
                if (listener != null) {
                    listener.onClose();
                }
                imageAdapter.setState(-1);
                return;// 关闭
            }
            String url = imageAdapter.getItem(position).getUrl();
            // A row with no URL is ignored and the selection stays as it was.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Takes the text after the last slash, so "dir/b.jpg" gives "b.jpg"; with no slash,
            // lastIndexOf returns -1 and the whole URL is used.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            listener.onImageSelected(url, fileName, false);
            // The selection changes only after the host has been notified, and the system list's
            // highlight is cleared.
            imageAdapter.setState(position);
            adapter.setState(-1);
        }
    }

    /**
     * 本地替换background page
     */
    private void uploadImage(String[] paths) {
        ToastUtils.show(mContext, "正在上传壁纸...");
        // Only the first picked path is uploaded.
        presenter.uploadPhoto(paths[0]);
    }

    /**
     * 删除自定义图片后的提示并移除该项
     */
    @Override
    public void onUploadProgress(int messageRes, int tag) {
        if (null == mContext) {
            return;
        }
        ToastUtils.show(mContext, messageRes);
        // Removes the row at the tag the presenter passes back, which is the position given to
        // deletePager.
        imageAdapter.removeItem(tag);
    }

    @OnClick({R.id.text_system, R.id.text_custom, R.id.view_back})
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back://返回的标识
                // Back clears both selections before closing, so no row stays highlighted on
                // return.
                adapter.setState(-1);
                imageAdapter.setState(-1);
                listener.onClose();
                break;
            case R.id.text_system:
                if (mIsNightTheme) {
                    mTextSystem.setTextColor(ColorUtils.getColor(R.color.noteTextColor2));
                    mTextSystem.setBackgroundColor(ColorUtils.getColor(R.color.noteTextColor3));
                } else {
                    mTextSystem.setTextColor(mThemeColor);
                    // Highlights the system label and dims the custom one, the same colors
                    // initTheme uses.
                    mTextSystem.setBackgroundColor(ColorUtils.parseColor("1F" + AppSettings.getInstance().getThemeColor()));
                }
                mTextCustom.setTextColor(mIsNightTheme ? ColorUtils.getColor(R.color.noteTextColor3) : ColorUtils.getColor(R.color.fontGray40));
                mTextCustom.setBackgroundColor(mIsNightTheme ? ColorUtils.getColor(R.color.night_menu_bg) : 530160025);

                mRecyclerLocal.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.text_custom:
                // The analytics label comes from the presenter's membership check, while the gate
                // below uses VipUtils with the stored user.
                AnalyticsUtils.onEvent(mContext, "create_paper_customize", presenter.isMember() ? "会员" : "非会员");
                // Non-VIP users get a dialog that offers membership, and the tab does not switch.
                if (!VipUtils.isVip(user)) {
                    new BaseDialog.Builder(mContext)
                            .setTitleRes(R.string.customize_background_paper_none_vip_title)
                            .setMessageRes(R.string.customize_background_paper_none_vip_desc)
                            .setPositiveText(R.string.customize_background_paper_none_vip_open)
                            .setNegativeText(R.string.customize_background_paper_none_vip_cancel)
                            .setTextColor(mThemeColor)
                            .setPositiveListener(this::openVip)
                            .create()
                            .show();
                    return; //自定义背景页仅限会员
                }
                recyclerView.setVisibility(View.GONE);
                mRecyclerLocal.setVisibility(View.VISIBLE);

                if (mIsNightTheme) {
                    mTextCustom.setTextColor(ColorUtils.getColor(R.color.noteTextColor2));
                    mTextCustom.setBackgroundColor(ColorUtils.getColor(R.color.noteTextColor3));
                } else {
                    mTextCustom.setTextColor(mThemeColor);

                    mTextCustom.setBackgroundColor(ColorUtils.parseColor("1F" + AppSettings.getInstance().getThemeColor()));
                }
                mTextSystem.setTextColor(mIsNightTheme ? ColorUtils.getColor(R.color.noteTextColor3) : ColorUtils.getColor(R.color.fontGray40));
                mTextSystem.setBackgroundColor(mIsNightTheme ? ColorUtils.getColor(R.color.night_menu_bg) : 530160025);
                break;
            default:
                break;
        }
    }

    /**
     * 上传成功
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onUploadSuccess(CustomImage customImage) {
        if (null == mContext) {
            return;
        }
        ToastUtils.show(mContext, "上传成功");

        // Inserting at index 1 pushes every custom row down by one, so a selection at 2 moves to
        // 3. A state of -1 stays as it is, and the add tile at 0 is never selected.
        int state = imageAdapter.getState();
        imageAdapter.insertItem(1, customImage);
        if (state >= 1) {
            imageAdapter.setState(state + 1);
        }
    }

    @Override
    public void showToastRes2(int messageRes) {
        if (null == mContext) {
            return;
        }
        ToastUtils.show(mContext, messageRes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the fragment is destroyed.
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * 开通会员
     */
    private void openVip(View view) {
        VIPActivity.launch(getContext(), false, 6);
    }

    /**
     * The host gets onImageSelected with isOnline set to true for system pages and false for
     * custom images, and gets onClose on a deselect or back.
     */
    public interface LetterListener {
        void onImageSelected(String uri, String fileName, boolean isOnline);

        void onClose();
    }
}
