/*
 * Lists status filter options as check boxes in a drawer and checks the option whose uploadStatus
 * equals the stored selectedStatus. A click only reports the position and option to
 * OnSortSelectedListener. setSelectedStatus just stores the value, so rows show a new selection
 * once they are bound again.
 */
package com.valronia.inspection.reimbursement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementScreen

/**
 * 报销单状态筛选侧滑适配器
 */
class SortDrawerAdapter(context: Context) : BaseAdapter<BeanReimbursementScreen.BeanSortCase>(context) {

    /**
     * Starting at -1 leaves every option unchecked unless one has uploadStatus -1; a null value
     * matches only an option whose uploadStatus is also null.
     */
    private var selectedStatus: Int? = -1
    private var listener: OnSortSelectedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanReimbursementScreen.BeanSortCase> {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): SortViewHolder {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.common_item_drawer_list, parent, false)
        return SortViewHolder(context, view)
    }

    fun setSelectedStatus(selectedStatus: Int?) {
        this.selectedStatus = selectedStatus
    }

    fun setListener(listener: OnSortSelectedListener?) {
        this.listener = listener
    }

    interface OnSortSelectedListener {

        fun onSortSelected(position: Int, sortCase: BeanReimbursementScreen.BeanSortCase)
    }

    inner class SortViewHolder(context: Context, view: View) : BaseViewHolder<BeanReimbursementScreen.BeanSortCase>(context, view) {

        private val checkBox: CheckBox = itemView.findViewById(R.id.tv_drawer_text)

        override fun bindItem(item: BeanReimbursementScreen.BeanSortCase, position: Int) {
            // Cleared before isChecked is set, so this check fires no checked-change listener left
            // on the recycled view.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.text = item.sortName
            checkBox.isChecked = selectedStatus == item.uploadStatus
            // The CheckBox still toggles itself on click, so its checked state can differ from
            // selectedStatus until the row is rebound.
            checkBox.setOnClickListener {
                listener?.onSortSelected(position, item)
            }
        }
    }
}
