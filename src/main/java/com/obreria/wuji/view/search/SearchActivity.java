/*
 * Runs the diary search screen. initData picks one of two result fragments from the app's
 * adapter-type setting and builds a DiaryListPresenter around that fragment and the current user.
 * The search field turns a send action or an Enter key into a search, which stores the trimmed
 * text in the presenter's keyword field, calls onShow, and shows a loading dialog that
 * dismissLoading later closes. A clear icon is visible only while the field has text; it empties
 * the field and reopens the keyboard. Analytics page tracking starts in onResume and ends in
 * onPause.
 */
package com.obreria.wuji.view.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;

import account.UserSession;
import contract.SearchPageView;
import util.AnalyticsUtils;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.KeyboardUtils;

@SuppressLint("NonConstantResourceId")
public class SearchActivity extends BackActivity implements SearchPageView, View.OnClickListener {

    @BindView(R.id.edit_search)
    AppCompatEditText mEditSearch;
    @BindView(R.id.image_clear)
    ImageView mImageClear;
    @BindView(R.id.linear_search)
    LinearLayout mLinearSearch;

    /**
     * Created in initData, so it is null until then; onSearchAction writes its keyword before each
     * onShow call.
     */
    private DiaryListPresenter presenter;

    /**
     * Returns true for the send action or for any Enter key event, so both key-down and key-up of
     * Enter are consumed. Only key-up, or an action that arrives with no key event, runs the
     * search, so a hardware Enter searches once, not twice. Other actions return false and keep
     * their default handling.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEND ||
                (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Soft keyboard actions may come without a key event
            if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP) {
                showLoadingDialog("正在查找...");
                // The presenter reads keyword inside onShow(), so it has to be set first; trimming
                // turns whitespace-only input into an empty keyword.
                presenter.keyword = mEditSearch.getEditableText().toString().trim();
                presenter.onShow();
                AnalyticsUtils.onEvent(this, "click_count_search_diary");
                KeyboardUtils.hideKeyboard(mEditSearch);
            }
            return true;
        }
        return false;
    }

    private void focusSearchInput() {
        mEditSearch.setFocusable(true);
        mEditSearch.setFocusableInTouchMode(true);
        mEditSearch.requestFocus();
        KeyboardUtils.showSoftInput(mEditSearch, 0);
    }

    @Override
    protected void initData() {
        // A setting of 0 selects SearchFragment and any other value selects SearchFragmentOld;
        // both branches pass the chosen fragment to the presenter as its result view.
        if (AppSettings.getInstance().getDiaryAdapterType() == 0) {
            SearchFragment fragment = SearchFragment.newInstance();
            addFragment(R.id.layout_content, fragment);
            presenter = new DiaryListPresenter(this, fragment, UserSession.getCurrentUser());
        } else {
            SearchFragmentOld fragment = SearchFragmentOld.newInstance();
            addFragment(R.id.layout_content, fragment);
            presenter = new DiaryListPresenter(this, fragment, UserSession.getCurrentUser());
        }
        // Focus and the keyboard are requested 80 ms later through the edit field's message queue
        // rather than during initData itself.
        mEditSearch.postDelayed(this::focusSearchInput, 80);
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        setNavigationBarColor(ColorUtils.getColor(isNightTheme ? R.color.dark_theme_window_background : R.color.deep_orange_theme_window_background));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        super.initView();
        mEditSearch.setOnEditorActionListener(this::onSearchAction);
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing to do
            }

            @Override
            public void afterTextChanged(Editable s) {
                mImageClear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        mLinearSearch.setBackgroundResource(isNightTheme ? R.drawable.bg_search_input_night : R.drawable.bg_search_input);
    }

    /**
     * Bound to the clear icon only. setText("") fires afterTextChanged with length 0, which hides
     * the icon again, and the keyboard is reopened so typing can continue at once.
     */
    @Override
    @OnClick(R.id.image_clear)
    public void onClick(View v) {
        mEditSearch.setText("");
        KeyboardUtils.showSoftInput(mEditSearch, 0);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("搜索页");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }
}
