/*
 * Binds diary entries into compact rows in a RecyclerView, with the same newest-first ordering and
 * sync updates as the card adapter but no day grouping. Listener fields are attached once per view
 * holder in onViewHolderCreated, so they must be set before rows are created. bindItem refills
 * text, media, color dot, divider and sync marker, then paints the row for the current theme.
 * insertSorted, applyAddResult and updateDiary edit the shared items list and choose which rows to
 * redraw.
 */
package com.obreria.wuji.view.main.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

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

//紧凑型日记列表适配器

public class DiaryCompactAdapter extends HeaderFooterAdapter<Diary> {

	/**
	 * The action and delete buttons both use ActionClickListener, so each handler gets the tapped
	 * row's adapter position.
	 */
	public ActionClickListener actionClickListener;
	public ContentClickListener contentClickListener;
	public ActionClickListener deleteClickListener;
	private final RequestManager requestManager;
	//是否夜间模式
	private boolean nightMode;
	/**
	 * Given to the row root, which onViewHolderCreated casts to SwipeItemLayout.
	 */
	public SwipeItemLayout.OnSwipeListener swipeMenuChangeListener;


	/**
	 * Recovers the holder from the clicked view's tag and reports its current adapter position,
	 * which is NO_POSITION (-1) while RecyclerView has not resolved it.
	 */
	public abstract static class ContentClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) v.getTag();
			onContentClick(v, viewHolder.getAdapterPosition());
		}

		public abstract void onContentClick(View view, int position);
	}

	public abstract static class ActionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			RecyclerView.ViewHolder itemViewHolder = (RecyclerView.ViewHolder) v.getTag();
			onActionClick(v, itemViewHolder.getAdapterPosition());
		}

		public abstract void onActionClick(View v, int position);
	}

	public void setContentClickListener(ContentClickListener mContentClickListener) {
		this.contentClickListener = mContentClickListener;
	}

	public void setActionClickListener(ActionClickListener actionClickListener) {
		this.actionClickListener = actionClickListener;
	}

	/**
	 * The theme setting is read once here; later changes arrive through setNightMode.
	 */
	public DiaryCompactAdapter(Context context, int color) {
		super(context, 0, color);
		requestManager = Glide.with(this.context);
		this.nightMode = AppSettings.getInstance().isNightTheme();
	}


	//UI绑定处理部分
	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.diary_compact_item_layout;
	}

	/**
	 * Runs once per new holder: views are tagged with their holder and take the listener objects
	 * the fields hold right now, so reassigning a field later does not reach rows already created.
	 * The layout's root view must be a SwipeItemLayout or the cast throws ClassCastException.
	 */
	@Override
	protected void onViewHolderCreated(ItemViewHolder holder) {
		View child = holder.findView(R.id.diary_main_layout);
		child.setTag(holder);
		child.setOnClickListener(this.contentClickListener);
		View action1 = holder.findView(R.id.diary_compact_action_btn);
		action1.setTag(holder);
		action1.setOnClickListener(actionClickListener);
		View delete = holder.findView(R.id.diary_compact_delete_btn);
		delete.setTag(holder);
		delete.setOnClickListener(deleteClickListener);
		((SwipeItemLayout) holder.itemView).setMenuChangeListener(this.swipeMenuChangeListener);
	}

	/**
	 * Every view is set on each bind because holders are recycled.
	 */
	@Override
	protected void bindItem(ItemViewHolder holder, Diary diary, int position) {
		holder.setText(R.id.diary_content_txt, diary.getContent());
		// Each row carries its own weekday and year-month label, as there is no shared day header
		// here.
		holder.setText(R.id.diary_weekday_txt, DateUtil.formatWeekday(diary.getCreateDate()));
		//设置日
		holder.setText(R.id.diary_day_txt, DateUtil.formatDay(diary.getCreateDate()));
		//设置月
		holder.setText(R.id.diary_month_txt, DateUtil.toYearMonth(diary.getCreateDate()));
		//设置时间
		holder.setText(R.id.diary_time_txt, DateUtil.formatHourMinute(diary.getCreateDate()));

		//diary_attach_area是日记卡片的媒体显示区域
		if (diary.getFirstMediaType() != 0) {
			// 隐藏语音按钮
			holder.hide(R.id.diary_attach_video_button_img);
			// 显示图片和图片容器
			holder.show(R.id.diary_attach_img);
			holder.show(R.id.diary_attach_area);
			// 匹配看录音还是图片
			// 使用Glide加载图片
			if (diary.getFirstMediaType() == 1) {
				// Type 1 loads as a picture; a failed load shows placeholder_error unless the
				// upload type is 1, which falls back to the default placeholder.
				RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder_default)
						.error(diary.getFirstMediaUploadType() != 1 ? R.drawable.placeholder_error : R.drawable.placeholder_default);
				requestManager.load(diary.getFirstMediaUrl()).apply(options).into(holder.getImageView(R.id.diary_attach_img));
			} else {
				// Any other nonzero type also shows the play button, and a failed load shows the
				// audio icon under the same upload-type rule.
				holder.show(R.id.diary_attach_video_button_img);
				RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder_default)
						.error(diary.getFirstMediaUploadType() != 1 ? R.drawable.ic_btn_audio : R.drawable.placeholder_default);
				requestManager.load(diary.getFirstMediaUrl()).apply(options).into(holder.getImageView(R.id.diary_attach_img));
			}
		} else {
			// 隐藏图片
			holder.hide(R.id.diary_attach_video_button_img);
			// Hidden together so a recycled row does not keep a previous attachment.
			holder.hide(R.id.diary_attach_img);
			holder.hide(R.id.diary_attach_area);
		}

		CircleView circleView = (CircleView) holder.findView(R.id.circle_view);
		// Only the first row hides its divider, using INVISIBLE so it still takes its space.
		View itemDivider = holder.findView(R.id.top_header_divider);
		// 第一个不显示分隔线
		itemDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		// 设置圆点颜色
		if (TextUtils.isEmpty(diary.getColorHex()) || "000000".equals(diary.getColorHex())) {
			// Empty or "000000" colors fall back to gray, with the stroke at alpha 0x4d.
			circleView.setColor(0xffb5b5b5);
			circleView.setStroke(0x4db5b5b5);
		} else {
			try {
				// With a hex such as ff8800 the fill is "#ff8800" and the stroke "#4dff8800"; a
				// string Color.parseColor rejects throws and reaches the gray fallback.
				circleView.setColor(Color.parseColor("#" + diary.getColorHex()));
				circleView.setStroke(ColorUtils.parseColor("#4d" + diary.getColorHex()));
			} catch (Exception e) {
				e.printStackTrace();
				circleView.setColor(0xffb5b5b5);
				circleView.setStroke(0x4db5b5b5);
			}
		}

		// The marker is visible only for diaries not yet synced.
		holder.setViewVisibility(R.id.local_day_indicator, diary.isSync() ? View.GONE : View.VISIBLE);

		// Both theme methods set the same views, item background included, so a recycled row never
		// shows the other mode.
		if (this.nightMode) {
			this.applyDarkTheme(holder);
		} else {
			this.applyLightTheme(holder);
		}

	}

	/**
	 * Inserts before the first item dated at or before the new diary, keeping newest first: with
	 * 10, 8, 5 a new 8 goes to index 1. The rows on each side are notified and the list scrolls to
	 * the new row; an empty list or an append does not scroll.
	 */
	public void insertSorted(Diary diary, RecyclerView mRecyclerView) {
		if (this.items.size() == 0) {
			// 处理空列表的情况，例如直接添加一个项目
			this.appendItem(diary);
		} else {
			for (int i = 0; i < this.items.size(); i++) {
				Diary compareDiary = this.items.get(i);
				// 比较创建日期
				if (compareDiary.getCreateDate().compareTo(diary.getCreateDate()) <= 0) {
					// 找到适当的插入点
					this.insertItem(i, diary);
					this.notifyItemSafely(i - 1);
					this.notifyItemSafely(i + 1);
					// 滚动到新插入的项
					mRecyclerView.scrollToPosition(i);
					return;
				}
			}
			// Older than every row: it goes at the end.
			this.appendItem(diary);
			// An entry older than all others is appended, and the row that was last before it, now
			// at size - 2, is notified.
			this.notifyItemSafely(this.items.size() - 2);
		}
	}

	// 用添加结果更新本地日记
	public void applyAddResult(final AddDiaryResult addDiaryResult) {
		// 不存在
		if (addDiaryResult.getLocalId() == null) {
			// A result without a local id cannot be matched and is ignored.
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			Diary diary = items.get(i);
			// Case-insensitive match on local id; only the first match is updated, and the item
			// stays where it is even though its createDate changes.
			if (addDiaryResult.getLocalId().equalsIgnoreCase(diary.getLocalId())) {
				diary.setDiaryId(addDiaryResult.getDiaryId());
				diary.setFromType(addDiaryResult.getFromType());
				diary.setCreateDate(addDiaryResult.getCreateDate());
				// 告诉适配器内容发生了变化
				notifyItemSafely(i);
				return;
			}
		}
	}

	/**
	 * Finds the diary by equals, removes it and reinserts it by the insertSorted rule, then
	 * redraws the whole list because positions between the old and new spot shift. A diary not in
	 * the list changes nothing.
	 */
	@SuppressLint("NotifyDataSetChanged")
	public void updateDiary(Diary diary) {
		// 使用equals方法查找日记的位置
		int position = this.items.indexOf(diary);
		if (position >= 0 && position < this.items.size()) {
			this.removeItem(position);
			// Re-places the diary after a date change to keep the newest-first order. If no item
			// is dated at or before it, it goes at the end.
			for (int j = 0; j < this.items.size(); j++) {
				Diary compareDiary = this.items.get(j);
				if (compareDiary.getCreateDate().compareTo(diary.getCreateDate()) <= 0) {
					this.insertItem(j, diary);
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
	public void setNightMode(boolean night, int color) {
		// Stores both values and rebinds all rows; the theme methods in this adapter use fixed
		// resource colors rather than the stored color.
		this.nightMode = night;
		// 设置新的颜色
		this.color = color;
		this.notifyDataSetChanged();
	}

	// 日间主题
	private void applyLightTheme(ItemViewHolder holder) {
		// 操作按钮
		holder.getImageView(R.id.diary_compact_action_img).setColorFilter(ColorUtils.getColor(R.color.colorGoogleRed));
		// 云存储状态
		holder.getImageView(R.id.local_day_indicator).setColorFilter(ColorUtils.getColor(R.color.colorPrimary));
		// 附件背景
		holder.findView(R.id.diary_attach_bg).setBackgroundColor(ColorUtils.getColor(R.color.colorGoogleRed));
		// 条目背景
		holder.itemView.setBackgroundResource(R.drawable.selector_diary_item_bg);
		// 分割线
		holder.findView(R.id.top_header_divider).setBackgroundColor(context.getResources().getColor(R.color.colorLightDivider));
		// applyDarkTheme sets these same views, so a new themed view belongs in both methods.
		holder.findView(R.id.bottom_header_layout).setBackgroundColor(context.getResources().getColor(R.color.colorLightDivider));
		// 左右文字(白色背景)
		holder.getTextView(R.id.diary_day_txt).setTextColor(context.getResources().getColor(R.color.colorLightText1));
		holder.getTextView(R.id.diary_weekday_txt).setTextColor(context.getResources().getColor(R.color.colorLightText1));
		holder.getTextView(R.id.diary_month_txt).setTextColor(context.getResources().getColor(R.color.colorLightText2));
		holder.getTextView(R.id.diary_content_txt).setTextColor(context.getResources().getColor(R.color.colorLightText3));
		holder.getTextView(R.id.diary_time_txt).setTextColor(context.getResources().getColor(R.color.colorLightText2));
	}

	// 夜间主题
	private void applyDarkTheme(ItemViewHolder holder) {
		// 操作按钮
		holder.getImageView(R.id.diary_compact_action_img).setColorFilter(context.getResources().getColor(R.color.colorDarkAccent));
		// 云存储状态
		holder.getImageView(R.id.local_day_indicator).setColorFilter(ColorUtils.getColor(R.color.colorPrimaryDark));
		// 附件背景
		holder.findView(R.id.diary_attach_bg).setBackgroundColor(context.getResources().getColor(R.color.colorDarkAccent));
		// 条目背景
		holder.itemView.setBackgroundResource(R.drawable.selector_diary_item_dark_bg);
		// 分割线
		holder.findView(R.id.top_header_divider).setBackgroundColor(context.getResources().getColor(R.color.colorDarkHeaderBg));
		holder.findView(R.id.bottom_header_layout).setBackgroundColor(context.getResources().getColor(R.color.colorDarkHeaderBg));
		// 暗黑模式字体颜色
		holder.getTextView(R.id.diary_day_txt).setTextColor(context.getResources().getColor(R.color.colorDarkText3));
		// The weekday shares the day number's text shade here, whereas the card adapter gives it
		// the lighter one.
		holder.getTextView(R.id.diary_weekday_txt).setTextColor(context.getResources().getColor(R.color.colorDarkText3));
		holder.getTextView(R.id.diary_month_txt).setTextColor(context.getResources().getColor(R.color.colorDarkText4));
		holder.getTextView(R.id.diary_content_txt).setTextColor(context.getResources().getColor(R.color.colorDarkText5));
		holder.getTextView(R.id.diary_time_txt).setTextColor(context.getResources().getColor(R.color.colorDarkText4));
	}
}
