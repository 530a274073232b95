package com.valronia.core.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A View class to represent a Tab in a TabLayout.
 */
public final class TabView extends View {
    /**
     * Package-private fields, readable and writable only by code in this package.
     */
    int position;
    Drawable icon;
    CharSequence title;

    public TabView(Context context) {
        super(context);
    }
}
