/*
 * Builds every row in setAdapter from the single layout of getLayoutId. Each row is bound through
 * bindItem, which wires the click listener, calls bindView and then the bind listener. Listeners
 * set on the adapter take effect only for rows bound afterwards, so they belong before setAdapter.
 * Nothing is reused; a new adapter or item list means calling setAdapter again.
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
 * A vertical list built from an Adapter, with one freshly inflated view per item and no view reuse.
 * Setting an adapter again rebuilds every row.
 */
public class VerticalListLayout extends LinearLayout {

    private Adapter<?> adapter;

    public VerticalListLayout(Context context) {
        this(context, null);
    }

    public VerticalListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOrientation(VERTICAL);
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        // Old rows go first, so passing null just empties the list.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // One layout id serves every row, unlike the typed list.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // The row gets this parent's layout params from its XML but is attached only by
            // addView below.
            View itemView = inflater.inflate(adapter.getLayoutId(), this, false);
            adapter.bindItem(position, itemView);
            addView(itemView);
        }
    }

    public static abstract class Adapter<T> {

        private final List<T> items = new ArrayList<>();
        private OnItemClickListener<T> clickListener;
        private OnItemBindListener<T> bindListener;

        /**
         * Items are copied, so later changes to the caller's list are not seen. Null gives an
         * empty adapter.
         */
        public Adapter(List<T> items) {
            if (items != null) {
                this.items.addAll(items);
            }
        }

        public abstract int getLayoutId();

        public abstract void bindView(int position, View view, T item);

        public int getItemCount() {
            return items.size();
        }

        public T getItemAt(int position) {
            // Out-of-range positions give null rather than an exception.
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }

        public void setOnItemClickListener(OnItemClickListener<T> listener) {
            this.clickListener = listener;
        }

        public void setOnItemBindListener(OnItemBindListener<T> listener) {
            this.bindListener = listener;
        }

        final void bindItem(final int position, final View itemView) {
            final T item = items.get(position);
            if (clickListener != null) {
                // Position and item are captured at bind time, so a click reports the values the
                // row was built with.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(position, itemView, item);
                    }
                });
            }
            // bindView runs after the click listener is set, so it may replace that listener with
            // its own.
            bindView(position, itemView, item);
            if (bindListener != null) {
                // The bind listener runs last and sees the view as bindView left it.
                bindListener.onItemBind(position, itemView, item);
            }
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, View view, T item);
    }

    public interface OnItemBindListener<T> {
        void onItemBind(int position, View view, T item);
    }
}
