/*
 * Callback contract through which ViewPagerLayoutManager reports page selection, detach direction
 * and first attachment.
 */
package com.valronia.core.viewpager;

import android.view.View;

public interface PageListener {

    void onPageSelected(int position, boolean isLastItem, View view);

    void onPageScrolled(boolean forward, int position, View view);

    void onPageAttached(View selectedView);
}
