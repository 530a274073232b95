/*
 * An adapter that shows each OperationRecord as a row inflated from operation_item_list.
 * onCreateViewHolder hands off to createRecordViewHolder. The holder it builds looks up its label
 * views once and fills them on each bind. A row shows the operator, time and operation text, the
 * car model and license before and after the change, and four store names. A blank store name
 * shows the not_have string instead.
 */
package com.valronia.staff.query.operation_record

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.ItemTextView
import com.valronia.staff.R
import com.valronia.staff.bean.OperationRecord

class OperationRecordAdapter(context: Context) :
    BaseAdapter<OperationRecord>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OperationRecord> {
        return createRecordViewHolder(parent, viewType)
    }

    /**
     * Holds its eleven label views for its whole life, so a recycled row only resets texts and
     * never searches its layout again.
     */
    class OperationRecordViewHolder(context: Context, itemView: View) :
        BaseViewHolder<OperationRecord>(context, itemView) {
        private val operateNameView = itemView.findViewById<ItemTextView>(R.id.itv_operate_name)
        private val operateTimeView = itemView.findViewById<ItemTextView>(R.id.itv_operate_time)
        private val operateContentView = itemView.findViewById<ItemTextView>(R.id.itv_operate_content)

        private val beforeCarTypeView = itemView.findViewById<ItemTextView>(R.id.itv_before_car_type)
        private val beforeCarLicenseView = itemView.findViewById<ItemTextView>(R.id.itv_before_car_license)
        private val afterCarTypeView = itemView.findViewById<ItemTextView>(R.id.itv_after_car_type)
        private val afterCarLicenseView = itemView.findViewById<ItemTextView>(R.id.itv_after_car_license)

        private val beforePlaceStoreView = itemView.findViewById<ItemTextView>(R.id.itv_before_place_store)
        private val beforeParkStoreView = itemView.findViewById<ItemTextView>(R.id.itv_before_park_store)
        private val afterPlaceStoreView = itemView.findViewById<ItemTextView>(R.id.itv_after_place_store)
        private val afterParkStoreView = itemView.findViewById<ItemTextView>(R.id.itv_after_park_store)

        /**
         * Operator, time and car fields are passed on as they are, even when null or empty. Only
         * the four store fields get a fallback.
         */
        override fun bindItem(item: OperationRecord, position: Int) {
            operateNameView.setRightText(item.operatorName)
            operateTimeView.setRightText(item.createTime)
            operateContentView.setRightText(item.operatorTypeText)

            beforeCarTypeView.setRightText(item.beforeCarModelName)
            beforeCarLicenseView.setRightText(item.beforeCarLicense)

            afterCarTypeView.setRightText(item.afterCarModelName)
            afterCarLicenseView.setRightText(item.afterCarLicense)

            // Read once per bind and shared by the four store checks. For example, a null
            // beforeAdminStoreName and an empty afterLocationStoreName both show this text.
            val def = AppContextHolder.getString(R.string.not_have)
            if (item.beforeAdminStoreName.isNullOrEmpty()) {
                beforePlaceStoreView.setRightText(def)
            } else {
                beforePlaceStoreView.setRightText(item.beforeAdminStoreName)
            }
            if (item.beforeLocationStoreName.isNullOrEmpty()) {
                beforeParkStoreView.setRightText(def)
            } else {
                beforeParkStoreView.setRightText(item.beforeLocationStoreName)
            }
            if (item.afterAdminStoreName.isNullOrEmpty()) {
                afterPlaceStoreView.setRightText(def)
            } else {
                afterPlaceStoreView.setRightText(item.afterAdminStoreName)
            }
            if (item.afterLocationStoreName.isNullOrEmpty()) {
                afterParkStoreView.setRightText(def)
            } else {
                afterParkStoreView.setRightText(item.afterLocationStoreName)
            }
        }
    }

    /**
     * viewType is not read, so every row uses the same layout and holder type.
     */
    fun createRecordViewHolder(parent: ViewGroup, viewType: Int): OperationRecordViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The parent gives the row its layout params, but the row is not attached here, because
        // RecyclerView adds holder views itself.
        val itemView = inflater.inflate(R.layout.operation_item_list, parent, false)
        return OperationRecordViewHolder(context, itemView)
    }
}
