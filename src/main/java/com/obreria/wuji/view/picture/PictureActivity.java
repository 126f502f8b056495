/*
 * Hosts the picture gallery screen. launch starts it, initData places a PictureFragment in the
 * content frame, and onResume and onPause mark the page's start and end for Umeng analytics.
 */
package com.obreria.wuji.view.picture;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;

public class PictureActivity extends BackActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PictureActivity.class));
    }

    @Override
    protected void initData() {
        addFragment(R.id.content_frame, PictureFragment.newInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图库页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start and end calls use the same page name, so the two pair up.
        MobclickAgent.onPageStart("图库页");

    }
}
