/*
 * Shows a maintenance record's send info as key/value rows. setData turns each entry of
 * sendInfoList into an item and gives the built list to a DetailItemAdapter on the send info list.
 * Views are looked up through the same lazy id-to-view cache used by the repair detail view.
 */
package com.valronia.staff.maintenance.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail
import com.valronia.staff.maintenance.bean.BeanParcelItem
import com.valronia.staff.maintenance.detail.adapter.DetailItemAdapter

internal class SendInfoView : LinearLayout {
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    private var ownerContext: Context? = null

    /**
     * Attaching the inflated layout to this view lets findViewById reach its ids.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.maintenance_view_send_detail_info, this, true)
        ownerContext = context
    }

    fun setData(sendInfo: BeanMaintenanceDetail.SendInfo?) {
        val parcelInfo = arrayListOf<BeanParcelItem>()
        // When sendInfo or its list is null nothing is rebound, so rows from an earlier call
        // remain.
        sendInfo?.sendInfoList?.let {
            it.forEach {
                parcelInfo.add(BeanParcelItem.create(it.infoKey, it.infoValue))
            }
            findCachedView(R.id.vll_send_info)?.let {
                (it as TypedVerticalListLayout).adapter = DetailItemAdapter(ownerContext, parcelInfo)
            }
        }
    }

    /**
     * 视图缓存
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 根据Id获取缓存的View信息
     */
    fun findCachedView(id: Int): View? {
        // Built on first lookup; an id not found stores null and is searched again on the next
        // call.
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var result = viewCache?.get(id)
        if (result == null) {
            result = findViewById(id)
            viewCache?.set(id, result)
        }
        return result
    }
}
