/*
 * A new-diary editor screen: a multi-line text field, a bottom toolbar of six tool icons, and a
 * SmoothLayout panel that swaps between font, letter-paper, photo, video, date/time and info
 * fragments. Almost all diary state lives in DiaryWritePresenter, which is built in initData from
 * the launch extras. It loads a draft and exposes the Diary that every callback writes into.
 * Fragment, location, permission and EventBus callbacks update that Diary and the matching header
 * icons. The text is cached as a draft on pause and on save-instance, and saveDiary hands content
 * plus image and video paths to the presenter. EventBus registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.obreria.wuji.view.diary.write2;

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

import com.google.android.material.R;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.location.AppLocationManager;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.Mould;
import com.obreria.wuji.model.PayInfo;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.utils.NotifyDialog;
import com.obreria.wuji.view.diary.date.SelectDateTimeFragment;
import com.obreria.wuji.view.diary.font.FontFragment;
import com.obreria.wuji.view.diary.image.ImageFragment;
import com.obreria.wuji.view.diary.info.InfoFragment;
import com.obreria.wuji.view.diary.letterpager.LetterPagerFragment;
import com.obreria.wuji.view.diary.video.VideoFragment;
import com.obreria.wuji.view.mould.MouldActivity;
import com.obreria.wuji.widget.IndexImageView;
import com.obreria.wuji.widget.SmoothLayout;

import java.lang.reflect.Field;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permission.PermissionCallback;
import permission.PermissionUtils;

import diary.CategoryPopup;
import account.UserSession;
import com.obreria.wuji.fresh.DatabaseManager;
import app.diary.ui.DiaryMessageView;
import listener.SimpleTouchListener;

import app.util.AppSettings;
import app.util.KeyboardUtils;
import util.ColorUtils;
import util.ToastUtils;
import util.AnalyticsUtils;
import app.util.VipUtils;

/**
 * The many listener interfaces route fragment, keyboard, permission and location callbacks back
 * here, so the fragments and helpers need no reference to the views.
 */
public class WriteDiaryActivity extends BackActivity implements View.OnClickListener, SelectDateTimeFragment.DateTimeListener, FontFragment.FontListener, BaseActivity.KeyboardChangeListener, LetterPagerFragment.LetterListener, PermissionCallback, InfoFragment.InfoListener, DiaryMessageView, WriteCallback {

    /**
     * Static, so it is shared by every instance and readable without one: set true in initView and
     * reset to false in onItemSelected and onDestroy.
     */
    public static boolean isEditing = false;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(2131296484)
    EditText mEditContent;
    @BindView(2131297326)
    TextView mTextSave;
    @BindView(2131297209)
    TextView tv_count;
    @BindView(2131296653)
    ImageView iv_letter;
    @BindView(2131297195)
    TextView tv_category;
    @BindView(2131296614)
    ImageView iv_arrow;
    @BindView(2131296573)
    IndexImageView ib_photo;
    @BindView(2131296579)
    IndexImageView ib_video;
    @BindView(2131296570)
    IndexImageView ib_letter_pager;
    @BindView(2131296578)
    IndexImageView ib_time;
    @BindView(2131296577)
    IndexImageView ib_text_font;
    @BindView(2131296571)
    IndexImageView ib_list;
    @BindView(2131296704)
    ImageView iv_weather;
    @BindView(2131296668)
    ImageView iv_private;
    @BindView(2131297317)
    TextView mTextPrivate;
    @BindView(2131296516)
    SmoothLayout mFrameContent;
    @BindView(2131296609)
    ImageView iv_address;
    @BindView(2131296798)
    LinearLayout mLinearMould;
    @BindView(2131296659)
    ImageView mImageMould;
    /**
     * Array order defines the tool indices used by setToolSelected: 0 font, 1 letter paper, 2
     * photo, 3 video, 4 time, 5 info list.
     */
    @BindViews({2131296577, 2131296570, 2131296573, 2131296579, 2131296578,
            2131296571})
    IndexImageView[] mImageViews;
    @BindView(2131297283)
    TextView mTextMediaCount;
    @BindView(2131297390)
    TextView mTextVideoCount;
    @BindView(2131296540)
    FrameLayout mRelativeTool;
    @BindView(2131296789)
    LinearLayout mLinearHint;
    private ImageFragment imageFragment;
    private SelectDateTimeFragment dateTimeFragment;
    private LetterPagerFragment letterPagerFragment;
    private InfoFragment infoFragment;
    private FontFragment fontFragment;
    private VideoFragment videoFragment;
    private CategoryPopup categoryDialog;
    private WriteConfirmDialog confirmDialog;
    /**
     * Set only in onItemSelected, just before finish, so the onPause caused by that finish returns
     * before caching.
     */
    private boolean isSaved; // 保存后不再缓存

