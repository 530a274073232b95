/*
 * Arranges child views in rows that wrap when the next child would overflow the content width.
 * onMeasure measures every child, groups them into Line objects and sums the row heights. onLayout
 * then stacks the rows top to bottom and aligns each one according to displayMode. The row list
 * and the running row width are rebuilt on every measure pass, so layout uses whatever the last
 * measure produced.
 */
package com.valronia.staff.crm.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valronia.core.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    // -1: 右对齐, 0: 均分间距, 1: 左对齐
    private int displayMode = 1;
    /**
     * Gap between neighbouring children in a row; it is also added after each child to the running
     * row width, and the extra trailing gap is trimmed later.
     */
    private int horizontalSpacing = DensityUtils.dpToPx(4.0F);
    private int verticalSpacing = DensityUtils.dpToPx(8.0F);
    /**
     * Finished rows in top-to-bottom order, cleared and refilled by each onMeasure and read by
     * onLayout.
     */
    private List<Line> lines = new ArrayList<>();

    /**
     * Running width of the row being filled, counting one horizontal gap after each child already
     * placed.
     */
    private int currentLineWidth = 0;
    private Line currentLine;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingBottom() - getPaddingTop();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int height = 0;//自己定义控件的高
        reset();//重置全局信息
        ensureCurrentLine();//保证currentLine不为空
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // An EXACTLY parent spec becomes AT_MOST so a child may be smaller than the parent;
            // other modes pass through unchanged.
            child.measure(MeasureSpec.makeMeasureSpec(sizeWidth,
                    modeWidth == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : modeWidth),
                    MeasureSpec.makeMeasureSpec(sizeHeight,
                            modeHeight == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : modeHeight));
            int childWith = child.getMeasuredWidth();
            // Example with content width 100 and spacing 4: children 40, 40 and 30 give running
            // widths 44 and then 88, and 88 + 30 = 118 exceeds 100, so the third child starts a
            // new row.
            if (currentLineWidth + childWith > sizeWidth) {//超出可用宽度换行
                finishLine();
            }
            currentLineWidth += childWith + horizontalSpacing;
            currentLine.setOffset(currentLineWidth);
            currentLine.addView(child);
        }

        // After finishLine the current row is always a fresh Line not in lines, so this always
        // closes the last row; with no children it adds one empty row of height zero.
        if (this.currentLine != null && !this.lines.contains(currentLine)) {
            finishLine();
        }

        for (Line line : this.lines) {
            height += line.getHeight();
        }
        // Each pair of adjacent rows adds one vertical gap. resolveSize fits the total to the
        // height spec, while the width always takes the spec size.
        height = height + this.verticalSpacing * (this.lines.size() - 1)
                + this.getPaddingBottom() + this.getPaddingTop();
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int sl = this.getPaddingLeft();
        int st = this.getPaddingTop();
        int sr = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
        // 计算每个Line的布局方式。
        for (Line line : this.lines) {
            line.layoutViews(this.displayMode, sl, st, sr, this.horizontalSpacing);
            st += line.getHeight() + this.verticalSpacing;
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    private void ensureCurrentLine() {
        if (this.currentLine == null) {
            this.currentLine = new Line();
        }
    }

    private void reset() {
        this.lines.clear();
        this.currentLine = new Line();
        this.currentLineWidth = 0;
    }

    private void finishLine() {
        // The running width holds one gap too many after the last child. Trimming it leaves child
        // widths plus inner gaps, for example 88 becomes 84 for two 40-wide children with spacing
        // 4.
        if (this.currentLineWidth > 0) {// 调整行偏移量。
            this.currentLine.setOffset(this.currentLineWidth - this.horizontalSpacing);
        }

        if (this.currentLine != null)
            this.lines.add(this.currentLine);
        this.currentLineWidth = 0;
        this.currentLine = new Line();
    }

    public class Line {

        private List<View> views = new ArrayList<View>();
        /**
         * Tallest child in the row; children are top-aligned, so this is the row height.
         */
        private int maxHeight;
        private int offset = 0;

        public void addView(View view) {
            this.views.add(view);
            if (this.maxHeight < view.getMeasuredHeight()) {
                this.maxHeight = view.getMeasuredHeight();
            }
        }

        // 布局Line中的所有View
        public void layoutViews(int mode, int startL, int startT, int remainingWidth, int horizontalSpacing) {
            int l = startL;
            switch (mode) {
                case -1:
                    // Places the row block so it ends flush with the right content edge. Views are
                    // then placed from last to first, moving rightward, so the last view ends up
                    // leftmost.
                    int right = l + remainingWidth - this.offset;
                    if (views.size() > 0) {
                        for (int i = views.size() - 1; i >= 0; i--) {
                            views.get(i).layout(right, startT,
                                    right + views.get(i).getMeasuredWidth(),
                                    startT + views.get(i).getMeasuredHeight());
                            right += views.get(i).getMeasuredWidth() + horizontalSpacing;
                        }
                    }
                    break;
                case 0:
                    // 每个View前留出相同的间距
                    int gap = (remainingWidth - this.offset + (views.size() - 1) * horizontalSpacing) / (views.size() + 1);
                    for (View v : this.views) {
                        l += gap;
                        v.layout(l, startT, l + v.getMeasuredWidth(), startT + v.getMeasuredHeight());
                        l += v.getMeasuredWidth();
                    }
                    break;
                case 1:
                    for (View v : this.views) {
                        v.layout(l, startT, l + v.getMeasuredWidth(), startT + v.getMeasuredHeight());
                        l += v.getMeasuredWidth() + horizontalSpacing;
                    }
                    break;
                // Any other mode positions none of the row's views.
                default:
                    break;
            }
        }

        public int getHeight() {
            return this.maxHeight;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }
}
