/*
 * Draws group headers over a RecyclerView, with the current group's header pinned to the top.
 * Positions that share a header id from a StickyHeaderAdapter form a group, and an id of -1 means
 * no header. getItemOffsets reserves room above the first item of each group, onDrawOver paints
 * one header per run of visible children with the same id, and getHeaderTop holds the topmost
 * header at 0 or lets the next group's header push it up. Header view holders are created, bound
 * and measured once per id and then reused from headerCache.
 */
package com.valronia.core.utils.pinyin;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

public class StickyDecoration extends RecyclerView.ItemDecoration {

    private StickyHeaderAdapter headerAdapter;//adapter
    /**
     * Keyed by header id; entries are never removed or rebound in this class, so a header keeps
     * the data bound from the first position that created it.
     */
    private LongSparseArray<RecyclerView.ViewHolder> headerCache;//缓存的View的ViewHolder

    public StickyDecoration(StickyHeaderAdapter adapter) {
        this.headerAdapter = adapter;
        this.headerCache = new LongSparseArray<>();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the first position of a group with a header gets a top inset, equal to the measured
        // header height; a position of -1, a view not bound to an adapter position, gets none.
        int headerHeight = position == -1 ? 0 : hasHeader(position) && isFirstInGroup(position)
                ? getHeaderView(parent, position).itemView.getHeight()//悬浮itemView的上偏移
                : 0;
        outRect.set(0, headerHeight, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Starts at -1, the no-header id, and is compared only with the last header drawn, so each
        // run of consecutive children with one id paints its header once, from its topmost child.
        long preHeaderId = -1;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != -1 && hasHeader(position)) {
                long headerId = headerAdapter.getHeaderId(position);
                if (headerId == preHeaderId) {
                    continue;
                }
                preHeaderId = headerId;
                View headerView = getHeaderView(parent, position).itemView;
                c.save();
                int left = child.getLeft();
                int top = getHeaderTop(parent, child, headerView, position, i);
                // The canvas translation places the header; the same offsets are also set as the
                // header view's translation properties.
                c.translate(left, top);
                headerView.setTranslationX(left);
                headerView.setTranslationY(top);
                headerView.draw(c);
                c.restore();
            }
        }
    }

    /**
     * 是否是分组的第一项
     */
    protected boolean isFirstInGroup(int position) {
        // Position 0 always starts a group; otherwise a change of id from the previous position
        // does.
        if (position == 0) {
            return true;
        } else {
            long prevHeaderId = headerAdapter.getHeaderId(position - 1);
            long headerId = headerAdapter.getHeaderId(position);
            return prevHeaderId != headerId;
        }
    }

    /**
     * 是否含有头部view
     */
    public boolean hasHeader(int position) {
        // -1 from getHeaderId is the only value meaning no header.
        return headerAdapter.getHeaderId(position) != -1;
    }

    /**
     * 获取headerView
     * @return  头部的viewHolder
     */
    private RecyclerView.ViewHolder getHeaderView(RecyclerView parent, int position) {
        long headerId = headerAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(headerId);
        if (holder == null) {
            holder = headerAdapter.onCreateHeaderViewHolder(parent);
            View headerView = holder.itemView;
            headerAdapter.onBindHeaderViewHolder(holder, position);
            // Width is fixed to the RecyclerView's width and height left unspecified, both less
            // the padding, so the header takes its own height; the header view must carry layout
            // params, since their width and height are read here.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), headerView.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height);
            headerView.measure(childWidth, childHeight);
            // Laid out at the origin; onDrawOver positions it by translating the canvas.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            headerCache.put(headerId, holder);
        }
        return holder;
    }

    /**
     * 获取头部离顶部的距离
     */
    private int getHeaderTop(RecyclerView parent, View child, View headerView, int adapterPos, int layoutPos) {
        int headerHeight = headerView.getHeight();
        // By default a header sits directly above its child.
        int top = ((int) child.getY()) - headerHeight;
        // Only the topmost visible child's header sticks; the others scroll with their items.
        if (layoutPos == 0) {
            final int count = parent.getChildCount();
            final long currentId = headerAdapter.getHeaderId(adapterPos);
            // find next view with header and compute the offscreen push if needed
            for (int i = 1; i < count; i++) {
                int adapterPosHere = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (adapterPosHere != -1) {
                    long nextId = headerAdapter.getHeaderId(adapterPosHere);
                    if (nextId != currentId) {
                        final View next = parent.getChildAt(i);
                        // Push-up example: a 40-pixel current header and the next group's first
                        // child at y 60 with a 40-pixel header give 60 - 80 = -20, so the pinned
                        // header is drawn 20 pixels above the top.
                        final int offset = ((int) next.getY()) - (headerHeight + getHeaderView(parent, adapterPosHere).itemView.getHeight());
                        if (offset < 0) {
                            return offset;
                        } else {
                            // The first child with a different id decides; when it is far enough
                            // down, the loop stops and the header is clamped at 0 below.
                            break;
                        }
                    }
                }
            }

            // Clamping keeps the header pinned at the top even after its first item has scrolled
            // off.
            top = Math.max(0, top);
        }
        return top;
    }
}
