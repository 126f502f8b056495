/*
 * Screen for editing an existing diary entry. start() passes only the diary's ids; initData()
 * loads the full entry from a JSON cache file, wraps it in a DiaryEditor and adds the font,
 * letter-paper, image, video, date and info panels to one container. Tool buttons switch the panel
 * type of the SmoothLayout and highlight one entry of mImageViews, and the keyboard listener keeps
 * that highlight in step with the panel left showing. Fragment, popup and location callbacks write
 * their choices into diaryEditor.getDiary(), and saving checks the text before handing everything
 * to the editor. EventBus events update the media counters, the template text and the date label.
 */
package com.obreria.wuji.view.diary.update2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.R;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.location.AppLocationManager;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.Mould;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.utils.NotifyDialog;
import com.obreria.wuji.view.diary.date.SelectDateTimeFragment;
import com.obreria.wuji.view.diary.font.FontFragment;
import com.obreria.wuji.view.diary.info.InfoFragment;
import com.obreria.wuji.view.diary.letterpager.LetterPagerFragment;
import com.obreria.wuji.view.diary.media.UpdateImageFragment;
import com.obreria.wuji.view.diary.video.VideoFragment;
import com.obreria.wuji.view.mould.MouldActivity;
import com.obreria.wuji.widget.IndexImageView;
import com.obreria.wuji.widget.SmoothLayout;

import java.lang.reflect.Field;
import java.util.Date;

import account.UserSession;
import app.diary.ui.DiaryMessageView;
import permission.PermissionCallback;
import permission.PermissionUtils;
import diary.CategoryPopup;
import listener.SimpleTouchListener;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.FileUtils;
import app.util.KeyboardUtils;
import util.ToastUtils;
import app.util.VipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the listener interfaces of the panel fragments, the keyboard, permissions and
 * location, so those callbacks all arrive here. Most of them use diaryEditor without a null check,
 * so they expect initData to have completed.
 */
