/*
 * Binds each diary into a time-travel card. The card shows a label for the time elapsed from
 * baseDate to the diary's creation date, the content and date, a colour dot, and a background
 * image. The label unit comes from style: week, month or year. The image and text colours come
 * from whether the diary has an uploaded image URL, a usable background URL, or neither, and from
 * the night theme. Every branch resets the colours, mask and image it touches, because holders are
 * reused across rows.
 */
package app.diary.timetravel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DateUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.widget.CircleView;

final class TimeTravelAdapter extends HeaderFooterAdapter<Diary> {
    private final int style;
    private final boolean nightMode;
    private String baseDate;
    private final RequestManager imageLoader;

    /**
     * The night theme is read once here. A theme change shows up only in a newly created adapter.
     * One Glide request manager is shared by every row.
     */
    TimeTravelAdapter(Context context, String baseDate, int style) {
        super(context, 0);
        this.baseDate = baseDate;
        this.style = style;
        imageLoader = Glide.with(context);
        AppSettings settings = AppSettings.getInstance();
        nightMode = settings.isNightTheme();
    }

    /**
     * Changes the reference date for labels. Rows already on screen keep their old label until
     * they are rebound.
     */
    void setBaseDate(String baseDate) {
        this.baseDate = baseDate;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.recycle_item_timetravel;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Diary item, int position) {
        // TYPE_WEEK (1) gives weeks between baseDate and the creation date, and TYPE_MONTH (2)
        // gives months. Any other style value falls through to years.
        if (style == TimeTravelFragment.TYPE_WEEK) {
            holder.setText(R.id.text_tag_time, DateUtil.weeksBetweenText(baseDate, item.getCreateDate()));
        } else if (style == TimeTravelFragment.TYPE_MONTH) {
            holder.setText(R.id.text_tag_time, DateUtil.monthsBetweenText(baseDate, item.getCreateDate()));
        } else {
            holder.setText(R.id.text_tag_time, DateUtil.yearsBetweenText(baseDate, item.getCreateDate()));
        }

        holder.setText(R.id.diaryTitle, item.getContent());
        holder.setText(R.id.create_date, DateUtil.formatYearMonthDay(item.getCreateDate()));
        CircleView colorDot = (CircleView) holder.findView(R.id.colorDot);
        // An empty colour or "000000" counts as no colour and gets the default grey dot. The
        // stroke uses the same grey with a lower alpha.
        if (TextUtils.isEmpty(item.getColorHex()) || "000000".equals(item.getColorHex())) {
            colorDot.setColor(0xffb5b5b5);
            colorDot.setStroke(0x4db5b5b5);
        } else {
            try {
                // The fill is parsed as '#' plus the hex, and the stroke as "#4d" plus the hex,
                // which gives a translucent ring in the diary's colour. If either parse throws,
                // the dot falls back to grey.
                colorDot.setColor(Color.parseColor('#' + item.getColorHex()));
                colorDot.setStroke(ColorUtils.parseColor("#4d" + item.getColorHex()));
            } catch (Exception e) {
                e.printStackTrace();
                colorDot.setColor(0xffb5b5b5);
                colorDot.setStroke(0x4db5b5b5);
            }
        }

        // An uploaded image URL takes priority. The dark mask is shown and all three texts turn
        // white so they stay readable over the photo.
        if (!TextUtils.isEmpty(item.getQiniiuUrl())) {
            holder.setVisibility2(R.id.time_mask, View.VISIBLE);
            holder.getTextView(R.id.text_tag_time).setTextColor(0xffffffff);
            holder.getTextView(R.id.diaryTitle).setTextColor(0xffffffff);
            holder.getTextView(R.id.create_date).setTextColor(0xffffffff);

            // The loading placeholder is always default_holder. Only the error drawable depends on
            // the first media upload type: type 1 gets default_holder, any other type gets
            // default_diaryimg.
            int placeholder = item.getFirstMediaUploadType() == 1 ? R.drawable.default_holder : R.drawable.default_diaryimg;
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_holder)
                    .error(placeholder);

            imageLoader.load(item.getQiniiuUrl())
                    .apply(options)
                    .into(holder.getImageView(R.id.dot_bg));
        } else {
            holder.setVisibility2(R.id.time_mask, View.GONE);
            // A background URL that is empty or shorter than 6 characters counts as no background.
            if (TextUtils.isEmpty(item.getBackgroundUrl()) || item.getBackgroundUrl().length() < 6) {
                // Resource 0 clears any image left over from the row this holder showed before.
                holder.getImageView(R.id.dot_bg).setImageResource(0);
                if (nightMode) {
                    holder.getTextView(R.id.text_tag_time).setTextColor(0xa3000000);
                    holder.getTextView(R.id.diaryTitle).setTextColor(0xa3000000);
                    holder.getTextView(R.id.create_date).setTextColor(0xa3000000);
                } else {
                    holder.getTextView(R.id.text_tag_time).setTextColor(0xff555555);
                    holder.getTextView(R.id.diaryTitle).setTextColor(0xff555555);
                    holder.getTextView(R.id.create_date).setTextColor(0xa3000000);
                }
            } else {
                holder.getTextView(R.id.text_tag_time).setTextColor(0xff555555);
                holder.getTextView(R.id.diaryTitle).setTextColor(0xff555555);
                holder.getTextView(R.id.create_date).setTextColor(0xa3000000);

                int placeholder = item.getFirstMediaUploadType() == 1 ? R.drawable.default_holder : R.drawable.default_diaryimg;
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.default_holder)
                        .error(placeholder);

                // The length check above uses getBackgroundUrl, but the image loaded here comes
                // from getDiaryBackground.
                imageLoader.load(item.getDiaryBackground())
                        .apply(options)
                        .into(holder.getImageView(R.id.dot_bg));
            }
        }
        // The image view's background colour shows behind transparent or missing images. It is set
        // in every branch so a reused holder follows the current theme.
        if (nightMode) {
            holder.getImageView(R.id.dot_bg).setBackgroundColor(0xff5272a1);
        } else {
            holder.getImageView(R.id.dot_bg).setBackgroundColor(0xffffffff);
        }
    }
}
