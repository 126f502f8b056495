/*
 * Screen for writing a diary entry: a text box with a live character count, a tool row that opens
 * font, letter-paper, photo, info and date/time panels inside a SmoothLayout, a category popup and
 * a commit button. initData builds a WriteDiaryPresenter from the intent's diaryType and
 * createTime. Most edits are written straight into the presenter's Diary or its date fields.
 * Commit saves a draft and uploads when the network is available, and otherwise offers a local
 * save; the result comes back through onCommitSuccess or onCommitFailed. Drafts are also saved on
 * pause, on instance save and on a back press with changed text, and the EventBus registration
 * made in initWidget is removed in onDestroy.
 */
package com.obreria.wuji.view.diary.write;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import app.util.AppSettings;
import com.obreria.wuji.util.DialogUtils;
import app.util.NetworkUtil;
import util.ToastUtils;
import com.obreria.wuji.util.location.LocationHelper;
import com.obreria.wuji.fresh.DatabaseManager;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.DiaryDetail;
import com.obreria.wuji.model.PayInfo;
import com.obreria.wuji.view.diary.date.SelectDateTimeFragment;
import com.obreria.wuji.view.diary.font.FontFragment;
import com.obreria.wuji.view.diary.image.ImageFragment;
import com.obreria.wuji.view.diary.info.InfoFragment;
import com.obreria.wuji.view.diary.letterpager.LetterPagerFragment;
import com.obreria.wuji.view.main.diary.popup.CategoryPopup;
import com.obreria.wuji.widget.SmoothLayout;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The pickers, fragments, location helper and presenter all call back into this activity directly
 * through these interfaces.
 */
