/*
 * Horizontal LinearLayout that builds one child view per adapter item in a single pass, with no
 * scrolling or view reuse. setAdapter clears the existing children, then inflates the adapter's
 * layout for each item, has the adapter attach a click handler and bind the data, and appends the
 * view. ItemAdapter copies the caller's list at construction, so later changes to that list show
 * up only through a new adapter and another setAdapter call.
 */
package com.valronia.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class HorizontalListLayout extends LinearLayout {

    public HorizontalListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        super.setOrientation(HORIZONTAL);
    }

    public void setAdapter(final ItemAdapter  adapter) {
        removeAllViews();
        // A null or empty adapter leaves the layout with no children.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int itemCount = adapter.getCount();
        LayoutInflater layoutInflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int index = 0; index < itemCount; index++) {
            // Inflating against this layout with attachToRoot false lets the item's root layout
            // attributes resolve as LinearLayout params; addView does the attaching.
            View itemView = layoutInflater.inflate(adapter.getLayoutId(), this,false);
            adapter.bindItem(index, itemView);
            addView(itemView);
        }
    }

    public static abstract class ItemAdapter<T> {

        /**
         * The adapter's own copy of the items, filled once in the constructor.
         */
        private final ArrayList<T> items = new ArrayList<T>();

        private ItemClickListener<T> clickListener;

        public abstract int getLayoutId();

        public abstract void onBindView(final int position, final View itemView, final T item);

        public ItemAdapter(final ArrayList<T> items) {
            // A null or empty list yields an adapter with zero items.
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
        }

        public void setClickListener(ItemClickListener<T> clickListener) {
            this.clickListener = clickListener;
        }

        protected final int getCount() {
            return items.size();
        }

        /**
         * Package-private and final, so only the layout drives binding; the click handler reads
         * clickListener when tapped, so a listener set after setAdapter still receives clicks.
         */
        final void bindItem(final int position, final View itemView) {
            final T item = items.get(position);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position, itemView, item);
                    }
                }
            });
            onBindView(position, itemView, item);
        }

    }

    public interface ItemClickListener<T> {
        void onItemClick(final int position, final View view, final T item);
    }
}
