/*
 * Shows the innermost level of a settlement bill. Each row holds one third-layer price item, with
 * its name and its amount put into the shared currency format string. SettleBillAdapter builds one
 * of these adapters for each second-layer row and gives it that row's priceDetails, so each
 * instance only shows the children of a single fee line.
 */
package com.valronia.vendor.byd.returns

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.app.R
import com.valronia.vendor.byd.bean.BeanReturnCarDetail

class DictionaryDetailAdapter(context: Context) : BaseAdapter<BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem.BeanBillOfSecondLayerItem.BeanBillOfThirdLayerItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem.BeanBillOfSecondLayerItem.BeanBillOfThirdLayerItem> = createDictionaryDetailHolder(parent, viewType)

    fun createDictionaryDetailHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem.BeanBillOfSecondLayerItem.BeanBillOfThirdLayerItem> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflates with attachToRoot false so that the RecyclerView adds the row itself. The
        // parent is passed so the row's root layout params are resolved against it.
        val root = inflater.inflate(R.layout.byd_item_dictionaries_detail_layout, parent, false)
        return DictionaryDetailHolder(context, root)
    }

    inner class DictionaryDetailHolder(context: Context, itemView: View) : BaseViewHolder<BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem.BeanBillOfSecondLayerItem.BeanBillOfThirdLayerItem>(context, itemView) {
        private val tv_dictionaries_name = itemView.findViewById<TextView>(R.id.tv_dictionaries_name)
        private val tv_dictionaries_money = itemView.findViewById<TextView>(R.id.tv_dictionaries_money)
        override fun bindItem(data: BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem.BeanBillOfSecondLayerItem.BeanBillOfThirdLayerItem, position: Int) {
            tv_dictionaries_name.text = data.priceName
            // The amount text goes into the format string from resources as it is, with no number
            // parsing or rounding here.
            tv_dictionaries_money.text = String.format(AppContextHolder.getString(R.string.common_text_rmb_format), data.priceAmountText)
        }
    }
}
