/*
 * Lets the user pick a text colour from a swatch grid and adjust a seek bar, and shows a circle
 * preview of the chosen colour. initView builds the grid, selects the stored colour, sets the
 * preview and seek bar, and wires item clicks. Each click updates the selection and the preview,
 * then calls LegacyFontChangeListener on the hosting context. The seek bar reports to the host
 * only when a drag ends.
 */
package com.obreria.wuji.view.diary.font;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.model.FontColorBean;
import com.obreria.wuji.widget.CircleView;

import decoration.SpacingItemDecoration;

import net.qiujuer.genius.ui.widget.SeekBar;

import app.util.DensityUtils;

/**
 * 文字颜色
 */
public class FontFragmentOld extends BaseFragment {

    @BindView(2131296986)
    SeekBar mSeekBar;
    @BindView(2131296989)
    RecyclerView mRecyclerView;
    @BindView(2131296400)
    CircleView mColorView;

    private FontColorAdapter adapter;
    private LegacyFontChangeListener listener;
    private int progress;
    private String selectedColor;

    @Override
    public int getLayoutId() {
        return 2131493031;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initTheme() {
        super.initTheme();
        mSeekBar.setTrackColor(ColorStateList.valueOf(mThemeColor));
        // The thumb gets one of two fixed colours depending on night theme, while the track
        // follows the theme colour.
        mSeekBar.setThumbColor(ColorStateList.valueOf(mIsNightTheme ? 0xFF273238 : 0xFF16BB7F));
    }

    @Override
    public void initView() {
        adapter = new FontColorAdapter(getActivity());
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false));
        // Adds 6 dp of spacing between swatches, converted to pixels for the current density.
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(mContext, 6.0F)));
        mRecyclerView.setAdapter(adapter);

        // The host context must implement LegacyFontChangeListener, or this cast throws
        // ClassCastException.
        listener = (LegacyFontChangeListener) getContext();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
        int index = adapter.getItems().indexOf(temp);
        // If Color.parseColor rejects the stored colour, the exception is only logged and the
        // preview stays unchanged.
        try {
            mColorView.setColor(Color.parseColor("#" + selectedColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.setState(index);
        mRecyclerView.scrollToPosition(index);
        mSeekBar.invalidate();
        mSeekBar.setProgress(progress-16);

        adapter.setOnItemClickListener((view, position, id) -> onColorItemClick(view, position, id));

        if (TextUtils.isEmpty(selectedColor))
            return;
        // This case-insensitive pass overrides the indexOf result when a listed colour matches;
        // the first match wins.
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
        // A null item means there is no swatch at this position, so the click is ignored.
        if (bean == null) {
            return;
        }

        selectedColor = bean.getColorStr();
        adapter.setState(position);
        // The grid selection, the preview and the host all get the same colour string from the
        // clicked bean.
        mColorView.setColor(Color.parseColor(bean.getColorStr()));

        listener.onColorChanged(bean.getColorStr());
    }

    /**
     * Implemented by the hosting context: it receives the clicked colour string and the seek bar
     * value when dragging stops.
     */
    public interface LegacyFontChangeListener {

        void onColorChanged(String colorStr);

        void onSeekFinished(int progress);
    }
}
