package com.obreria.wuji.view.vip.plan;

import android.content.Context;
import android.content.Intent;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.Amount;

/**
 * The storage upgrade page, opened from the VIP page with the prices it loaded ("amount").
 */
public class PlanActivity extends BackActivity {

    public static void launch(Context context, Amount amount) {
        Intent intent = new Intent(context, PlanActivity.class);
        intent.putExtra("amount", amount);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan;
    }

    @Override
    protected void initData() {
    }
}
