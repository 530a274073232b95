/*
 * Backs a VerticalListLayout with one row per attachment: each row is inflated from
 * longrent_item_attachment_list and shows the attachment's file name, a null view skips binding
 * and a null info clears the name.
 */
package com.valronia.staff.longrent.info

import android.view.View
import android.widget.TextView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.longrent.R
import com.valronia.thirdplatform.attachment.bean.BeanAttachmentInfo

class AttachmentListAdapter(list: ArrayList<BeanAttachmentInfo>) : VerticalListLayout.Adapter<BeanAttachmentInfo>(list) {

    override fun getLayoutId(): Int {
        return R.layout.longrent_item_attachment_list
    }

    override fun bindView(position: Int, view: View?, info: BeanAttachmentInfo?) {
        val tvName = view?.findViewById<TextView?>(R.id.tv_attachment_name)
        val fileName = info?.fileName
        tvName?.text = fileName
    }
}
