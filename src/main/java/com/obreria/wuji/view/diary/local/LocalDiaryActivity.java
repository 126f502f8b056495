/*
 * Lists diaries saved only on the device and uploads them to the server. A LocalDiaryPresenter
 * loads the items into the base class adapter. A long press uploads one item after confirmation,
 * and the upload button uploads every item in turn. Each success removes the uploaded row. In
 * upload-all mode the next first row is sent until the list is empty; the activity then posts an
 * empty Diary event and finishes. Every finish also posts an AddDiaryBean event.
 */
package com.obreria.wuji.view.diary.local;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.base.adapter.BaseAdapter;
import com.obreria.wuji.base.activity.BaseRecyclerViewActivity;
import app.util.AppSettings;
import com.obreria.wuji.util.DialogUtils;
import util.ToastUtils;
import com.obreria.wuji.model.AddDiary;
import com.obreria.wuji.model.AddDiaryBean;
import com.obreria.wuji.model.Diary;

import org.greenrobot.eventbus.EventBus;

public class LocalDiaryActivity extends BaseRecyclerViewActivity<LocalDiaryContract.Presenter, AddDiary> implements View.OnClickListener, LocalDiaryContract.Callback {
    /**
     * Chooses what onUploaded does after a success: chain to the next item, or stop after one.
     */
    private boolean uploadingAll;

    public static void start(Context context) {
        Intent intent = new Intent(context, LocalDiaryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_diary;
    }

    @Override
    public void initData() {
        // The loader is started before the base class sets up its own data.
        new LocalDiaryPresenter(this, AppSettings.getInstance()).loadLocalDiaries();
        super.initData();
    }

    @OnClick(R.id.btn_upload)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_upload:
                // The mode is set before the dialog shows; uploads begin only when the user
                // confirms.
                uploadingAll = true;
                DialogUtils.getConfirmDialog(this, "备份全部日记", "将本地日记备份到服务器上？", "", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mAdapter.getItems().size() > 0) {
                            // Always sends position 0, because each success removes that row and
                            // moves the next one up.
                            mPresenter.uploadDiary(LocalDiaryActivity.this, mAdapter.getItem(0), 0);
                        }
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, final int position, long itemId) {
        DialogUtils.getConfirmDialog(this, "", "将日记备份到服务器上？", "", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Single mode: after this item succeeds the loading dialog closes and the activity
                // stays open.
                uploadingAll = false;
                showLoadingDialog("");
                mPresenter.uploadDiary(LocalDiaryActivity.this, mAdapter.getItem(position), position);
            }
        }).show();
    }

    @Override
    public void onUploaded(Diary diary, int position) {
        // The position is the one passed to uploadDiary, so the row is removed before anything
        // else is sent.
        mAdapter.removeItem(position);
        if (uploadingAll && mAdapter.getItems().size() > 0) {
            mPresenter.uploadDiary(LocalDiaryActivity.this, mAdapter.getItem(0), 0);
        } else {
            dismissLoadingDialog();
            if (uploadingAll) {
                // In upload-all mode this is reached only once the list is empty, so the event and
                // finish happen once per batch.
                EventBus.getDefault().post(new Diary());
                finish();
            }
        }
    }

    @Override
    public void onUploadError(int stringResId) {
        // Callbacks can arrive after the activity is destroyed, so the dialog and toast are
        // skipped then.
        if (!isDestroyed()) {
            dismissLoadingDialog();
            ToastUtils.show(this, stringResId);
        }
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        if (!isDestroyed())
            dismissLoadingDialog();
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish, so listeners are told on every exit, including the one after
        // upload-all.
        EventBus.getDefault().post(new AddDiaryBean());
    }

    @Override
    protected BaseAdapter<AddDiary> createAdapter() {
        return new LocalDiaryAdapter(this);
    }
}
