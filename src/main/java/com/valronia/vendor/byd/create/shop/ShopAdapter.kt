/*
 * Binds each ShopConfig to a row from byd_choose_shop_item, showing the shop's name and address.
 * Every row uses the same holder, whatever view type is passed in.
 */
package com.valronia.vendor.byd.create.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.ShopConfig

/**
 * 门店列表适配器
 *
 */
class ShopAdapter(context: Context) : BaseAdapter<ShopConfig>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseViewHolder<ShopConfig> {
        // Inflated without attaching to parent, because the RecyclerView adds the row itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.byd_choose_shop_item, parent, false)
        return ShopItemHolder(context, itemView)
    }

    /**
     * Looks up both TextViews once when the holder is created, so bindItem only sets their text.
     */
    inner class ShopItemHolder(context: Context, itemView: View) : BaseViewHolder<ShopConfig>(context, itemView) {
        /* 门店名称 */
        private val nameView: TextView = itemView.findViewById(R.id.tv_name)
        /* 门店地址 */
        private val addressView: TextView = itemView.findViewById(R.id.tv_address)

        override fun bindItem(item: ShopConfig, position: Int) {
            nameView.text = item.storeName
            addressView.text = item.address
        }
    }
}
