/*
 * Shows either the pick-up or the return half of an order check, chosen by the bill type argument.
 * onCreateView keeps the three summary views, and onViewCreated reads the argument and builds an
 * empty-state view over check_empty_root. showOrderDetail fills the summaries from carGainInfo or
 * carBackInfo. When the chosen half is null, the summaries are hidden and the empty state is shown
 * instead; otherwise it is the reverse.
 */
package com.valronia.staff.query.check

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.valronia.app.contract.BaseFragment
import com.valronia.common.bean.OrderDetailInfo
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.staff.R

class CheckIssueFragment : BaseFragment(), OrderCheckView {
    private var billType: Int = 0
    /**
     * These three are set in onCreateView and then used by showOrderDetail to append rows.
     */
    private var basicInfoSummary: CheckInfoSummary? = null
    private var checkedInfoSummary: CheckInfoSummary? = null
    private var outwardInfoSummary: CheckInfoSummary? = null
    private var emptyView: EmptyStateView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_check_issue, container, false)
        basicInfoSummary = v.findViewById(R.id.basic_info)
        checkedInfoSummary = v.findViewById(R.id.checked_info)
        outwardInfoSummary = v.findViewById(R.id.outward_info)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument bundle or key falls back to 0, which selects the pick-up check.
        billType = arguments?.getInt(BILL_TYPE, 0) ?: 0
        // The third argument differs by bill type, 11 for type 0 and 12 for any other, and is
        // passed straight to EmptyStateView.
        emptyView = if (billType == 0) {
            EmptyStateView(
                layoutInflater,
                requireView().findViewById<LinearLayout>(R.id.check_empty_root),
                11
            )
        } else {
            EmptyStateView(
                layoutInflater,
                requireView().findViewById<LinearLayout>(R.id.check_empty_root),
                12
            )
        }
        // The empty state stays hidden until a detail without this check arrives.
        emptyView?.hide()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Looks the summaries up on the current view rather than through the fields, so with no view
     * these calls do nothing.
     */
    fun hideContent() {
        emptyView?.showEmpty()
        view?.findViewById<CheckInfoSummary>(R.id.basic_info)?.visibility = View.GONE
        view?.findViewById<CheckInfoSummary>(R.id.checked_info)?.visibility =
            View.GONE
        view?.findViewById<CheckInfoSummary>(R.id.outward_info)?.visibility =
            View.GONE
    }

    fun showContent() {
        emptyView?.hide()
        view?.findViewById<CheckInfoSummary>(R.id.basic_info)?.visibility = View.VISIBLE
        view?.findViewById<CheckInfoSummary>(R.id.checked_info)?.visibility =
            View.VISIBLE
        view?.findViewById<CheckInfoSummary>(R.id.outward_info)?.visibility =
            View.VISIBLE
    }

    override fun showOrderDetail(data: OrderDetailInfo?) {
        // bill type 0 shows the pick-up check, any other the return check
        if (billType == 0) {
            if (data?.carGainInfo != null) {
                showContent()
                // The smart cast holds because the null check above covers both data and
                // carGainInfo; the lists inside may still be null, which the summary methods
                // ignore apart from showing their divider.
                basicInfoSummary?.addBasicInfos(data.carGainInfo.basicInfo)
                checkedInfoSummary?.addCheckedInfos(data.carGainInfo.checkedInfo)
                outwardInfoSummary?.addOutwardInfos(data.carGainInfo.outwardInfo)
            } else {
                hideContent()
            }
        } else {
            if (data?.carBackInfo != null) {
                showContent()
                basicInfoSummary?.addBasicInfos(data.carBackInfo.basicInfo)
                checkedInfoSummary?.addCheckedInfos(data.carBackInfo.checkedInfo)
                outwardInfoSummary?.addOutwardInfos(data.carBackInfo.outwardInfo)
            } else {
                hideContent()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val BILL_TYPE = "bill_type"
    }
}
