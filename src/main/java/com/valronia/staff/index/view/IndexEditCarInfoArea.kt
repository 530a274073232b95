/*
 * A block that inflates its own layout and shows three car fields from a BeanIndexDetail in
 * IndexEditChoiceItem rows. bindDetail fills the rows, and getCachedView stores each row after its
 * first lookup.
 */
package com.valronia.staff.index.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexDetail
import java.util.HashMap

/**
 * Index Edit CarInfo
 */
class IndexEditCarInfoArea @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var viewCache: HashMap<Int, View>? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.index_edit_car_info_area, this, true)
    }

    /**
     * A null detail or a null carIndex passes null to every row, which leaves each value text
     * empty.
     */
    fun bindDetail(indexDetail: BeanIndexDetail?) {
        (getCachedView(R.id.item_index_id) as IndexEditChoiceItem?)?.setValue(indexDetail?.carIndex?.indexId)
        (getCachedView(R.id.item_car_license) as IndexEditChoiceItem?)?.setValue(indexDetail?.carIndex?.indexLicensePlate)
        (getCachedView(R.id.item_car_no) as IndexEditChoiceItem?)?.setValue(indexDetail?.carIndex?.indexCarSerialNo)
    }

    /**
     * The first lookup per id runs findViewById. Later lookups reuse the stored view.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) {
            return@getOrPut findViewById(id)
        }
    }
}
