/*
 * Drives a panel with a horizontal weather picker, an address slot and a two-way private/passer
 * toggle, and reports each change to the host Context through InfoListener. The chosen weather id
 * and passer mode live in fields, so callers can set them before the views exist and read them
 * back later. onResume re-reads the user from AppSettings and replays the stored passer choice.
 * While the first-share flag is set, choosing passer goes through AboutPasserDialog, which calls
 * back into selectPasser.
 */
package com.obreria.wuji.view.diary.info;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.model.Weather;
import com.obreria.wuji.view.passer.AboutPasserActivity;
import com.obreria.wuji.widget.RoundAngleFrameLayout;

import app.list.HeaderFooterAdapter;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.VipUtils;

/**
 * Implements the adapter's item listener so taps on weather icons arrive at onItemClick.
 */
@SuppressLint("NonConstantResourceId")
public class InfoFragment extends BaseFragment implements View.OnClickListener, HeaderFooterAdapter.OnItemClickListener {

    @BindView(R.id.rv_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_add_address)
    RoundAngleFrameLayout mFrameAddAddress;
    @BindView(R.id.fl_address)
    RoundAngleFrameLayout mFrameAddress;
    @BindView(R.id.tv_text)
    TextView mTextAddress;
    @BindView(R.id.rl_about_passer)
    LinearLayout mLinearAboutPasser;
    @BindView(R.id.ll_passer_by)
    LinearLayout mLinearPasserBy;
    @BindView(R.id.ll_private)
    LinearLayout mLinearPrivate;
    @BindView(R.id.iv_private)
    ImageView mImagePrivate;
    @BindView(R.id.tv_private)
    TextView mTextPrivate;
    @BindView(R.id.ll_passer)
    LinearLayout mLinearPasser;
    @BindView(R.id.iv_passer)
    ImageView mImagePasser;
    @BindView(R.id.tv_passer)
    TextView mTextPasser;
    @BindView(R.id.iv_remove)
    ImageView mImageRemove;

    private WeatherAdapter adapter;
    private InfoListener callback;
    private UserInfo userInfo;

    /**
     * Selected weather id, 0 meaning none; setWeatherId may set it before the adapter exists, and
     * initData then applies it.
     */
    private int weatherId = 0;

