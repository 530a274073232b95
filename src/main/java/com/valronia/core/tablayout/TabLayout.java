/*
 * Builds its tabs in code inside a LinearLayout strip that scrolls sideways. Each Tab owns a
 * FrameLayout holding either a title TextView or a custom view, and the strip paints the indicator
 * after its children. Every selection, whether from a tap, the pager's onPageSelected or a
 * rebuild, goes through selectTab. selectTab updates view states, notifies listeners, moves the
 * pager and moves the indicator. The pager link keeps one page listener and at most one adapter
 * observer, and both are removed before a new link is made.
 */
package com.valronia.core.tablayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A row of tabs with an indicator under the selected one. Linked to a ViewPager, it takes one tab
 * per page with the page title, selects the pager's page on a tap and follows the pager's page.
 */
public class TabLayout extends HorizontalScrollView {

    private final SlidingStrip strip;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    /**
     * Null when there are no tabs, and dispatchDraw then draws no indicator.
     */
    private Tab selectedTab;

    /**
     * The normal colour comes first and the selected colour second. Tabs built later take this
     * list, and setTabTextColors also recolours the existing tabs.
     */
    private ColorStateList tabTextColors = textColors(0xFF969696, 0xFF1B1B1B);
    private int selectedTabIndicatorWidth;
    private boolean indicatorWidthWrapContent;
    private boolean needSwitchAnimation;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private DataSetObserver pagerObserver;
    private ViewPager.OnPageChangeListener pageListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to this view's width, so a few weight-1 tabs share the
        // whole width instead of bunching at the left.
        setFillViewport(true);
        strip = new SlidingStrip(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    /**
     * With autoRefresh the tabs are rebuilt whenever the pager's adapter reports a data change.
     */
    public void setupWithViewPager(final ViewPager viewPager, boolean autoRefresh) {
        // Detach from the previous pager and adapter first, so their page or data changes no
        // longer select or rebuild tabs here.
        if (this.viewPager != null && pageListener != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null && pagerObserver != null) {
            pagerAdapter.unregisterDataSetObserver(pagerObserver);
        }
        this.viewPager = viewPager;
        pagerAdapter = null;
        pagerObserver = null;
        // A null pager unlinks: the tabs are cleared and nothing is registered.
        if (viewPager == null) {
            removeAllTabs();
            return;
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // Skipping the selected tab keeps the page change caused by selectTab itself (tap,
                // then setCurrentItem, then onPageSelected) from firing onTabReselected.
                if (tab != null && tab != selectedTab) {
                    selectTab(tab);
                }
            }
        };
        viewPager.addOnPageChangeListener(pageListener);
        pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter != null && autoRefresh) {
            pagerObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromPager();
                }
            };
            pagerAdapter.registerDataSetObserver(pagerObserver);
        }
        // The adapter is read once here, so a later setAdapter on the pager takes effect only
        // after setupWithViewPager is called again.
        populateFromPager();
    }

    private void populateFromPager() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        // Width 0 with weight 1 splits the strip evenly. For example, 4 tabs on a 400 px strip are
        // 100 px each.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Tab tab = new Tab(this, i);
            tab.setText(pagerAdapter.getPageTitle(i));
            tabs.add(tab);
            strip.addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // selectedTab was just nulled, so listeners get onTabSelected rather than onTabReselected.
        // The indicator jumps without animating, because there is no previous tab.
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    /**
     * Clears the selection without telling listeners about an unselect.
     */
    private void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        selectedTab = null;
    }

    void selectTab(Tab tab) {
        Tab previous = selectedTab;
        // A tap on the selected tab only fires onTabReselected. State, pager and indicator stay as
        // they are.
        if (previous == tab) {
            // Listeners are called from the newest to the oldest.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        if (previous != null) {
            // setSelected on the FrameLayout passes down to its children, so the title's
            // ColorStateList switches colour. The bold typeface of Tab.setSelected is not applied
            // on this path.
            previous.view.setSelected(false);
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabUnselected(previous);
            }
        }
        tab.view.setSelected(true);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onTabSelected(tab);
        }
        // A selection that came from the pager is already on that page, so the page is not set
        // again.
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        // The slide needs a previous tab to start from; the first selection jumps.
        strip.moveIndicator(needSwitchAnimation && previous != null);
    }

    public Tab getTabAt(int index) {
        // Out-of-range indexes, including -1, give null rather than throwing.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears each event at most
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        tabTextColors = textColors(normalColor, selectedColor);
        for (Tab tab : tabs) {
            tab.titleView.setTextColor(tabTextColors);
        }
    }

    /**
     * A width above 0 gives the indicator that fixed width, centred under the tab.
     */
    public void setSelectedTabIndicatorWidth(int width) {
        // Takes precedence over wrap-content in dispatchDraw. Any value of 0 or less falls back to
        // the other modes.
        selectedTabIndicatorWidth = width;
        strip.invalidate();
    }

    public boolean isIndicatorWidthWrapContent() {
        return indicatorWidthWrapContent;
    }

    /**
     * The indicator spans the tab's text or custom view instead of the whole tab.
     */
    public void setIndicatorWidthWrapContent(boolean wrapContent) {
        indicatorWidthWrapContent = wrapContent;
        strip.invalidate();
    }

    public boolean isNeedSwitchAnimation() {
        return needSwitchAnimation;
    }

    /**
     * With the animation on, the indicator slides to the newly selected tab instead of jumping.
     */
    public void setNeedSwitchAnimation(boolean needSwitchAnimation) {
        this.needSwitchAnimation = needSwitchAnimation;
    }

    private static ColorStateList textColors(int normalColor, int selectedColor) {
        // A ColorStateList uses the first matching entry, so the selected entry must come before
        // the empty catch-all set.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * One tab: its title, or a custom view in place of the title.
     */
    public static final class Tab {
        private final TabLayout parent;
        private final int position;
        final FrameLayout view;
        final TextView titleView;
        private CharSequence text;
        private View customView;

        Tab(final TabLayout parent, int position) {
            this.parent = parent;
            // populateFromPager passes the page index here, and selectTab uses it to move the
            // pager.
            this.position = position;
            Context context = parent.getContext();
            view = new FrameLayout(context);
            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleView.setTextColor(parent.tabTextColors);
            titleView.setGravity(Gravity.CENTER);
            view.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return text;
        }

        public void setText(CharSequence text) {
            // Kept so that a custom view set later can copy it into its text1.
            this.text = text;
            titleView.setText(text);
        }

        public View getCustomView() {
            return customView;
        }

        /**
         * The custom view takes the place of the title; null brings the title back.
         */
        public void setCustomView(View customView) {
            // Only one custom view is held, so the previous one is taken out of the container
            // first.
            if (this.customView != null) {
                view.removeView(this.customView);
            }
            this.customView = customView;
            if (customView != null) {
                // addView throws if the view already has a parent, so it is detached first.
                if (customView.getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) customView.getParent()).removeView(customView);
                }
                view.addView(customView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // Copies the tab's current state so the new view's state-based drawables match at
                // once.
                customView.setSelected(view.isSelected());
                // As Material's TabLayout: a custom view's android.R.id.text1 shows the tab's title.
                View text1 = customView.findViewById(android.R.id.text1);
                if (text1 instanceof TextView) ((TextView) text1).setText(text);
            }
            titleView.setVisibility(customView == null ? VISIBLE : GONE);
        }

        public void setCustomView(int layoutResId) {
            // Inflating against the container without attaching resolves the layout's root
            // attributes, but setCustomView then replaces the params with centred wrap-content
            // ones.
            setCustomView(LayoutInflater.from(view.getContext()).inflate(layoutResId, view, false));
        }

        public void select() {
            parent.selectTab(this);
        }

        public boolean isSelected() {
            // Compares identity with the parent's selection, so a tab left over from a rebuild
            // never counts as selected.
            return parent.selectedTab == this;
        }

        /**
         * Shows the tab in its selected style (selected state, bold title) or in the normal one.
         */
        public void setSelected(boolean selected) {
            view.setSelected(selected);
            titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }

        View contentView() {
            return customView != null ? customView : titleView;
        }
    }

    /**
     * Holds the tab views and draws the indicator under the selected one.
     */
    private final class SlidingStrip extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int indicatorHeight;
        private ValueAnimator animator;
        /**
         * The indicator edges from the last draw at rest, used as the start of the next slide.
         * They are -1 until the first draw.
         */
        private int fromLeft = -1;
        private int fromRight = -1;
        /**
         * Progress of the slide toward the target edges; 1 means at rest.
         */
        private float fraction = 1f;

        SlidingStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            paint.setColor(0xFF1ACB97);
            // Two density-independent pixels, for example 6 px at density 3.0.
            indicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        }

        void moveIndicator(boolean animate) {
            if (animator != null) {
                // Cancelling leaves fraction where it stopped. A new slide resets it to 0 and
                // starts from fromLeft, the last resting position, not from the interrupted spot.
                animator.cancel();
            }
            if (!animate) {
                fraction = 1f;
                invalidate();
                return;
            }
            fraction = 0f;
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setInterpolator(TabInterpolators.decelerateFastInterpolator);
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // Before layout the tab has no width and every position would be zero.
            if (selectedTab == null || selectedTab.view.getWidth() == 0) {
                return;
            }
            View tabView = selectedTab.view;
            int left = tabView.getLeft();
            int right = tabView.getRight();
            int center = (left + right) / 2;
            if (selectedTabIndicatorWidth > 0) {
                // For example, a tab from 100 to 300 with width 40 has centre 200, so the
                // indicator spans 180 to 220.
                left = center - selectedTabIndicatorWidth / 2;
                right = left + selectedTabIndicatorWidth;
            } else if (indicatorWidthWrapContent) {
                int contentWidth = selectedTab.contentView().getWidth();
                left = center - contentWidth / 2;
                right = left + contentWidth;
            }
            // During a slide, TabInterpolators.lerp blends the resting edges with the targets by
            // fraction. A negative fromLeft means there is no earlier position, so the edges are
            // drawn as they are.
            if (fraction < 1f && fromLeft >= 0) {
                left = TabInterpolators.lerp(fromLeft, left, fraction);
                right = TabInterpolators.lerp(fromRight, right, fraction);
            } else {
                // Recorded only at rest, so these always hold the last position fully reached.
                fromLeft = left;
                fromRight = right;
            }
            // Drawn after the children, so it paints over them along the strip's bottom edge.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
        }
    }
}
