/*
 * Makes a LinearLayoutManager page one item at a time by attaching a PagerSnapHelper, and reports
 * page events to a single PageListener. Each scroll override records the latest offset before
 * scrolling, and the child-detach callback reads that offset to flag each detached page as forward
 * or backward. When scrolling goes idle, the snapped view is reported as selected, but only while
 * exactly one child is laid out. The first child attach that happens while a listener is set
 * triggers onPageAttached, and a flag that nothing resets keeps it from firing again.
 */
package com.valronia.core.viewpager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * The RecyclerView this manager is attached to, kept so the attach-state listener can be
     * removed from it before it is added to a new one.
     */
    private RecyclerView recyclerView;

    private PagerSnapHelper snapHelper;

    private PageListener pageListener;

    /**
     * Sign of the last offset passed to scrollHorizontallyBy or scrollVerticallyBy. Both write this
     * field, and the listener's onChildViewDetachedFromWindow(View)
     * reads it to pick the direction.
     */
    private int scrollDelta;

    /**
     * Flips to true only when a child attaches while a listener is set, so onPageAttached fires at
     * most once per manager.
     */
    private boolean selectedNotified = false;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        // Removing the listener from the previous RecyclerView stops that view from calling back
        // into this manager after it is reattached elsewhere.
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(attachStateListener);
        }
        recyclerView = view;
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        View snapView;
        int position;
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                snapView = snapHelper.findSnapView(this);
                if (snapView != null) {
                    position = getPosition(snapView);
                    // Selection is reported only while getChildCount() returns 1. The boolean is true only for
                    // position 1.
                    if (pageListener != null && getChildCount() == 1 && position == 1) {
                        pageListener.onPageSelected(position, true, snapView);
                    }
                    else if (pageListener != null && getChildCount() == 1) {
                        pageListener.onPageSelected(position, false, snapView);
                    }
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                snapView = snapHelper.findSnapView(this);
                if (snapView != null) {
                    position = getPosition(snapView);
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                snapView = snapHelper.findSnapView(this);
                if (snapView != null) {
                    position = getPosition(snapView);
                }
                break;
        }
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The layout is never reversed (the constructor passes false), so a positive offset moves
        // toward higher adapter positions.
        scrollDelta = dx;
        return super.scrollVerticallyBy(dx, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    /**
     * Registered in onAttachedToWindow and shared by every RecyclerView this manager attaches to.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (pageListener != null && !selectedNotified) {
                selectedNotified = true;
                pageListener.onPageAttached(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Zero counts as forward, so a detach before any scroll (scrollDelta starts at 0) is
            // reported as forward.
            if (scrollDelta >= 0) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(true, getPosition(view), view);
                }
            }
            else {
                if (pageListener != null) {
                    pageListener.onPageScrolled(false, getPosition(view), view);
                }
            }
        }
    };

    /**
     * If a listener is set only after children have attached, onPageAttached still fires on the
     * next child attach, because the flag flips only while a listener is present.
     */
    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }
}