    /**
     * Writes TextView's private cursor-drawable field by reflection, choosing one of two drawables
     * by isNightTheme; any failure is printed and the editor keeps its default cursor.
     */
    private void applyCursorTheme(EditText editor) {
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editor, isNightTheme ? 2131230839 : 2131230838);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private AppLocationManager locationManager;
    private NotifyDialog permissionDialog;
    private DiaryWritePresenter diaryPresenter;
    /**
     * Index into mImageViews of the tool last passed to setToolSelected, whether it was selected
     * or cleared.
     */
    private int selectedTab = 0;

    @Override
    public int getLayoutId() {
        return 2131492955;
    }

    /**
     * Callers clear the old tool first with setToolSelected(selectedTab, false) and then select
     * the new one, because each call overwrites selectedTab and the old index would otherwise be
     * lost.
     */
    private void setToolSelected(int position, boolean isChecked) {
        mImageViews[position].setSelected(isChecked);
        selectedTab = position;
    }

    /**
     * Opens the editor with diaryType 1 and no other extras, so initData takes its defaults: no
     * category, no weather and no create time.
     */
    public static void startNew(Context ctx) {
        Intent intent = new Intent(ctx, WriteDiaryActivity.class);
        intent.putExtra("diaryType", 1);
        ctx.startActivity(intent);
    }

    /**
     * A null category falls back to startNew; otherwise the category travels as a Serializable
     * extra that initData reads back.
     */
    public static void startWithCategory(Context ctx, DiaryCategory category) {
        if (category == null) {
            startNew(ctx);
            return;
        }
        Intent intent = new Intent(ctx, WriteDiaryActivity.class);
        intent.putExtra("diaryType", 1);
        intent.putExtra("category", category);
        ctx.startActivity(intent);
    }

