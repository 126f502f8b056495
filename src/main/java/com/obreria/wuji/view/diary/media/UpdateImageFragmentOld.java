/*
 * Shows a diary's media in a horizontal list built on SuperRefreshListFragment with a
 * MediaAdapter2, with deletion, adding and viewing. Delete clicks go through a ClickDispatcher
 * that lowers the pending count, selects entries not yet uploaded, marks saved entries for
 * deletion and removes them from the list. The vsAddBtn button runs the membership and 20-image
 * checks before opening the picker, and a plain item click opens the gallery at that position.
 */
package com.obreria.wuji.view.diary.media;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.base.fragment.SuperRefreshListFragment;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.widget.SpaceItemDecoration;
import com.obreria.wuji.widget.media.ImageGalleryActivity;
import com.obreria.wuji.widget.media.Util;

import app.list.HeaderFooterAdapter;

import account.UserSession;

import app.util.VipUtils;

import com.obreria.wuji.fresh.DatabaseManager;

@Deprecated
public class UpdateImageFragmentOld
        extends SuperRefreshListFragment<MediaPresenter, MediaChildren>
        implements MediaView, View.OnClickListener {

    @Override
    public void initData() {
        Diary detail = (Diary) getArguments().getSerializable("detail");
        ((MediaAdapter2) adapter).setClickListener(new HeaderFooterAdapter.ClickDispatcher() {
            @Override
            public void dispatch(View itemView, int groupPosition, long id) {
                MediaChildren child = adapter.getItem(groupPosition);
                if (child == null) return;

                // The pending count is lowered for every removal, whether or not the entry is
                // saved.
                UserSession.decrementPending();
                // && binds first, so the entry is selected for upload type 1, or for type 0
                // without a QnUrl.
                if (child.getUpLoadType() == 1 || child.getUpLoadType() == 0
                        && TextUtils.isEmpty(child.getQnUrl())) {
                    presenter.select(child);
                }
                // 标识为删除
                if (DatabaseManager.getInstance().exists("MediaLocal", String.format(
                        "diaryId='%s' and url='%s'", child.getDiaryId(),
                        String.valueOf(child.getUrl()).replace("'", "''")))){
                    // Only entries with a MediaLocal row for this diary and url are marked; single
                    // quotes in the url are doubled for the SQL literal.
                    presenter.markDeleted(child);
                }
                adapter.removeItem(groupPosition);
                presenter.deselect(child);
            }
        });

        new MediaPresenterImpl(this, detail).loadMedia();
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.vsAddBtn)
    @Override
    public void onClick(View v) {
        // The storage dialog appears when VipUtils.isVip is true for the presenter's user;
        // otherwise the 20-image cap is checked and the picker gets the current data count.
        if (VipUtils.isVip(((MediaPresenterImpl)presenter).userInfo)) {
            new BaseDialog.Builder(mContext)
                    .setTitleRes(R.string.prompt)
                    .setMessageRes(R.string.inform_exceed_storage)
                    .setPositiveText(R.string.sure)
                    .setNegativeText(R.string.button_cancel)
                    .create().show();
        } else if (adapter.getDataCount() >= 20) {
            new BaseDialog.Builder(mContext)
                    .setTitle("温馨提示")
                    .setMessageRes(R.string.over_twenty)
                    .setPositiveText(R.string.sure)
                    .setNegativeText(R.string.button_cancel)
                    .setTextColor(mThemeColor)
                    .create().show();
        } else {
            presenter.pickImages(getActivity(), adapter.getDataCount());
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        MediaAdapter2 adapter = (MediaAdapter2) this.adapter;
        // The list position is used directly as the index into getImageUrls for the gallery.
        ImageGalleryActivity.show(mContext, Util.listToArray(adapter.getImageUrls()), position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_pager3;
    }

    @Override
    protected HeaderFooterAdapter<MediaChildren> createAdapter() {
        return new MediaAdapter2(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
    }
}
