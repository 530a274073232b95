/*
 * Binds ShopStockItem rows of the stock list, each showing shop name, distance, address and stock
 * count. onCreateViewHolder delegates to createHolder, which inflates the row layout and wraps it
 * in an ItemViewHolder. Each holder looks up its four TextViews and the kilometre format string
 * once. bindItem then fills them in for each position as rows are recycled.
 */
package com.valronia.staff.vendor.stock

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.ShopStockItem

/**
 * 库存列表适配器
 */
class StockListAdapter(context: Context) : BaseAdapter<ShopStockItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShopStockItem> {
        return createHolder(parent, viewType)
    }

    /**
     * 创建view holder
     * @param parent ViewGroup
     * @param viewType 类型
     * @return view holder
     */
    fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShopStockItem> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to false, the parent only supplies layout params, and RecyclerView
        // attaches the row itself.
        val view = inflater.inflate(R.layout.vendor_item_stock_list, parent, false)
        return ItemViewHolder(context, view)
    }

    inner class ItemViewHolder(context: Context, itemView: View) : BaseViewHolder<ShopStockItem>(context, itemView) {

        private val shopNameView: TextView = itemView.findViewById(R.id.tv_stock_list_shop_name)
        private val distanceView: TextView = itemView.findViewById(R.id.tv_stock_list_distance)
        private val addressView: TextView = itemView.findViewById(R.id.tv_stock_list_address)
        private val stockNumView: TextView = itemView.findViewById(R.id.tv_stock_list_num)
        /**
         * Read once per holder rather than on every bind, since the format string is the same for
         * all rows.
         */
        private val kmFormat: String = AppContextHolder.getString(R.string.vendor_stock_list_km_format)

        override fun bindItem(item: ShopStockItem, position: Int) {
            shopNameView.text = item.storeName
            val distance = item.distance
            // A null or empty distance clears the text so a recycled holder does not keep the
            // previous row's value; otherwise the raw string, e.g. "2.3", is passed as the single
            // argument to kmFormat.
            if (distance.isNullOrEmpty()) {
                distanceView.text = ""
            } else {
                distanceView.text = String.format(kmFormat, item.distance)
            }
            addressView.text = item.address
            stockNumView.text = item.stockNum
        }
    }
}
