/*
 * Shows one page of a check record. The bill type from the fragment arguments picks either
 * carGainInfo or carBackInfo of an OrderDetailInfo, and that part fills three CheckInfoSummary
 * sections. onCreateView keeps references to the three sections. onViewCreated reads the bill type
 * and builds a hidden empty-state view. showOrderDetail, the CheckView callback, then fills and
 * shows the sections, or switches to the empty state when the chosen part is missing.
 */
package com.valronia.staff.vendor.query.check

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.valronia.app.contract.BaseFragment
import com.valronia.common.bean.OrderDetailInfo
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.staff.vendor.R

class CheckIssueFragment : BaseFragment(), CheckView {

    /**
     * Set from the "bill_type" argument in onViewCreated. 0 selects carGainInfo and any other
     * value selects carBackInfo, so it stays 0 until then.
     */
    private var billType = 0
    private var emptyView : EmptyStateView? = null

    private var basicInfoView : CheckInfoSummary?= null
    private var checkedInfoView : CheckInfoSummary?= null
    private var outwardInfoView : CheckInfoSummary?= null

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.vendor_fragment_check_issue, container, false)
        basicInfoView = root.findViewById(R.id.basic_info)
        checkedInfoView = root.findViewById(R.id.checked_info)
        outwardInfoView = root.findViewById(R.id.outward_info)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both missing arguments and a missing key give 0.
        billType = arguments?.getInt("bill_type", 0) ?: 0
        // the empty view type depends on the bill type of this page
        if(billType == 0){
            emptyView = EmptyStateView(layoutInflater, requireView().findViewById<LinearLayout>(R.id.check_empty_root), 11)
        }else{
            emptyView = EmptyStateView(layoutInflater, requireView().findViewById<LinearLayout>(R.id.check_empty_root), 12)
        }
        // It starts hidden, so neither the content nor the empty state shows until showOrderDetail
        // decides.
        emptyView?.hide()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Looks the sections up in the current view. When the view is gone, view is null and only the
     * empty-view call can act.
     */
    fun showEmptyState(){
        emptyView?.showEmpty()
        view?.findViewById<CheckInfoSummary>(R.id.basic_info)?.visibility  = View.GONE
        view?.findViewById<CheckInfoSummary>(R.id.checked_info)?.visibility  = View.GONE
        view?.findViewById<CheckInfoSummary>(R.id.outward_info)?.visibility  = View.GONE
    }

    fun showContent(){
        emptyView?.hide()
        view?.findViewById<CheckInfoSummary>(R.id.basic_info)?.visibility  = View.VISIBLE
        view?.findViewById<CheckInfoSummary>(R.id.checked_info)?.visibility  = View.VISIBLE
        view?.findViewById<CheckInfoSummary>(R.id.outward_info)?.visibility  = View.VISIBLE
    }

    override fun showOrderDetail(info: OrderDetailInfo?) {
        if (billType == 0) {
            // A null info and a null carGainInfo both end here in the empty state. The sections
            // are filled only after showContent has made them visible.
            val car = info?.carGainInfo ?: return showEmptyState()
            showContent()
            basicInfoView?.setBasicInfo(car.basicInfo)
            checkedInfoView?.setCheckedInfo(car.checkedInfo)
            outwardInfoView?.setOutwardInfo(car.outwardInfo)
        } else {
            // Same rule for the return path: a null info or a null carBackInfo shows the empty
            // state instead.
            val carBack = info?.carBackInfo ?: return showEmptyState()
            showContent()
            basicInfoView?.setBasicInfo(carBack.basicInfo)
            checkedInfoView?.setCheckedInfo(carBack.checkedInfo)
            outwardInfoView?.setOutwardInfo(carBack.outwardInfo)
        }

    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
