/*
 * Shows one of two lists in a shared container, `R.id.main_content`, and switches between them
 * from two tab labels. `initView` places a `PasserFragment` built with type 3. The first tap on
 * the collection label creates a `CollectionFragment`, which is kept for later taps. Each switch
 * calls `addFragment`, restyles the labels through `styleTabs` and stores the index on
 * `mTabLinearLayout`. `onDoubleTap` and `onResume` read that stored index back to pick the target
 * child and the label styling.
 */
package com.obreria.wuji.view.main.passer;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.view.collection.CollectionFragment;

import account.UserSession;

import app.util.AppSettings;
import util.AnalyticsUtils;
import util.ColorUtils;
import app.util.VipUtils;

import listener.DoubleTapListener;

@SuppressLint("NonConstantResourceId")
public class MinePasserFragment extends BaseFragment implements View.OnClickListener, DoubleTapListener {

    /**
     * Created in `initView` and reused on every switch back to the first tab.
     */
    private PasserFragment passerFragment;
    /**
     * Stays null until the collection label is first tapped, so `onDoubleTap` must null-check it.
     */
    private CollectionFragment collectionFragment;

    @BindView(R.id.text_mine)
    TextView mTextMine;
    @BindView(R.id.text_collection)
    TextView mTextCollect;
    @BindView(R.id.tab_layout)
    PasserTabLinearLayout mTabLinearLayout;

    public static MinePasserFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        MinePasserFragment fragment = new MinePasserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        mTabLinearLayout.setTheme(mIsNightTheme);
        // At night the root takes `passer_green`; by day it takes `passer_bg`.
        mRootView.setBackgroundColor(ColorUtils.getColor(mIsNightTheme ? R.color.passer_green : R.color.passer_bg));
        mTextMine.setTextColor(mIsNightTheme ? ColorUtils.getColor(R.color.white) : mThemeColor);
        mTextCollect.setTextColor(ColorUtils.getColor(mIsNightTheme ? R.color.tab_text_color_night : R.color.tab_text_color_normal));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_minepasser;
    }

    @Override
    protected void initView() {
        // Type 3 makes `PasserFragment` use 8dp vertical item spacing and refresh when a sync
        // reports status 3.
        passerFragment = PasserFragment.newInstance(3);
        addFragment(R.id.main_content, passerFragment);
    }

    @Override
    @OnClick({R.id.text_mine, R.id.text_collection})
    public void onClick(View view) {
        //切换tab
        if (view.getId() == R.id.text_mine) {
            addFragment(R.id.main_content, passerFragment);
            styleTabs(0);
            // The stored index is what `onDoubleTap` and `onResume` use to find the active tab.
            mTabLinearLayout.setCurIndex(0);
        } else {
            // Built lazily once, so the same instance and its state come back on later switches.
            if (collectionFragment == null) {
                collectionFragment = CollectionFragment.newInstance();
            }

            // The event label depends on whether the current user is a VIP.
            AnalyticsUtils.onEvent(getActivity(), "my_favorite", VipUtils.isVip(UserSession.getCurrentUser()) ? "会员" : "非会员");

            addFragment(R.id.main_content, collectionFragment);
            styleTabs(1);
            mTabLinearLayout.setCurIndex(1);
        }
    }

    /**
     * Bolds the label of the tab at index (0 mine, 1 collection) in the selected colour and greys
     * the other.
     */
    private void styleTabs(int index) {
        // Any index other than 0 styles the collection label as selected. The selected label is
        // bold and white at night or `mThemeColor` by day; the other is plain and uses the tab
        // text colour.
        if (index == 0) {
            mTextCollect.getPaint().setFakeBoldText(false);
            mTextCollect.setTextColor(mIsNightTheme ? ColorUtils.getColor(R.color.tab_text_color_night) : ColorUtils.getColor(R.color.tab_text_color_normal));
            mTextMine.setTextColor(mIsNightTheme ? ColorUtils.getColor(R.color.white) : mThemeColor);
            mTextMine.getPaint().setFakeBoldText(true);
        } else {
            mTextMine.getPaint().setFakeBoldText(false);
            mTextCollect.getPaint().setFakeBoldText(true);
            mTextMine.setTextColor(mIsNightTheme ? ColorUtils.getColor(R.color.tab_text_color_night) : ColorUtils.getColor(R.color.tab_text_color_normal));
            mTextCollect.setTextColor(mIsNightTheme ? ColorUtils.getColor(R.color.white) : mThemeColor);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDoubleTap() {
        // Guards calls that arrive after destruction or before views are bound.
        if (isDestroyed() || mTabLinearLayout == null) return;

        if (mTabLinearLayout.getCurIndex() == 0) {
            passerFragment.onDoubleTap();
        } else {
            if (collectionFragment != null)
                collectionFragment.onDoubleTap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // `Color.parseColor` throws `IllegalArgumentException` if the stored theme string is not a
        // valid colour.
        int newThemeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
        if (mThemeColor != newThemeColor) {
            mThemeColor = newThemeColor;
            mRootView.setBackgroundColor(mThemeColor);
        }

        int bgColor;
        // Re-reads the night flag so settings changed while paused are applied on return.
        mIsNightTheme = AppSettings.getInstance().isNightTheme();
        if (mIsNightTheme) {
            mThemeColor = ColorUtils.getColor(R.color.passer_green);
            bgColor = ColorUtils.getColor(R.color.passer_green);
            getResources().getColor(R.color.passer_bg_night);
        } else {
            mThemeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
            getResources().getColor(R.color.day_bg_layout);
            bgColor = ColorUtils.getColor(R.color.passer_bg);
        }

        // Restyles both labels for the current tab with the new colours.
        styleTabs(mTabLinearLayout.getCurIndex());

        // This final call decides the background from the night flag alone, replacing any colour
        // set above.
        mRootView.setBackgroundColor(bgColor);
        mTabLinearLayout.setTheme(mIsNightTheme);
    }
}