public class UpdateDiaryActivity extends BackActivity implements View.OnClickListener,
        SelectDateTimeFragment.DateTimeListener,
        InfoFragment.InfoListener, FontFragment.FontListener,
        BaseActivity.KeyboardChangeListener, LetterPagerFragment.LetterListener,
        PermissionCallback, DiaryMessageView, UpdateDiaryView {

    /**
     * Order matters here: onClick and onKeyboardHidden select tools by array index, and entry k is
     * bound to the same id as the click case that selects index k.
     */
    @BindViews({2131296577, 2131296570, 2131296573,
            2131296579, 2131296578, 2131296571})
    IndexImageView[] mImageViews;
    @BindView(2131296704)
    ImageView iv_weather;
    @BindView(2131296653)
    ImageView iv_letter;
    @BindView(2131296668)
    ImageView iv_private;
    @BindView(2131296609)
    ImageView iv_address;
    @BindView(2131296484)
    EditText mEditContent;
    @BindView(2131296516)
    SmoothLayout mFrameContent;
    @BindView(2131296540)
    FrameLayout mRelativeTool;
    @BindView(2131296789)
    LinearLayout mLinearHint;
    @BindView(2131297317)
    TextView mTextPrivate;
    @BindView(2131297283)
    TextView mTextMediaCount;
    @BindView(2131297390)
    TextView mTextVideoCount;
    @BindView(2131297326)
    TextView mTextSave;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(2131297209)
    TextView tv_count;
    @BindView(2131296798)
    LinearLayout mLinearMould;
    /**
     * This field and the other ib_ fields below bind the same ids as entries of mImageViews, so
     * they name the same views; initTheme tints them through these fields.
     */
    @BindView(2131296570)
    ImageView ib_letter_pager;
    @BindView(2131296573)
    ImageView ib_photo;
    @BindView(2131296579)
    ImageView ib_video;
    @BindView(2131296571)
    ImageView ib_list;
    @BindView(2131296578)
    ImageView ib_time;
    @BindView(2131297195)
    TextView tv_category;
    @BindView(2131296577)
    ImageView ib_text_font;
    @BindView(2131296614)
    ImageView iv_arrow;

    /**
     * Holds the id-only copy from the intent until initData replaces it with the entry parsed from
     * the cache. applyDiaryStyle reads font size and color from this object, while text edits go
     * through diaryEditor.getDiary().
     */
    private Diary diary;
    private DiaryEditor diaryEditor;
    private InfoFragment infoFragment;
    private UpdateImageFragment imageFragment;
    private VideoFragment videoFragment;
    private LetterPagerFragment letterPagerFragment;
    private SelectDateTimeFragment dateTimeFragment;
    private FontFragment fontFragment;
    private CategoryPopup categoryPopup;
    /**
     * The index from the most recent setToolSelected call, whether it selected or deselected.
     * Callers clear this index before they select another tool.
     */
    private int selectedIndex = 0;
    private UpdateConfirmDialog confirmDialog;
    private AppLocationManager locationManager;
    private NotifyDialog notifyDialog;

    /**
     * Uses reflection to set TextView's private cursor drawable field to a theme-specific
     * resource. If the field cannot be found or set, the exception is printed and the default
     * cursor stays.
     */
    private void setCursorColor() {
        try {
            Field mCursorDrawableRes = TextView.class
                    .getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(mEditContent, isNightTheme ? 2131230839 : 2131230838);// 设置自定义的光标样式
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the index even when deselecting, so the usual pair setToolSelected(selectedIndex,
     * false) then setToolSelected(k, true) leaves selectedIndex at k.
     */
    private void setToolSelected(int index, boolean isSelected) {
        mImageViews[index].setSelected(isSelected);
        selectedIndex = index;
    }

    /**
     * A null diary does nothing. Only the five id fields are copied into a fresh Diary, which
     * keeps the intent extra small; initData reads everything else from the cache file named by
     * these ids.
     */
    public static void start(Context context, Diary diary) {
        if (diary == null)
            return;
        Bundle bundle = new Bundle();
        Diary _d = new Diary();
        _d.setDiaryId(diary.getDiaryId());
        _d.setLocalId(diary.getLocalId());
        _d.setLocalCategoryId(diary.getLocalCategoryId());
        _d.setCategoryId(diary.getCategoryId());
        _d.setLocalDiaryId(diary.getLocalDiaryId());
        bundle.putSerializable("diary_detail", _d);
        Intent intent = new Intent(context, UpdateDiaryActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. It hides the keyboard first and
     * shows the dialog 100 ms later through a post on the edit view.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new UpdateConfirmDialog(this);
            confirmDialog.setButtonListeners(this::onConfirmClick);
        }
        KeyboardUtils.hideKeyboard(mEditContent);
        mEditContent.postDelayed(this::showConfirmNow, 100);
    }

    /**
     * Does nothing when the address setting is off. With the fine-location permission it creates
     * the location manager once, with this activity as callback, and starts a fix. Without it, it
     * shows an explanation dialog and requests the permission with request code 3; onAllow or
     * onRefuse then dismisses that dialog.
     */
    @SuppressLint({"ObsoleteSdkInt"})
    private void requestLocation() {
        if (!AppSettings.getInstance().isShowAddress())
            return;
        if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (locationManager == null) {
                locationManager = new AppLocationManager(this);
                locationManager.setCallback(this);
            }
            locationManager.startLocation();
        } else {
            // Each call without permission replaces notifyDialog, so dismissNotifyDialog only
            // reaches the newest dialog.
            notifyDialog = new NotifyDialog(this, "吾记请求“位置”权限", "授权通过后，方便为您提供在日记中记录地址信息的功能。");
            notifyDialog.show();
            PermissionUtils.requestPermissions(this, 3, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Called from onResume, so it returns until initData has built diaryEditor. The private label
     * and icon show only when the stored user has isPublic equal to 1.
     */
    private void updatePrivateVisibility() {
        if (diaryEditor == null)
            return;
        UserInfo userInfo = AppSettings.getInstance().getUser();
        if (userInfo != null && userInfo.getIsPublic() == 1) {
            mTextPrivate.setVisibility(View.VISIBLE);
            iv_private.setVisibility(View.VISIBLE);
        } else {
            mTextPrivate.setVisibility(View.GONE);
            iv_private.setVisibility(View.GONE);
        }
    }

    private void dismissNotifyDialog() {
        if (notifyDialog != null)
            notifyDialog.dismiss();
    }

    /**
     * Rejects text that is empty after trimming, and text longer than 100000 characters: 100000
     * characters are accepted, 100001 show a toast and stop. Passer mode comes from infoFragment,
     * or 0 without it. The untrimmed text is saved. setFontMode or setMediaMode dismisses the
     * loading dialog opened here.
     */
    private void saveDiary() {
        String content = mEditContent.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.show(this, "还没有输入日记内容哦");
            return;
        }
        if (content.length() > 100000) {
            ToastUtils.show(this, "已超出100000最大字数，无法保存");
            return;
        }
        if (infoFragment != null) {
            diaryEditor.getDiary().setIsPassBy(infoFragment.getPasserMode());
        } else {
            diaryEditor.getDiary().setIsPassBy(0);
        }
        showLoadingDialog("正在更新日记...");
        // Deleted image and video ids are handed over before the save call, so the save can
        // include them.
        diaryEditor.updateDeletedMediaIds(imageFragment.getTitle(),
                imageFragment.getContent(),
                videoFragment.getSelectedIds(),
                videoFragment.getLocalMediaIds());
        diaryEditor.getDiary().setWeather(infoFragment != null ? infoFragment.getWeatherId() : 0);
        diaryEditor.saveDiary(mEditContent.getText().toString(),
                imageFragment.getUploadUrls(),
                imageFragment.getFirstImagePath(),
                videoFragment.getMediaChildren(),
                videoFragment.getFirstVideoUrl());
    }

    /**
     * Needs diaryEditor and fontFragment, which initData creates before calling this. A font size
     * of 0 falls back to 14. The color has any '#' removed and one prefixed, so "ff0000" and
     * "#ff0000" both become "#ff0000".
     */
    private void applyDiaryStyle() {
        mEditContent.setText(diaryEditor.getDiary().getContent());
        mEditContent.setTextSize(diary.getFontSize() != 0 ? diary.getFontSize() : 14);
        try {
            String color = "#" + diary.getFontColor().replace("#", "");
            // In the night theme pure black text is shown as white so it stays readable on the
            // dark background; the stored color is not changed.
            if (isNightTheme) {
                if ("#000000".equalsIgnoreCase(color))
                    mEditContent.setTextColor(Color.parseColor("#FFFFFF"));
                else
                    mEditContent.setTextColor(Color.parseColor(color));
            } else {
                mEditContent.setTextColor(Color.parseColor(color));
            }
            fontFragment.setSelectedColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passer mode is reset from the app setting for public users and forced to 0 for all
        // others, whatever the cached entry held.
        UserInfo u = UserSession.getCurrentUser();
        if (u != null && u.getIsPublic() == 1) {
            diaryEditor.getDiary().setIsPassBy(AppSettings.getInstance().getPasserByUser());
        } else {
            diaryEditor.getDiary().setIsPassBy(0);
        }
        // Puts the caret at the end of the loaded text.
        mEditContent.setSelection(mEditContent.getText().toString().length());
    }

    /**
     * Copies the category's id, local id, name and color into the diary being edited. A null item
     * leaves the popup open and the diary unchanged.
     */
    private void onCategorySelected(View v, int position, long id) {
        DiaryCategory category = categoryPopup.getAdapter().getItem(position);
        if (category != null) {
            tv_category.setText(category.getCategoryName());
            diaryEditor.getDiary().setCategoryId(category.getCategoryId());
            diaryEditor.getDiary().setLocalCategoryId(category.getLocalId());
            diaryEditor.getDiary().setCategoryName(category.getCategoryName());
            diaryEditor.getDiary().setColorHex(category.getColorHex());
            categoryPopup.dismiss();
        }
    }

    /**
     * Runs 50 ms after initData through a post, so it first checks that the activity still exists.
     * It focuses the editor, toggles the panel and opens the soft keyboard; any exception is
     * printed and ignored.
     */
    private void focusEditor() {
        if (isDestroyed()) return;
        try {
            mEditContent.requestFocus();//获取焦点
            mEditContent.setFocusable(true);
            mEditContent.setFocusableInTouchMode(true);
            mFrameContent.togglePanel();
            KeyboardUtils.showSoftInput(mEditContent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the three buttons of the confirm dialog, which is opened when back is pressed with
     * changed text. One saves, one closes the screen without saving, and the third only closes the
     * dialog so editing can go on.
     */
    private void onConfirmClick(View v) {
        switch (v.getId()) {
            case com.obreria.wuji.R.id.btn_create_gray:
                confirmDialog.dismiss();
                saveDiary();
                break;
            case com.obreria.wuji.R.id.iv_create:
                confirmDialog.dismiss();
                finish();
                break;
            case com.obreria.wuji.R.id.btn_create_diary:
                confirmDialog.dismiss();
                break;
            default:
        }
    }

    /**
     * Removes the letter paper: the icon goes back to the theme's default image, and the
     * background url is set to the literal "None".
     */
    @Override
    public void onClose() {
        if (isNightTheme) {
            iv_letter.setImageResource(2131230855);
        } else {
            iv_letter.setImageResource(2131230854);
        }
        // The literal "None" is stored as the background value when the letter paper is removed.
        diaryEditor.getDiary().setBackgroundUrl("None");
    }

    @Override
    public void onPasserSelected() {
        iv_private.setVisibility(View.VISIBLE);
        mTextPrivate.setVisibility(View.VISIBLE);
        mTextPrivate.setText("过客日记");
        iv_private.setImageResource(2131623964);
        if (isNightTheme)
            iv_private.setColorFilter(ColorUtils.getColor(2131100314));
    }

    /**
     * Clears the current highlight, then highlights the tool of the panel still showing. Each
     * panel type maps to the index used by the matching click case: 1→0, 2→1, 3→2, 4→5, 5→4, 6→3.
     * For example, the video button opens panel 6, so index 3 is lit. A zero-height or hidden
     * panel leaves no tool selected.
     */
    @Override
    public void onKeyboardHidden() {
        if (isDestroyed() || mFrameContent == null) return;
        setToolSelected(selectedIndex, false);
        if (mFrameContent.getHeight() == 0 || mFrameContent.getVisibility() != View.VISIBLE)
            return;
        switch (mFrameContent.getPanelType()) {
            case 1:
                setToolSelected(0, true);
                break;
            case 2:
                setToolSelected(1, true);
                break;
            case 3:
                setToolSelected(2, true);
                break;
            case 4:
                setToolSelected(5, true);
                break;
            case 5:
                setToolSelected(4, true);
                break;
            case 6:
                setToolSelected(3, true);
                break;
            default:
        }
    }

    /**
     * Location result: a non-empty text becomes the diary address and shows the address icon; an
     * empty one shows a toast and keeps the old address. In both cases infoFragment gets the
     * address now stored.
     */
    @Override
    public void showMessage(String message) {
        if (isDestroyed()) return;
        if (!TextUtils.isEmpty(message)) {
            iv_address.setVisibility(View.VISIBLE);
            diaryEditor.getDiary().setAddress(message);
        } else {
            ToastUtils.show(this, "定位失败");
        }
        if (infoFragment != null)
            infoFragment.showAddress(diaryEditor.getDiary().getAddress());
    }

    /**
     * Unlike applyDiaryStyle, this adds no '#' and has no catch, so the color must already be in a
     * form Color.parseColor accepts. The raw color is stored, and the night theme again shows
     * black as white.
     */
    @Override
    public void onColorChanged(String color) {
        diaryEditor.getDiary().setFontColor(color);
        if (isNightTheme) {
            if ("#000000".equalsIgnoreCase(color))
                mEditContent.setTextColor(Color.parseColor("#FFFFFF"));
            else
                mEditContent.setTextColor(Color.parseColor(color));
        } else {
            mEditContent.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * Stores the url and shows the local path in the letter icon without Glide's animation.
     */
    @Override
    public void onImageSelected(String path, String url, boolean isNetUrl) {
        diaryEditor.getDiary().setBackgroundUrl(url);
        RequestOptions options = new RequestOptions().dontAnimate();
        Glide.with(this).load(path).apply(options).into(iv_letter);
    }

    /**
     * Clears the remove-address setting before the destroy check, so the setting changes even on a
     * closing screen, then asks for a location.
     */
    @Override
    public void onAddAddressClicked() {
        AppSettings.getInstance().setRemoveAddress(false);
        if (isDestroyed()) return;
        requestLocation();
    }

    /**
     * The icon is looked up by resource name, so weather 3 loads "icon_weather_3". getIdentifier
     * returns 0 when no such resource exists. The night tint is also reapplied to the private
     * icon.
     */
    @Override
    public void onWeatherChanged(int weather) {
        iv_weather.setVisibility(View.VISIBLE);
        iv_weather.setImageResource(getResources().getIdentifier("com.obreria.wuji:mipmap/icon_weather_" + weather, null, null));
        if (isNightTheme) {
            iv_private.setColorFilter(ColorUtils.getColor(2131100314));
            iv_weather.setColorFilter(ColorUtils.getColor(2131100314));
        }
    }

    /**
     * The month arrives zero-based, as the +1 shows: 11 is stored as 12. Hour and minute stay as
     * they were, and the label is refreshed from the rebuilt date string.
     */
    @Override
    public void onDateSelected(int year, int month, int day) {
        diaryEditor.year = year;
        diaryEditor.month = month + 1;
        diaryEditor.day = day;
        diaryEditor.updateDateTimeString();
        dateTimeFragment.onLabelChanged(diaryEditor.createDate);
    }

    /**
     * Records whether the user is a member, lets the image panel save its state, discards pending
     * videos, closes the loading dialog, shows the message and closes the screen.
     */
    @Override
    public void setFontMode(int message) {
        if (isDestroyed()) return;
        if (VipUtils.isVip(diaryEditor.user)) {
            AnalyticsUtils.onEvent(this, "diary_edit_finish", "会员");
        } else {
            AnalyticsUtils.onEvent(this, "diary_edit_finish", "非会员");
        }
        if (imageFragment != null)
            imageFragment.saveDiary();
        if (videoFragment != null)
            videoFragment.discardPendingVideos();
        dismissLoadingDialog();
        ToastUtils.show(this, message);
        finish();
    }

    /**
     * The keyboard covers the panel, so no tool stays highlighted while it is showing.
     */
    @Override
    public void onKeyboardShown() {
        if (isDestroyed() || mFrameContent == null) return;
        setToolSelected(selectedIndex, false);
    }

    /**
     * Closes the loading dialog and shows the message, and the screen stays open, unlike
     * setFontMode.
     */
    @Override
    public void setMediaMode(int message) {
        if (isDestroyed()) return;
        dismissLoadingDialog();
        ToastUtils.show(this, message);
    }

    @Override
    public void initData() {
        // The extra written by start() carries only ids. A missing extra leaves diary null, and
        // the next line then throws.
        diary = (Diary) getIntent().getSerializableExtra("diary_detail");
        // The cache file is named by the server id, or by the local id when the server id is 0.
        // For example, diaryId 0 with localDiaryId 42 reads "<cacheDir>/42". An empty or missing
        // file closes the screen, as a parse error does.
        String filePath = WuJiApplication.getInstance().getCacheDir() + "/" +
                (diary.getDiaryId() == 0 ? diary.getLocalDiaryId() : diary.getDiaryId());
        // An empty or missing file, a JSON text that parses to null, and a parse exception all
        // close the screen before any view is filled.
        String cache = FileUtils.readFile(filePath);
        if (TextUtils.isEmpty(cache)) {
            finish();
            return;
        }
        try {
            Diary _d = new Gson().fromJson(cache, Diary.class);
            if (_d == null) {
                finish();
                return;
            }
            diary = _d;
        } catch (Exception e) {
            finish();
            e.printStackTrace();
            return;
        }
        // A category id of 0 or less shows the uncategorised label instead of the cached name.
        tv_category.setText(diary.getCategoryId() <= 0 ? "未分类" : diary.getCategoryName());
        // Every panel fragment goes into the same container; which one is visible is later decided
        // by onClick re-adding it.
        imageFragment = UpdateImageFragment.newInstance(diary);
        videoFragment = VideoFragment.newInstance(diary);
        addFragment(2131296516, videoFragment);
        addFragment(2131296516, imageFragment);

        diaryEditor = new DiaryEditor(this, diary);
        // initDateTime must run before the date fragment is built, because that fragment is built
        // from the editor's year, month, day, hour and minute.
        diaryEditor.initDateTime();
        dateTimeFragment = SelectDateTimeFragment.newInstance(diaryEditor.year, diaryEditor.month, diaryEditor.day,
                diaryEditor.hour, diaryEditor.minute, false);
        addFragment(2131296516, dateTimeFragment);

        infoFragment = InfoFragment.newInstance(diary.getAddress());
        infoFragment.setWeatherId(diary.getWeather());
        // Only a weather id above 0 shows the weather icon; 0 keeps it hidden.
        if (diary.getWeather() > 0) {
            iv_weather.setVisibility(View.VISIBLE);
            iv_weather.setImageResource(getResources().getIdentifier("com.obreria.wuji:mipmap/icon_weather_" + diary.getWeather(), null, null));
        }
        if (!TextUtils.isEmpty(diary.getAddress()))
            iv_address.setVisibility(View.VISIBLE);
        infoFragment.setPasserMode(diary.getIsPassBy());
        addFragment(2131296516, infoFragment);
        dateTimeFragment.onLabelChanged(diaryEditor.createDate);
        Glide.with(this).load(diary.getDiaryBackground()).into(iv_letter);
        fontFragment = FontFragment.newInstance();
        fontFragment.setSelectedColor(diary.getFontColor());
        fontFragment.setSeekBarProgress(diary.getFontSize());
        addFragment(2131296516, fontFragment);
        // Runs after fontFragment and diaryEditor exist, since applyDiaryStyle uses both. Setting
        // the text also fires the TextWatcher added in initView.
        applyDiaryStyle();
        mFrameContent.setPanelView(mEditContent);
        // Closing the category popup hides the panel container, sets the arrow back to its closed
        // image and reopens the keyboard; showing it changes the arrow image.
        categoryPopup = new CategoryPopup(this, this::onCategorySelected, new CategoryPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                mFrameContent.setVisibility(View.GONE);
                iv_arrow.setImageResource(2131624031);
                openKeyboard(mEditContent);
            }

            @Override
            public void onShow() {
                iv_arrow.setImageResource(2131624029);
            }
        });
        categoryPopup.setDarkMode(isNightTheme);
        registerKeyboardChangeListener(this);
        setCursorColor();
        // Focus waits 50 ms so the views are laid out before the keyboard is requested.
        mEditContent.postDelayed(this::focusEditor, 50);
    }

    /**
     * The day theme takes its accent from the saved theme color and sets mNormalColor. The night
     * theme uses fixed grey 0xFF979797 and leaves mNormalColor as it was. The accent then tints
     * the six tool icons and the index color of every mImageViews entry.
     */
    @Override
    protected void initTheme() {
        if (!isNightTheme) {
            mThemeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
            mNormalColor = Color.parseColor("#979797");
            setNavigationBarColor(ColorUtils.getColor(2131099799));
            mTextSave.setBackgroundColor(mThemeColor);
            mTextMediaCount.setTextColor(mThemeColor);
            mTextVideoCount.setTextColor(mThemeColor);
        } else {
            mThemeColor = 0xFF979797;
            setNavigationBarColor(ColorUtils.getColor(2131100293));
            mTextSave.setBackgroundColor(ColorUtils.getColor(2131100293));
            mTextMediaCount.setTextColor(ColorUtils.getColor(2131100311));
            mTextVideoCount.setTextColor(ColorUtils.getColor(2131100311));
            tv_count.setTextColor(0xFFDDDDDD);
            tv_count.setBackgroundResource(2131230886);
        }
        setImageFilter(mThemeColor, ib_text_font,
                ib_list, ib_photo, ib_video, ib_time, ib_letter_pager);
        for (IndexImageView imageView : mImageViews) {
            imageView.setIndexColor(mThemeColor);
        }
    }

    /**
     * Registers with EventBus, unregistered again in onDestroy, and turns off swipe-back so a
     * swipe cannot leave the editor.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        super.initView();
        // Resets the user session counters each time this screen's views are built.
        UserSession.resetCounters();
        if (isNightTheme) {
            mLinearMould.setBackgroundResource(2131230841);
            iv_private.setColorFilter(ColorUtils.getColor(2131100314));
            iv_weather.setColorFilter(ColorUtils.getColor(2131100314));
            mTextPrivate.setTextColor(0x66AAAAAA);
            iv_address.setColorFilter(ColorUtils.getColor(2131100314));
        }
        setStatusBarDarkMode(!isNightTheme);
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, whitespace included, while the save button's
                // state depends on the trimmed text: "  " shows 2 but keeps the button greyed and
                // the hint visible.
                boolean isEnable = s.toString().trim().length() > 0;
                tv_count.setText(String.valueOf(s.length()));
                if (isEnable) {
                    mLinearHint.setVisibility(View.GONE);
                    mTextSave.setBackgroundColor(mThemeColor);
                    mTextSave.setTextColor(Color.WHITE);
                } else {
                    mLinearHint.setVisibility(View.VISIBLE);
                    mTextSave.setBackgroundColor(ColorUtils.getColor(isNightTheme ? 2131100293 :
                            2131099799));
                    mTextSave.setTextColor(ColorUtils.getColor(isNightTheme ? 2131100312 :
                            2131099819));
                }
                // Runs on every edit, including the setText calls from applyDiaryStyle and
                // templates, so diaryEditor must exist before the first text change.
                diaryEditor.setSaveEnabled(true);
            }
        });
        // A tap on the tool area moves the caret between the two ends of the text. From position 0
        // it jumps to the end and scrolls to the bottom; from anywhere else it jumps to the start
        // and scrolls to the top.
        mRelativeTool.setOnTouchListener(new SimpleTouchListener() {
            @Override
            public void onTap(View view, MotionEvent event, int clickCount) {
                if (mEditContent == null) return;
                if (mEditContent.getSelectionStart() == 0) {
                    mEditContent.setSelection(mEditContent.getText().toString().length());
                    mScrollView.scrollTo(0, mEditContent.getHeight());
                } else {
                    mEditContent.setSelection(0);
                    mScrollView.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Before initData has built the editor, back closes the screen at once. Afterwards, only
     * trimmed text that is non-empty and differs from the stored content opens the confirm dialog;
     * otherwise the screen closes.
     */
    @Override
    public void onBackPressed() {
        String content = mEditContent.getText().toString().trim();
        if (diaryEditor == null || diaryEditor.getDiary() == null) {
            super.onBackPressed();
            return;
        }
        if (!content.equals(diaryEditor.getDiary().getContent()) && !TextUtils.isEmpty(content))
            showConfirmDialog();
        else {
            if (TextUtils.isEmpty(content))
                super.onBackPressed();
            else
                super.onBackPressed();
        }
    }

    /**
     * Each tool case switches the panel type, clears the old highlight, highlights its own index
     * and re-adds its fragment to the shared container. The photo and video cases also make the
     * container visible, since the category popup hides it.
     */
    @Override
    @OnClick({2131296577, 2131296571, 2131296573,
            2131296798, 2131296579, 2131296578,
            2131297326, 2131296616, 2131296755,
            2131296484, 2131296570})
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296577:
                mFrameContent.switchPanel(1);
                setToolSelected(selectedIndex, false);
                setToolSelected(0, true);
                addFragment(2131296516, fontFragment);
                break;
            case 2131296570:
                mFrameContent.switchPanel(2);
                if (letterPagerFragment == null)
                    letterPagerFragment = LetterPagerFragment.newInstance();
                setToolSelected(selectedIndex, false);
                setToolSelected(1, true);
                addFragment(2131296516, letterPagerFragment);
                break;
            case 2131296573:
                mFrameContent.switchPanel(3);
                mFrameContent.setVisibility(View.VISIBLE);
                setToolSelected(selectedIndex, false);
                setToolSelected(2, true);
                addFragment(2131296516, imageFragment);
                break;
            case 2131296579:
                mFrameContent.switchPanel(6);
                mFrameContent.setVisibility(View.VISIBLE);
                setToolSelected(selectedIndex, false);
                setToolSelected(3, true);
                addFragment(2131296516, videoFragment);
                break;
            case 2131296578:
                mFrameContent.switchPanel(5);
                dateTimeFragment.onLabelChanged(diaryEditor.createDate);
                setToolSelected(selectedIndex, false);
                setToolSelected(4, true);
                addFragment(2131296516, dateTimeFragment);
                break;
            case 2131296571:
                mFrameContent.switchPanel(4);
                // infoFragment is normally created in initData; this branch builds it lazily if it
                // is still null.
                if (infoFragment == null) {
                    infoFragment = InfoFragment.newInstance(diaryEditor.getDiary().getAddress());
                    infoFragment.setWeatherId(diary.getWeather());
                }
                setToolSelected(selectedIndex, false);
                setToolSelected(5, true);
                addFragment(2131296516, infoFragment);
                infoFragment.scheduleFocusAddress();
                break;
            case 2131297326:
                saveDiary();
                break;
            case 2131296484:
                mFrameContent.togglePanel();
                break;
            // Closes the keyboard and hides the panels, marks the current category in the popup,
            // and shows the popup 300 ms later, after the keyboard has gone.
            case 2131296755:
                closeKeyboard(mEditContent);
                mFrameContent.setVisibility(View.GONE);
                categoryPopup.disablePresenterLoad();
                categoryPopup.selectCategory(diaryEditor.getDiary().getCategoryId(),
                        diaryEditor.getDiary().getLocalCategoryId());
                mRootView.postDelayed(this::showCategoryPopup, 300);
                break;
            case 2131296616:
                onBackPressed();
                break;
            // Opens the template screen; a chosen template returns through the SELECT_MOULD event.
            case 2131296798:
                AnalyticsUtils.onEvent(this, "create_template",
                        diaryEditor.hasValidUser() ? "会员" : "非会员");
                MouldActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492955;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Also dismisses a pending permission explanation dialog and stops EventBus delivery to this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissNotifyDialog();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A posted Date resets the editor's date and time to now and refreshes the label.
     */
    @Subscribe
    public void onEventMainThread(Date date) {
        diaryEditor.setCurrentDateTime();
        dateTimeFragment.onLabelChanged(diaryEditor.createDate);
    }

    /**
     * Ends the analytics page that onResume starts, so each visible period is counted once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("更新日记页");
    }

    /**
     * Replaces the explanation dialog with one telling the user to grant the location permission
     * in system settings; its positive button opens this app's settings page.
     */
    @Override
    public void onRefuse(int requestCode) {
        dismissNotifyDialog();
        new BaseDialog.Builder(this)
                .setTitleRes(2131820892)
                .setMessage("使用地理位置需要获取权限, 你需要去[设置-应用-吾记]中设置权限.否则则无法使用地理位置")
                .setPositiveText(2131820954)
                .setNegativeText(2131820609)
                .setTextColor(mThemeColor)
                .setPositiveListener(this::openAppSettings)
                .create()
                .show();

    }

    @Override
    public void onAllow(int requestCode) {
        dismissNotifyDialog();
    }

    /**
     * Passes the framework result to PermissionUtils, which calls onAllow or onRefuse on this
     * activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.dispatchResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Refreshes the private label on each return, since the user's public setting may have changed
     * elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("更新日记页");
        updatePrivateVisibility();
    }

    /**
     * When state is saved, for example as the activity goes to the background, the current text is
     * auto-saved through the editor. Nothing happens before initData has built the editor, and
     * text over 100000 characters only shows a toast.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String content = mEditContent.getText().toString();
        if (diaryEditor == null) return;
        if (content.length() > 100000) {
            ToastUtils.show(this, "已超出100000最大字数，无法保存");
            return;
        }
        diaryEditor.autoSave(content);
    }

    /**
     * Shows the private label and icon with the private text, tinting the icon in the night theme.
     */
    @Override
    public void onPrivateSelected() {
        iv_private.setVisibility(View.VISIBLE);
        mTextPrivate.setVisibility(View.VISIBLE);
        mTextPrivate.setText("私密日记");
        iv_private.setImageResource(2131624067);
        if (isNightTheme)
            iv_private.setColorFilter(ColorUtils.getColor(2131100314));
    }

    /**
     * Sets the remove-address setting, then clears the stored address and hides its icon.
     */
    @Override
    public void onAddressShown() {
        AppSettings.getInstance().setRemoveAddress(true);
        if (isDestroyed()) return;
        diaryEditor.getDiary().setAddress("");
        iv_address.setVisibility(View.GONE);
    }

    @Override
    public void onWeatherCleared() {
        iv_weather.setVisibility(View.GONE);
    }

    @Override
    public void onSeekFinished(int progress) {

    }

    /**
     * Each progress value is both stored as the diary font size and applied at once as the text
     * size, so dragging resizes the text live.
     */
    @Override
    public void onSeekProgress(int progress) {
        diaryEditor.getDiary().setFontSize(progress);
        mEditContent.setTextSize(progress);
    }

    /**
     * Only hour and minute change; the date parts and the label are then rebuilt as in
     * onDateSelected.
     */
    @Override
    public void onTimeSelected(int hour, int minute) {
        diaryEditor.hour = hour;
        diaryEditor.minute = minute;
        diaryEditor.updateDateTimeString();
        dateTimeFragment.onLabelChanged(diaryEditor.createDate);
    }

    /**
     * Shows the same toast text that showMessage uses for an empty location result.
     */
    @Override
    public void showLoading() {
        if (isDestroyed()) return;
        ToastUtils.show(this, "定位失败");
    }

    @Override
    public void bindItem(UpdateDiaryPresenter presenter) {
    }

    /**
     * Ignored once destroyed or when the editor has no user. A count of 0 hides its badge and any
     * other count shows it.
     */
    @Subscribe
    public void onEventMainThread(Event event) {
        if (isDestroyed() || diaryEditor.user == null)
            return;
        if (event.getType() == Event.UPDATE_IMAGE_COUNT) {
            mTextMediaCount.setText(String.valueOf(event.getCount()));
            mTextMediaCount.setVisibility(event.getCount() == 0 ? View.GONE : View.VISIBLE);
        } else if (event.getType() == Event.UPDATE_VIDEO_COUNT) {
            mTextVideoCount.setText(String.valueOf(event.getCount()));
            mTextVideoCount.setVisibility(event.getCount() == 0 ? View.GONE : View.VISIBLE);
        } else if (event.getType() == Event.SELECT_MOULD) {
            if (event.getMould() == null)
                return;
            Mould mould = event.getMould();
            // A template replaces the whole text, which fires the TextWatcher and refreshes the
            // counter and save button.
            mEditContent.setText(mould.getContent());
        }
    }

    /**
     * Anchored to the tool area; runs from the 300 ms post in onClick.
     */
    private void showCategoryPopup() {
        categoryPopup.show(mRelativeTool);
    }

    private void openAppSettings(View view) {
        // This opens this app's own details page in the system settings.
        openAppDetailSettingIntent();
    }

    /**
     * Runs from the 100 ms post in showConfirmDialog, after the keyboard has been hidden.
     */
    private void showConfirmNow() {
        confirmDialog.show();
    }
}
