/*
 * A RecyclerView holder that caches child views by id in a SparseArray, so each findViewById
 * happens once per holder. The typed getters and the text and visibility helpers all go through
 * findView.
 */
package app.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views;
    private final Context context;

    public ItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.views = new SparseArray<View>();
    }

    public void setText(int viewId, CharSequence text) {
        TextView view;
        View tmp = this.views.get(viewId);
        if (tmp == null) {
            view = this.getTextView(viewId);
            this.views.put(viewId, view);
        } else {
            view = (TextView) tmp;
        }

        view.setText(text);
    }

    /**
     * The cast is unchecked, so a wrong requested type fails with ClassCastException at the
     * caller. A missing view is stored as null, and SparseArray.get returns null for it, so the
     * lookup is repeated on the next call.
     */
    public final <T extends View> T findView(int viewId) {
        View tmp = this.views.get(viewId);
        if (tmp == null) {
            tmp = this.itemView.findViewById(viewId);
            this.views.put(viewId, tmp);
        }
        return (T) tmp;
    }

    public ImageView getImageView(int viewId) {
        return this.findView(viewId);
    }

    public TextView getTextView(int viewId) {
        return this.findView(viewId);
    }

    /**
     * Uses View.GONE (8), so the view also gives up its space; show uses View.VISIBLE (0).
     */
    public void hide(int viewId) {
        this.findView(viewId).setVisibility(8);
    }

    public void setViewVisibility(int viewId, int visibility) {
        this.findView(viewId).setVisibility(visibility);
    }

    /** the same as setViewVisibility, under the name the adapters call */
    public void setVisibility2(int viewId, int visibility) {
        setViewVisibility(viewId, visibility);
    }

    public void show(int viewId) {
        this.findView(viewId).setVisibility(0);
    }

}