    /**
     * The createTime string goes to diaryPresenter.setCreateDate in initData, and type becomes the
     * presenter's diary type.
     */
    public static void startWithCreateTime(Context context, String dateTime, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("createTime", dateTime);
        bundle.putInt("diaryType", type);
        Intent intent = new Intent(context, WriteDiaryActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The dialog is built once and then reused; its click listener takes this call's content.
     */
    private void showConfirmExit(final String content) {
        // The dialog is created once and kept; each call replaces the click listener so a later
        // back press carries its own content.
        if (confirmDialog == null) {
            confirmDialog = new WriteConfirmDialog(this);
        }
        confirmDialog.setClickListeners(v -> onConfirmDialogClick(content, v));
        KeyboardUtils.hideKeyboard(mEditContent);
        // The keyboard hide is requested first and the dialog is posted 100 ms later through
        // showConfirmDialog.
        mEditContent.postDelayed(this::showConfirmDialog, 100);
    }

    @Override
    protected void initTheme() {
        // Day theme takes the accent from settings and tints save and counters with it; night
        // theme uses a fixed grey accent 0xFF979797 and colour resources instead.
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
        setStatusBarDarkMode(!isNightTheme);
        // All six tool icons and their index badges get the accent, so the colour chosen above
        // reaches the whole toolbar.
        setImageFilter(mThemeColor, ib_text_font, ib_list, ib_photo, ib_video, ib_time, ib_letter_pager);
        for (IndexImageView item : mImageViews) {
            item.setIndexColor(mThemeColor);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        super.initView();
        // Marked before any other setup, and cleared again only in onItemSelected or onDestroy.
        isEditing = true;
        if (isNightTheme) {
            mLinearMould.setBackgroundResource(2131230841);
            iv_private.setColorFilter(ColorUtils.getColor(2131100314));
            iv_weather.setColorFilter(ColorUtils.getColor(2131100314));
            mTextPrivate.setTextColor(0x66AAAAAA);
            iv_address.setColorFilter(ColorUtils.getColor(2131100314));
        }

        UserSession.resetCounters();
        DatabaseManager.getInstance().createTable("local", Diary.class);
        // Registration is undone in onDestroy; the three onEventMainThread handlers below depend
        // on it.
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
                // The counter shows the raw length including spaces, while the hint and save
                // colours use the trimmed text; for "  " the counter reads 2 but the hint stays
                // visible and save stays greyed out.
                final boolean isNotEmpty = s.toString().trim().length() > 0;
                tv_count.setText(String.valueOf(s.length()));
                if (isNotEmpty) {
                    mLinearHint.setVisibility(View.GONE);
                    mTextSave.setBackgroundColor(mThemeColor);
                    mTextSave.setTextColor(0xFFFFFFFF);
                } else {
                    mLinearHint.setVisibility(View.VISIBLE);
                    mTextSave.setBackgroundColor(ColorUtils.getColor(isNightTheme ? 2131100293 : 2131099799));
                    mTextSave.setTextColor(ColorUtils.getColor(isNightTheme ? 2131100312 : 2131099819));
                }
            }
        });
        // Picking an item calls onCategoryChosen; on dismiss the tool panel is hidden and the
        // keyboard reopened, so the editor regains input after the popup.
        categoryDialog = new CategoryPopup(this, (view, position, id) -> onCategoryChosen(view, position, id), new CategoryPopup.DismissCallback() {
            @Override
            public void onShow() {
                iv_arrow.setImageResource(2131624029);
            }

            @Override
            public void onDismiss() {
                mFrameContent.setVisibility(View.GONE);
                iv_arrow.setImageResource(2131624031);
                openKeyboard(mEditContent);
            }
        });
        categoryDialog.markCreateMode();
        categoryDialog.disablePresenterLoad();
        categoryDialog.setDarkMode(isNightTheme);
        // 点击工具栏时，光标在文本开头和结尾之间切换
        mRelativeTool.setOnTouchListener(new SimpleTouchListener() {
            @Override
            public void onTap(View v, MotionEvent e, int sourceEvent) {
                if (mEditContent == null) {
                    return;
                }
                // A cursor at position 0 moves to the end and the scroll view jumps down by the
                // editor height; a cursor anywhere else returns to 0 and scrolls to the top.
                if (mEditContent.getSelectionStart() == 0) {
                    mEditContent.setSelection(mEditContent.getText().toString().length());
                    mScrollView.scrollTo(0, mEditContent.getHeight());
                } else {
                    mEditContent.setSelection(0);
                    mScrollView.scrollTo(0, 0);
                }
            }
        });
        // The font tool starts out selected, matching index 0 in mImageViews.
        ib_text_font.setSelected(true);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Reads the launch extras: a missing weather extra gives -1 and a missing diaryType gives
        // 1.
        final DiaryCategory category = (DiaryCategory) intent.getSerializableExtra("category");
        int weatherId = intent.getIntExtra("weather", -1);
        diaryPresenter = new DiaryWritePresenter(this, intent.getIntExtra("diaryType", 1));
        diaryPresenter.setCreateDate(getIntent().getStringExtra("createTime"));
        // The draft is loaded before any Diary field is read below, so later weather and category
        // extras override the draft values.
        diaryPresenter.loadDraft();
        // Only positive ids are applied; the icon is looked up by name, for example id 3 resolves
        // the mipmap named icon_weather_3.
        if (weatherId > 0) {
            diaryPresenter.getDiary().setWeather(weatherId);
            iv_weather.setVisibility(View.VISIBLE);
            iv_weather.setImageResource(getResources().getIdentifier("com.obreria.wuji:mipmap/icon_weather_" + weatherId, null, null));
        }
        // A category id of -1 is ignored. Any other id is copied into the Diary, but ids of zero
        // or below are then reset to id 0 and blank name, local id and colour. For example, id 0
        // sets the label text and still leaves the Diary uncategorised.
        if (category != null && category.getCategoryId() != -1) {
            tv_category.setText(category.getCategoryName());
            diaryPresenter.getDiary().setCategoryId(category.getCategoryId());
            diaryPresenter.getDiary().setLocalCategoryId(category.getLocalId());
            diaryPresenter.getDiary().setCategoryName(category.getCategoryName());
            diaryPresenter.getDiary().setColorHex(category.getColorHex());
            if (diaryPresenter.getDiary().getCategoryId() <= 0) {
                diaryPresenter.getDiary().setCategoryId(0);
                diaryPresenter.getDiary().setCategoryName("");
                diaryPresenter.getDiary().setLocalCategoryId("");
                diaryPresenter.getDiary().setColorHex("");
            }
        }

        // Location is fetched at startup only if addresses are enabled, the user has not removed
        // the address, and the permission is already granted, so this path never prompts.
        if (AppSettings.getInstance().isShowAddress() && !(AppSettings.getInstance().isRemoveAddress())) {
            if (PermissionUtils.hasPermission(WriteDiaryActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocation();
            }
        }
        Diary diary = diaryPresenter.getDiary();
        imageFragment = ImageFragment.newInstance(null);
        addFragment(2131296516, imageFragment);
        dateTimeFragment = SelectDateTimeFragment.newInstance(diaryPresenter.year, diaryPresenter.month, diaryPresenter.day, diaryPresenter.hour, diaryPresenter.minute, true);
        addFragment(2131296516, dateTimeFragment);
        mEditContent.setText(diary.getContent());
        int size = diary.getFontSize();
        // A stored size of 0 falls back to 14.
        mEditContent.setTextSize(size == 0 ? 14 : size);
        mEditContent.setSelection(mEditContent.getText().toString().length());
        // The saved colour may lack a leading '#': "333333" becomes "#333333" before parsing. The
        // Diary still stores the raw setting value.
        String fontColor = AppSettings.getInstance().getWeekDayCode();
        if (!fontColor.contains("#")) {
            fontColor = String.format("#%s", fontColor);
        }
        // In night theme, black text would not show, so "#000000" is drawn as white;
        // onColorChanged applies the same rule.
        if (isNightTheme) {
            if ("#000000".equalsIgnoreCase(fontColor)) {
                mEditContent.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                mEditContent.setTextColor(Color.parseColor(fontColor));
            }
        } else {
            mEditContent.setTextColor(Color.parseColor(fontColor));
        }
        diary.setFontColor(AppSettings.getInstance().getWeekDayCode());
        mFrameContent.setPanelView(mEditContent);
        fontFragment = FontFragment.newInstance();
        fontFragment.setSelectedColor(AppSettings.getInstance().getWeekDayCode());
        // The seek bar starts from the size persisted by saveDiary through setWeekStart;
        // onSeekProgress skips one callback while the presenter reports a draft loaded.
        fontFragment.setSeekBarProgress(AppSettings.getInstance().getWeekStart());
        addFragment(2131296516, fontFragment);
        // The video fragment is created but not added here, so getMediaChildren is available to
        // saveDiary and onDestroy before the video panel is opened.
        videoFragment = VideoFragment.newInstance(null);
        registerKeyboardChangeListener(this);
        applyCursorTheme(mEditContent);
        // Focus and keyboard are deferred 50 ms through focusEditor, which returns if the activity
        // is already destroyed.
        mEditContent.postDelayed(this::focusEditor, 50);
    }

    @SuppressLint("ObsoleteSdkInt")
    private void requestLocation() {
        // With permission, the location manager is created once, reports back to this activity,
        // and is restarted on every call.
        if (PermissionUtils.hasPermission(WriteDiaryActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (locationManager == null) {
                locationManager = new AppLocationManager(WriteDiaryActivity.this);
                locationManager.setCallback(WriteDiaryActivity.this);
            }
            locationManager.startLocation();
            return;
        }
        // Without permission, an explanation dialog is shown and the request uses code 3. The
        // answer comes back through onRequestPermissionsResult to onAllow or onRefuse, both of
        // which close that dialog.
        permissionDialog = new NotifyDialog(this, "\u543e\u8bb0\u8bf7\u6c42\u201c\u4f4d\u7f6e\u201d\u6743\u9650",
                "\u6388\u6743\u901a\u8fc7\u540e\uff0c\u65b9\u4fbf\u4e3a\u60a8\u63d0\u4f9b\u5728\u65e5\u8bb0\u4e2d\u8bb0\u5f55\u5730\u5740\u4fe1\u606f\u7684\u529f\u80fd\u3002");
        permissionDialog.show();
        PermissionUtils.requestPermissions(this, 3, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onBackPressed() {
        String content = mEditContent.getText().toString().trim();
        // Leaving without a prompt happens when the trimmed text is empty or equals the Diary's
        // stored content; any other text opens the confirm dialog.
        if (content.equals(diaryPresenter.getDiary().getContent()) || TextUtils.isEmpty(content)) {
            if (TextUtils.isEmpty(content)) {
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            showConfirmExit(content);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionUtils, which calls this activity's onAllow or onRefuse.
        PermissionUtils.dispatchResult(requestCode, permissions, grantResults, this);
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    private void focusEditor() {
        if (isDestroyed()) {
            return;
        }
        mEditContent.requestFocus();
        mEditContent.setFocusable(true);
        mEditContent.setFocusableInTouchMode(true);
        // Toggles the SmoothLayout panel before showing the soft input.
        mFrameContent.togglePanel();
        KeyboardUtils.showSoftInput(mEditContent, 0);
    }

    private void updatePrivateVisibility() {
        if (diaryPresenter == null) {
            return;
        }
        UserInfo userInfo = AppSettings.getInstance().getUser();
        // The private label and icon are shown only when the user record has isPublic equal to 1;
        // a null user hides them.
        if (userInfo != null && userInfo.getIsPublic() == 1) {
            mTextPrivate.setVisibility(View.VISIBLE);
            iv_private.setVisibility(View.VISIBLE);
        } else {
            mTextPrivate.setVisibility(View.GONE);
            iv_private.setVisibility(View.GONE);
        }
    }

    private void saveDiary() {
        // Empty or whitespace-only text is rejected with a toast. The limit check below uses the
        // untrimmed length, so 100001 characters, spaces included, are refused.
        if (TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
            ToastUtils.show(this, "\u8fd8\u6ca1\u6709\u8f93\u5165\u65e5\u8bb0\u5185\u5bb9\u54e6");
            return;
        }
        final String content = mEditContent.getText().toString();
        if (content.length() > 100000) {
            ToastUtils.show(this, "\u5df2\u8d85\u51fa100000\u6700\u5927\u5b57\u6570\uff0c\u65e0\u6cd5\u4fdd\u5b58");
            return;
        }
        // Passer mode defaults to 0 when the info panel was never opened. Weather is overwritten
        // only from that panel, so without it the draft or intent weather stays.
        if (infoFragment != null) {
            diaryPresenter.getDiary().setIsPassBy(infoFragment.getPasserMode());
        } else {
            diaryPresenter.getDiary().setIsPassBy(0);
        }
        if (infoFragment != null) {
            diaryPresenter.getDiary().setWeather(infoFragment.getWeatherId());
        }

        // The font size is persisted for the next diary, where initData feeds it to the seek bar.
        AppSettings.getInstance().setWeekStart(diaryPresenter.getDiary().getFontSize());
        showLoadingDialog("\u6b63\u5728\u5907\u4efd\u65e5\u8bb0...");
        // The loading dialog cannot be cancelled by the user; onItemSelected and onItemRemoved
        // both dismiss it.
        mLoadingDialog.setCancelable(false);
        // The text is cached as a draft before the asynchronous save starts. A null fragment
        // passes null media lists.
        diaryPresenter.cacheDraftContent(content);
        diaryPresenter.saveDiaryAsync(content, imageFragment == null ? null : imageFragment.getMediaPaths(), videoFragment == null ? null : videoFragment.getMediaChildren());
    }

    /**
     * NEW_TASK lets a non-activity Context start the screen, and MULTIPLE_TASK allows another task
     * to be opened.
     */
    public static Intent createNewTaskIntent(Context context) {
        Intent intent = new Intent(context, WriteDiaryActivity.class);
        intent.putExtra("diaryType", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    /**
     * Same as createNewTaskIntent plus a weather id, which initData applies only when it is
     * positive.
     */
    public static Intent createWeatherIntent(Context context, int weatherId) {
        Intent intent = new Intent(context, WriteDiaryActivity.class);
        intent.putExtra("diaryType", 1);
        intent.putExtra("weather", weatherId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    private void onCategoryChosen(View v, int position, long id) {
        // A null adapter item leaves the Diary and label unchanged and keeps the popup open, but
        // the analytics event is still sent.
        final DiaryCategory category = categoryDialog.getAdapter().getItem(position);
        if (category != null) {
            tv_category.setText(category.getCategoryName());
            diaryPresenter.getDiary().setCategoryId(category.getCategoryId());
            diaryPresenter.getDiary().setLocalCategoryId(category.getLocalId());
            diaryPresenter.getDiary().setCategoryName(category.getCategoryName());
            diaryPresenter.getDiary().setColorHex(category.getColorHex());
            categoryDialog.dismiss();
        }
        AnalyticsUtils.onEvent(this, "create_class_choice");
    }

    private void onConfirmDialogClick(String content, View v) {
        // The tv_these button updates the presenter's content and finishes. The tv_butt button
        // marks the draft saved and finishes. The tv_pub button runs saveDiary, which leaves the
        // screen only through onItemSelected. The tv_cancel button just closes the dialog.
        switch (v.getId()) {
            case com.obreria.wuji.R.id.tv_these:
                confirmDialog.dismiss();
                diaryPresenter.updateDiaryContent(content);
                finish();
                break;
            case com.obreria.wuji.R.id.tv_butt:
                confirmDialog.dismiss();
                diaryPresenter.markDraftSaved();
                finish();
                break;
            case com.obreria.wuji.R.id.tv_pub:
                confirmDialog.dismiss();
                saveDiary();
                break;
            case com.obreria.wuji.R.id.tv_cancel:
                confirmDialog.dismiss();
                break;
        }
    }

    private void showCategoryPopup() {
        categoryDialog.show(mRelativeTool);
    }

    @Override
    public void onClose() {
        // Reads night mode from settings, not from isNightTheme, to pick the plain letter icon.
        // The Diary background is set to the literal string "None".
        if (AppSettings.getInstance().isNightTheme()) {
            iv_letter.setImageResource(2131230855);
        } else {
            iv_letter.setImageResource(2131230854);
        }
        diaryPresenter.getDiary().setBackgroundUrl("None");
        AnalyticsUtils.onEvent(this, "create_paper_cancel");
    }

    /**
     * Shows the privacy row with its text and icon, re-tinting the icon in night theme because
     * setImageResource keeps the existing colour filter.
     */
    @Override
    public void onPrivateSelected() {
        iv_private.setVisibility(View.VISIBLE);
        mTextPrivate.setVisibility(View.VISIBLE);
        mTextPrivate.setText("\u79c1\u5bc6\u65e5\u8bb0");
        iv_private.setImageResource(2131624067);
        if (isNightTheme) {
            iv_private.setColorFilter(ColorUtils.getColor(2131100314));
        }
    }

    @Override
    public void onPasserSelected() {
        iv_private.setVisibility(View.VISIBLE);
        mTextPrivate.setVisibility(View.VISIBLE);
        mTextPrivate.setText("\u8fc7\u5ba2\u65e5\u8bb0");
        iv_private.setImageResource(2131623964);
        if (isNightTheme) {
            iv_private.setColorFilter(ColorUtils.getColor(2131100314));
        }
    }

    /**
     * Clears the highlighted tool while typing; the destroyed check guards against late keyboard
     * callbacks.
     */
    @Override
    public void onKeyboardShown() {
        if (isDestroyed()) {
            return;
        }
        if (mFrameContent != null) {
            setToolSelected(selectedTab, false);
        }
    }

    @Override
    public void onKeyboardHidden() {
        if (isDestroyed()) {
            return;
        }
        // After the keyboard hides, the visible panel's type selects the matching tool. The map is
        // 1 to font (0), 2 to letter (1), 3 to photo (2), 4 to info (5), 5 to time (4) and 6 to
        // video (3), the reverse of the switchPanel calls in onClick.
        if (mFrameContent != null) {
            setToolSelected(selectedTab, false);
            if (mFrameContent.getHeight() != 0 && mFrameContent.getVisibility() == View.VISIBLE) {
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
                        break;
                }
            }
        }
    }

    @Override
    public void onColorChanged(String color) {
        // Stores the colour on the Diary, applies the night-theme black-to-white rule, and
        // persists it so initData starts the next diary with this colour.
        diaryPresenter.getDiary().setFontColor(color);
        if (isNightTheme) {
            if ("#000000".equalsIgnoreCase(color)) {
                mEditContent.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                mEditContent.setTextColor(Color.parseColor(color));
            }
        } else {
            mEditContent.setTextColor(Color.parseColor(color));
        }
        AppSettings.getInstance().setWeekDayCode(color);
        AnalyticsUtils.onEvent(this, "create_font_color");
    }

    @Override
    public void onWeatherChanged(int weatherId) {
        iv_weather.setVisibility(View.VISIBLE);
        // Resolves the icon by name from the weather id, as in initData.
        iv_weather.setImageResource(getResources().getIdentifier("com.obreria.wuji:mipmap/icon_weather_" + weatherId, null, null));
        if (isNightTheme) {
            iv_private.setColorFilter(ColorUtils.getColor(2131100314));
        }
    }

    @Override
    public void onWeatherCleared() {
        iv_weather.setVisibility(View.GONE);
    }

    @Override
    public void onAddressShown() {
        // The removal flag is saved before the destroyed check, so it persists even for a late
        // callback. It stops initData from locating on the next diary.
        AppSettings.getInstance().setRemoveAddress(true);
        if (isDestroyed()) {
            return;
        }
        AnalyticsUtils.onEvent(this, "create_more_address", "\u79fb\u9664");
        diaryPresenter.getDiary().setAddress("");
        iv_address.setVisibility(View.GONE);
    }

    @Override
    public void onAddAddressClicked() {
        if (isDestroyed()) {
            return;
        }
        // Clears the removal flag so future diaries locate again, then locates now; without
        // permission this prompts.
        AppSettings.getInstance().setRemoveAddress(false);
        requestLocation();
        AnalyticsUtils.onEvent(this, "create_more_address", "\u6dfb\u52a0");
    }

    @Override
    public void onSeekProgress(int progress) {
        // While the presenter reports a draft loaded, one progress value is dropped and the flag
        // is cleared, so later moves change the Diary's font size and the editor.
        if (diaryPresenter.isDraftLoaded()) {
            diaryPresenter.setDraftLoaded(false);
            return;
        }
        diaryPresenter.getDiary().setFontSize(progress);
        mEditContent.setTextSize(progress);
    }

    @Override
    public void onSeekFinished(int progress) {
        if (isDestroyed()) {
            return;
        }
        AnalyticsUtils.onEvent(this, "create_font_size", String.valueOf(progress));
    }

    @Override
    public void onImageSelected(String path, String safePath, boolean isSystem) {
        // The Diary keeps safePath while the preview loads path; animation is disabled for that
        // load.
        diaryPresenter.getDiary().setBackgroundUrl(safePath);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().dontAnimate();
        getLoader().load(path).apply(options).into(iv_letter);
        AnalyticsUtils.onEvent(this, "create_paper_choice", isSystem ? "\u7cfb\u7edf" : "\u81ea\u5b9a\u4e49");
    }

    @Override
    public void onItemSelected(int msgId) {
        if (isDestroyed()) {
            return;
        }
        // Success path: the toast uses the given message id, the loading dialog closes, and
        // isSaved is set before finish so onPause skips re-caching the draft.
        AnalyticsUtils.onEvent(this, "save_new_diary", diaryPresenter.canSyncPublic() ? "\u4f1a\u5458" : "\u975e\u4f1a\u5458");
        ToastUtils.show(this, msgId);
        dismissLoadingDialog();
        isSaved = true;
        isEditing = false;
        finish();
    }

    @Override
    public void onItemRemoved(int msgId) {
        if (isDestroyed()) {
            return;
        }
        // Closes the loading dialog and shows the message but stays open, so the user can retry.
        dismissLoadingDialog();
        ToastUtils.show(this, msgId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        final String content = mEditContent.getText().toString();
        // Caching is skipped above 100000 characters, the same limit saveDiary enforces; the
        // superclass state is saved either way.
        if (content.length() > 100000) {
            ToastUtils.show(this, "\u5df2\u8d85\u51fa100000\u6700\u5927\u5b57\u6570\uff0c\u65e0\u6cd5\u4fdd\u5b58");
            return;
        }
        diaryPresenter.cacheDraftContent(content);
    }

    @Override
    public void onAllow(int requestCode) {
        dismissPermissionDialog();
    }

    @Override
    public void onRefuse(int requestCode) {
        dismissPermissionDialog();
        // After a refusal, the positive button opens the app's system settings page through
        // openAppSettings.
        new BaseDialog.Builder(this)
                .setTitleRes(2131820892)
                .setMessage("\u4f7f\u7528\u5730\u7406\u4f4d\u7f6e\u9700\u8981\u83b7\u53d6\u6743\u9650, \u4f60\u9700\u8981\u53bb[\u8bbe\u7f6e-\u5e94\u7528-\u543e\u8bb0]\u4e2d\u8bbe\u7f6e\u6743\u9650.\u5426\u5219\u5219\u65e0\u6cd5\u4f7f\u7528\u5730\u7406\u4f4d\u7f6e")
                .setPositiveText(2131820954)
                .setNegativeText(2131820609)
                .setTextColor(mThemeColor)
                .setPositiveListener(this::openAppSettings).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // When the app is not active, the panel is hidden and the keyboard reopened. A panel type
        // of -1 is then toggled. Both run before super.onResume.
        if (!BaseActivity.IS_ACTIVE) {
            mFrameContent.setVisibility(View.GONE);
            openKeyboard(mEditContent);
        }
        if (mFrameContent.getPanelType() == -1) {
            mFrameContent.togglePanel();
        }
        super.onResume();
        MobclickAgent.onPageStart("\u65b0\u589e\u65e5\u8bb0\u9875");
        updatePrivateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u65b0\u589e\u65e5\u8bb0\u9875");
        // Draft caching on pause has no length check, unlike onSaveInstanceState.
        if (isSaved) {
            // 如果已经保存，就不需要缓存草稿
            return;
        }
        String content = mEditContent.getText().toString();
        diaryPresenter.cacheDraftContent(content);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and reports video children to deleteMediaFiles. The EventBus
        // unregister here matches initView's register.
        super.onDestroy();
        dismissPermissionDialog();

        if (locationManager != null) {
            locationManager.stop();
        }
        isEditing = false;
        if (diaryPresenter != null) {
            diaryPresenter.deleteMediaFiles(videoFragment == null ? null : videoFragment.getMediaChildren());
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showMessage(String msg) {
        if (isDestroyed()) {
            return;
        }
        // A non-empty result becomes the Diary address and shows the address icon; an empty one
        // only toasts. The info panel, if created, is refreshed either way.
        if (!TextUtils.isEmpty(msg)) {
            iv_address.setVisibility(View.VISIBLE);
            diaryPresenter.getDiary().setAddress(msg);
        } else {
            ToastUtils.show(WriteDiaryActivity.this, "\u5b9a\u4f4d\u5931\u8d25");
        }
        if (infoFragment != null) {
            infoFragment.showAddress(diaryPresenter.getDiary().getAddress());
        }
    }

    @Subscribe
    public void onEventMainThread(Date date) {

        // Any Date event resets the presenter's date to now and refreshes the time panel label;
        // the event's own value is not read.
        diaryPresenter.initDateNow();

        dateTimeFragment.onLabelChanged(diaryPresenter.dateText);

    }

    @Override
    public void showLoading() {
        // Returns silently after destruction; otherwise only shows a toast.
        if (isDestroyed()) {
            return;
        }

        ToastUtils.show(WriteDiaryActivity.this, "\u5b9a\u4f4d\u5931\u8d25");
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        diaryPresenter.year = year;
        // The month is stored one higher than received, so a callback month of 0 is kept as 1,
        // before dateText is rebuilt.
        diaryPresenter.month = (month + 1);
        diaryPresenter.day = day;
        diaryPresenter.updateDateText();
        if (dateTimeFragment != null) {
            dateTimeFragment.onLabelChanged(diaryPresenter.dateText);
        }
    }

    @Override
    public void onTimeSelected(int h, int m) {
        // Hour and minute go straight to the presenter, and the label is rebuilt from dateText.
        diaryPresenter.hour = h;
        diaryPresenter.minute = m;
        diaryPresenter.updateDateText();
        if (dateTimeFragment != null) {
            dateTimeFragment.onLabelChanged(diaryPresenter.dateText);
        }
    }

    private void showConfirmDialog() {
        confirmDialog.show();
    }

    private void openAppSettings(View v) {
        openAppDetailSettingIntent();
    }

    @OnClick({2131296577, 2131296571, 2131296798, 2131296573, 2131296579,
            2131296578, 2131297326, 2131296616, 2131296755, 2131296484, 2131296570})
    @Override
    public void onClick(View v) {
        // Each tool case switches the panel type, lazily creates its fragment, clears the old
        // tool, selects its own index, and adds the fragment into mFrameContent. onKeyboardHidden
        // relies on this type-to-index pairing.
        switch (v.getId()) {
            case 2131296577:
                mFrameContent.switchPanel(1);
                if (fontFragment == null) {
                    fontFragment = FontFragment.newInstance();
                }
                setToolSelected(selectedTab, false);
                setToolSelected(0, true);
                addFragment(2131296516, fontFragment);
                AnalyticsUtils.onEvent(this, "create_font", !diaryPresenter.canSyncPublic() ? "\u975e\u4f1a\u5458" : "\u4f1a\u5458");
                break;
            case 2131296571:
                mFrameContent.switchPanel(4);
                // The info fragment is created once with the current address and weather; later
                // taps reuse it without refreshing those values.
                if (infoFragment == null) {
                    infoFragment = InfoFragment.newInstance(diaryPresenter.getDiary().getAddress());
                    infoFragment.setWeatherId(diaryPresenter.getDiary().getWeather());
                }
                setToolSelected(selectedTab, false);
                setToolSelected(5, true);
                addFragment(2131296516, infoFragment);
                infoFragment.scheduleFocusAddress();
                if (AppSettings.getInstance().isShowAddress()) {
                    infoFragment.showAddress(diaryPresenter.getDiary().getAddress());
                }
                AnalyticsUtils.onEvent(this, "create_more");
                break;

            case 2131296798:
                AnalyticsUtils.onEvent(this, "create_template", !diaryPresenter.canSyncPublic() ? "\u975e\u4f1a\u5458" : "\u4f1a\u5458");
                MouldActivity.start(this);
                break;

            case 2131296573:
                mFrameContent.switchPanel(3);
                if (imageFragment == null) {
                    imageFragment = ImageFragment.newInstance(null);
                }
                setToolSelected(selectedTab, false);
                setToolSelected(2, true);
                addFragment(2131296516, imageFragment);
                AnalyticsUtils.onEvent(this, "create_photo", !diaryPresenter.canSyncPublic() ? "\u975e\u4f1a\u5458" : "\u4f1a\u5458");
                break;
            case 2131296579:
                mFrameContent.switchPanel(6);
                if (videoFragment == null) {
                    videoFragment = VideoFragment.newInstance(null);
                }
                setToolSelected(selectedTab, false);
                setToolSelected(3, true);
                addFragment(2131296516, videoFragment);
                AnalyticsUtils.onEvent(this, "create_video", !diaryPresenter.canSyncPublic() ? "\u975e\u4f1a\u5458" : "\u4f1a\u5458");
                break;
            case 2131296578:
                mFrameContent.switchPanel(5);
                // The time fragment always exists after initData, so it is refreshed from dateText
                // rather than created here.
                dateTimeFragment.onLabelChanged(diaryPresenter.dateText);
                setToolSelected(selectedTab, false);
                setToolSelected(4, true);
                addFragment(2131296516, dateTimeFragment);
                AnalyticsUtils.onEvent(this, "create_time");
                break;
            case 2131296484:
                mFrameContent.togglePanel();
                break;
            case 2131296570:
                mFrameContent.switchPanel(2);
                if (letterPagerFragment == null) {
                    letterPagerFragment = LetterPagerFragment.newInstance();
                }
                setToolSelected(selectedTab, false);
                setToolSelected(1, true);
                addFragment(2131296516, letterPagerFragment);

                AnalyticsUtils.onEvent(this, "create_paper", !diaryPresenter.canSyncPublic() ? "\u975e\u4f1a\u5458" : "\u4f1a\u5458");
                break;
            case 2131297326:
                saveDiary();
                break;
            case 2131296616:
                onBackPressed();
                break;
            case 2131296755:
                AnalyticsUtils.onEvent(this, "create_class");
                closeKeyboard(mEditContent);
                // Keyboard and panel are hidden and the current category preselected; the popup is
                // posted 200 ms later through showCategoryPopup.
                mFrameContent.setVisibility(View.GONE);
                categoryDialog.selectCategory(diaryPresenter.getDiary().getCategoryId(),
                        diaryPresenter.getDiary().getLocalCategoryId());
                mRootView.postDelayed(this::showCategoryPopup, 200);
                break;
            default:
        }
    }

    @Subscribe public void onEventMainThread(Event event) {
        // All events are ignored while the presenter has no user. A count of 0 hides the matching
        // badge; for example, a count of 3 shows "3".
        if (isDestroyed() || diaryPresenter.user == null) {
            return;
        }
        if (event.getType() == Event.UPDATE_IMAGE_COUNT) {
            mTextMediaCount.setText(String.valueOf(event.getCount()));
            mTextMediaCount.setVisibility(event.getCount() == 0 ? View.GONE : View.VISIBLE);
        } else if (event.getType() == Event.UPDATE_VIDEO_COUNT) {
            mTextVideoCount.setText(String.valueOf(event.getCount()));
            mTextVideoCount.setVisibility(event.getCount() == 0 ? View.GONE : View.VISIBLE);
        } else if (event.getType() == Event.SELECT_MOULD &&
                event.getMould() != null) {
            // 用模板内容替换正文
            Mould mould = event.getMould();
            mEditContent.setText(mould.getContent());
        }
    }

    @Subscribe
    public void onEventMainThread(PayInfo payInfo) {
        // Ignored when the presenter has no user; otherwise the presenter's user gets the VIP type
        // from the payment.
        if (diaryPresenter.user == null) {
            return;
        }
        VipUtils.updateVipType(diaryPresenter.user, payInfo.getPayType());
    }
}
