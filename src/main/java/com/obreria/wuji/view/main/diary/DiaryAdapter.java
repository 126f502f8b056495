/*
 * Binds diary entries into date-grouped cards in a RecyclerView and keeps the list ordered newest
 * first as entries are added, synced or edited. Click, long-click and swipe listeners are held in
 * fields and attached once per view holder in onViewHolderCreated, so they must be assigned before
 * the list creates its rows. bindItem fills the text, media, color dot and a day header that shows
 * only when the previous entry falls on another day, then paints every themed view for the current
 * mode. insertSorted, applyAddResult and updateDiary change the shared items list and decide how
 * much of it to redraw.
 */
package com.obreria.wuji.view.main.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DateUtil;

import com.obreria.wuji.R;
import com.obreria.wuji.model.AddDiaryResult;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.widget.CircleView;
import com.obreria.wuji.widget.SwipeItemLayout;

//日记列表的适配器

public class DiaryAdapter extends HeaderFooterAdapter<Diary> {
	/**
	 * Attached to the edit_divider view; being package-private, it is assigned through
	 * setActionClickListener.
	 */
	DiaryAdapter.OnDiaryMoveListener actionClickListener;
	ContentClickListener contentClickListener;
	/**
	 * Public with no setter; like the other listener fields it is read only when a view holder is
	 * created, so it must be assigned before rows exist.
	 */
	public ContentClickListener deleteClickListener;
	private final RequestManager requestManager;

	/**
	 * Starts from the app setting in the constructor and changes only through setNightMode.
	 */
	private boolean nightMode = false;
	public MediaClickListener mediaClickListener;
	public ItemLongClickListener itemLongClickListener;
	/**
	 * Handed to each row's SwipeItemLayout when its holder is created.
	 */
	public SwipeItemLayout.OnSwipeListener swipeMenuChangeListener;



