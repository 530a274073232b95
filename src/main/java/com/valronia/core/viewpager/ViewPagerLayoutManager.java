package com.valronia.core.viewpager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.j;

/**
 * A LinearLayoutManager that reports page events to a PageListener. The layout is never reversed.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private RecyclerView recyclerView;

    private j snapHelper;

    private PageListener pageListener;

    /**
     * Sign of the last offset passed to a or b. Both write this field, and the listener's b(View)
     * reads it to pick the direction.
     */
    private int scrollDelta;

    /**
     * Set after the first onPageAttached call, so only the first attached view is ever reported by
     * this manager.
     */
    private boolean selectedNotified = false;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new j();
    }

    @Override
    public void d(RecyclerView view) {
        super.d(view);
        snapHelper.a(view);
        recyclerView = view;
        recyclerView.a(attachStateListener);
    }

    @Override
    public void c(RecyclerView.p recycler, RecyclerView.u state) {
        super.c(recycler, state);
    }

    @Override
    public void l(int state) {
        View snapView;
        int position;
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                snapView = snapHelper.a(this);
                if (snapView != null) {
                    position = d(snapView);
                    // Selection is reported only while y() returns 1. The boolean is true only for
                    // position 1.
                    if (pageListener != null && y() == 1 && position == 1) {
                        pageListener.onPageSelected(position, true, snapView);
                    }
                    else if (pageListener != null && y() == 1) {
                        pageListener.onPageSelected(position, false, snapView);
                    }
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                snapView = snapHelper.a(this);
                if (snapView != null) {
                    position = d(snapView);
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                snapView = snapHelper.a(this);
                if (snapView != null) {
                    position = d(snapView);
                }
                break;
        }
    }

    @Override
    public int b(int dx, RecyclerView.p recycler, RecyclerView.u state) {
        // Recorded before delegating, so the direction is known before any view callbacks this
        // scroll triggers.
        scrollDelta = dx;
        return super.b(dx, recycler, state);
    }

    @Override
    public int a(int dx, RecyclerView.p recycler, RecyclerView.u state) {
        scrollDelta = dx;
        return super.a(dx, recycler, state);
    }

    private RecyclerView.k attachStateListener = new RecyclerView.k() {
        @Override
        public void a(View view) {
            if (pageListener != null && !selectedNotified) {
                selectedNotified = true;
                pageListener.onPageAttached(view);
            }
        }

        @Override
        public void b(View view) {
            // A delta of zero, including before any scroll, is reported as forward.
            if (scrollDelta >= 0) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(true, d(view), view);
                }
            }
            else {
                if (pageListener != null) {
                    pageListener.onPageScrolled(false, d(view), view);
                }
            }
        }
    };

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }
}
