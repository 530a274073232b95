/*
 * Builds all rows at once in setAdapter, with one freshly inflated view per item. For each
 * position it asks the adapter for a view type, then a layout for that type. It inflates that
 * layout, binds the item and adds the view. The same view type reaches both getItemLayout and
 * bindView, so they can agree on which layout they handle.
 */
package com.valronia.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list whose rows may each use another layout, chosen by the adapter's view type.
 * One freshly inflated view per item; setting an adapter again rebuilds every row.
 */
public class TypedVerticalListLayout extends LinearLayout {

    private Adapter<?> adapter;

    public TypedVerticalListLayout(Context context) {
        this(context, null);
    }

    public TypedVerticalListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is set to vertical once, at construction.
        super.setOrientation(VERTICAL);
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        // Old rows are removed before the null check, so setAdapter(null) leaves the list empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int position = 0; position < adapter.getItemCount(); position++) {
            int viewType = adapter.getItemViewType(position);
            // Inflating against this parent without attaching gives the row root LinearLayout
            // params from its XML; addView then attaches it.
            View itemView = inflater.inflate(adapter.getItemLayout(position, viewType), this, false);
            // The row is bound before it is added, so bindView sees a detached view.
            adapter.bindItem(position, viewType, itemView);
            addView(itemView);
        }
    }

    public static abstract class Adapter<T> {

        /**
         * A copy of the list given to the constructor; later changes to the caller's list do not
         * show until an adapter is set again.
         */
        private final List<T> items = new ArrayList<>();

        public Adapter(List<T> items) {
            if (items != null) {
                this.items.addAll(items);
            }
        }

        public abstract int getItemLayout(int position, int viewType);

        public abstract void bindView(int position, int viewType, View view, T item);

        public int getItemViewType(int position) {
            return 0;
        }

        public int getItemCount() {
            return items.size();
        }

        public T getItemAt(int position) {
            // Returns null for an out-of-range position instead of throwing.
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }

        final void bindItem(int position, int viewType, View itemView) {
            bindView(position, viewType, itemView, items.get(position));
        }
    }
}
