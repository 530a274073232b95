/*
 * Shows one section of a sales clue's details, chosen by the tab type in its arguments, and fills
 * the sections from details posted on EventBus. Every event binds all three section views with the
 * same bean, and visibility hides the two that do not match this page's tab. The fragment is
 * registered on EventBus from onViewCreated to onDestroyView, so events reach it only while its
 * view exists.
 */
package com.valronia.staff.crm.details.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valronia.app.contract.BaseFragment
import com.valronia.common.toptab.TopTabInfo
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanSalesDetails
import com.valronia.staff.crm.details.view.ClientInfoItem
import com.valronia.staff.crm.details.view.ContanctInfoItem
import com.valronia.staff.crm.details.view.OtherInfoItem
import com.valronia.staff.crm.event.EventSalesDetails
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/crm/details/info")
class SalesClueInfoFragment : BaseFragment(){

    private var topTabInfo: TopTabInfo? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.crm_fragment_sales_clue_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 注册EventBus
        EventBus.getDefault().register(this)

        // With no arguments or no parcel, topTabInfo stays null and no section's visibility is
        // changed.
        this.topTabInfo = arguments?.getParcelable<TopTabInfo?>("key_top_tab_info")
        if(activity != null )topTabInfo?.let { updateTabVisibility(it) }
    }
    private fun bindDetails(detailsBean: BeanSalesDetails?) {
        // A null bean is passed straight to each section's setData.
        view?.findViewById<ContanctInfoItem?>(R.id.ll_contact_info)?.setData(detailsBean)
        view?.findViewById<ClientInfoItem?>(R.id.ll_client_info)?.setData(detailsBean)
        view?.findViewById<OtherInfoItem?>(R.id.ll_other_info)?.setData(detailsBean)
    }
    private fun updateTabVisibility(tabInfo: TopTabInfo) {
        // 0 shows contact, 1 client and 2 other; any other type matches no branch and leaves the
        // visibility set in the layout.
        when (tabInfo.tabType) {
            0 ->  {
                view?.findViewById<ContanctInfoItem?>(R.id.ll_contact_info)?.visibility = View.VISIBLE
                view?.findViewById<ClientInfoItem?>(R.id.ll_client_info)?.visibility = View.GONE
                view?.findViewById<OtherInfoItem?>(R.id.ll_other_info)?.visibility = View.GONE
            }
            1 ->  {
                view?.findViewById<ContanctInfoItem?>(R.id.ll_contact_info)?.visibility = View.GONE
                view?.findViewById<ClientInfoItem?>(R.id.ll_client_info)?.visibility = View.VISIBLE
                view?.findViewById<OtherInfoItem?>(R.id.ll_other_info)?.visibility = View.GONE
            }
            2 ->  {
                view?.findViewById<ContanctInfoItem?>(R.id.ll_contact_info)?.visibility = View.GONE
                view?.findViewById<ClientInfoItem?>(R.id.ll_client_info)?.visibility = View.GONE
                view?.findViewById<OtherInfoItem?>(R.id.ll_other_info)?.visibility = View.VISIBLE
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(detailsEvent: EventSalesDetails) {
        // Skips binding when the fragment is not attached, even though it is still registered.
        if (!isAttached) return
        bindDetails(detailsEvent.data)

    }

    override fun onDestroyView() {
        // 解注册EventBus
        EventBus.getDefault().unregister(this)

        super.onDestroyView()
    }
}
