/*
 * Opens a BackActivity that only supplies a layout resource and does no data setup; start launches
 * it from any Context.
 */
package com.obreria.wuji.view.vip;

import android.content.Context;
import android.content.Intent;

import com.obreria.wuji.base.activity.BackActivity;

public class VIPListActivity extends BackActivity {


    public static void start(Context context) {
        context.startActivity(new Intent(context, VIPListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return 2131492949;
    }

    @Override
    protected void initData() {
    }
}
