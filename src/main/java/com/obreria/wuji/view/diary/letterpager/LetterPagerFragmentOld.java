/*
 * Uses the same two lists as the other letter-pager fragment but with a simpler flow. A tap on a
 * system page selects it and tells the host through PagerListener. A tap on a custom image only
 * reports it, and nothing is ever deselected. Actions go through the inherited
 * letterPagerPresenter. initView also builds a LetterPagerPresenterImpl to load custom images and
 * set up storage. The custom tab is open only to VIP users, and the labels switch between
 * mThemeColor and mNormalColor.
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
import util.ToastUtils;
import app.util.VipUtils;

public class LetterPagerFragmentOld extends SuperRefreshListFragment<LetterPagerPresenter, LetterPager> implements LetterPagerView, View.OnClickListener {

    @BindView(R.id.text_system)
    TextView mTextSystem;
    @BindView(R.id.text_custom)
    TextView mTextCustom;
    @BindView(R.id.recycler_local)
    RecyclerView mRecyclerLocal;

    /**
     * Set in initView by casting the host context, so the host must implement PagerListener or
     * that cast throws ClassCastException.
     */
    private PagerListener listener;
    private ImageAdapter imageAdapter;
    private UserInfo user;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_letter_pager_old;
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

    @Override
    public void onItemClick(View itemView, int position, long id) {
        // Tapping the selected page again selects it and reports it once more, and the custom
        // list's state is never changed.
        LetterPager letterPager = adapter.getItem(position);
        adapter.setState(position);
        // Uses the local file when the presenter reports the page as downloaded, and the remote
        // href otherwise.
        String url = letterPagerPresenter.isPagerDownloaded(letterPager) ? letterPagerPresenter.getPagerPath(letterPager) : letterPager.getHref();
        // System pages always pass true as the online flag.
        listener.onImageSelected(url, letterPager.getFileName(), true);
    }

    //更新本地图片
    @Override
    public void updateImages(List<CustomImage> images) {
        if (null == mContext) {
            return;
        }
        imageAdapter.replaceImages(images);
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Colors only the system label as selected, the same as the text_system branch of onClick.
        mTextSystem.setTextColor(mThemeColor);
    }

    @Override
    public void initView() {
        // Creates the LetterPager table before any loading starts.
        DatabaseManager.getInstance().createTable(LetterPager.class);
        user = UserSession.getCurrentUser();

        listener = (PagerListener) getContext();
        // Constructed with this fragment as its view, so loaded custom images come back through
        // updateImages.
        LetterPagerPresenterImpl presenter = new LetterPagerPresenterImpl(this);
        presenter.loadCustomImages();
        presenter.initStorage();
        super.initView();

        imageAdapter = new ImageAdapter(getContext());
        mRecyclerLocal.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mRecyclerLocal.setAdapter(imageAdapter);
        // The empty item at index 0 becomes the add tile that replaceImages and the upload insert
        // rely on.
        imageAdapter.add(new CustomImage());
        imageAdapter.setOnItemClickListener(this::onPagerItemClick);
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
                            this.confirmDelete(position, v);
                        })
                        .create()
                        .show();
            }

            private void confirmDelete(int position, View itemView) {
                // Sends the id together with the row position; onUploadProgress removes the row at
                // the tag it receives.
                letterPagerPresenter.deletePager(imageAdapter.getItem(position).getId(), position);
            }
        });
    }

    /**
     * 点击背景页的事件
     *
     * @param itemView 视图
     * @param position 位置
     * @param id       ID
     */
    private void onPagerItemClick(View itemView, int position, long id) {
        // Position 0 is the add tile and opens the picker; picked paths go to uploadImage.
        if (position == 0) {
            AnalyticsUtils.onEvent(mContext, "create_paper_customize_add");
            ImagePickerActivity.show(mContext, paths -> {
                this.uploadImage(paths);
            }, 0, 1);
        } else {
            String url = imageAdapter.getItem(position).getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Takes the text after the last slash, or the whole URL when it has no slash.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            // The adapter's state is never set here, so custom rows are never highlighted by this
            // fragment.
            listener.onImageSelected(url, fileName, false);
        }
    }

    @Override
    public void onUploadProgress(int messageRes, int tag) {
        if (null == mContext) {
            return;
        }
        ToastUtils.show(mContext, messageRes);
        // Removes the row whose position was passed to deletePager and returned as the tag.
        imageAdapter.removeItem(tag);
    }

    private void uploadImage(String[] paths) {
        ToastUtils.show(mContext, "正在上传壁纸...");
        // Only the first picked path is uploaded.
        letterPagerPresenter.uploadPhoto(paths[0]);
    }

    @OnClick({R.id.text_system, R.id.text_custom, R.id.view_back})
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                // Back only notifies the host; the system list's selection is kept.
                listener.onClose();
                break;
            case R.id.text_system:
                mTextSystem.setTextColor(mThemeColor);
                // mNormalColor is the unselected label color the parent supplies.
                mTextCustom.setTextColor(mNormalColor);
                mRecyclerLocal.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.text_custom:
                AnalyticsUtils.onEvent(mContext, "create_paper_customize", letterPagerPresenter.isMember() ? "会员" : "非会员");
                // Non-VIP users get the membership dialog, and the custom list stays hidden.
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
                    return;
                }
                recyclerView.setVisibility(View.GONE);
                mRecyclerLocal.setVisibility(View.VISIBLE);
                mTextCustom.setTextColor(mThemeColor);
                mTextSystem.setTextColor(mNormalColor);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUploadSuccess(CustomImage customImage) {
        if (null == mContext) {
            return;
        }
        ToastUtils.show(mContext, "上传成功");

        // Inserts the new image just after the add tile; no selection needs shifting, since custom
        // rows are never selected here.
        imageAdapter.insertItem(1, customImage);
    }

    @Override
    public void showToastRes2(int messageRes) {
        if (null == mContext) {
            return;
        }

        ToastUtils.show(mContext, messageRes);
    }

    private void openVip(View view) {
        VIPActivity.launch(getContext(), false, 6);
    }

    /**
     * The host receives the chosen image with isOnline true for system pages and false for custom
     * images, and gets onClose on back.
     */
    public interface PagerListener {
        void onImageSelected(String url, String fileName, boolean isOnline);

        void onClose();
    }

}
