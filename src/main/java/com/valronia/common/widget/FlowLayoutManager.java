package com.valronia.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 重写RecyclerView.LayoutManager 实现流式布局
 */

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private final String TAG = getClass().getName();

    /*
    * 使用SparseArray避免自动装箱
    * */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * One rectangle per adapter position, computed while measuring and reused when children are
     * placed.
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();
    private int contentHeight;
    private int scrollOffset;
    private int usableWidth;
    private int viewportHeight;

    /**
     * When true, both scroll methods report the whole dy as consumed, even when nothing moved.
     */
    private boolean consumeAll;

    public FlowLayoutManager(Context context, boolean consumeAll) {
        this.consumeAll = consumeAll;
    }
    /*
    * 给每一个view分配布局
    * */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Relies on viewCache and itemRects filled for the same positions by the measure override.
        // A position missing there gives a null rect. The kept scroll offset is clamped to the
        // content measured for this pass, so a shrunk list does not stay scrolled past its end.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - viewportHeight));
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            View childView = viewCache.get(i);
            Rect rect = itemRects.get(i);
            /*
            * 使用测量阶段算好的区域布局
            * */
            layoutDecorated(childView, rect.left, rect.top - scrollOffset, rect.right, rect.bottom - scrollOffset);
        }
    }

    /*
    * 子view默认宽高为WRAP_CONTENT
    * */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
    }

    /*
    * 竖直滑动 更新scrollOffset
    * offset表示偏移量
    *
    * */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the content fits in the viewport, there is nothing to scroll.
        if (contentHeight - viewportHeight <= 0) {
            return consumeAll ? dy : 0;
        }

        int travel = dy;

        // The travel is clamped so scrollOffset stays within [0, contentHeight - viewportHeight].
        // With content 1000, viewport 400, offset 550 and dy 100, travel is 50.
        if (scrollOffset + dy < 0) {
            travel = -scrollOffset;
        } else if (scrollOffset + dy > contentHeight - viewportHeight) {
            travel = contentHeight - viewportHeight - scrollOffset;
        }

        //Adjust the layout to fit the view offset
        offsetChildrenVertical(-travel);

        scrollOffset += travel;

        if (consumeAll) {
            return dy;
        }

        return travel;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
    }

    /*
    * 测量并计算每个子view的位置
    * */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        int modeWidth = View.MeasureSpec.getMode(widthSpec);
        int modeHeight = View.MeasureSpec.getMode(heightSpec);

        int windowWidth = View.MeasureSpec.getSize(widthSpec);
        int windowHeight = View.MeasureSpec.getSize(heightSpec);

        detachAndScrapAttachedViews(recycler);
        recycler.clear();

        //create views
        int offsetX = getPaddingLeft();
        int offsetY = getPaddingTop();
        // The cache and contentHeight are rebuilt from scratch on every measure pass.
        viewCache.clear();
        contentHeight = 0;
        usableWidth = windowWidth - getPaddingRight() - getPaddingLeft();

        for (int i = 0; i < getItemCount(); i++) {
            View childView = recycler.getViewForPosition(i);

            //add views
            addView(childView);
            //measure the child
            measureChildWithMargins(childView, 0, 0);

            viewCache.put(i, childView);
        }

        int left = offsetX, top = offsetY;

        //calculate rect for each view
        for (int i = 0; i < getItemCount(); i++) {
            // A view that does not fit in the rest of the row starts a new row. That row's top is
            // offsetY, the lowest bottom placed so far.
            View childView = viewCache.get(i);
            int width = getDecoratedMeasuredWidth(childView);
            int height = getDecoratedMeasuredHeight(childView);

            //if the view does not fit in this row
            if (width > usableWidth - left) {
                //get a new row
                left = getPaddingLeft();
                //we will have a new top.
                top = offsetY;
            }

            //find the right bounding rect, apply it to the view
            Rect rect = new Rect(left, top, left + width, top + height);
            itemRects.put(i, rect);

            //widen the bounding rect for the next view
            left = rect.right;

            // offsetY tracks the lowest bottom so far, so the next row clears the tallest item. A
            // row of heights 40 and 60 starting at 0 puts the next row at 60.
            if (rect.bottom >= offsetY)
                offsetY = rect.bottom;
        }

        //resolve the measured height
        contentHeight = offsetY - getPaddingTop();
        // useHeight adds getPaddingTop() and getPaddingBottom() back to the content height before it is compared with the
        // spec.
        int useHeight = contentHeight;
        useHeight += getPaddingTop();
        useHeight += getPaddingBottom();

        // Except under EXACTLY, the height shrinks to the content: always for UNSPECIFIED, and
        // otherwise only when the content is smaller. An AT_MOST of 800 with useHeight 500 gives
        // 500.
        if (modeHeight != View.MeasureSpec.EXACTLY
                && (modeHeight == View.MeasureSpec.UNSPECIFIED
                || useHeight < windowHeight)) {
            windowHeight = useHeight;
        }
        // viewportHeight sets the upper scroll bound used in scrollVerticallyBy.
        viewportHeight = windowHeight - getPaddingTop() - getPaddingBottom();

        setMeasuredDimension(windowWidth, windowHeight);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Horizontal scrolling returns dx as consumed without moving any child.
        return dx;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // This manager measures its children itself in onMeasure.
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
