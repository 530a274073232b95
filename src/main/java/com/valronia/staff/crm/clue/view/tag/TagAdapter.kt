/*
 * Base adapter for tag lists: it holds the data list and a set of selected positions, and it
 * leaves view creation for each item to subclasses through getView.
 */
package com.valronia.staff.crm.clue.view.tag

import android.view.View
import com.valronia.staff.crm.details.view.FlowLayout

abstract class TagAdapter<T>(mTagDatas: List<T>) {
    private var listener: OnDataChangeListener? = null
    private var tagDatas: List<T>? = ArrayList()
    /**
     * preCheckedList hands out this set itself, so callers that add or remove positions change the
     * adapter's selection.
     */
    private val selectedPositions = HashSet<Int>()

    init {
        this.tagDatas = mTagDatas
    }

    /**
     * 获取当前已经被选择的View的position
     */
    val preCheckedList: HashSet<Int>
        get() = selectedPositions

    fun setOnDataChangeListener(listener: OnDataChangeListener) {
        this.listener = listener
    }

    val count: Int
        get() = if (tagDatas == null) 0 else tagDatas!!.size

    fun getItem(position: Int): T? {
        // The position is not range-checked, so an index outside the list throws.
        return if (tagDatas == null) null else tagDatas!![position]
    }

    abstract fun getView(parent: FlowLayout?, position: Int, t: T?): View

    fun isSelectable(position: Int, t: T): Boolean {
        return false
    }

    fun onSelected(position: Int, view: View) {

    }

    fun onUnselected(position: Int, view: View) {

    }

    interface OnDataChangeListener
}
