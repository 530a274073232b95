/*
 * Gives whatever drives a list screen access to its BaseAdapter of T items and its empty-state
 * controller.
 */
package com.valronia.list;

import com.valronia.base.mvp.MvpView;
import com.valronia.recycler.BaseAdapter;
import com.valronia.core.emptyview.EmptyViewController;

public interface ListView<T> extends MvpView {
    BaseAdapter<T> getAdapter();
    EmptyViewController getEmptyViewController();
}
