/*
 * Hosts a three-page pager: latest, hot and mine. The first two pages are `PasserFragment`s of
 * types 1 and 2; the third is a `MinePasserFragment`. Custom tab views are kept in step with the
 * pager in both directions. On first use an intro overlay is shown, and choosing to enter sends an
 * encrypted, signed request that marks the user public and caches the result. Theme events
 * recolour the bars, and a double tap is forwarded to the current page.
 */
package com.obreria.wuji.view.main.passer;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.Passer;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.passer.AboutPasserActivity;
import com.obreria.wuji.view.passer.PasserSettingActivity;
import com.obreria.wuji.widget.IndexTextView;
import com.obreria.wuji.widget.RichTextView;

import java.util.List;

import account.ApiClient;
import account.RequestSigner;
import account.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listener.DoubleTapListener;

import app.util.AesCipher;
import util.AnalyticsUtils;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.VipUtils;

import com.obreria.wuji.fresh.DatabaseManager;

@SuppressLint("NonConstantResourceId")
public class PasserPagerFragment extends BaseFragment implements DoubleTapListener, View.OnClickListener {

    /**
     * Created in `initData`; null before that, which `updateUserInfo` and `onDoubleTap` check for.
     */
    PasserPagerAdapter pagerAdapter;

    @BindView(R.id.linear_passer_content)
    LinearLayout mLinearPasserContent;
    @BindView(R.id.linear_tool)
    FrameLayout mLinearTool;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.frame_about_passer)
    FrameLayout mFrameAboutPasser;
    @BindView(R.id.linear_about_passer)
    LinearLayout mLinearAboutPasser;
    @BindView(R.id.text_open_passer)
    RichTextView mTextOpenPasser;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Loaded from settings in `initView` and required non-null by `updatePublicStatus`.
     */
    private UserInfo userInfo;

    public static PasserPagerFragment newInstance() {
        return new PasserPagerFragment();
    }

    private void addTab (String tabName) {
        TabLayout.Tab tab = mTabLayout.newTab();
        // The inflated root is cast to `IndexTextView`, so the tab layout's root must be of that
        // type.
        View view = View.inflate(mContext, R.layout.tab_indicator_item, null);
        IndexTextView textView = (IndexTextView) view;
        textView.setText(tabName);
        textView.setTextColor(Color.WHITE);
        textView.setIndexColor(Color.WHITE);
        tab.setCustomView(view);
        // The first tab added to an empty `TabLayout` is selected automatically, which is why the
        // selection listener is attached in `initData` before the tabs are added.
        mTabLayout.addTab(tab);
    }

    private void openSettings(int startIndex, String spannableString) {
        // 进入过客设置页
        AnalyticsUtils.onEvent(mContext, "stranger_explain_choice", "过客设置");
        PasserSettingActivity.launch(mContext);
    }

    /**
     * Builds the JSON request, encrypts it with `AesCipher` and signs it with the user id and the
     * same type 6. If the server reports success, the cached user is marked public and saved. A
     * failure or empty body changes nothing locally and is not retried.
     */
    private void updatePublicStatus() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", 6);
        jsonObject.addProperty("isPublic", 1);
        jsonObject.addProperty("versionNum", ApiClient.versionName);
        jsonObject.addProperty("versionGuid", "E6BE6003562199C0077D9E161A2B0193");
        String jsonStr = AesCipher.encrypt(jsonObject.toString());

        String sign = RequestSigner.signUserPair(userInfo.getId(), 6);
        ApiClient.submitDustbinDraft(jsonStr, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                // The response may arrive after the fragment is destroyed, so the user is then
                // left unchanged.
                if (isDestroyed()) return;

                ResultBean<String> resultBean = response.body();
                if (resultBean == null) return;

                if (resultBean.isSuccess()) {
                    userInfo.setIsPublic(1);
                    AppSettings.getInstance().setUser(userInfo);
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
            }
        });
    }

    private void applyTheme () {
        int bg;
        // The assignment inside the condition refreshes `mIsNightTheme` before branching.
        if (mIsNightTheme = AppSettings.getInstance().isNightTheme()) {
            mThemeColor = getResources().getColor(R.color.passer_green_night);
            bg = getResources().getColor(R.color.passer_green_night);
        } else {
            mThemeColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
            bg = getResources().getColor(R.color.passer_pager_bg);
        }

        // The toolbar, tabs and root share the theme colour; only the pager gets the separate
        // background.
        mLinearTool.setBackgroundColor(mThemeColor);
        mTabLayout.setBackgroundColor(mThemeColor);
        mRootView.setBackgroundColor(mThemeColor);
        mViewPager.setBackgroundColor(bg);
    }

    /**
     * Passes the user to every `PasserFragment` page. `MinePasserFragment` is not a
     * `PasserFragment`, so the list nested inside it is not reached.
     */
    public void updateUserInfo(UserInfo user) {
        if (pagerAdapter == null) return;
        List<Fragment> fragments = pagerAdapter.getFragments();
        if (fragments == null || fragments.size() == 0) return;

        for (Fragment f : fragments) {
            if (f instanceof PasserFragment) {
                ((PasserFragment) f).setUserInfo(user);
            }
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        if (!mIsNightTheme) {
            mLinearTool.setBackgroundColor(mThemeColor);
        } else {
            mLinearTool.setBackgroundColor(getResources().getColor(R.color.passer_green_night));
            mTabLayout.setBackgroundColor(getResources().getColor(R.color.passer_green_night));
        }
        // `applyTheme` then recolours the same views from current settings, so its colours are the
        // ones that remain.
        applyTheme();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_passer_pager;
    }

    @Override
    protected void initData() {
        // Uses the child fragment manager so the pages are owned by this fragment.
        pagerAdapter = new PasserPagerAdapter(getChildFragmentManager());
        // Page order must match the titles below and the `addTab` calls, because a tab's position
        // is used directly as the pager index.
        pagerAdapter.addFragment(PasserFragment.newInstance(1));
        pagerAdapter.addFragment(PasserFragment.newInstance(2));
        pagerAdapter.addFragment(MinePasserFragment.newInstance(3));

        pagerAdapter.addTitle("最新");
        pagerAdapter.addTitle("热门");
        pagerAdapter.addTitle("我的");

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab fires `onTabSelected`, which calls `setCurrentItem` with the
                // page already shown, so the sync stops there.
                mTabLayout.selectTab(mTabLayout.getTabAt(position), true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) return;

                mViewPager.setCurrentItem(tab.getPosition());
                View customView = tab.getCustomView();
                if (customView == null) return;

                IndexTextView tv = (IndexTextView) customView;
                tv.setSelected(true);
                tv.setBold(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null) return;

                View customView = tab.getCustomView();
                if (customView == null) return;

                IndexTextView tv = (IndexTextView) customView;
                tv.setSelected(false);
                tv.setBold(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        addTab("最新");
        addTab("热门");
        addTab("我的");
    }

    @Override
    public void initView() {
        userInfo = AppSettings.getInstance().getUser();
        DatabaseManager.getInstance().createTable("passer_new", Passer.class);
        DatabaseManager.getInstance().createTable("passer_hot", Passer.class);
        DatabaseManager.getInstance().createTable("passer_me", Passer.class);

        EventBus.getDefault().register(this);
        // Top padding equal to the status bar height keeps the content and the overlay below the
        // status bar.
        mLinearPasserContent.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        mLinearAboutPasser.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);

        mTabLayout.setBackgroundColor(mThemeColor);

        PasserPagerFragment page = this;
        mTextOpenPasser.setClickSpanListener((startIndex, spannableString) -> page.openSettings(startIndex, spannableString));

        // The overlay appears only on first use; `onClick` hides it and clears the flag.
        if (AppSettings.getInstance().isFirstUsingPasser()) {
            mFrameAboutPasser.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick({R.id.close, R.id.passer_start})
    public void onClick(View view) {
        // The close view opens the about screen and leaves the overlay visible; any other bound
        // view enters, hiding the overlay.
        if (view.getId() == R.id.close) {
            AnalyticsUtils.onEvent(mContext, "stranger_help", VipUtils.isVip(UserSession.getCurrentUser()) ? "会员" : "非会员");
            AboutPasserActivity.launch(mContext);
        } else {
            // 进入过客
            updatePublicStatus();
            mFrameAboutPasser.setVisibility(View.GONE);
            AppSettings.getInstance().clearFirstUsingPasser();
            AnalyticsUtils.onEvent(mContext, "stranger_explain_choice", "进入过客");
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDoubleTap() {
        // Before `initData` there is no adapter, so the tap is ignored.
        if (pagerAdapter == null) return;
        Fragment fragment = pagerAdapter.getCurrentFragment();
        // Both page classes implement `DoubleTapListener`, so every page receives the tap.
        if (fragment instanceof DoubleTapListener) {
            ((DoubleTapListener) fragment).onDoubleTap();
        }
    }

    @Subscribe
    public void onEventMainThread(Event ev) {
        if (isDestroyed()) return;
        if (ev == null) return;
        // Only event type 9 is handled here, and it re-runs the theme colouring.
        if (ev.getType() == 9) {
            applyTheme();
        }
    }
}
