/*
 * Binds detail rows in which each BeanParcelItem's status picks a layout. Status 0 gives
 * left-right text, 1 gives top-bottom text, 2 gives an image row and 3 gives left-right text with
 * a divider; any other status falls back to the layout for 0. Status 2 rows load the item's remark
 * as an image and open it in a single-image browser screen when tapped. All other rows show the
 * name and code as text.
 */
package com.valronia.staff.maintenance.detail.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanParcelItem
import com.valronia.staff.maintenance.detail.DetailImageLoader

class DetailItemAdapter(
    private val context: Context?,
    list: ArrayList<BeanParcelItem>
) : TypedVerticalListLayout.Adapter<BeanParcelItem>(list) {

    override fun getItemLayout(position: Int, viewType: Int): Int {
        return when (viewType) {
            0 -> {
                R.layout.maintenance_layout_item_textview_left_right
            }
            1 -> {
                R.layout.maintenance_layout_item_textview_top_bottom
            }
            2 -> {
                R.layout.maintenance_layout_item_image_bottom_left
            }
            3 -> {
                R.layout.maintenance_layout_item_textview_left_right_line
            }
            else -> {
                R.layout.maintenance_layout_item_textview_left_right
            }
        }
    }

    /**
     * A null item counts as status 0.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItemAt(position)
        return item?.status ?: 0
    }

    /**
     * Only status 2 goes to the image binder, so statuses 0, 1 and 3 and unknown values all share
     * the text binder.
     */
    override fun bindView(position: Int, viewType: Int, view: View?, item: BeanParcelItem?) {
        if (viewType == 2) {
            bindImageItem(position, viewType, view, item)
        } else {
            bindTextItem(position, viewType, view, item)
        }
    }

    private fun bindTextItem(position: Int, viewType: Int, view: View?, item: BeanParcelItem?) {
        val nameView = view?.findViewById<TextView>(R.id.tv_info_item_name)
        val valueView = view?.findViewById<TextView>(R.id.tv_info_item_value)
        val lineView = view?.findViewById<View>(R.id.view_line)

        // A missing name or code is shown as empty text instead of null.
        nameView?.text = item?.name ?: ""
        valueView?.text = item?.code ?: ""
        // The divider shows only for status 3. For example, status 0 or 1 sets view_line to GONE
        // when the layout has that view.
        if (viewType == 3) {
            lineView?.visibility = View.VISIBLE
        } else {
            lineView?.visibility = View.GONE
        }
    }

    private fun bindImageItem(position: Int, viewType: Int, view: View?, item: BeanParcelItem?) {
        val nameView = view?.findViewById<TextView>(R.id.tv_info_item_name)
        val valueView = view?.findViewById<TextView>(R.id.tv_info_item_value)
        val imageView = view?.findViewById<ImageView>(R.id.iv_info_value)

        nameView?.text = item?.name ?: ""
        valueView?.text = item?.code ?: ""

        // The remark field serves as the image source here and is also the value passed to the
        // browser on tap.
        context.let { ctx ->
            DetailImageLoader.load(ctx, imageView, item?.remark)
        }

        // Opens the image in the single image browser
        imageView?.setOnClickListener {
            // The browser screen is reached by this route path and receives the image under the
            // key_image_url extra. navigation(context) starts it from this adapter's context.
            ARouter.getInstance().build("/order/image/single/browser")
                .withString("key_image_url", item?.remark)
                .navigation(context)
        }
    }

}
