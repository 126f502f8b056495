/*
 * Shows an announcement in a Dialog that cannot be cancelled, on top of a given activity, with the
 * same button rules as AnnouncementActivity. The constructor styles the window, inflates the view
 * binding and routes taps on both buttons and on the image to onClick. setAnnouncement must be
 * called before any tap is handled, because onClick reads the stored announcement. It fills the
 * texts, loads or hides the image, colours the right button with the theme colour and applies the
 * light or dark theme from AppSettings. dismiss clears the announcement.
 */
package com.obreria.wuji.view.main.announcement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Announcement;
import com.obreria.wuji.view.about.WebActivity;
import com.obreria.wuji.view.vip.VIPActivity;

import databinding.DialogAnnouncementBinding;

import app.util.AppSettings;
import util.ColorUtils;
import util.ToastUtils;

/**
 * 公告Dialog
 */
public class AnnouncementDialog
        extends Dialog
        implements View.OnClickListener
{
    private Announcement announcement;
    /**
     * The activity is used as the Context for opening pages and for showing the error toast.
     */
    private final Activity activity;
    private final DialogAnnouncementBinding binding;

    @SuppressLint("InflateParams")
    public AnnouncementDialog(Activity context)
    {
        // The second argument is a theme resource id for this dialog.
        super(context, 2131887153);

        Window window = getWindow();
        if (window != null)
        {
            // requestWindowFeature has to run before setContentView, which is why the window is
            // set up here, before the content is added below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Together with the zero decor padding, MATCH_PARENT lets the dialog span the full
            // screen width; the height keeps its existing value.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            window.setAttributes(layoutParams);

            // A transparent decor leaves only the layout's own background visible.
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }

        activity = context;
        binding = DialogAnnouncementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Back presses and outside taps do not close the dialog; only the buttons in onClick do.
        setCancelable(false);
        binding.leftButton.setOnClickListener(this);
        binding.rightButton.setOnClickListener(this);
        // The image has no branch of its own in onClick, so tapping it only closes the dialog when
        // the type is 2.
        binding.image.setOnClickListener(this);
    }

    /**
     * Opens the text as a URI with ACTION_VIEW in a new task; any exception, such as having no app
     * to handle the URI, shows an error toast instead.
     */
    private void openLink(String text)
    {
        try
        {
            Uri uri = Uri.parse(text);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        catch (Exception unused)
        {
            ToastUtils.show(activity, "发生错误");
        }
    }

    /**
     * 亮色主题
     */
    private void applyLightTheme()
    {
        // The right button's text colour is not set here, because setAnnouncement colours it from
        // the theme colour.
        binding.background.setBackgroundResource(2131230832);
        binding.title.setTextColor(ColorUtils.getColor(2131099818));
        binding.content.setTextColor(ColorUtils.getColor(2131099818));
        binding.leftButton.setTextColor(ColorUtils.getColor(2131099818));
        binding.leftButton.setBackgroundResource(2131230834);
        binding.rightButton.setBackgroundResource(2131230834);
    }

    /**
     * 黑暗主题
     */
    private void applyDarkTheme()
    {
        binding.background.setBackgroundResource(2131230833);
        binding.title.setTextColor(ColorUtils.getColor(2131100311));
        binding.content.setTextColor(ColorUtils.getColor(2131100311));
        binding.leftButton.setTextColor(ColorUtils.getColor(2131100311));
        binding.leftButton.setBackgroundResource(2131230835);
        binding.rightButton.setBackgroundResource(2131230835);
    }

    public AnnouncementDialog setAnnouncement(Announcement announcement)
    {
        this.announcement = announcement;

        // The announcement is read with no null check, so a null argument throws a
        // NullPointerException here.
        binding.title.setText(announcement.getTitle());
        binding.content.setText(this.announcement.getContent());
        binding.leftButton.setText(this.announcement.getLeftButtonText());
        binding.rightButton.setText(this.announcement.getRightButtonText());

        // An empty or null image url makes the image container GONE, so it takes no space.
        if (!TextUtils.isEmpty(this.announcement.getImgUrl()))
        {
            binding.imageContainer.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions().dontAnimate();
            WuJiApplication.getGlideManager().load(this.announcement.getImgUrl()).apply(requestOptions).into(binding.image);
        }
        else
        {
            binding.imageContainer.setVisibility(View.GONE);
        }

        String themeColor = AppSettings.getInstance().getThemeColor();
        // The right button text uses the theme colour string from AppSettings.
        binding.rightButton.setTextColor(ColorUtils.parseColor(themeColor));

        // 初始化主题
        boolean isNightTheme = AppSettings.getInstance().isNightTheme();
        // The theme is applied after the texts are set; it only changes colours and backgrounds,
        // so the content stays the same.
        applyTheme(isNightTheme);
        return this;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // After a dismiss, setAnnouncement has to be called again before the dialog is reused,
        // because onClick reads this field.
        announcement = null;
    }

    /**
     * Public, so the theme can be switched after setAnnouncement has run; it returns this for
     * chaining.
     */
    public AnnouncementDialog applyTheme(boolean isNightTheme)
    {
        if (isNightTheme)
        {
            applyDarkTheme();
        }
        else
        {
            applyLightTheme();
        }
        return this;
    }

    @Override
    public void onClick(View view)
    {
        // Type 2 is the confirm-only mode: any tap only closes the dialog.
        if (announcement.getType() == 2)
        {//仅确定的模式
            dismiss();
            return;
        }
        // Left only closes. Right picks a target by type and then closes: 4 opens the url via
        // openLink, 3 launches VIPActivity with 9, 7 with 8, and any other type opens the url in
        // WebActivity.
        if (view.getId() == R.id.left_button)
        {
            dismiss();
        }
        else if (view.getId() == R.id.right_button)
        {
            if (announcement.getType() == 4)
            {// 跳转商店
                openLink(announcement.getUrl());
            }
            else if (announcement.getType() == 3)
            {// 跳转VIP页
                VIPActivity.launch(activity, true, 9);
            }
            else if (announcement.getType() == 7)
            {// 跳转VIP页
                VIPActivity.launch(activity, true, 8);
            }
            else
            {//跳转网页
                WebActivity.show(activity, announcement.getUrl());
            }
            dismiss();
        }
    }
}
