/*
 * Backs a RecyclerView list made of an optional header view, the data items held in a list, and an
 * optional footer that shows a status message and a progress spinner. The viewMode fixed at
 * construction decides which extra rows exist (1 header, 2 footer, 3 both, any other value
 * neither). getItemCount, getItemViewType, toDataPosition and the span handling all derive adapter
 * positions from that mode. Subclasses supply a layout per view type and bind each item, and the
 * mutating methods convert between adapter and data positions before sending the matching notify
 * call. Clicks on item rows reach the registered listeners through shared dispatchers that recover
 * the holder from a view tag.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppSettings;
import util.ColorUtils;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    private OnItemClickListener clickListener;
    protected View headerView;
    private HeaderFooterAdapter.OnItemLongClickListener longClickListener;
    protected LayoutInflater inflater;
    /**
     * Keyed by whatever position is passed to toggleSelection; setMoreEnabled(false) empties it.
     */
    protected Map<Integer, T> selectedItems;
    public final int viewMode;
    /**
     * Treated as an adapter position by setState and switchState, which rebind the row at this
     * index; starts at 0.
     */
    protected int state = 0;
    /**
     * Chooses the footer's content in onBindViewHolder; the default 5 hides the footer row.
     */
    protected int footerState;
    /**
     * Spinner tint used outside the night theme; stays 0 when the two-argument constructor is
     * used.
     */
    protected int color;
    private HeaderFooterAdapter.ClickDispatcher clickDispatcher;
    private HeaderFooterAdapter.LongClickDispatcher longClickDispatcher;
    protected List<T> items;
    protected Context context;
    protected boolean moreEnabled;

    public HeaderFooterAdapter(Context context, int viewMode, int color) {
        this(context, viewMode);
        this.color = color;
    }

    public HeaderFooterAdapter(Context context, int viewMode) {
        this.selectedItems = new HashMap<Integer, T>();
        this.items = new ArrayList<T>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.viewMode = viewMode;
        this.footerState = 5;
        // Must run here so both dispatchers exist before createItemViewHolder attaches them to
        // rows; otherwise the rows would get null listeners.
        this.initListeners();
    }

    /**
     * The footer is always the last adapter position; in modes without a footer that position is a
     * data row, which is simply rebound. Passing false lets the caller batch the refresh.
     */
    public void setFooterState(int footerState, boolean shouldNotify) {
        this.footerState = footerState;
        if (shouldNotify) {
            this.notifyItemSafely(this.getItemCount() - 1);
        }
    }

    /**
     * Turning the flag off also drops every selection, and the whole list is rebound so rows can
     * redraw for the new flag.
     */
    public void setMoreEnabled(boolean moreEnabled) {
        this.moreEnabled = moreEnabled;
        if (!moreEnabled) {
            this.selectedItems.clear();
        }
        this.notifyDataSetChanged();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public final void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(HeaderFooterAdapter.OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public final List<T> getItems() {
        return this.items;
    }

    public int getDataCount() {
        return this.items.size();
    }

    protected abstract int getLayoutId(int viewType);

    public int getState() {
        return this.state;
    }

    public boolean isMoreEnabled() {
        return this.moreEnabled;
    }

    protected void onViewHolderCreated(ItemViewHolder viewHolder) {
    }

    protected abstract void bindItem(ItemViewHolder holder, T item, int position);

    /**
     * The start is taken before addAll: it is the old size plus 1 when a header exists. Example:
     * header plus 3 items at positions 1–3; appending 2 gives start 4 and range 4–5.
     */
    public final void appendItems(List<T> items) {
        if (items != null) {
            int start = this.items.size() - this.toDataPosition(0);
            this.items.addAll(items);
            this.notifyItemRangeInserted(start, items.size());
        }
    }

    /**
     * pos is an adapter position. With a header, pos 0 maps to data index -1 and ArrayList.add
     * throws IndexOutOfBoundsException.
     */
    public final void insertItem(int pos, T item) {
        if (item != null) {
            this.items.add(this.toDataPosition(pos), item);
            this.notifyItemInserted(pos);
        }
    }

    /**
     * The new item's adapter position: with a header, 3 items growing to 4 gives 4 - 1 + 1 = 4.
     */
    public final void appendItem(T item) {
        if (item != null) {
            this.items.add(item);
            this.notifyItemInserted(this.items.size() - 1 - this.toDataPosition(0));
        }
    }

    /**
     * The map is recreated if a subclass has set it to null; the same position toggles between
     * selected and unselected.
     */
    public void toggleSelection(int position, T item) {
        if (this.selectedItems == null) {
            this.selectedItems = new HashMap<Integer, T>();
        }

        if (this.selectedItems.containsKey(position)) {
            this.selectedItems.remove(position);
        } else {
            this.selectedItems.put(position, item);
        }

        this.notifyItemChanged(position);
    }

    public final void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Both dispatchers read the listener fields at click time, so listeners set after rows exist
     * still take effect. The long-click dispatcher returns false when no listener is set, so the
     * press is not consumed.
     */
    private void initListeners() {
        this.clickDispatcher = new HeaderFooterAdapter.ClickDispatcher() {
            @Override
            public void dispatch(View view, int adapterPosition, long itemId) {
                if (HeaderFooterAdapter.this.clickListener != null) {
                    HeaderFooterAdapter.this.clickListener.onItemClick(view, adapterPosition, itemId);
                }

            }
        };
        this.longClickDispatcher = new HeaderFooterAdapter.LongClickDispatcher() {
            @Override
            public boolean dispatch(View view, int adapterPosition, long itemId) {
                if (HeaderFooterAdapter.this.longClickListener != null) {
                    HeaderFooterAdapter.this.longClickListener.onItemLongClick(view, adapterPosition, itemId);
                    return true;
                } else {
                    return false;
                }
            }
        };
    }

    /**
     * Mode 1 or 2 adds one row, mode 3 adds two, and any other mode shows only data rows.
     */
    @Override
    public int getItemCount() {
        int mode = this.viewMode;
        if (mode != 2 && mode != 1) {
            return mode == 3 ? this.items.size() + 2 : this.items.size();
        } else {
            return this.items.size() + 1;
        }
    }

    /**
     * Example: mode 3 with 4 items gives 6 rows; position 0 is the header (-1), position 5 the
     * footer (-2), and positions 1–4 are items (0).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (this.viewMode == 1 || this.viewMode == 3) {
                return -1;
            }
        }

        if (position + 1 == this.getItemCount()) {
            if (this.viewMode == 2 || this.viewMode == 3) {
                return -2;
            }
        }

        return 0;
    }

    /**
     * With a header, adapter positions are one ahead of data indices. Callers use
     * toDataPosition(0), which is -1 or 0, as that offset.
     */
    private int toDataPosition(int position) {
        if (!(this.viewMode == 1 || this.viewMode == 3)) {
            return position;
        } else {
            return position - 1;
        }
    }

    /**
     * Returns null for the header, the footer, or any out-of-range position.
     */
    public final T getItem(int position) {
        int dataPosition = this.toDataPosition(position);
        return dataPosition >= 0 && dataPosition < this.items.size() ? this.items.get(dataPosition) : null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.configureSpanSize(recyclerView);
    }

    /**
     * Only GridLayoutManager is handled here; staggered layouts get full-span rows in
     * onViewAttachedToWindow. This runs on attach, so the layout manager must already be set on
     * the RecyclerView.
     */
    protected void configureSpanSize(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // header and footer rows take the full width of the grid
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return HeaderFooterAdapter.this.getItemViewType(position) != -1 && HeaderFooterAdapter.this.getItemViewType(position) != -2 ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }

    }

    /**
     * The holder is stored as a tag on its item view so the shared dispatchers can find it. The
     * hook runs last, so subclasses can override the listeners.
     */
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder = new ItemViewHolder(context, inflater.inflate(this.getLayoutId(viewType), parent, false));
        viewHolder.itemView.setTag(2131296784, viewHolder);
        viewHolder.itemView.setOnLongClickListener(this.longClickDispatcher);
        viewHolder.itemView.setOnClickListener(this.clickDispatcher);
        this.onViewHolderCreated(viewHolder);
        return viewHolder;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the single headerView, so setHeaderView must be called before a
        // header row is created. The footer is inflated fresh from its own layout.
        return viewType != -2 ? (viewType != -1 ? this.createItemViewHolder(parent, viewType) : new HeaderFooterAdapter.HeaderViewHolder(this.headerView, this.context, this.inflater)) : new HeaderFooterAdapter.FooterViewHolder(this.inflater.inflate(2131493126, parent, false), this.context, this.inflater);
    }

    @Override
    public void onViewAttachedToWindow(ItemViewHolder holder) {
        // Only staggered-grid rows are touched. In mode 2 the footer sits at position
        // items.size(); in mode 3 the header is at 0 and the footer at items.size() + 1.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            final StaggeredGridLayoutManager.LayoutParams staggeredParams = (StaggeredGridLayoutManager.LayoutParams) params;
            if (this.viewMode == 1) {
                staggeredParams.setFullSpan(holder.getLayoutPosition() == 0);
            } else if (this.viewMode == 2) {
                staggeredParams.setFullSpan(holder.getLayoutPosition() == this.items.size());
            } else if (this.viewMode == 3 && (holder.getLayoutPosition() == 0 || holder.getLayoutPosition() == this.items.size() + 1)) {
                staggeredParams.setFullSpan(true);
            }
        }

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case -2:
                HeaderFooterAdapter.FooterViewHolder footer = (HeaderFooterAdapter.FooterViewHolder) holder;
                boolean nightTheme = AppSettings.getInstance().isNightTheme();
                // Made visible first because a recycled footer may have been hidden by state 5.
                footer.itemView.setVisibility(0);
                footer.messageView.setTextColor(ColorUtils.getColor(nightTheme ? 2131100312 : 2131099819));
                footer.progressView.setColor(nightTheme ? ColorUtils.getColor(2131100295) : this.color);
                // States 1, 3, 6 and 7 show only a message; 2 and 8 show a message with the
                // spinner; 5 hides the row. Any other value keeps the text from the last bind.
                switch (this.footerState) {
                    case 1:
                        footer.messageView.setText(this.context.getResources().getString(2131820936));
                        footer.progressView.setVisibility(8);
                        break;
                    case 2:
                    case 8:
                        footer.messageView.setText(this.context.getResources().getString(2131820934));
                        footer.progressView.setVisibility(0);
                        break;
                    case 3:
                        footer.messageView.setText(this.context.getResources().getString(2131820935));
                        footer.progressView.setVisibility(8);
                        break;
                    case 5:
                        footer.itemView.setVisibility(8);
                        break;
                    case 6:
                        footer.messageView.setText(this.context.getResources().getString(2131820937));
                        footer.progressView.setVisibility(8);
                        break;
                    case 7:
                        footer.messageView.setText(this.context.getResources().getString(2131820933));
                        footer.progressView.setVisibility(8);
                }
            // The footer case falls through to this break, so footer and header rows never reach
            // bindItem.
            case -1:
                break;
            default:
                // The data index comes from toDataPosition, so position 1 binds items[0] when a
                // header exists.
                this.bindItem(holder, this.getItems().get(this.toDataPosition(position)), position);
        }

    }

    /**
     * Header and footer positions fall outside the data range and are ignored.
     */
    public final void removeItem(int position) {
        int dataPosition = this.toDataPosition(position);
        if (dataPosition >= 0 && this.getDataCount() > dataPosition) {
            this.items.remove(dataPosition);
            this.notifyItemRemoved(position);
        }
    }

    /**
     * The first element equal to item is removed, and its index becomes an adapter position by
     * adding 1 when a header exists.
     */
    public final void removeItemObject(T item) {
        if (this.items.contains(item)) {
            int index = this.items.indexOf(item);
            this.items.remove(item);
            this.notifyItemRemoved(index - this.toDataPosition(0));
        }
    }

    /**
     * Any exception from the list, such as an index out of range, is printed and no row is
     * notified.
     */
    public void replaceItem(int position, T item) {
        if (item != null)
            try {
                this.items.set(this.toDataPosition(position), item);
                this.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * clearItems rebinds the whole list, and then appendItems notifies the inserted range.
     */
    public final void replaceAll(List<T> items) {
        if (items != null) {
            this.clearItems();
            this.appendItems(items);
        }
    }

    /**
     * switchState notifies the old and new positions when the value changes, and the new position
     * is notified once more here.
     */
    public void setState(int state) {
        this.switchState(state);
        this.state = state;
        this.notifyItemSafely(state);
    }

    private void switchState(int state) {
        if (state != this.state) {
            this.notifyItemSafely(this.state);
            this.state = state;
            this.notifyItemSafely(this.state);
        }
    }

    /**
     * Only positions at or beyond getItemCount are skipped.
     */
    public void notifyItemSafely(int position) {
        if (this.getItemCount() > position) {
            this.notifyItemChanged(position);
        }
    }

    /**
     * Its views are looked up once here and reused on every bind.
     */
    private static class FooterViewHolder extends ItemViewHolder {

        private CircularProgressView progressView;
        private TextView messageView;

        FooterViewHolder(View itemView, Context context, LayoutInflater inflater) {
            super(context, itemView);
            this.progressView = (CircularProgressView) itemView.findViewById(2131296966);
            this.messageView = (TextView) itemView.findViewById(2131297256);
        }
    }

    private static class HeaderViewHolder extends ItemViewHolder {
        HeaderViewHolder(View itemView, Context context, LayoutInflater inflater) {
            super(context, itemView);
        }
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, long id);
    }

    /**
     * Depends on the holder tag set in createItemViewHolder, so a view without it causes a
     * NullPointerException. The adapter position can be RecyclerView.NO_POSITION while updates are
     * pending.
     */
    public abstract static class LongClickDispatcher implements View.OnLongClickListener {
        public abstract boolean dispatch(View view, int adapterPosition, long itemId);

        @Override
        public boolean onLongClick(View v) {
            // the view holder is stored as the item view's tag when it is created
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag(2131296784);
            return this.dispatch(v, holder.getAdapterPosition(), holder.getItemId());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    /**
     * Passes holder.itemView, which is the clicked view because the listener is set only on item
     * views.
     */
    public abstract static class ClickDispatcher implements View.OnClickListener {
        public abstract void dispatch(View view, int adapterPosition, long itemId);

        @Override
        public void onClick(View v) {
            // the view holder is stored as the item view's tag when it is created
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag(2131296784);
            this.dispatch(holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }
}
