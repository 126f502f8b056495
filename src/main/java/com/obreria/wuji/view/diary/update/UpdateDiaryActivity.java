/*
 * Screen for editing an existing diary entry that is passed in through start. initData reads the
 * DiaryDetail from the intent, hands it to UpdateDiaryPresenter, and fills the editor and four
 * panel fragments (images, date/time, info, font) hosted in mFrameContent; the tool buttons in
 * onClick switch which panel the SmoothLayout shows. Picker, font, background, location and
 * EventBus callbacks write their changes into the presenter's diary, which is the shared state. On
 * commit the text, images and weather go to the presenter, and saveDiary either starts
 * UpdateService directly or first backs up images, then closes the screen.
 */
package com.obreria.wuji.view.diary.update;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Editable;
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
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.obreria.wuji.R;
import com.obreria.wuji.base.adapter.BaseAdapter;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.util.DialogUtils;
import com.obreria.wuji.util.ImageBackupUtils;
import app.util.NetworkUtil;
import util.ToastUtils;
import app.util.AppSettings;
import com.obreria.wuji.util.location.LocationHelper;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.DiaryDetail;
import com.obreria.wuji.view.diary.date.SelectDateTimeFragment;
import com.obreria.wuji.view.diary.font.FontFragment;
import com.obreria.wuji.view.diary.info.InfoFragment;
import com.obreria.wuji.view.diary.letterpager.LetterPagerFragment;
import com.obreria.wuji.view.diary.media.UpdateImageFragment;
import com.obreria.wuji.view.diary.update.service.UpdateService;
import com.obreria.wuji.view.main.diary.popup.CategoryPopup;
import com.obreria.wuji.widget.SmoothLayout;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public class UpdateDiaryActivity extends BackActivity implements View.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener, BDLocationListener, FontFragment.OnFontChangeListener, LetterPagerFragment.OnBackgroundChangeListener, UpdateDiaryContract.DiaryView, EasyPermissions.PermissionCallbacks {

    /**
     * Packs the diary into the intent as a Serializable under the key "diary_detail", the same key
     * initData reads back.
     */
    public static void start(Context context, DiaryDetail diaryDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("diary_detail", diaryDetail);
        Intent intent = new Intent(context, UpdateDiaryActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * View fields filled by the binder's bind and set back to null by its unbind.
     */
    @Bind(R.id.tv_category)
    TextView tv_category;
    @Bind(R.id.iv_arrow)
    ImageView iv_arrow;
    @Bind(R.id.iv_letter)
    ImageView iv_letter;
    @Bind(R.id.et_diary)
    EditText et_diary;
    @Bind(R.id.tv_count)
    TextView tv_count;
    @Bind(R.id.ib_text_font)
    ImageButton ib_text_font;
    @Bind(R.id.ib_list)
    ImageButton ib_list;
    @Bind(R.id.ib_letter_pager)
    ImageButton ib_letter_pager;
    @Bind(R.id.ib_photo)
    ImageButton ib_photo;
    @Bind(R.id.ib_commit)
    ImageButton ib_commit;
    @Bind(R.id.ib_time)
    ImageButton ib_time;
    @Bind(R.id.rl_tool)
    RelativeLayout rl_tool;
    @Bind(R.id.fl_content)
    SmoothLayout mFrameContent;


    private UpdateImageFragment imageFragment; // 添加图片的Fragment
    private InfoFragment infoFragment; // info信息管理的fragment
    private SelectDateTimeFragment dateTimeFragment; // 日期管理的fragment
    private FontFragment fontFragment; // 字体管理的fragment
    private LetterPagerFragment letterPagerFragment;  // 背景图管理的fragment

    /**
     * Owns the diary being edited (through getDiary()) and the year, month, day, hour, minute and
     * dateTimeText fields that the date callbacks update.
     */
    private UpdateDiaryPresenter diaryPresenter;

    /**
     * Diary as received from the intent; read for the initial category, font size, font color,
     * weather and background.
     */
    private DiaryDetail diaryDetail;


    @Override
    public int getLayoutId() {
        return R.layout.activity_write;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The string saved under "save" in onSaveInstanceState is put back into the editor when
        // the activity is recreated.
        super.onCreate(savedInstanceState);

        // 强制关闭,异常保存
        if (savedInstanceState != null)
            et_diary.setText(savedInstanceState.getString("save"));
    }

    @Override
    public void initViews() {
        super.initViews();
        // Balanced by the unregister in onDestroy; while registered, onEventMainThread receives
        // Date events.
        EventBus.getDefault().register(this);

        // 设置不可点击返回
        setBackVisible(false);

        // 设置文本变化监听
        et_diary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows raw length, but commit is enabled only for non-blank text: "
                // " shows 2 and keeps ib_commit disabled.
                tv_count.setText(String.valueOf(s.length()));
                ib_commit.setEnabled(s.toString().trim().length() > 0);
            }
        });
    }

    @Override
    protected void initTheme() {
        // Day mode takes the theme color string from settings and tints the tool row and toolbar
        // with it; night mode only sets a fixed gray and leaves those backgrounds unchanged.
        if (!AppSettings.getInstance().isNightTheme()) {
            themeColor = Color.parseColor(AppSettings.getInstance().getThemeColor()); // 设置 主题色 为背景色
            grayColor = Color.parseColor("#979797"); // 灰色
            rl_tool.setBackgroundColor(themeColor);
            toolbar.setBackgroundColor(themeColor);
        } else
            themeColor = 0xff979797; // 设置 主题色为夜间模式

        // Both modes then tint these five tool buttons with themeColor; ib_commit is not among
        // them.
        applyTheme(themeColor, ib_text_font, ib_list, ib_photo, ib_time, ib_letter_pager);
    }

    @Override
    public void initData() {

        // Requires launch through start: without the "diary_detail" extra this is null and every
        // following use of diaryDetail fails.
        diaryDetail = (DiaryDetail) getIntent().getSerializableExtra("diary_detail");

        // 设置分类
        tv_category.setText(diaryDetail.getCategoryId() == 0 ? "未分类" : diaryDetail.getCategoryName());

        // 添加图片选择列表
        imageFragment = UpdateImageFragment.newInstance(diaryDetail);
        addFragment(R.id.fl_content, imageFragment);

        // The presenter gets the diary and is initialised before the date fragment below, which is
        // built from the presenter's year, month, day and dateTimeText.
        diaryPresenter = new UpdateDiaryPresenter(this);
        diaryPresenter.setDiary(diaryDetail);
        diaryPresenter.init();

        // 初始化地理位置
        locationHelper = new LocationHelper(this, this);

        if (AppSettings.getInstance().isFirstUsingV2()) {
        }

        // 设置日期时间

        dateTimeFragment = SelectDateTimeFragment.newInstance(diaryPresenter.year,
                diaryPresenter.month, diaryPresenter.day);
        addFragment(R.id.fl_content, dateTimeFragment);

        // 初始化infoBar,显示place,主要是对应动态权限的authorize和deny
        infoFragment = InfoFragment.newInstance(diaryDetail.getAddress());
        infoFragment.setWeather(diaryDetail.getWeather());
        addFragment(R.id.fl_content, infoFragment);


        dateTimeFragment.setDateTime(diaryPresenter.dateTimeText);

        // 设置背景图
        Glide.with(this)
                .load(diaryDetail.getDiaryBackground())
                .into(iv_letter);

        // 设置文本颜色
        fontFragment = FontFragment.newInstance();
        // Font values are pushed into the fragment before it is added; fillDiaryContent later sets
        // the color again in a "#"-prefixed form.
        fontFragment.setFontColor(diaryDetail.getFontColor());
        fontFragment.setFontSize(diaryDetail.getFontSize());

        addFragment(R.id.fl_content, fontFragment);

        // Must run after fontFragment is created, because it sets the fragment's color.
        fillDiaryContent();

        // 设置键盘弹出
        mFrameContent.setInputView(et_diary);
    }

    private void fillDiaryContent() {

        et_diary.setText(diaryPresenter.getDiary().getContent());
        //  设置文本大小
        et_diary.setTextSize(diaryDetail.getFontSize() != 0 ? diaryDetail.getFontSize() : 14);
        // 设置文本颜色
        try {
            // Removes every "#" and prefixes one, so "ff3366" and "#ff3366" both become "#ff3366";
            // a null or unparsable color throws and is caught, leaving the editor's default color
            // and the fragment's earlier value.
            String color = "#" + diaryDetail.getFontColor().replace("#", "");
            et_diary.setTextColor(Color.parseColor(color));
            fontFragment.setFontColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initial pass-by flag: users whose isPublic is 1 take the passer-by setting from
        // AppSettings, all others get 0; commit computes it again.
        if (AppSettings.getInstance().getUser().getIsPublic() == 1) {
            diaryPresenter.getDiary().setIsPassBy(AppSettings.getInstance().getPasserByUser());
        } else {
            diaryPresenter.getDiary().setIsPassBy(0);
        }

        // 设置文本末尾获取焦点
        et_diary.setSelection(et_diary.getText().toString().length());
    }


    @OnClick({R.id.et_diary, R.id.ib_text_font, R.id.ib_list, R.id.ib_photo, R.id.ib_letter_pager, R.id.ib_time, R.id.ib_commit, R.id.ll_back, R.id.ll_category})
    @Override
    public void onClick(View v) {

        // Each tool case sets the SmoothLayout mode and then adds its fragment to fl_content; the
        // letter pager and info fragments are created on first use if null.
        switch (v.getId()) {

            case R.id.et_diary:
                mFrameContent.hide();
                break;

            case R.id.ib_text_font:

                mFrameContent.setMode(SmoothLayout.TEXT_FONT);
                addFragment(R.id.fl_content, fontFragment);
                break;

            case R.id.ib_letter_pager:

                mFrameContent.setMode(SmoothLayout.LETTER_PAGER);
                if (letterPagerFragment == null)
                    letterPagerFragment = LetterPagerFragment.newInstance();
                addFragment(R.id.fl_content, letterPagerFragment);
                break;

            case R.id.ib_photo:

                mFrameContent.setMode(SmoothLayout.PHOTO);
                // Only the photo case also sets the panel visible explicitly.
                mFrameContent.setVisibility(View.VISIBLE);
                addFragment(R.id.fl_content, imageFragment);
                break;

            case R.id.ib_list:

                mFrameContent.setMode(SmoothLayout.LIST);
                if (infoFragment == null) {
                    infoFragment = InfoFragment.newInstance(diaryPresenter.getDiary().getAddress()); // 初始化infoBar,显示place,主要是对应动态权限的authorize和deny
                    infoFragment.setWeather(diaryDetail.getWeather());
                }

                addFragment(R.id.fl_content, infoFragment);
                break;

            case R.id.ib_time:

                mFrameContent.setMode(SmoothLayout.TIME);
                dateTimeFragment.setDateTime(diaryPresenter.dateTimeText);
                addFragment(R.id.fl_content, dateTimeFragment);
                break;

            case R.id.ib_commit:
                // Pass-by comes from the info panel when it exists, otherwise from the same
                // isPublic rule as fillDiaryContent.
                if (infoFragment != null) {
                    diaryPresenter.getDiary().setIsPassBy(infoFragment.getPassBy());
                } else {
                    diaryPresenter.getDiary().setIsPassBy(AppSettings.getInstance().getUser().getIsPublic() == 1 ? AppSettings.getInstance().getPasserByUser() : 0);
                }
                diaryPresenter.setContent(et_diary.getText().toString());

                // Online, the loading text is shown, the selected and removed images and the
                // weather (0 without an info panel) are copied to the presenter, and saveDiary
                // runs. Offline, the confirm action only copies the text into the presenter again
                // and closes the screen, without calling saveDiary.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    showLoading("正在更新日记...");
                    diaryPresenter.setImages(imageFragment.getSelectedImages());
                    diaryPresenter.setDeletedImages(imageFragment.getRemovedImages());
                    diaryPresenter.getDiary().setWeather((infoFragment != null ? infoFragment.getWeather() : 0));

                    saveDiary();
                } else {
                    DialogUtils.showConfirm(this, "当前没有网络", "将修改的日记保存到本地，下次更新日记自动读取...", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            diaryPresenter.setContent(et_diary.getText().toString());
                            finish();
                        }
                    }).show();
                }
                break;

            case R.id.ll_back: // 点击了返回按钮
                onBackPressed();
                break;

            case R.id.ll_category: // 分类选择

                // The keyboard and panel are hidden before the popup opens; the popup and its
                // listeners are built once and reused on later taps.
                hideKeyboard(et_diary);
                mFrameContent.setVisibility(View.GONE);
                if (categoryPopup == null) {
                    categoryPopup = new CategoryPopup(this, new BaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, long id) {
                            // A null item is ignored and leaves the popup open; a picked category
                            // updates the label and the diary's categoryId.
                            DiaryCategory category = categoryPopup.getAdapter().getItem(position);
                            if (category != null) {
                                tv_category.setText(category.getCategoryName());
                                diaryPresenter.getDiary().setCategoryId(category.getId());
                                categoryPopup.dismiss();
                            }
                        }
                    }, new CategoryPopup.OnStateChangeListener() {
                        @Override
                        public void onPopupShow() {
                            iv_arrow.setImageResource(R.drawable.ic_arrow_top);
                        }

                        @Override
                        public void onPopupDismiss() {
                            // On dismiss the panel stays hidden and the keyboard comes back,
                            // mirroring what was hidden on open.
                            mFrameContent.setVisibility(View.GONE);
                            iv_arrow.setImageResource(R.drawable.ic_arrow_bottom);
                            showKeyboard(et_diary);
                        }
                    });
                    // Loading happens only when the popup is first created, so categories are
                    // fetched once per activity instance.
                    categoryPopup.load(); // 加载数据
                }
                // The popup is shown 300 ms later through the toolbar's handler rather than at
                // once, after the keyboard has been asked to hide.
                toolbar.postDelayed(() -> showCategoryPopup(), 300);
                break;
        }
    }

    private CategoryPopup categoryPopup;

    final void showCategoryPopup() {
        // Anchored as a drop-down under the tool row rl_tool.
        categoryPopup.showAsDropDown(rl_tool);
    }

    /**
     * Any Date posted on the default EventBus lands here and the value itself is not read; the
     * presenter recomputes its date and the panel shows the new dateTimeText.
     */
    @Subscribe
    public void onEventMainThread(Date date) {
        // 收到了来自dateTimeFragment的选择了日期
        diaryPresenter.refreshDate();

        dateTimeFragment.setDateTime(diaryPresenter.dateTimeText);
    }


    // ==============================获取回调数据==============================

    // 日期选择器回调
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // DatePicker months are zero-based, so March arrives as 2 and is stored as 3.
        diaryPresenter.year = year;
        diaryPresenter.month = monthOfYear + 1;
        diaryPresenter.day = dayOfMonth;

        diaryPresenter.refreshDateTime();
        dateTimeFragment.setDateTime(diaryPresenter.dateTimeText);
    }

    // 时间选择器回调
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

        // Only hour and minute change; the refresh and display then follow the same steps as
        // onDateChanged.
        diaryPresenter.hour = hourOfDay;
        diaryPresenter.minute = minute;

        diaryPresenter.refreshDateTime();
        dateTimeFragment.setDateTime(diaryPresenter.dateTimeText);
    }


    // 文本回调

    @Override
    public void onFontSizeChanged(int x) {
        // The font panel sends an offset: the size is 16 plus x, so x = 2 gives 18 in both the
        // diary and the editor.
        diaryPresenter.getDiary().setFontSize((x + 16));
        et_diary.setTextSize(x + 16);
    }

    @Override
    public void onFontColorChanged(String color) {
        diaryPresenter.getDiary().setFontColor(color);
        // Expects a string Color.parseColor accepts, such as "#ff3366"; it is parsed here without
        // a catch.
        et_diary.setTextColor(Color.parseColor(color)); // 设置Text颜色
    }

    @Override
    public void onBackgroundChanged(String thumbnailUrl, String originUrl) {
        // The diary keeps originUrl, while the view loads thumbnailUrl.
        diaryPresenter.getDiary().setBackgroundUrl(originUrl);
        Glide.with(this)
                .load(thumbnailUrl)
                .b()
                .into(iv_letter);
    }

    @Override
    public void onBackgroundReset() {
        if (AppSettings.getInstance().isNightTheme())
            iv_letter.setImageResource(R.drawable.bg_letter_night);
        else
            iv_letter.setImageResource(R.drawable.bg_letter_light);

        // After the default backdrop is restored, the literal string "None" is stored as the
        // background URL.
        diaryPresenter.getDiary().setBackgroundUrl("None");
    }

    // 获取地理位置代码回调

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        // 保存获取到的地址
        diaryPresenter.getDiary().setAddress(bdLocation.getAddress().address);
    }

    @Override
    public void a(int requestCode, List<String> perms) {

    }

    @Override
    public void onRationaleResult(UpdateDiaryContract.Presenter result) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onCreate, which restores this string when the activity is recreated.
        outState.putString("save", et_diary.getText().toString());
    }

    @Override
    public void b(int requestCode, List<String> perms) {

        // If the info panel is null it is created with the tip text as its address; the tip is
        // then shown in it and in a dialog whose confirm button opens the app's settings page.
        if (infoFragment == null)
            infoFragment = InfoFragment.newInstance("使用地理位置需要获取权限, 你需要去[设置-应用-吾记]中设置权限.否则则无法使用地理位置");

        infoFragment.showPermissionTip("使用地理位置需要获取权限, 你需要去[设置-应用-吾记]中设置权限.否则则无法使用地理位置");

        DialogUtils.showConfirm(this, "去设置权限", "使用地理位置需要获取权限, 你需要去[设置-应用-吾记]中设置权限.否则则无法使用地理位置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppDetailSettingIntent();
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 把申请权限的回调交由EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {

        // isFromBackground is inherited; when it is false, the panel is hidden and the keyboard
        // raised on the editor before super.onResume runs.
        if (!isFromBackground) {
            mFrameContent.setVisibility(View.GONE);
            showKeyboard(et_diary);
        }

        super.onResume();
    }

    private LocationHelper locationHelper;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);

    }

    /**
     * 保存日记
     */
    private void saveDiary() {

        // The text is copied again here, so the saved diary matches the editor at the moment of
        // saving.
        diaryPresenter.getDiary().setContent(et_diary.getText().toString());

        // A null or empty media list skips the backup: the service starts and the screen closes at
        // once. Otherwise the images are backed up first and the loading text changes.
        if (diaryPresenter.getMediaBean().getMediaAAr() == null ||
                diaryPresenter.getMediaBean().getMediaAAr().size() == 0) {

            UpdateService.start(this, diaryPresenter.getMediaBean(), diaryPresenter.getDiary());

            finish();
        } else {

            showLoading("正在备份图片...");

            // 压缩图片
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {

                    // The backup returns nothing to the stream; the empty string only tells onNext
                    // that it has finished.
                    ImageBackupUtils.backup(UpdateDiaryActivity.this, diaryPresenter.getMediaBean());
                    e.onNext("");
                }
            }).b(Schedulers.a()).a(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    onImagesBackedUp(s);
                }

                // Hides loading, starts UpdateService the same way as the no-media path, then
                // finishes.
                public void onImagesBackedUp(String s) {

                    hideLoading();

                    UpdateService.start(UpdateDiaryActivity.this, diaryPresenter.getMediaBean(), diaryPresenter.getDiary());

                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the screen stays open and the diary is not handed to
                    // UpdateService, so commit can be pressed again; the toast is skipped once the
                    // activity is destroyed.
                    hideLoading();
                    if (!isDestroyed()) {
                        ToastUtils.show(UpdateDiaryActivity.this, "压缩图片失败");
                    }
                }

                @Override
                public void onComplete() {

                }
            });

        }
    }
}
