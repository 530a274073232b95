/*
 * Supplies header ids and header view holders to StickyDecoration; consecutive positions with one
 * id share a header, and -1 means none.
 */
package com.valronia.core.utils.pinyin;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder>{
    /**
     * 获得头部的id,通常与head关联的数据源有关
     */
    long getHeaderId(int position);

    /**
     * 创建头部viewHolder
     */
    T onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * 绑定头部view
     */
    void onBindHeaderViewHolder(T holder, int position);
}
