/*
 * Feeds a RecyclerView whose first row is a ReimbursementCreateInputArea and whose remaining rows
 * are CarItemViews, one for each record in the detail's year-check list. The adapter holds the
 * same detail object as its caller. A delete tap therefore removes the record from that shared
 * list, sets hasModified and redraws every row, and later saves see the shorter list.
 */
package com.valronia.inspection.reimbursement.create

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valronia.inspection.bean.BeanReimbursementDetail
import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord

class CarListAdapter(
    private val context: Context,
    private var detail: BeanReimbursementDetail?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var carItemView: ReimbursementCreateInputArea? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // getItemViewType returns the position itself, so only position 0 gets type 0 and every
        // other type builds a car row.
        return if (viewType == 0) {
            carItemView = ReimbursementCreateInputArea(context)
            CarViewHolder(carItemView!!)
        } else {
            CarViewHolder(CarItemView(context))
        }

    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {

        if (holder is CarViewHolder) {
            if (position == 0) {
                holder.bindRecord(null)
            } else {
                // Rows after the input area are shifted by one. With three records there are four
                // rows, and row 2 shows record index 1.
                holder.bindRecord(detail?.vehicleYearcheckRecordDTOList?.get(position - 1))
            }
        }
    }

    override fun getItemCount(): Int {
        return (detail?.vehicleYearcheckRecordDTOList?.size ?: 0) + 1
    }

    override fun getItemViewType(position: Int): Int {
        //0代表输入区域，其余位置代表车辆条目
        return position
    }

    inner class CarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindRecord(record: BeanReimbursementYearCheckRecord?) {

            itemView.run {

                if (itemView is CarItemView) {
                    (itemView as CarItemView).bindRecord(record)
                    (itemView as CarItemView).setDeleteListener(object : CarItemView.DeleteListener {
                        // The listener captures this row's record, so the delete removes that
                        // entry even after other rows have shifted.
                        override fun onDeleteClicked() {
                            detail?.hasModified = true
                            detail?.vehicleYearcheckRecordDTOList?.run {
                                remove(record)
                            }

                            notifyDataSetChanged()
                        }
                    })
                } else if (itemView is ReimbursementCreateInputArea) {
                    (itemView as ReimbursementCreateInputArea).setDetail(detail)
                }
            }
        }
    }
}
