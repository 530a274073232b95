/*
 * Picker sheet that lists the restricted-licence cities from the config and posts the chosen one
 * on EventBus as an EventIndexCommonItem.
 */
package com.valronia.staff.index.components.picker

import android.widget.TextView
import com.contrarywind.view.WheelView
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.event.EventIndexCommonItem
import org.greenrobot.eventbus.EventBus

class CityPickerSheet : BasePickerSheet() {


    override fun bindTitle() {
        val title: TextView? = requireView().findViewById(R.id.tv_title)
        title?.setText(R.string.index_create_config_city_title)
    }

    override fun bindConfirmClick() {
        val confirmBtn: TextView? = requireView().findViewById(R.id.tv_confirm)
        confirmBtn?.setOnClickListener {
            val wheelView: WheelView? = view?.findViewById(R.id.wv_source)
            // A missing wheel falls back to 0. If dataList is empty, 0 is outside its indices, so
            // nothing is posted, and the sheet still dismisses.
            val index = wheelView?.getCurrentItem() ?: 0
            if (index in dataList.indices) {
                EventBus.getDefault().post(EventIndexCommonItem.Factory.create(dataList[index]))
            }
            dismiss()
        }
    }

    override fun appendItems(bean: BeanIndexConfig) {
        // A null or empty city list adds nothing.
        bean.carIndexIsRestrictLicenceCityList?.let {
            if (it.isNotEmpty()) {
                dataList.addAll(it)
            }
        }
    }
}
