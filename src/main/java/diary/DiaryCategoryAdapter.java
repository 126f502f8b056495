/*
 * Binds diary categories into list rows that show a name, a diary count and a colored dot, and
 * marks one row through the inherited state index. selectCategory sets that index by matching the
 * server id or the local id. setEditMode swaps the palette and the selected-row tint, then redraws
 * every row, because bindItem reads both the edit flag and the index.
 */
package diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.widget.CircleView;

import androidx.core.graphics.drawable.DrawableCompat;
import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import util.ColorUtils;

public class DiaryCategoryAdapter extends HeaderFooterAdapter<DiaryCategory> {
    /**
     * Chooses between the edit palette and the normal palette in bindItem; it is set only through
     * setEditMode, which also triggers a full rebind.
     */
    private boolean editMode;

    @Override
    protected void bindItem(ItemViewHolder viewHolder, DiaryCategory category, int index) {
        TextView categoryNameTv = viewHolder.getTextView(R.id.categoryNameTv);
        TextView diaryCountTv = viewHolder.getTextView(R.id.diaryCountTv);
        categoryNameTv.setText(category.getCategoryName());
        CircleView categoryColorView = (CircleView) viewHolder.findView(R.id.categoryColorView);
        diaryCountTv.setText(String.format("%s篇", category.getDiaryCount()));
        // An empty hex or "000000" falls back to grey 0xFFB5B5B5, with a stroke in the same grey
        // at alpha 0x4D, about 30%.
        if (TextUtils.isEmpty(category.getColorHex()) || "000000".equals(category.getColorHex())) {
            categoryColorView.setColor(0xFFB5B5B5);
            categoryColorView.setStroke(0x4DB5B5B5);
        } else {
            try {
                categoryColorView.setColor(Color.parseColor("#" + category.getColorHex()));
                // The stroke puts alpha 4d in front of the same RGB hex, which gives a translucent
                // ring; a malformed hex throws and drops to the grey fallback below.
                categoryColorView.setStroke(ColorUtils.parseColor("#4d" + category.getColorHex()));
            } catch (Exception e) {
                e.printStackTrace();
                categoryColorView.setColor(0xFFB5B5B5);
                categoryColorView.setStroke(0x4DB5B5B5);
            }
        }
        LinearLayout diaryCategoryLl = (LinearLayout) viewHolder.findView(R.id.diaryCategoryLl);
        if (editMode) {
            categoryNameTv.setTextColor(ColorUtils.getColor(R.color.h1_text));
            diaryCountTv.setTextColor(ColorUtils.getColor(R.color.padding_text));
            if (state == index) {
                diaryCategoryLl.setBackgroundResource(R.drawable.shape_category_item_btn_bg);
            } else {
                diaryCategoryLl.setBackgroundResource(R.drawable.selector_edit_diary_category_item);
            }
        } else {
            categoryNameTv.setTextColor(ColorUtils.getColor(R.color.colorPrimaryDark));
            diaryCountTv.setTextColor(ColorUtils.getColor(R.color.h2_text));
            if (state == index) {
                diaryCategoryLl.setBackgroundResource(R.drawable.rect_stroke_1_radius_5_rect_theme_bg);
                // The selected background is tinted with the color passed to setEditMode.
                DrawableCompat.setTint(diaryCategoryLl.getBackground(), color);
            } else {
                diaryCategoryLl.setBackgroundResource(R.drawable.selector_diary_category_item);
            }
        }
    }

    DiaryCategoryAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_diary_category;
    }

    void selectCategory(DiaryCategory category) {
        if (category == null) {
            // A null category selects the first row.
            setState(0);
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            DiaryCategory compare = items.get(i);
            // Each row is matched by server id or, when the given local id is non-empty, by local
            // id. The first row that matches either way stops the search, and with no match the
            // previous selection stays.
            if (compare.getCategoryId() == category.getCategoryId()) {
                setState(i);
                break;
            } else if (!TextUtils.isEmpty(category.getLocalId()) && category.getLocalId().equals(compare.getLocalId())) {
                setState(i);
                break;
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    void setEditMode(boolean editMode, int color) {
        this.editMode = editMode;
        this.color = color;
        notifyDataSetChanged();
    }
}