    /**
     * A null address is stored as an empty string, so initData's emptiness check treats both
     * alike.
     */
    public static InfoFragment newInstance(String address) {
        InfoFragment fragment = new InfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("address", TextUtils.isEmpty(address) ? "" : address);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public void initView() {
        // The host Context must implement InfoListener. Any other host fails here with a
        // ClassCastException.
        callback = (InfoListener) mContext;
    }

    @Override
    public void initData() {
        // The adapter copies mThemeColor now, so its highlight keeps the theme color as it stands
        // at this point.
        adapter = new WeatherAdapter(mContext, mThemeColor);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        String address = "";
        if (getArguments() != null) {
            address = getArguments().getString("address");
        }
        // Restores a selection made before the adapter existed; indexOf matches through
        // Weather.equals and yields -1 when nothing matches, which leaves no item highlighted.
        if (weatherId > 0) {
            adapter.setState(adapter.getItems().indexOf(new Weather(weatherId)));
            mRecyclerView.scrollToPosition(adapter.getState());
        }
        // Example: with the address setting on but newInstance given null, address is "", so the
        // add-address frame shows instead.
        if (AppSettings.getInstance().isShowAddress() && !TextUtils.isEmpty(address)) {
            mFrameAddAddress.setVisibility(View.GONE);
            mFrameAddress.setVisibility(View.VISIBLE);
            mTextAddress.setText(address);
            mTextAddress.requestFocus();
        } else {
            mFrameAddAddress.setVisibility(View.VISIBLE);
            mFrameAddress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTheme() {
        // Assigns mIsNightTheme inline. At night, fixed resource colors and a separate background
        // are used; by day, the stored theme color string is parsed and also paints the root view.
        if ((mIsNightTheme = AppSettings.getInstance().isNightTheme())) {
            mThemeColor = ColorUtils.getColor(2131100314);
            mNormalColor = ColorUtils.parseColor("#979797");
            mRootView.setBackgroundColor(ColorUtils.getColor(2131100293));
        } else {
            mThemeColor = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
            mNormalColor = ColorUtils.parseColor("#979797");
            mRootView.setBackgroundColor(mThemeColor);
        }
        mImageRemove.setColorFilter(mThemeColor);
    }

    @Override
    @OnClick({R.id.fl_add_address, R.id.fl_address, R.id.iv_address, R.id.tv_address, R.id.iv_about_passer, R.id.tv_about_passer, R.id.ll_private, R.id.ll_passer, R.id.ll_passer_by})
    public void onClick(View v) {
        // One handler serves every view listed above; the binding class routes all nine clicks
        // here.
        switch (v.getId()) {
            case R.id.fl_add_address:
                if (callback != null) {
                    callback.onAddAddressClicked();
                }
                break;
            // Tapping the shown address hides it, brings back the add-address frame, then notifies
            // the host.
            case R.id.fl_address:
                mFrameAddAddress.setVisibility(View.VISIBLE);
                mFrameAddress.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onAddressShown();
                }
                break;
            case R.id.iv_about_passer:
            case R.id.tv_about_passer:
            case R.id.iv_address:
            case R.id.tv_address:
                // The analytics label records whether the passer option is selected at the moment
                // of the tap.
                AnalyticsUtils.onEvent(mContext, "create_more_strangerhelp",
                        mLinearPasser.isSelected() ? "开启同步至过客" : "未开启同步至过客");
                AboutPasserActivity.launch(mContext);
                break;
            // Gives private the theme color with white content, gives passer the unselected
            // colors, and records 0 so onResume and getPasserMode keep private.
            case R.id.ll_private:
                mLinearPrivate.setBackgroundColor(mThemeColor);
                mLinearPasser.setBackgroundColor(mIsNightTheme ? ColorUtils.getColor(2131100298) : ColorUtils.getColor(2131099804));
                mLinearPrivate.setSelected(true);
                mLinearPasser.setSelected(false);
                mImagePrivate.setColorFilter(Color.WHITE);
                mTextPrivate.setTextColor(Color.WHITE);
                mImagePasser.setColorFilter(mIsNightTheme ? ColorUtils.getColor(2131100312) : ColorUtils.getColor(2131099819));
                mTextPasser.setTextColor(mIsNightTheme ? ColorUtils.getColor(2131100312) : ColorUtils.getColor(2131099819));
                pendingPasserMode = 0;
                if (callback != null) {
                    callback.onPrivateSelected();
                }
                break;
            // While the first-share flag is set, passer is selected only from the dialog's button
            // callback; afterwards it is selected at once.
            case R.id.ll_passer:
                if (AppSettings.getInstance().isFirstSharePasser()) {
                    AboutPasserDialog dialog = new AboutPasserDialog(mContext, InfoFragment.this::onPasserDialogClick);
                    dialog.show();
                } else {
                    selectPasser();
                }
                break;
            case R.id.ll_passer_by:
                AnalyticsUtils.onEvent(mContext, "create_more_stranger", VipUtils.isVip(userInfo) ? "会员" : "非会员");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePasserState();
    }

    /**
     * Tapping the highlighted item toggles it off: weatherId goes back to 0, state to -1, and the
     * host gets onWeatherCleared. Tapping any other position whose item exists makes it the
     * selection and sends its id to onWeatherChanged.
     */
    @Override
    public void onItemClick(View view, int i, long id) {
        if (i == adapter.getState()) {
            weatherId = 0;
            adapter.setState(-1);
            if (callback != null) {
                callback.onWeatherCleared();
            }
        } else {
            Weather weather = adapter.getItem(i);
            if (weather == null) {
                return;
            }
            weatherId = weather.getId();
            adapter.setState(i);
            AnalyticsUtils.onEvent(mContext, "create_more_weather", VipUtils.isVip(userInfo) ? "会员" : "非会员");
            callback.onWeatherChanged(weatherId);
        }
    }

    /**
     * Focus is posted to the address view's queue and requested 100 ms later, not immediately;
     * nothing happens if views are unbound.
     */
    public void scheduleFocusAddress() {
        if (mTextAddress == null) {
            return;
        }
        mTextAddress.postDelayed(InfoFragment.this::focusAddress, 100);
    }

    /**
     * Returns early after destruction, before views are bound, or for an empty address, so callers
     * may invoke it at any time.
     */
    public void showAddress(String address) {
        if (isDestroyed() || mFrameAddress == null || TextUtils.isEmpty(address)) {
            return;
        }
        mFrameAddAddress.setVisibility(View.GONE);
        mFrameAddress.setVisibility(View.VISIBLE);
        mTextAddress.setText(address);
        mTextAddress.requestFocus();
    }

    /**
     * Before views are bound, the mode is only stored and is replayed by updatePasserState on
     * resume. After that, 1 selects passer and any other value selects private, each through a
     * simulated click so onClick does the styling and callbacks. The saved value then comes from
     * the passer view's selected flag; for mode 1 that flag is set beforehand, so 1 is saved even
     * when the click opens the dialog.
     */
    public void setPasserMode(int mode) {
        if (mLinearPasser == null) {
            pendingPasserMode = mode;
            return;
        }
        if (mode == 1) {
            mLinearPasser.setSelected(true);
            mLinearPrivate.setSelected(false);
            mLinearPasser.performClick();
        } else {
            mLinearPasser.setSelected(false);
            mLinearPrivate.setSelected(true);
            mLinearPrivate.performClick();
        }
        AppSettings.getInstance().setPasserByUser(mLinearPasser.isSelected() ? 1 : 0);
    }

    /**
     * The passer choice row appears only for a user whose isPublic is 1. Anyone else, including
     * when no user is stored, sees the about-passer section instead. For a public user the stored
     * mode is replayed: 0 by clicking private, any other value through selectPasser, which skips
     * the first-share dialog.
     */
    private void updatePasserState() {
        userInfo = AppSettings.getInstance().getUser();
        if (userInfo == null || userInfo.getIsPublic() != 1) {
            mLinearPasserBy.setVisibility(View.GONE);
            mLinearAboutPasser.setVisibility(View.VISIBLE);
        } else {
            mLinearPasserBy.setVisibility(View.VISIBLE);
            mLinearAboutPasser.setVisibility(View.GONE);
            if (pendingPasserMode == 0) {
                mLinearPrivate.performClick();
            } else {
                selectPasser();
            }
        }
    }

    public int getWeatherId() {
        return weatherId;
    }

    /**
     * Also moves the highlight when the adapter exists; otherwise initData applies the id later.
     */
    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
        if (adapter != null) {
            adapter.setState(adapter.getItems().indexOf(new Weather(weatherId)));
        }
    }

    public int getPasserMode() {
        // Reads the live selection once views are bound and falls back to pendingPasserMode before
        // then.
        return mLinearPasser != null ? (mLinearPasser.isSelected() ? 1 : 0) : pendingPasserMode;
    }

    private void onPasserDialogClick(View view) {
        selectPasser();
    }

    /**
     * Mirror of the private branch in onClick: passer gets the theme color and white content,
     * private gets the unselected colors, and 1 is recorded.
     */
    private void selectPasser() {
        mLinearPasser.setBackgroundColor(mThemeColor);
        mLinearPrivate.setBackgroundColor(mIsNightTheme ? ColorUtils.getColor(2131100298) : ColorUtils.getColor(2131099804));
        mImagePasser.setColorFilter(Color.WHITE);
        mTextPasser.setTextColor(Color.WHITE);
        mImagePrivate.setColorFilter(mIsNightTheme ? ColorUtils.getColor(2131100312) : ColorUtils.getColor(2131099819));
        mTextPrivate.setTextColor(mIsNightTheme ? ColorUtils.getColor(2131100312) : ColorUtils.getColor(2131099819));
        mLinearPrivate.setSelected(false);
        mLinearPasser.setSelected(true);
        pendingPasserMode = 1;
        if (callback != null) {
            callback.onPasserSelected();
        }
    }

    // Passer mode last requested or picked, applied again on resume
    private int pendingPasserMode;

    private void focusAddress() {
        mTextAddress.requestFocus();
    }

    /**
     * Callbacks the host Context must implement, since initView casts the Context to this type.
     */
    public interface InfoListener {
        void onPasserSelected();

        void onAddAddressClicked();

        void onWeatherChanged(int weatherId);

        void onPrivateSelected();

        void onAddressShown();

        void onWeatherCleared();
    }
}
