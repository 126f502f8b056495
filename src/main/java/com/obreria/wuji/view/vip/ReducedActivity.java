/*
 * A full-window screen that shows original and reduced prices for half-year, one-year and
 * permanent terms, taken from an Amount passed in the intent. On loading its data it clears a flag
 * in AppSettings for the current user. It closes only through its two text buttons. The left
 * button finishes with RESULT_OK and the right one with result code 1, so the caller tells the two
 * choices apart by result code.
 */
package com.obreria.wuji.view.vip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.model.Amount;

import account.UserSession;
import app.util.AppSettings;

@SuppressLint("NonConstantResourceId")
public class ReducedActivity extends BaseActivity implements View.OnClickListener {
    @BindView(2131297262)
    TextView tv_half;
    @BindView(2131297300)
    TextView tv_one;
    @BindView(2131297258)
    TextView tv_forever;
    @BindView(2131297273)
    TextView mTextLeft;
    @BindView(2131297325)
    TextView mTextRight;



    @Override
    protected int getLayoutId() {
        return 2131492935;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The launching intent must carry a Serializable Amount under "amount". Without it, the
        // first getter call throws a NullPointerException.
        Amount amount = (Amount) intent.getSerializableExtra("amount");
        tv_half.setText(String.format("原价：%s/半年 限价：%s/半年", amount.getHalfYearPrice(),
                amount.getHalfYearPrePrice()));
        tv_one.setText(String.format("原价：%s/一年 限价：%s/一年", amount.getYearPrice(),
                amount.getYearPrePrice()));
        tv_forever.setText(String.format("原价：%s/永久 限价：%s/永久", amount.getForeverPrice(),
                amount.getForeverPrePrice()));
        // Clears the AppSettings flag keyed by the current user's id.
        AppSettings.getInstance().clearFlag(UserSession.getCurrentUser().getId());
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // The root background is transparent, and both buttons use the theme color.
        mRootView.setBackgroundColor(Color.TRANSPARENT);
        mTextRight.setTextColor(mThemeColor);
        mTextLeft.setTextColor(mThemeColor);
    }

    /**
     * There is no call to super, so the back key does nothing and the screen ends only through a
     * button.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setTitle("");
    }

    @Override
    protected void initWindow() {
        // Chooses the night or day theme resource from the saved setting.
        if (AppSettings.getInstance().isNightTheme()) {
            setTheme(2131886615);
        } else {
            setTheme(2131886614);
        }
    }

    @OnClick({2131297273, 2131297325})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131297273:
                setResult(RESULT_OK);
                finish();
                break;
            case 2131297325:
                setResult(1);
                finish();
                break;
        }
    }
}
