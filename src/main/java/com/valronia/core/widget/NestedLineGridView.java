/*
 * Lays out adapter views as a non-scrolling grid built from nested LinearLayouts. The orientation
 * is fixed to vertical, and each row is a horizontal LinearLayout whose weightSum equals
 * columnCount, with every item at width 0 and weight 1, so cells share the row width equally and a
 * short last row leaves its unused width empty. Gaps are margins: a right margin on every column
 * except the last, and a bottom margin on every row except the last. The spacing and column-count
 * setters only change fields, so they take effect on the next setAdapter call.
 */
package com.valronia.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valronia.core.R;

public class NestedLineGridView extends LinearLayout {

    private int rowSpacing = 0;

    private int columnSpacing = 0;

    private int columnCount = 1;

    /**
     * When true, setAdapter makes each item clickable and routes its clicks to
     * onItemClickListener; when false, the items keep whatever click handling the adapter gave
     * them.
     */
    private boolean handleItemClick = true;

    private OnItemClickListener onItemClickListener = null;

    public NestedLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NestedLineGridView);
        rowSpacing = typedArray.getDimensionPixelSize(R.styleable.NestedLineGridView_rowSpacing, 0);
        columnSpacing = typedArray.getDimensionPixelSize(R.styleable.NestedLineGridView_columnSpacing, 0);
        // columnCount must be positive, because setAdapter divides by it.
        columnCount = typedArray.getInteger(R.styleable.NestedLineGridView_columnCount, 1);
        handleItemClick = typedArray.getBoolean(R.styleable.NestedLineGridView_userHandleItemClick, handleItemClick);
        typedArray.recycle();
    }

    @Override
    public void setOrientation(int orientation) {
        // The argument is ignored, so the grid stays vertical.
        super.setOrientation(VERTICAL);
    }

    public void setAdapter(GridAdapter adapter) {
        removeAllViews();
        int lineCount;
        // The adapter must be non-null. Rows are rounded up: 7 items in 3 columns gives 7 % 3 = 1,
        // so 7 / 3 + 1 = 3 rows, and 6 items give exactly 2 rows.
        int count = adapter.getCount();
        if (count % columnCount != 0) {
            lineCount = count / columnCount + 1;
        } else {
            lineCount = count / columnCount;
        }
        // every row except the last one gets the row spacing as bottom margin
        LinearLayout.LayoutParams rowParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams1.bottomMargin = rowSpacing;
        // The last row has no bottom margin, so the grid ends flush with its own bottom edge.
        LinearLayout.LayoutParams rowParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int index = 0; index < lineCount; ++index) {
            LinearLayout lineView = new LinearLayout(getContext());
            lineView.setOrientation(HORIZONTAL);
            // A weightSum equal to columnCount keeps every cell at 1 / columnCount of the row,
            // even when the row is not full.
            lineView.setWeightSum(columnCount);
            if (index != lineCount - 1) {
                lineView.setLayoutParams(rowParams1);
            } else {
                lineView.setLayoutParams(rowParams2);
            }

            for (int row = 0; row < columnCount; ++row) {
                // The inner counter row steps through columns; with 3 columns, row-line index 1
                // and column 2 give position 3 * 1 + 2 = 5.
                int position = columnCount * index + row;
                // Stops filling the last row once the items run out.
                if (position >= adapter.getCount()) {
                    break;
                }
                View itemView = adapter.getView(position, lineView);
                if (handleItemClick) {
                    itemView.setClickable(true);
                    itemView.setOnClickListener(new ItemClickHandler(position));
                }
                // The item's existing params must be LinearLayout.LayoutParams or null; any other
                // params type makes this cast throw.
                LinearLayout.LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Overrides any width or weight the adapter set, so that every cell takes an equal
                // share.
                layoutParams.width = 0;
                layoutParams.weight = 1;
                if(row == columnCount - 1) {
                    lineView.addView(itemView, layoutParams);
                } else {
                    // Only non-last columns get columnSpacing; the last column keeps whatever
                    // right margin its params already carried.
                    layoutParams.rightMargin = columnSpacing;
                    lineView.addView(itemView, layoutParams);
                }
            }

            addView(lineView);
        }
    }

    public interface GridAdapter {
        int getCount();
        View getView(int position, ViewGroup parent);
    }

    /**
     * Captures the position when the grid is built, but looks up the listener when clicked, so
     * setOnItemClickListener can be called after setAdapter.
     */
    private class ItemClickHandler implements OnClickListener {

        private int position = -1;

        private ItemClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(NestedLineGridView.this,
                        v, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(final View parent, final View view, final int position);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public int getRowSpacing() {
        return rowSpacing;
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public int getColumnSpacing() {
        return columnSpacing;
    }

    public void setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Has no effect on rows already built until setAdapter is called again.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
}
