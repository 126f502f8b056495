/*
 * Lets the user pick a text colour from a two-row horizontal grid and a value from a seek bar, and
 * forwards both to the hosting context. The host may call setSelectedColor and setSeekBarProgress
 * before the view exists. In that case they only store values, which initView applies; after that
 * they update the adapter and seek bar directly. initTheme colours the seek bar and background for
 * night or day theme.
 */
package com.obreria.wuji.view.diary.font;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.model.FontColorBean;

import net.qiujuer.genius.ui.widget.SeekBar;

import util.ColorUtils;

/**
 * 文字颜色
 */
public class FontFragment extends BaseFragment {

    /**
     * Text color page: a color grid plus a seek bar, both reported to the host through
     * FontListener.
     */
    public static FontFragment newInstance() {
        return new FontFragment();
    }

    @BindView(2131296986)
    SeekBar mSeekBar;
    @BindView(2131296989)
    RecyclerView mRecyclerView;

    private FontColorAdapter adapter;
    private FontListener listener;
    private int progress;
    private String selectedColor;

    @Override
    public int getLayoutId() {
        return 2131493032;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Night theme uses one fixed resource colour for every seek bar part, and day theme uses
        // the inherited theme colour; each branch sets its own background colour.
        if (mIsNightTheme) {
            int color = ColorUtils.getColor(2131100314);
            mSeekBar.setTrackColor(ColorStateList.valueOf(color));
            mSeekBar.setTrackColor(ColorStateList.valueOf(color));
            mSeekBar.setRippleColor(ColorStateList.valueOf(color));
            mSeekBar.setThumbColor(ColorStateList.valueOf(color));
            mSeekBar.setScrubberColor(color);
            mSeekBar.setIndicatorColor(ColorStateList.valueOf(color));
            mRootView.setBackgroundColor(ColorUtils.getColor(2131100293));
        } else {
            mSeekBar.setTrackColor(ColorStateList.valueOf(mThemeColor));
            mSeekBar.setTrackColor(ColorStateList.valueOf(mThemeColor));
            mSeekBar.setRippleColor(ColorStateList.valueOf(mThemeColor));
            mSeekBar.setThumbColor(ColorStateList.valueOf(mThemeColor));
            mSeekBar.setScrubberColor(mThemeColor);
            mSeekBar.setIndicatorColor(ColorStateList.valueOf(mThemeColor));
            mRootView.setBackgroundColor(ColorUtils.getColor(2131099799));
        }
    }

    @Override
    public void initView() {
        adapter = new FontColorAdapter(getActivity());
        // The grid has two rows laid out horizontally, so the swatches scroll sideways.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);

        // The host context must implement FontListener, or this cast throws.
        listener = (FontListener) getContext();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is forwarded whatever fromUser says, so the host sees values while
                // dragging; the final value arrives again in onStopTrackingTouch.
                listener.onSeekProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onSeekFinished(seekBar.getProgress());
            }
        });
        FontColorBean temp = new FontColorBean("#" + selectedColor);
        // indexOf relies on FontColorBean.equals and returns -1 when nothing matches.
        int index = adapter.getItems().indexOf(temp);
        adapter.setState(index);
        mRecyclerView.scrollToPosition(index);
        mSeekBar.invalidate();
        // Applies the value that setSeekBarProgress stored before the view existed.
        mSeekBar.setProgress(progress);

        adapter.setOnItemClickListener((view, position, id) -> onColorItemClick(view, position, id));

        // TextUtils.isEmpty is also true for null, so with no stored colour the selection made
        // above is kept.
        if (TextUtils.isEmpty(selectedColor))
            return;
        // This second pass matches while ignoring case, so a stored "#ffcc00" still selects an
        // item listed as "#FFCC00"; the first match wins.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i).getColorStr().equalsIgnoreCase(selectedColor)) {
                adapter.setState(i);
                mRecyclerView.scrollToPosition(i);
                break;
            }
        }
    }

    private void onColorItemClick(View view, int position, long id) {
        FontColorBean bean = adapter.getItem(position);
        // Positions with no item give null here, and the click is ignored.
        if (bean == null) {
            return;
        }

        // Keeps the clicked colour exactly as listed in the asset, so the loop in a later initView
        // finds it again.
        selectedColor = bean.getColorStr();
        adapter.setState(position);

        listener.onColorChanged(bean.getColorStr());
    }

    public void setSelectedColor(String selectedColor) {
        // Stored with its '#', as the colours in font_color.json are; callers pass either form.
        this.selectedColor = selectedColor.startsWith("#") ? selectedColor : "#" + selectedColor;

        // Before initView the adapter is null, so only the stored colour is kept.
        if (null != adapter) {
            adapter.setState(adapter.getItems().indexOf(new FontColorBean(this.selectedColor)));
        }
    }

    public void setSeekBarProgress(int progress) {
        this.progress = progress;
        // Negative values clamp to 0; for example, -5 stores 0. Larger values are not capped here.
        if (progress < 0)
            this.progress = 0;

        // Before binding the seek bar is null, so only the field is set and initView applies it
        // later.
        if (null != mSeekBar) {
            mSeekBar.setProgress(this.progress);
        }
    }

    /**
     * Implemented by the hosting context: onColorChanged receives the clicked colour string,
     * onSeekProgress receives each seek bar change, and onSeekFinished receives the value when
     * dragging stops.
     */
    public interface FontListener {

        void onColorChanged(String colorStr);

        void onSeekProgress(int progress);

        void onSeekFinished(int progress);
    }
}
