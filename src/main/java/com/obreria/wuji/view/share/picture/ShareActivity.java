/*
 * Hosts the share-picture screen for either a diary or a passer detail. The start methods put the
 * detail in the intent, and initData picks ShareDiaryFragment or SharePasserFragment and keeps it
 * as contentFragment. The share and save buttons set the sharing flag and call shareOrSave, which
 * first checks the storage permission. If the permission is missing, EasyPermissions requests it,
 * and a grant runs shareOrSave again through @AfterPermissionGranted with the same flag. A denial
 * opens a dialog that either opens the app settings or just closes the screen.
 */
package com.obreria.wuji.view.share.picture;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.obreria.common.util.DialogUtil;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import app.util.AppSettings;
import com.obreria.wuji.model.DiaryDetail;
import com.obreria.wuji.model.PasserDetail;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ShareActivity extends BackActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private final int storagePermissionCode = 4;

    @Bind(R.id.rl_tool)
    RelativeLayout mRelativeTool;
    @Bind(R.id.rg_share)
    RadioGroup mShareGroup;
    @Bind(R.id.iv_share)
    ImageView mImageShare;
    @Bind(R.id.iv_save)
    ImageView mImageSave;
    private SharePasserContract.ContractView contentFragment;

    /**
     * Set by onClick before shareOrSave and read again when shareOrSave runs after a permission
     * grant, so the action the user picked is kept.
     */
    private boolean sharing;

    public static void startForDiary(Context context, DiaryDetail detail) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("diary_detail", detail);
        context.startActivity(intent);
    }

    public static void startForPasser(Context context, PasserDetail detail) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("passer_detail", detail);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_share_picture;
    }

    @Override
    protected void initViews() {
        // In day theme the toolbar and title bar take the stored theme color. In night theme only
        // the icon tint becomes 0xFF979797 and the backgrounds are left unchanged.
        if (!AppSettings.getInstance().isNightTheme()) {
            themeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
            greyColor = Color.parseColor("#979797");
            mRelativeTool.setBackgroundColor(themeColor);
            titleBar.setBackgroundColor(themeColor);
        } else {
            themeColor = 0xFF979797;
        }
        tintImages(themeColor, mImageSave, mImageShare);

    }

    @Override
    @OnClick({R.id.ll_share, R.id.ll_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share:
                sharing = true;
                shareOrSave();
                break;
            case R.id.ll_save:
                sharing = false;
                shareOrSave();
                break;
        }
    }

    @Override
    public void initData() {
        DiaryDetail diaryDetail = (DiaryDetail) getIntent().getSerializableExtra("diary_detail");
        PasserDetail passerDetail = (PasserDetail) getIntent().getSerializableExtra("passer_detail");

        // If both extras are present the diary wins. If neither is present, the passer fragment
        // receives null.
        if (diaryDetail != null) {
            ShareDiaryFragment fragment = ShareDiaryFragment.newInstance(diaryDetail);
            contentFragment = fragment;
            switchFragment(R.id.fl_content, fragment);
        } else {
            SharePasserFragment fragment = SharePasserFragment.newInstance(passerDetail);
            contentFragment = fragment;
            // A passer share has no background choice, so the radio group that would call
            // updateBackground is hidden.
            mShareGroup.setVisibility(View.GONE);
            switchFragment(R.id.fl_content, fragment);
        }
    }
    @Override
    public void initListeners() {
        super.initListeners();
        // onShareTypeChanged maps rb_system to the plain background, updateBackground(false), and
        // any other checked button to the full background image.
        mShareGroup.setOnCheckedChangeListener(this::onShareTypeChanged);
    }

    private void onShareTypeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_system) {
            contentFragment.updateBackground(false);
        } else {
            contentFragment.updateBackground(true);
        }
    }
    @AfterPermissionGranted(storagePermissionCode)
    public void shareOrSave() {
        // For example, on the first tap without the permission this asks for it. After the user
        // grants it, EasyPermissions calls this method again and the share or save goes ahead.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (sharing) {
                contentFragment.shareImage();
            } else {
                contentFragment.saveImage();
            }
        } else {
            EasyPermissions.requestPermissions(this, "", storagePermissionCode, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picture_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated shareOrSave.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Both dialog buttons finish the activity. The positive one opens the app's settings page
        // first so the user can grant storage access.
        if (requestCode == storagePermissionCode) {
            DialogUtil.create(this,
                    "没有权限, 你需要去设置中开启读取手机存储权限.",
                    "去设置",
                    "取消",
                    (dialog, which) -> {
                        openAppDetailSettingIntent();
                        finish();
                    }, this::closeOnDialog
            ).show();
        }
    }

    private void closeOnDialog(DialogInterface dialog, int which) {
        finish();
    }

}
