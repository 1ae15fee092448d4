/*
 * Generic RecyclerView adapter over a list the caller owns; subclasses pick a layout per row and
 * fill a QuickViewHolder in convert. When the list is empty and an empty layout is set, it reports
 * one placeholder row of type EMPTY_VIEW, which is inflated but never bound or clickable. Each
 * normal holder gets click and long-click listeners once, and these forward the current adapter
 * position to the registered listeners. Load-more fires when the last row attaches while
 * setEnableLoadMore(true) is in effect. The adapter never changes the list or calls notify itself;
 * callers do both.
 */
package com.valvatro.dexin.secondui.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.QuickViewHolder> {

    /**
     * Negative so it cannot match an app layout resource id, which getItemViewType otherwise
     * returns as the view type.
     */
    private static final int EMPTY_VIEW = -999;

    /**
     * Held by reference, not copied, so the owner's changes show after a notify call.
     */
    private List<T> dataSource;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * 0 means no empty view; any positive layout id turns on the placeholder row.
     */
    private int mEmptyLayout;

    /**
     * Off by default, so onLoadMore never fires until setEnableLoadMore(true).
     */
    private boolean hasMore = false;

    public QuickAdapter(List<T> dataSource) {
        this.dataSource = dataSource;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void convert(QuickViewHolder holder, T item);

    public void setEmptyView(@LayoutRes int emptyLayout) {
        mEmptyLayout = emptyLayout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public T getItem(final int position) {
        // Throws IndexOutOfBoundsException for a bad position and NullPointerException if the
        // stored element is null.
        return Objects.requireNonNull(dataSource.get(position));
    }

    @Override
    public int getItemCount() {
        int count = dataSource.size();
        if (count == 0) {
            // For an empty list this gives 1, the placeholder row, when view_empty is set, and 0
            // when no empty layout is set.
            return mEmptyLayout > 0 ? 1 : 0;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (mEmptyLayout > 0 && dataSource.size() == 0) {
            return EMPTY_VIEW;
        }
        // The position is passed as the argument, and the layout id returned becomes the view type
        // that onCreateViewHolder inflates directly.
        return getLayoutId(position);
    }

    @NonNull
    @Override
    public QuickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == EMPTY_VIEW) {
            // Built without createQuickViewHolder, so the placeholder has no click listeners.
            return new QuickViewHolder(inflater.inflate(mEmptyLayout, parent, false));
        }
        final View v = inflater.inflate(viewType, parent, false);
        return createQuickViewHolder(v);

    }

    private QuickViewHolder createQuickViewHolder(View v) {
        final QuickViewHolder holder = new QuickViewHolder(v);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Read at click time rather than at bind time, so rows shifted by inserts or
                    // removals report their current position.
                    int position = holder.getAdapterPosition();
                    // Drops clicks with NO_POSITION (-1), such as on a row being removed, and any
                    // position past the end.
                    if (position < 0 || position > getItemCount() - 1) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(QuickAdapter.this, v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    int position = holder.getAdapterPosition();
                    if (position < 0 || position > getItemCount() - 1) {
                        return false;
                    }
                    return mOnItemLongClickListener.onLongClick(QuickAdapter.this, v, position);
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull QuickViewHolder holder) {
        if (hasMore) {
            // Fires each time the last row attaches, so scrolling it off and back can request
            // again. While the placeholder shows, position 0 is last and also triggers it.
            if (holder.getAdapterPosition() == getItemCount() - 1 && mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull QuickViewHolder holder, int position) {
        // Guards the placeholder row: with an empty list there is no item to bind.
        if (dataSource.size() > 0) {
            convert(holder, dataSource.get(position));
        }
    }

    public static class QuickViewHolder extends RecyclerView.ViewHolder {

        /**
         * Caches views by id so repeated binds skip findViewById; ids not found are not cached and
         * are searched again each time.
         */
        private final SparseArray<View> caches = new SparseArray<>();

        public QuickViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public <T extends View> T getView(@IdRes int id) {
            View view = caches.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                if (null != view) {
                    caches.put(id, view);
                }
            }
            // The caller's target type decides this unchecked cast, so a wrong type throws
            // ClassCastException at the call site.
            return (T) view;
        }

        /**
         * Each setter looks the view up through getView, silently skips an id it cannot find, and
         * returns this for chaining.
         */
        public QuickViewHolder setEnable(@IdRes int viewId, boolean enabled) {
            final View view = getView(viewId);
            if (null != view) {
                view.setEnabled(enabled);
            }
            return this;
        }

        public QuickViewHolder setVisibility(@IdRes int viewId, int visibility) {
            final View view = getView(viewId);
            if (null != view) {
                view.setVisibility(visibility);
            }
            return this;
        }

        public QuickViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
            final View view = getView(viewId);
            if (null != view) {
                view.setOnClickListener(listener);
            }
            return this;
        }

        public QuickViewHolder setOnLongClickListener(@IdRes int viewId, View.OnLongClickListener listener) {
            final View view = getView(viewId);
            if (null != view) {
                view.setOnLongClickListener(listener);
            }
            return this;
        }

        public QuickViewHolder setText(@IdRes int viewId, @StringRes int text) {
            TextView view = getView(viewId);
            if (null != view) {
                view.setText(text);
            }
            return this;
        }

        public QuickViewHolder setText(@IdRes int viewId, CharSequence text) {
            TextView view = getView(viewId);
            if (null != view) {
                view.setText(text);
            }
            return this;
        }

        public QuickViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
            TextView view = getView(viewId);
            if (null != view) {
                view.setTextColor(color);
            }
            return this;
        }

        public QuickViewHolder setImageDrawable(@IdRes int viewId, Drawable drawable) {
            ImageView view = getView(viewId);
            if (null != view) {
                view.setImageDrawable(drawable);
            }
            return this;
        }

        public QuickViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
            ImageView view = getView(viewId);
            if (null != view) {
                view.setImageResource(resId);
            }
            return this;
        }

        public QuickViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
            ImageView view = getView(viewId);
            if (null != view) {
                view.setImageBitmap(bitmap);
            }
            return this;
        }

        public QuickViewHolder setBackground(@IdRes int viewId, Drawable drawable) {
            // Background is a View property, so the id may name any view in the row.
            View view = getView(viewId);
            if (null != view) {
                view.setBackground(drawable);
            }
            return this;
        }

        public QuickViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
            View view = getView(viewId);
            if (null != view) {
                view.setBackgroundColor(color);
            }
            return this;
        }

        public QuickViewHolder setBackgroundResource(@IdRes int viewId, @DrawableRes int resId) {
            View view = getView(viewId);
            if (null != view) {
                view.setBackgroundResource(resId);
            }
            return this;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(QuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * Return true when the long press is consumed; the click listener hands this value back to
         * the view.
         */
        boolean onLongClick(QuickAdapter adapter, View view, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
