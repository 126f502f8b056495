/*
 * Two-page template screen: page 0 holds the user's templates, page 1 the system templates. Tabs
 * use custom IndexTextView views. Two listeners keep tabs and pager in step: a swipe selects the
 * matching tab, and a tab selection moves the pager and restyles both tab views. The activity is
 * registered on EventBus from initData until onDestroy and switches pages when template events
 * arrive.
 */
package com.obreria.wuji.view.mould;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.view.main.passer.PasserPagerAdapter;
import com.obreria.wuji.widget.IndexTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.ColorUtils;

@SuppressLint("NonConstantResourceId")
public class MouldActivity extends BackActivity implements View.OnClickListener {

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    PasserPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return 2131492922;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);

        setNavigationBarColor(ColorUtils.getColor(isNightTheme ? 2131100293 : 2131099799));

        // Fragment order fixes the page indices that addTab order and the event handler rely on: 0
        // is my templates, 1 is system templates.
        pagerAdapter = new PasserPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(MouldListFragment.newInstance());
        pagerAdapter.addFragment(SystemMouldFragment.newInstance());
        pagerAdapter.addTitle("我的模板");
        pagerAdapter.addTitle("系统模板");
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab fires onTabSelected, which sets the same page on the pager
                // again.
                mTabLayout.selectTab(mTabLayout.getTabAt(position), true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Registered before the tabs are added, so the first tab, which TabLayout selects
        // automatically when added to an empty layout, already gets selected styling.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                mViewPager.setCurrentItem(tab.getPosition());
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                // The cast holds because addTab gives every tab an IndexTextView as its custom
                // view.
                IndexTextView indexTextView = (IndexTextView) customView;
                indexTextView.setSelected(true);
                indexTextView.setBold(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                IndexTextView indexTextView = (IndexTextView) customView;
                indexTextView.setSelected(false);
                indexTextView.setBold(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        addTab("我的模板");
        addTab("系统模板");
    }

    private void addTab(String string) {
        TabLayout.Tab tab = mTabLayout.newTab();
        // The inflated layout's root must be an IndexTextView, or this cast throws.
        IndexTextView indexTextView = (IndexTextView) View.inflate(this, 2131493202, null);
        indexTextView.setText(string);
        indexTextView.setTextColor(Color.WHITE);
        indexTextView.setIndexColor(Color.WHITE);
        tab.setCustomView(indexTextView);
        mTabLayout.addTab(tab);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * HIDE_USER_MOULD shows the system page (1), and EDIT_MOULD, posted after any save in the
     * editor, returns to the user's page (0). Other event types are ignored.
     */
    @Subscribe
    public void onEventMainThread(Event event) {
        if (isDestroyed()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.getType() == Event.HIDE_USER_MOULD) {
            mViewPager.setCurrentItem(1);
        } else if (event.getType() == Event.EDIT_MOULD) {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("模板页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("模板页");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MouldActivity.class));
    }
}
