/*
 * Base for fragments that inflate their layout once, keep it across view recreations and bind it
 * with ButterKnife. It then calls the subclass hooks initView, initTheme and initData in that
 * order. mContext is set in onAttach and cleared in onDetach. isDestroyed treats a missing context
 * or activity as destroyed, which guards the loading dialog. Helpers switch child fragments by
 * hiding the current one, lazily create a Glide loader bound to this fragment, and show or dismiss
 * one reused LoadingDialog.
 */
package com.obreria.wuji.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obreria.wuji.base.dialog.LoadingDialog;

import app.util.AppSettings;
import util.ColorUtils;
import app.util.DensityUtils;
import util.ToastUtils;

public abstract class BaseFragment extends Fragment {

    /**
     * Created on the first showLoadingDialog call and reused after that; onDestroy dismisses it
     * and drops the reference.
     */
    protected LoadingDialog mLoadingDialog;
    /**
     * The child fragment that addFragment showed last; it is hidden when another one is shown.
     */
    private Fragment mFragment;
    protected Context mContext;
    protected int mThemeColor;
    protected int mNormalColor;
    protected boolean mIsNightTheme;
    protected View mRootView;
    protected LayoutInflater mInflater;
    private RequestManager mLoader;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    /**
     * A fragment that is already added is only shown, never added again, so each child goes into
     * containerId once. Passing the current fragment hides it and shows it again in the same
     * transaction, so it ends up shown. A null fragment does nothing.
     */
    protected void addFragment(int containerId, Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            if (fragment.isAdded()) {
                if (mFragment != null) {
                    fragmentTransaction.hide(mFragment)
                            .show(fragment);
                } else {
                    fragmentTransaction.show(fragment);
                }
            } else {
                if (mFragment != null) {
                    fragmentTransaction.hide(mFragment)
                            .add(containerId, fragment);
                } else {
                    fragmentTransaction.add(containerId, fragment);
                }
            }

            mFragment = fragment;
            fragmentTransaction.commit();
        }
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog == null) {
            return;
        }
        mLoadingDialog.dismiss();
    }

    protected void finish() {
        // Finishes the activity only while this fragment has a context and a live activity.
        if (mContext != null && getActivity() != null && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    protected RequestManager getLoader() {
        if (mLoader == null) {
            mLoader = Glide.with(this);
        }
        return mLoader;
    }

    /**
     * Runs after initView and before initData, so code in initView cannot use mThemeColor or
     * mNormalColor yet.
     */
    protected void initTheme() {
        mThemeColor = ColorUtils.parseColor(AppSettings.getInstance()
                .getThemeColor());

        mNormalColor = ColorUtils.parseColor("#979797");
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On view recreation, the cached root is removed from its old parent so it can be returned
        // again. The init hooks are skipped, so they run once per fragment instance.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            mInflater = inflater;
            ButterKnife.bind(this, mRootView);
            // Night mode is read only when the view is first built.
            mIsNightTheme = AppSettings.getInstance().isNightTheme();

            // Views are set up first and data loaded last.
            initView();
            initTheme();
            initData();
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        // Cleared so that the next showLoadingDialog builds a fresh dialog for the current
        // context.
        mLoadingDialog = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mContext = null;
        super.onDetach();
    }

    protected void openMarket(String uri) {
        try {
            Uri url = Uri.parse(uri);
            Intent it = new Intent(Intent.ACTION_VIEW, url);
            // Any exception from parsing or starting the activity, such as no app handling the
            // uri, becomes a toast.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } catch (Exception e) {
            ToastUtils.show(mContext, "操作失败");
        }
    }

    protected void setImageFilter(int color, ImageView... imageViews) {
        for (ImageView imageView : imageViews) {
            imageView.setColorFilter(color);
        }
    }

    protected void setStatusPadding() {
        if (mRootView == null) {
            return;
        }
        // The top padding equals the status bar height, and the other three sides are reset to 0.
        mRootView.setPadding(0, DensityUtils.getStatusBarHeight(mContext), 0, 0);
    }

    protected boolean isDestroyed() {
        if (mContext == null) {
            return true;
        }
        if (getActivity() == null) {
            return true;
        }
        if (getActivity().isDestroyed()) {
            return true;
        }

        return false;
    }

    /**
     * Does nothing when detached or when the activity is destroyed. Otherwise it reapplies the
     * message and theme colors and makes the dialog non-cancelable on every call.
     */
    protected void showLoadingDialog(String message) {
        if (isDestroyed()) {
            return;
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }

        mLoadingDialog.setMessage(message);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }
}
