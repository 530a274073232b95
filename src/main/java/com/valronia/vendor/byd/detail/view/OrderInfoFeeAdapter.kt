/*
 * Binds ParcelItem rows into a TypedVerticalListLayout, choosing one of three layouts from each
 * item's type. bindView sends type 2 to bindImageRow, which fills the texts, loads the item's
 * extra as an image URL and opens a single-image browser on tap. Every other type goes to
 * bindInfoText, which only fills the label and description.
 */
package com.valronia.vendor.byd.detail.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.common.bean.ParcelItem
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.staff.app.R

/**
 * 订单详情——费用信息减免项适配器
 */
class OrderInfoFeeAdapter(context: Context?, data: ArrayList<ParcelItem>) : TypedVerticalListLayout.Adapter<ParcelItem>(data){

    /**
     * May be null; it is used only for image loading and navigation in bindImageRow.
     */
    private val context: Context?

    init {
        this.context = context
    }

    override fun getItemLayout(position: Int, viewType: Int): Int {
        // Type 0 picks the left/right text layout, 1 the top/bottom text layout and 2 the image
        // layout; any other value falls back to left/right.
        return when (viewType) {
            0 -> R.layout.byd_layout_item_textview_left_right
            1 -> R.layout.byd_layout_item_textview_top_bottom
            2 -> R.layout.byd_layout_item_image_bottom_left
            else -> R.layout.byd_layout_item_textview_left_right
        }
    }

    override fun getItemViewType(position: Int): Int {
        // When getItemAt returns null, the row is treated as type 0.
        return getItemAt(position)?.type ?: 0
    }

    override fun bindView(position: Int, viewType: Int, itemView: View?, item: ParcelItem?) {
        if (viewType == 2){
            bindImageRow(position, viewType, itemView, item)
        } else {
            bindInfoText(position, viewType, itemView, item)
        }
    }


    /**
     * 上下或左右
     */
    private fun bindInfoText(position: Int, viewType: Int, itemView: View?, item: ParcelItem?){
        val tvLeft: TextView? = itemView?.findViewById(R.id.tv_info_item_name)
        val tvRight: TextView? = itemView?.findViewById(R.id.tv_info_item_value)

        // A null label or description is shown as empty text, so a reused view does not keep stale
        // values.
        tvLeft?.text = item?.label ?: ""
        tvRight?.text = item?.description ?: ""
    }

    /**
     * 带图片的条目
     */
    private fun bindImageRow(position: Int, viewType: Int, itemView: View?, item: ParcelItem?){
        val tvLeft: TextView? = itemView?.findViewById(R.id.tv_info_item_name)
        val tvRight: TextView? = itemView?.findViewById(R.id.tv_info_item_value)
        val imgRight: ImageView? = itemView?.findViewById(R.id.iv_info_value)

        tvLeft?.text = item?.label ?: ""
        tvRight?.text = item?.description ?: ""

        GlideImageLoader.loadImage(context, imgRight, item?.extra)

        // The listener reads item?.extra when tapped and passes it as the route's image URL key.
        imgRight?.setOnClickListener{
            ARouter.getInstance().build("/order/image/single/browser")
                    .withString("key_image_url", item?.extra)
                    .navigation(context)
        }
    }

}