	/**
	 * Base for click handlers on views whose tag holds their ItemViewHolder; it turns the click
	 * into the holder's current adapter position, which RecyclerView reports as NO_POSITION (-1)
	 * while that position is not resolved.
	 */
	public abstract static class ContentClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) v.getTag();
			onContentClick(v, viewHolder.getAdapterPosition());
		}

		public abstract void onContentClick(View view, int position);
	}

	/**
	 * Same tag-to-position lookup as ContentClickListener, used for the edit action view.
	 */
	public abstract static class OnDiaryMoveListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			RecyclerView.ViewHolder itemViewHolder = (RecyclerView.ViewHolder) v.getTag();
			onActionClick(v, itemViewHolder.getAdapterPosition());
		}

		public abstract void onActionClick(View v, int position);
	}

	public abstract static class MediaClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			RecyclerView.ViewHolder itemViewHolder = (RecyclerView.ViewHolder) v.getTag();
			onMediaClick(v, itemViewHolder.getAdapterPosition());
		}
		public abstract void onMediaClick(View v, int position);
	}

	/**
	 * Long-click variant that also passes the holder's item id; the boolean returned tells Android
	 * whether the long click was consumed.
	 */
	public abstract static class ItemLongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			RecyclerView.ViewHolder itemViewHolder = (RecyclerView.ViewHolder) v.getTag();
			return onItemLongClick(v, itemViewHolder.getAdapterPosition(), itemViewHolder.getItemId());
		}
		public abstract boolean onItemLongClick(View v, int position, long itemId);
	}
	public void setContentClickListener(DiaryAdapter.ContentClickListener mContentClickListener) {
		this.contentClickListener = mContentClickListener;
	}

	public void setActionClickListener(OnDiaryMoveListener actionClickListener) {
		this.actionClickListener = actionClickListener;
	}

	/**
	 * The night-mode setting is read once here, so later theme changes reach the adapter only
	 * through setNightMode.
	 */
	public DiaryAdapter(Context context, int color){
		super(context, 0, color);
		// Glide requests made through this manager follow the lifecycle of the adapter's context.
		requestManager= Glide.with(this.context);
		this.nightMode = AppSettings.getInstance().isNightTheme();
	}



	//UI绑定部分
	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.diary_card_item_layout;
	}

	/**
	 * Runs once per new holder, not per bind: each clickable view is tagged with its holder so the
	 * listener bases can find the position, and takes whatever listener object the field holds at
	 * that moment. Reassigning a field later leaves rows already created with the old listener.
	 */
	@Override
	protected void onViewHolderCreated(ItemViewHolder holder) {
		View mainView = holder.findView(R.id.item_main_view);
		mainView.setTag(holder);
		mainView.setOnClickListener(this.contentClickListener);
		mainView.setOnLongClickListener(this.itemLongClickListener);
		View delete = holder.findView(R.id.delete_divider);
		delete.setTag(holder);
		delete.setOnClickListener(this.deleteClickListener);
		View action1 = holder.findView(R.id.edit_divider);
		action1.setTag(holder);
		action1.setOnClickListener(this.actionClickListener);

		View child = holder.findView(R.id.item_attach_layout);
		child.setTag(holder);
		child.setOnClickListener(this.mediaClickListener);
		child.setOnLongClickListener(this.itemLongClickListener);

		SwipeItemLayout swipeLayout = (SwipeItemLayout) holder.findView(R.id.diary_item_layout);
		swipeLayout.setMenuChangeListener(this.swipeMenuChangeListener);

	}

	/**
	 * Every view of the row is set on each bind, because holders are recycled and a view left
	 * untouched would still show the previous entry.
	 */
	@Override
	protected void bindItem(final ItemViewHolder holder, final Diary diary, final int position) {
		holder.setText(R.id.diary_content_txt, diary.getContent());
		holder.setText(R.id.diary_weekday_txt, String.format("%s /", DateUtil.relativeDayName(diary.getCreateDate())));
		holder.setText(R.id.diary_day_txt, DateUtil.formatDay(diary.getCreateDate()));
		holder.setText(R.id.diary_month_txt, DateUtil.toChineseMonth(diary.getCreateDate()));
		holder.setText(R.id.diary_time_txt, DateUtil.formatHourMinute(diary.getCreateDate()));
		((SwipeItemLayout)holder.findView(R.id.diary_item_layout)).setSwipeEnable(true);

		//diary_attach_area是日记卡片的媒体显示区域
		if (diary.getFirstMediaType() != 0) {
			// A first media type of 0 means no attachment; any other value shows the image slot,
			// type 1 loading as a picture and every other value also showing the play button.
			holder.hide(R.id.diary_attach_video_button_img);
			holder.show(R.id.diary_attach_img);
			holder.show(R.id.diary_attach_area);
			// 匹配看录音还是图片
			// 使用Glide加载图片
			if (diary.getFirstMediaType() == 1) {
				// When the upload type is not 1 a failed load shows placeholder_error; when it is
				// 1 it falls back to the ordinary placeholder.
				RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder_default)
						.error(diary.getFirstMediaUploadType() != 1 ? R.drawable.placeholder_error : R.drawable.placeholder_default);
				// Loading into the same ImageView replaces any Glide request still pending for it
				// from an earlier bind of this holder.
				this.requestManager.load(diary.getFirstMediaUrl()).apply(options).into(holder.getImageView(R.id.diary_attach_img));
			} else {
				holder.show(R.id.diary_attach_video_button_img);
				// For non-image media a failed load shows the audio icon instead, again only when
				// the upload type is not 1.
				RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder_default)
						.error(diary.getFirstMediaUploadType() != 1 ? R.drawable.ic_btn_audio : R.drawable.placeholder_default);
				this.requestManager.load(diary.getFirstMediaUrl()).apply(options).into(holder.getImageView(R.id.diary_attach_img));
			}
		} else {
			// 隐藏图片
			holder.hide(R.id.diary_attach_video_button_img);
			// The play button and image are hidden along with the area so none of them carry over
			// from a recycled row.
			holder.hide(R.id.diary_attach_img);
			holder.hide(R.id.diary_attach_area);
		}
		final CircleView circleView= (CircleView) holder.findView(R.id.circle_view);
		// 没有颜色或颜色无法解析时使用默认灰色
		if (TextUtils.isEmpty(diary.getColorHex()) || "000000".equals(diary.getColorHex())) {
			// An empty hex or "000000" gets the default gray fill; the stroke is the same gray
			// with alpha 0x4d.
			circleView.setColor(0xffb5b5b5);
			circleView.setStroke(0x4db5b5b5);
		} else {
			try {
				// The stored hex has no leading '#': for a value such as ff8800 the fill parses
				// "#ff8800" and the stroke "#4dff8800", the same color at alpha 0x4d. A string
				// Color.parseColor cannot read throws IllegalArgumentException and lands in the
				// gray fallback.
				circleView.setColor(Color.parseColor("#" + diary.getColorHex()));
				circleView.setStroke(ColorUtils.parseColor("#4d" + diary.getColorHex()));
			} catch (Exception e) {
				e.printStackTrace();
				circleView.setColor(0xffb5b5b5);
				circleView.setStroke(0x4db5b5b5);
			}
		}
		//判断头部逻辑
		final View top_header_divider= holder.findView(R.id.top_header_divider);
		final View top_header_layout= (LinearLayout) holder.findView(R.id.top_header_layout);
		// The first row always shows its date header, with the divider above kept INVISIBLE so it
		// still takes its space.
		if (position == 0) {
			top_header_divider.setVisibility(View.INVISIBLE);
			top_header_layout.setVisibility(View.VISIBLE);
		} else {
			// Later rows compare with the previous item: the same calendar day hides the header so
			// entries of one day share it, while a new day shows the header without the top
			// divider.
			Diary lastViewHolderDiary = getItem(position - 1);
			if (lastViewHolderDiary != null && DateUtil.isSameDay(lastViewHolderDiary.getCreateDate(), diary.getCreateDate())) {
				top_header_divider.setVisibility(View.GONE);
				top_header_layout.setVisibility(View.GONE);
			} else {
				top_header_divider.setVisibility(View.GONE);
				top_header_layout.setVisibility(View.VISIBLE);
			}
		}

		//小点表示
		holder.setViewVisibility(R.id.local_day_indicator, diary.isSync() ? View.GONE : View.VISIBLE);

		// Both theme methods set the same views, so a recycled row never keeps colors from the
		// other mode.
		if (this.nightMode) {
			this.applyDarkTheme(holder);
		} else {
			this.applyLightTheme(holder);
		}
	}

	/**
	 * Puts a new diary into a list kept newest first, before the first item whose createDate is at
	 * or before its own: with dates 10, 8, 5 a new entry dated 8 lands at index 1, ahead of the
	 * existing 8. An empty list just takes it by append.
	 */
	public void insertSorted(Diary diary, RecyclerView mRecyclerView) {
		if (this.items.isEmpty()) {
			// 处理空列表的情况，例如直接添加一个项目
			this.appendItem(diary);
		} else {
			for (int i = 0; i < this.items.size(); i++) {
				Diary compareDiary = this.items.get(i);
				// 比较创建日期
				if (compareDiary.getCreateDate().compareTo(diary.getCreateDate()) <= 0) {
					// 找到适当的插入点
					this.insertItem(i, diary);
					// The rows on each side of the insertion point are notified too; the one after
					// it chooses its day header from the item before it, which is now the new
					// entry. At index 0 this passes -1.
					this.notifyItemSafely(i - 1);
					this.notifyItemSafely(i + 1);
					// 滚动到新插入的项
					mRecyclerView.scrollToPosition(i);
					return;
				}
			}
			// Older than every row: it goes at the end.
			this.appendItem(diary);
			// After an append the scroll position is left as is and only the row that was last
			// before it, now at size - 2, is notified.
			this.notifyItemSafely(this.items.size() - 2);
		}
	}

	// 用添加结果更新本地日记
	public void applyAddResult(final AddDiaryResult addDiaryResult) {
		// 不存在
		if (addDiaryResult.getLocalId() == null) {
			// Without a local id there is nothing to match against, so the result is dropped.
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			Diary diary = items.get(i);
			// Local ids match ignoring case, and only the first match is updated.
			if (addDiaryResult.getLocalId().equalsIgnoreCase(diary.getLocalId())) {
				diary.setDiaryId(addDiaryResult.getDiaryId());
				diary.setFromType(addDiaryResult.getFromType());
				// The new createDate is written in place and the item keeps its position;
				// re-placing by date is what updateDiary does.
				diary.setCreateDate(addDiaryResult.getCreateDate());
				// 告诉适配器内容发生了变化
				notifyItemSafely(i);
				return;
			}
		}
	}


	/**
	 * Finds the diary by equals and does nothing if it is absent; otherwise it is removed and
	 * reinserted by the same newest-first rule as insertSorted, then the whole list is redrawn,
	 * since positions and day headers shift around both the old and new spot.
	 */
	@SuppressLint("NotifyDataSetChanged")
	public void updateDiary(Diary diary) {
		// 使用equals方法查找日记的位置
		int position = this.items.indexOf(diary);
		if (position >= 0 && position < this.items.size()) {
			this.removeItem(position);
			// Re-places the diary to keep the newest-first order after its createDate may have
			// changed. If no item is dated at or before it, it goes at the end.
			for (int j = 0; j < this.items.size(); j++) {
				Diary compareDiary = this.items.get(j);
				if (compareDiary.getCreateDate().compareTo(diary.getCreateDate()) <= 0) {
					this.insertItem(j,diary);
					this.notifyDataSetChanged();
					return;
				}
			}
			this.appendItem(diary);
			this.notifyDataSetChanged();
		}
	}


	// 全局主题色更新
	@SuppressLint("NotifyDataSetChanged")
	public void setNightMode(boolean night,int color) {
		// Stores the mode and the accent color read by applyLightTheme, then rebinds every row so
		// both take effect.
		this.nightMode = night;
		// 设置新的颜色
		this.color = color;
		this.notifyDataSetChanged();
	}

	// 日间主题
	private void applyLightTheme(ItemViewHolder holder) {

		// 颜色骨架
		holder.findView(R.id.edit_divider).setBackgroundColor(this.color);
		// 云存储状态
		holder.getImageView(R.id.local_day_indicator).setColorFilter(ColorUtils.getColor(R.color.colorPrimary));
		// 附件背景
		holder.findView(R.id.diary_attach_bg).setBackgroundResource(R.drawable.shape_1_square_oval);
		// 上边分割线
		holder.findView(R.id.top_header_divider).setBackgroundColor(context.getResources().getColor(R.color.colorLightDivider));
		// applyDarkTheme paints these same header views with its own color, so the two methods
		// must stay in step when a themed view is added.
		holder.findView(R.id.middle_header_layout).setBackgroundColor(context.getResources().getColor(R.color.colorLightDivider));
		holder.findView(R.id.bottom_header_layout).setBackgroundColor(context.getResources().getColor(R.color.colorLightDivider));
		// 左右文字(白色背景)
		holder.getTextView(R.id.diary_day_txt).setTextColor(context.getResources().getColor(R.color.colorLightText1));
		holder.getTextView(R.id.diary_weekday_txt).setTextColor(context.getResources().getColor(R.color.colorLightText2));
		holder.getTextView(R.id.diary_month_txt).setTextColor(context.getResources().getColor(R.color.colorLightText2));
		holder.getTextView(R.id.diary_content_txt).setTextColor(context.getResources().getColor(R.color.colorLightText3));
		holder.getTextView(R.id.diary_time_txt).setTextColor(context.getResources().getColor(R.color.colorLightText2));
	}

	// 夜间主题
	private void applyDarkTheme(ItemViewHolder holder) {

		// 颜色骨架
		holder.findView(R.id.edit_divider).setBackgroundColor(ColorUtils.getColor(R.color.colorDarkTextLight2));
		// 云存储状态
		holder.getImageView(R.id.local_day_indicator).setColorFilter(ColorUtils.getColor(R.color.colorPrimaryDark));
		// 附件背景
		holder.findView(R.id.diary_attach_bg).setBackgroundResource(R.drawable.shape_0_square_oval);
		// 上边分割线
		holder.findView(R.id.top_header_divider).setBackgroundColor(context.getResources().getColor(R.color.colorDarkHeaderBg));
		// The dark theme does not read the accent color passed to setNightMode; edit_divider gets
		// a fixed resource color instead.
		holder.findView(R.id.middle_header_layout).setBackgroundColor(context.getResources().getColor(R.color.colorDarkHeaderBg));
		holder.findView(R.id.bottom_header_layout).setBackgroundColor(context.getResources().getColor(R.color.colorDarkHeaderBg));
		// 暗黑模式字体颜色
		holder.getTextView(R.id.diary_day_txt).setTextColor(context.getResources().getColor(R.color.colorDarkText3));
		holder.getTextView(R.id.diary_weekday_txt).setTextColor(context.getResources().getColor(R.color.colorDarkText4));
		holder.getTextView(R.id.diary_month_txt).setTextColor(context.getResources().getColor(R.color.colorDarkText4));
		holder.getTextView(R.id.diary_content_txt).setTextColor(context.getResources().getColor(R.color.colorDarkText5));
		holder.getTextView(R.id.diary_time_txt).setTextColor(context.getResources().getColor(R.color.colorDarkText4));

	}

}
