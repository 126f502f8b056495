/*
 * Hosts the dustbin screen. It tints the delete icon for the current theme and adds one of two
 * list fragments into R.id.container, chosen by the diary adapter type setting. It then colors the
 * navigation bar and reports page start and end to the Umeng analytics agent.
 */
package com.obreria.wuji.view.dustbin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;

import app.util.AppSettings;
import util.ColorUtils;

@SuppressLint("NonConstantResourceId")
public class DustbinActivity extends BackActivity {

    @BindView(R.id.image_delete)
    ImageView mImageDelete;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dustbin;
    }

    @Override
    protected void initData() {
        // Night theme uses a fixed delete color; otherwise the icon follows the inherited theme
        // color.
        if (isNightTheme) {
            mImageDelete.setColorFilter(ColorUtils.getColor(R.color.color_delete));
        } else {
            mImageDelete.setColorFilter(mThemeColor);
        }
        // Adapter type 0 picks DustbinFragment; any other value picks DustbinFragmentOld.
        addFragment(R.id.container, AppSettings.getInstance().getDiaryAdapterType() == 0
                ? DustbinFragment.newInstance() : DustbinFragmentOld.newInstance());
        int navColor = ColorUtils.getColor(isNightTheme
                ? R.color.color_night_bg
                : R.color.color_nav_bg);
        setNavigationBarColor(navColor);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("垃圾箱页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible span is
        // reported as one page view.
        MobclickAgent.onPageStart("垃圾箱页");
    }

    /**
     * The intent carries no extras, so the screen needs no input from its caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, DustbinActivity.class);
        context.startActivity(starter);
    }
}
