/*
 * Inflates one row per company item and shows its structName in a single text view; the holder
 * finds that view once, and every bind only rewrites its text.
 */
package com.valronia.thirdplatform.caruserandower.user

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser

/**
 * 机头所属公司列表适配器
 */
class CarUserAdapter(context: Context) : BaseAdapter<BeanCarOwnerUser>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarUserViewHolder {
        // The row is inflated against the parent so its layout params resolve, but it is not
        // attached, because the recycler attaches rows itself.
        return (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.thirdplatform_item_company_list, parent, false)
                .let {
                    CarUserViewHolder(context, it)
                }
    }

    inner class CarUserViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanCarOwnerUser>(context, itemView) {

        private val nameView: TextView = itemView.findViewById(R.id.tv_car_owner_name)

        override fun bindItem(item: BeanCarOwnerUser, position: Int) {
            nameView.text = item.structName
        }

    }
}
