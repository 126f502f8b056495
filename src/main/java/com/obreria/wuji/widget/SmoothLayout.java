/*
 * A bottom panel container that tracks the soft keyboard's height and switches between showing
 * itself and showing the keyboard. While the view is attached, a global-layout listener on the
 * Activity's decor view measures the keyboard and keeps its height in KeyboardUtils.panelHeight;
 * it also sets that height on this view's layout params. togglePanel and switchPanel change
 * visibility, the window's soft-input mode and panelPending. panelPending makes the next switch
 * only hide the keyboard.
 */
package com.obreria.wuji.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.util.KeyboardUtils;
import app.util.DensityUtils;

public class SmoothLayout extends FrameLayout {
    private View panelView;
    private int navBarHeight;
    /**
     * The last type passed to switchPanel or setType; switchPanel treats 0 as having no current
     * type.
     */
    private int panelType;
    /**
     * 标记面板因键盘切换而处于待处理状态
     */
    private boolean panelPending = false;
    private View decorView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public SmoothLayout(Context context) {
        this(context, null);
    }

    public SmoothLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initKeyboardListener();
    }

    /**
     * 初始化键盘监听
     */
    private void initKeyboardListener() {
        // The context must be an Activity. While this view is attached, the listener runs on every
        // global layout of the whole window.
        navBarHeight = DensityUtils.getNavigationBarHeight(getContext());
        Window window = ((Activity) getContext()).getWindow();
        decorView = window.getDecorView();
        // Kept in a field so that the same listener instance can be removed on detach.
        layoutListener = () -> adjustForKeyboard(decorView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * 动态调整面板的空间
     */
    private void adjustForKeyboard(View mContentView) {
        //Rect，用两点确定，像是矩形
        Rect keypadRect = new Rect();//定义一个矩形的范围
        mContentView.getWindowVisibleDisplayFrame(keypadRect);

        //获取Activity的根视图，像素为单位
        int mRootViewHeight = mContentView.getHeight();
        //两者之差就是键盘高度(在没考虑statusBar高度之前)
        int mRotationHeight = mRootViewHeight - (keypadRect.bottom - keypadRect.top);
        //如果两者之差大于200则认为是键盘弹出了，考虑statusBar高度就是我们需要的键盘高度，否则就是键盘收起了
        if (mRotationHeight > 200) {//当键盘弹出的时候
            // The status bar height comes from a platform internal dimen read by reflection. If
            // any step throws, it stays 0 and only the navigation bar is subtracted.
            int statusHeight = 0;
            try {
                Class clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int top = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());//通过反射获得状态栏高度
                statusHeight = getResources().getDimensionPixelSize(top);
            } catch (Exception e) {
                e.printStackTrace();
            }
            /**真正需要的键盘高度是要减去statusBar高度和navBar高度的**/
            mRotationHeight = mRotationHeight - statusHeight - navBarHeight;
            // The stored height only grows here, is capped at 300 dp, and is then floored at 275
            // dp below. At density 3, a 2000 px decor with a 1200 px visible frame gives 800;
            // minus 60 for the status bar and 100 for the navigation bar gives 640. That value is
            // stored, then raised to 825 px (275 dp).
            if (KeyboardUtils.panelHeight < mRotationHeight) {//比上一次记录的键盘高度高，就更新高度值
                KeyboardUtils.panelHeight = mRotationHeight;
                if (mRotationHeight > DensityUtils.dp2px(getContext(), 300)) {
                    KeyboardUtils.panelHeight = DensityUtils.dp2px(getContext(), 300);
                }
                getLayoutParams().height = KeyboardUtils.panelHeight;//更新布局的高度
            }
            if (KeyboardUtils.panelHeight != 0 && KeyboardUtils.panelHeight >= DensityUtils.dp2px(getContext(), 275)) {//面板高度
                getLayoutParams().height = KeyboardUtils.panelHeight;
            } else {
                getLayoutParams().height = DensityUtils.dp2px(getContext(), 275);
                KeyboardUtils.panelHeight = DensityUtils.dp2px(getContext(), 275);
            }
        }
    }

    public void setPanelView(View panelView) {
        this.panelView = panelView;
    }

    public int getPanelType() {
        return panelType;
    }

    public void setType(int type) {
        this.panelType = type;
    }

    /**
     * 隐藏面板并弹出软键盘
     */
    private void hidePanel() {
        // Marks pending and hides the panel, then lets the window resize and keeps the keyboard
        // visible, so the keyboard takes the panel's place.
        panelPending = true;
        setVisibility(GONE);//隐藏自己
        refreshSoftInputMode();
    }

    /**
     * 标记待处理并弹出软键盘
     */
    private void showPanelAfterKeyboard() {
        // Unlike hidePanel, this leaves visibility alone; it only marks pending and asks for the
        // keyboard.
        panelPending = true;
        refreshSoftInputMode();
    }

    /**
     * 将view绑到键盘管理者
     */
    public void resetPanelView() {
        // Clears pending and hides the keyboard through the view given to setPanelView.
        panelPending = false;
        KeyboardUtils.hideKeyboard(panelView);
    }

    /**
     * 设置窗口不随软键盘调整
     */
    public void setSoftInputResize() {
        Activity activity = (Activity) getContext();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public void togglePanel() {
        if (getVisibility() == View.VISIBLE) {//当前面板已经显示了，那么就隐藏面板
            //SOFT_INPUT_ADJUST_NOTHING：窗口不随键盘调整
            setSoftInputResize();
            // Both branches act after a 200 ms delay; the hide branch stops the window from
            // adjusting to the keyboard before that delay starts.
            postDelayed(() -> hidePanel(), 200);
        } else {//当前没有显示面板，延时后弹出键盘
            postDelayed(() -> showPanelAfterKeyboard(), 200);
        }
    }

    /**
     * 刷新软键盘的模式
     * 窗口设为resize模式并让软键盘保持显示
     */
    public void refreshSoftInputMode() {
        Window window = ((Activity) getContext()).getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE//ADJUST_RESIZE:总是调整窗口大小
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 切换面板
     *
     * @param type 面板类型
     */
    public void switchPanel(int type) {
        setSoftInputResize();//切换面板期间窗口不随键盘调整
        if (getVisibility() == View.VISIBLE) {//该面板已经显示了
            // While pending, a switch only clears the flag and hides the keyboard; the panel stays
            // visible and its type is unchanged.
            if (this.panelPending) {
                resetPanelView();
            } else {
                // If the current type is different and nonzero, the panel stays visible and only
                // the type changes. The same type, or a current type of 0, hides the panel.
                if (panelType != type && panelType != 0) {//类型变化时只记录新类型
                    panelType = type;
                    return;
                }
                panelType = type;
                //隐藏面板
                setVisibility(View.GONE);
                resetPanelView();
                // Only type 4 brings the keyboard back after the panel is hidden.
                if (type == 4) {//该类型需要恢复软键盘
                    refreshSoftInputMode();
                }
            }
        } else {
            // Showing the panel always hides the keyboard first and replaces the type.
            panelType = type;
            resetPanelView();
            setVisibility(View.VISIBLE);
        }
    }
}
