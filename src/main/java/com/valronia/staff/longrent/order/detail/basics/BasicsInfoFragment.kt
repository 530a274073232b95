/*
 * Shows one order's basic details as a vertical list of items. The fragment starts the presenter's
 * load with the code from its arguments and hides the list. The list becomes visible again only
 * when showBasicsInfo turns the loaded bean into at least one item through DetailItemFactory.
 */
package com.valronia.staff.longrent.order.detail.basics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanBasicsInfo
import com.valronia.staff.longrent.info.DetailItemFactory
import com.valronia.staff.longrent.info.FillingItemAdapter
import kotlinx.android.synthetic.main.longrent_framgent_basics_info.*

class BasicsInfoFragment: MvpViewFragment<BasicsInfoPresenter>(), BasicsInfoView{
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.longrent_framgent_basics_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val orderCode = arguments?.getString("order_code")
        presenter?.loadBasicsInfo(orderCode)
        // The list is hidden right after the request starts. Because the presenter's failure paths
        // only hide loading, the list stays hidden when loading fails.
        vll_vertical_list?.visibility = View.GONE
    }
    override fun showBasicsInfo(beanInfo: BeanBasicsInfo?) {
        val data = DetailItemFactory.buildBasicsItems(beanInfo)
        // An empty item list hides the view instead of showing an empty adapter.
        if(data.size > 0) {
            vll_vertical_list?.visibility = View.VISIBLE
            vll_vertical_list?.setAdapter(FillingItemAdapter(data))
        } else {
            vll_vertical_list?.visibility = View.GONE
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(orderCode: String?): BasicsInfoFragment {
            val fragment = BasicsInfoFragment()
            val arguments = Bundle().apply {
                putString("order_code", orderCode)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
