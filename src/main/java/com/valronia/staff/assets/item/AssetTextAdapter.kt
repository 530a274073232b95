/*
 * Binds AssetItem lists into VerticalListLayout rows, with the resource label on the left and the
 * title on the right.
 */
package com.valronia.staff.assets.item

import android.view.View
import android.widget.TextView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.assets.R

/**
 * 文本适配器
 */
class AssetTextAdapter constructor(list: ArrayList<AssetItem>)
    : VerticalListLayout.Adapter<AssetItem>(list) {

    /**
     * 获取列表项布局资源
     */
    override fun getLayoutId(): Int {
        return R.layout.assets_item_text_text
    }

    /**
     * 绑定数据到列表项
     */
    override fun bindView(index: Int, itemVer: View?, item: AssetItem?) {
        val tvLeft = itemVer?.findViewById<TextView>(R.id.tv_left)  // 左边标签
        val tvRight = itemVer?.findViewById<TextView>(R.id.tv_right)    // 右边内容
        val code = item?.code
        // Only positive codes are passed to setText as a resource ID, so a zero code or a missing
        // item leaves the left label as it was.
        if(code != null && code > 0) {
            tvLeft?.setText(code)
        }
        tvRight?.text = item?.title ?: ""
    }

}
