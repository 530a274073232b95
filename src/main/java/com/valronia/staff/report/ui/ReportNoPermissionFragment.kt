/*
 * Shows the no-permission placeholder page together with the current organization's name, read
 * from OrganizationInfoStore. The name is written once when the view is created and again whenever
 * an EventSelectOrganization event arrives on the main thread. EventBus registration is tied to
 * the view's lifetime: it is added in onViewCreated and removed in onDestroyView.
 */
package com.valronia.staff.report.ui

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.app.contract.BaseFragment
import com.valronia.common.event.EventSelectOrganization
import com.valronia.core.OrganizationInfoStore
import com.valronia.staff.report.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  没有权限时显示的页面
 */
@Route(path = "/report/permission")
class ReportNoPermissionFragment : BaseFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.report_fragment_no_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvDepartment = view.findViewById<TextView>(R.id.tv_report_department)
        tvDepartment?.let { tv ->
            val org = OrganizationInfoStore.getInstance().load()
            // A null structName shows a single space instead of clearing the text.
            tv.text = org.structName ?: " "
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSelectOrganization) {
        // The view lookup runs only while the fragment is attached, and view may still be null,
        // hence the safe call.
        if (!isAttached) {
            return
        }
        val tvDepartment = view?.findViewById<TextView>(R.id.tv_report_department)
        tvDepartment?.let { tv ->
            val org = OrganizationInfoStore.getInstance().load()
            tv.text = org.structName ?: " "
        }
    }
}
