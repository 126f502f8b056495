/*
 * Shows a fixed "about" screen: start launches the activity, BackActivity inflates
 * activity_about_passer through getLayoutId, and initData loads no data.
 */
package com.obreria.wuji.view.main.passer;

import android.content.Context;
import android.content.Intent;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;

public class AboutPasserActivity extends BackActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutPasserActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_passer;
    }

    @Override
    protected void initData() {

    }
}