public class WriteDiaryActivity extends BackActivity implements View.OnClickListener, 
        DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener, com.baidu.location.BDLocationListener,
        FontFragment.OnFontChangedListener, LetterPagerFragment.OnLetterPagerListener,
        WriteDiaryContract.View, d.a.a.b_2.a_2 {
    @Bind(R.id.rl_tool) RelativeLayout rl_tool;
    @Bind(R.id.ib_text_font) ImageButton ib_text_font;
    @Bind(R.id.tv_category) TextView tv_category;
    @Bind(R.id.iv_arrow) ImageView iv_arrow;
    @Bind(R.id.iv_letter) ImageView iv_letter;
    @Bind(R.id.et_diary) EditText et_diary;
    @Bind(R.id.tv_count) TextView tv_count;
    @Bind(R.id.ib_list) ImageButton ib_list;
    @Bind(R.id.ib_letter_pager) ImageButton ib_letter_pager;
    @Bind(R.id.ib_photo) ImageButton ib_photo;
    @Bind(R.id.ib_commit) ImageButton ib_commit;
    @Bind(R.id.ib_time) ImageButton ib_time;
    @Bind(R.id.fl_content) SmoothLayout mFrameContent;

    /**
     * Built on the first category tap and reused afterwards.
     */
    private CategoryPopup categoryPopup;
    /**
     * letterPagerFragment and infoFragment are created on first use; image, date/time and font
     * fragments are created in initData.
     */
    private LetterPagerFragment letterPagerFragment;
    private ImageFragment imageFragment;
    private InfoFragment infoFragment;
    private SelectDateTimeFragment dateTimeFragment;
    private FontFragment fontFragment;
    /**
     * Holds the Diary being edited plus the year, month, day, hour and minute parts that
     * updateDate combines into date.
     */
    private WriteDiaryPresenter diaryEditor;
    /**
     * Set to true only after a successful commit, and from then on onPause stops saving drafts.
     */
    private boolean locationFailed;
    private LocationHelper locationHelper;

    /**
     * Uses diaryType 1, the same default initData falls back to. No createTime extra is set, so
     * the presenter receives null for it.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, WriteDiaryActivity.class);
        intent.putExtra("diaryType", 1);
        context.startActivity(intent);
    }

    /**
     * createTime and diaryType travel in one Bundle and are read back in initData.
     */
    public static void show(Context context, String createTime, int diaryType) {
        Bundle bundle = new Bundle();
        bundle.putString("createTime", createTime);
        bundle.putInt("diaryType", diaryType);
        Intent intent = new Intent(context, WriteDiaryActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_write;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 恢复之前保存的日记内容
        if (savedInstanceState != null) {
            if (et_diary != null) {
                String savedDiary = savedInstanceState.getString("save");
                et_diary.setText(savedDiary);
            }
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // 创建 local db
        DatabaseManager.getInstance().createTable("local", Diary.class);
        // Registration is required for the PayInfo and Date subscribers below and is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        et_diary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is the raw length, but commit is enabled only for non-blank text; "  "
                // shows 2 while commit stays disabled.
                tv_count.setText(String.valueOf(s.length()));
                ib_commit.setEnabled(s.toString().trim().length() > 0);
            }
        });
    }

    @Override
    protected void initTheme() {
        // 改变控制面板的颜色
        if (!AppSettings.getInstance().isNightTheme()) {
            themeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
            normalColor = Color.parseColor("#979797");
            rl_tool.setBackgroundColor(themeColor);
            toolbar.setBackgroundColor(themeColor);
        } else {
            themeColor = -6842473;
        }
        // Five tool buttons are tinted; the commit button is not included.
        setTintColor(themeColor, ib_text_font, ib_list, ib_photo, ib_time, ib_letter_pager);
    }

    @Override
    public void initData() {
        AppSettings categoryManager = AppSettings.getInstance();
        // diaryType falls back to 1 when the intent carries none.
        diaryEditor = new WriteDiaryPresenter(this, categoryManager, getIntent().getIntExtra("diaryType", 1));
        diaryEditor.setCreateTime(getIntent().getStringExtra("createTime"));
        // start must run before year, month, day and getDiary are read below.
        diaryEditor.start();
        locationHelper = new LocationHelper(this, this);
        // 开始定位
        if (AppSettings.getInstance().isShowAddress()) requestLocation();
        // 插入一个Fragment到FrameLayout
        imageFragment = ImageFragment.newInstance((DiaryDetail) null);
        addFragment(R.id.fl_content, imageFragment);
        dateTimeFragment = SelectDateTimeFragment.newInstance(diaryEditor.year, diaryEditor.month, diaryEditor.day);
        addFragment(R.id.fl_content, dateTimeFragment);
        et_diary.setText(diaryEditor.getDiary().getContent());
        // Puts the cursor after the last character of the restored content.
        et_diary.setSelection(et_diary.getText().toString().length());
        // The text color comes from the value that onFontColorChanged stores with setWeekDayCode.
        et_diary.setTextColor(Color.parseColor("#" + AppSettings.getInstance().getWeekDayCode()));
        mFrameContent.bindEditText(et_diary);
        fontFragment = FontFragment.newInstance();
        fontFragment.setFontColor(AppSettings.getInstance().getWeekDayCode());
        // The font size comes from the value that commit stores with setWeekStart.
        fontFragment.setFontSize(AppSettings.getInstance().getWeekStart());
        addFragment(R.id.fl_content, fontFragment);
    }

    @OnClick({R.id.ll_back, R.id.ll_category, R.id.ib_commit, R.id.et_diary, R.id.ib_text_font,
            R.id.ib_letter_pager, R.id.ib_photo, R.id.ib_list, R.id.ib_time})
    @Override
    public void onClick(View v) {
        // One handler serves every clickable view and picks the action by view id.
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_category:
                // Hides the keyboard and panel first, then shows the popup under rl_tool 300 ms
                // later.
                hideSoftKeyboard(et_diary);
                mFrameContent.setVisibility(View.GONE);
                if (categoryPopup == null) {
                    categoryPopup = new CategoryPopup(this, this::onCategorySelected,
                            new CategoryPopup.PopupListener() {
                        @Override
                        public void onShow() {
                            iv_arrow.setImageResource(R.drawable.ic_arrow_top);
                        }

                        @Override
                        public void onDismiss() {
                            // On dismiss the panel stays hidden, the arrow points down again and
                            // the keyboard returns.
                            mFrameContent.setVisibility(View.GONE);
                            iv_arrow.setImageResource(R.drawable.ic_arrow_bottom);
                            showSoftKeyboard(et_diary);
                        }
                    });
                    categoryPopup.setup();
                }
                toolbar.postDelayed(this::showCategoryPopup, 300);
                break;
            case R.id.ib_commit:
                // Pass-by comes from the info panel if it was opened. Otherwise it is
                // getPasserByUser for users with isPublic 1, and 0 for everyone else.
                if (infoFragment != null) diaryEditor.getDiary().setIsPassBy(infoFragment.getPassBy());
                else diaryEditor.getDiary().setIsPassBy(AppSettings.getInstance().getUser().getIsPublic() == 1 ?
                        AppSettings.getInstance().getPasserByUser() : 0);
                diaryEditor.setImages(imageFragment == null ? null : imageFragment.getImages());
                // Weather is 0 when the info panel was never opened.
                diaryEditor.getDiary().setWeather(infoFragment != null ? infoFragment.getWeather() : 0);
                // Saves the diary's font size as the default that initData reads next time.
                AppSettings.getInstance().setWeekStart(diaryEditor.getDiary().getFontSize());
                // 保存到服务器
                if (NetworkUtil.isNetworkAvailable(this)) {
                    showLoadingDialog("正在备份日记...");
                    String content = et_diary.getText().toString();
                    diaryEditor.saveDraft(content);
                    diaryEditor.commit(content);
                } else {
                    DialogUtils.getConfirmDialog(this, "当前没有网络", "保存到本地日记列表", this::saveLocal).show();
                }
                break;
            case R.id.et_diary:
                // Tapping into the text closes whatever panel is open.
                mFrameContent.hidePanel();
                break;
            case R.id.ib_text_font:
                // Each panel button switches the SmoothLayout to its panel type, then adds the
                // fragment into fl_content, creating it first if needed.
                mFrameContent.showPanel(SmoothLayout.TYPE_FONT);
                if (fontFragment == null) {
                    fontFragment = FontFragment.newInstance();
                }
                addFragment(R.id.fl_content, fontFragment);
                break;
            case R.id.ib_letter_pager:
                mFrameContent.showPanel(SmoothLayout.TYPE_LETTER_PAGER);
                if (letterPagerFragment == null) {
                    letterPagerFragment = LetterPagerFragment.newInstance();
                }
                addFragment(R.id.fl_content, letterPagerFragment);
                break;
            case R.id.ib_photo:
                mFrameContent.showPanel(SmoothLayout.TYPE_PHOTO);
                if (imageFragment == null) {
                    imageFragment = ImageFragment.newInstance((DiaryDetail) null);
                }
                addFragment(R.id.fl_content, imageFragment);
                break;
            case R.id.ib_list:
                mFrameContent.showPanel(SmoothLayout.TYPE_INFO);
                if (infoFragment == null) {
                    infoFragment = InfoFragment.newInstance(diaryEditor.getDiary().getAddress());
                }
                addFragment(R.id.fl_content, infoFragment);
                break;
            case R.id.ib_time:
                mFrameContent.showPanel(SmoothLayout.TYPE_TIME);
                // The fragment is handed the presenter's current date before it is shown.
                dateTimeFragment.setDate(diaryEditor.date);
                addFragment(R.id.fl_content, dateTimeFragment);
                break;
        }
    }

    private void saveLocal(DialogInterface dialog, int which) {
        // Saves the current text locally, then posts a new empty Diary on EventBus.
        diaryEditor.saveToLocal(et_diary.getText().toString(), this);
        EventBus.getDefault().post(new Diary());
    }

    private void onCategorySelected(View view, int position, long id) {
        // The tapped position is looked up in the popup's adapter; a null item changes nothing and
        // leaves the popup open.
        DiaryCategory category = (DiaryCategory) categoryPopup.getAdapter().getItem(position);
        if (category != null) {
            tv_category.setText(category.getCategoryName());
            diaryEditor.getDiary().setCategoryId(category.getId());
            categoryPopup.dismiss();
        }
    }

    final void showCategoryPopup() {
        categoryPopup.showAsDropDown(rl_tool);
    }

    @Subscribe
    public void onEventMainThread(PayInfo payInfo) {
        // A payment event sets the presenter's user to vip type 3.
        diaryEditor.user.setVipType(3);
    }

    @Subscribe
    public void onEventMainThread(Date date) {
        // A Date event makes the presenter recompute its date, which is then pushed to the
        // date/time fragment.
        diaryEditor.refreshDate();
        dateTimeFragment.setDate(diaryEditor.date);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        diaryEditor.year = year;
        // DatePicker months start at 0, so picking March gives 2, and the presenter stores 3.
        diaryEditor.month = month + 1;
        diaryEditor.day = dayOfMonth;
        // updateDate rebuilds date from the parts just set, so the fields must be assigned first.
        diaryEditor.updateDate();
        if (dateTimeFragment != null) dateTimeFragment.setDate(diaryEditor.date);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        diaryEditor.hour = hourOfDay;
        diaryEditor.minute = minute;
        diaryEditor.updateDate();
        if (dateTimeFragment != null) dateTimeFragment.setDate(diaryEditor.date);
    }

    @Override
    public void onFontSizeChanged(int progress) {
        // The slider offset is 16, so progress 0 gives size 16 and progress 4 gives 20; the diary
        // and the text box get the same value.
        diaryEditor.getDiary().setFontSize(progress + 16);
        et_diary.setTextSize(progress + 16);
    }

    @Override
    public void onFontColorChanged(String color) {
        diaryEditor.getDiary().setFontColor(color);
        et_diary.setTextColor(Color.parseColor(color));
        // The color is also stored as the default text color that initData applies on the next
        // start.
        AppSettings.getInstance().setWeekDayCode(color);
    }

    @Override
    public void onLetterPagerSelected(String previewUrl, String url) {
        // The full url goes into the diary, while only the preview url is loaded into the letter
        // image.
        diaryEditor.getDiary().setBackgroundUrl(url);
        Glide.with(this).load(previewUrl).b().c().into(iv_letter);
    }

    @Override
    public void onLetterPagerReset() {
        // 恢复为系统默认
        if (AppSettings.getInstance().isNightTheme()) {
            iv_letter.setImageResource(R.drawable.bg_letter_night);
        } else {
            iv_letter.setImageResource(R.drawable.bg_letter_light);
        }
        diaryEditor.getDiary().setBackgroundUrl("None");
    }

    @d.a.a.a_2(a = 3)
    @SuppressLint("ObsoleteSdkInt")
    private void requestLocation() {
        if (AppSettings.getInstance().isShowAddress()) {
            String[] perms;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                perms = new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
            } else {
                perms = new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
            }
            // 已经获取定位权限，定位
            if (d.a.a.b_2.a(this, perms)) {
                // Location results arrive in onReceiveLocation.
                locationHelper.start();
            } else {
                d.a.a.b_2.a(this, "使用地理位置需要获取权限，请提供权限", 3, perms);
            }
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Only the address text of the fix is kept in the diary.
        diaryEditor.getDiary().setAddress(location.getAddress().address);
    }

    @Override
    public void a(int requestCode, List<String> list) {

    }

    @Override
    public void onCommitSuccess(int errorCode) {
        // The isDestroyed guard keeps a late result from touching a closed screen.
        if (!isDestroyed()) {
            ToastUtils.show(this, errorCode);
            hideLoadingDialog();
            // Blocks the draft save in onPause, so the committed diary is not saved again as a
            // draft.
            locationFailed = true;
            // The presenter's post-commit step runs after the toast and the dialog are handled.
            diaryEditor.afterCommit(this);
        }
    }

    @Override
    public void onCommitFailed(int requestCode) {
        if (!isDestroyed()) {
            // On failure locationFailed stays unchanged, so drafts keep being saved on pause.
            hideLoadingDialog();
            ToastUtils.show(this, requestCode);
        }
    }

    @Override
    public void setPresenter(WriteDiaryContract.Presenter callback) {

    }

    @Override
    public void b(int requestCode, List<String> perms) {
        // Shows the permission message as the info panel's address text, creating the panel if
        // needed, and offers a dialog that opens settings.
        if (infoFragment == null) {
            infoFragment = InfoFragment.newInstance("使用地理位置需要获取权限, 你需要去[设置-应用-吾记]中设置权限.否则则无法使用地理位置");
        }
        infoFragment.setAddress("使用地理位置需要获取权限, 你需要去[设置-应用-吾记]中设置权限.否则则无法使用地理位置");
        DialogUtils.getConfirmDialog(this, "去设置权限",
                "使用地理位置需要获取权限, 你需要去[设置-应用-吾记]中设置权限.否则则无法使用地理位置",
                this::openSettings)
                .show();
    }

    private void openSettings(DialogInterface dialog, int which) {
        // Opens this app's detail page in the system settings.
        openAppDetailSettingIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is passed on after the framework has handled it.
        d.a.a.b_2.a(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause saves the current text as a draft unless a commit has already succeeded.
        if (!locationFailed) {
            String content = et_diary.getText().toString();
            diaryEditor.saveDraft(content);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String save = et_diary.getText().toString();
        // Saves a draft and also keeps the text under "save", which onCreate reads back.
        diaryEditor.saveDraft(save);
        outState.putString("save", save);
    }

    @Override
    protected void onResume() {
        // keyboardHidden comes from the base activity; when it is false the panel is hidden and
        // the keyboard shown before super.onResume.
        if (!keyboardHidden) {
            mFrameContent.setVisibility(View.GONE);
            showSoftKeyboard(et_diary);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Copies the current images into the presenter before the content comparison.
        diaryEditor.setImages(imageFragment == null ? null : imageFragment.getImages());
        String content = et_diary.getText().toString().trim();
        // The comparison uses trimmed text, so if the saved content is "hi" and the box holds "hi
        // ", the screen closes without saving. Empty text also closes without saving; any other
        // change goes to saveOnExit, and super.onBackPressed is not called on that path.
        if (!content.equals(diaryEditor.getDiary().getContent())) {
            if (TextUtils.isEmpty(content)) {
                super.onBackPressed();
            } else {
                diaryEditor.saveOnExit(content, this);
            }
        } else {
            super.onBackPressed();
        }
    }
}
