/*
 * Shows the staff workbench: a department label above a five-column grid that WorkbenchAdapter
 * fills with rows built by the presenter. onViewCreated wires up the grid, item clicks, the first
 * banner load and EventBus registration. onDestroyView removes that registration and releases the
 * banner. The adapter's banner controller follows the fragment's resume, pause, hidden and
 * user-visible changes. Organization-change events refresh the label, and CountData events pass
 * counter data on to the presenter.
 */
package com.valronia.staff.main.workbench

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.event.EventSelectOrganization
import com.valronia.core.OrganizationInfoStore
import com.valronia.staff.R
import com.valronia.staff.main.bean.WorkbenchSlot
import com.valronia.staff.main.event.CountData
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

@Route(path = "/main/workbench")
class WorkbenchFragment : MvpViewFragment<WorkbenchPresenter>(), WorkbenchView {

    companion object

    @JvmField
    var adapter: WorkbenchAdapter? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.main_fragment_workbench, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val departmentView =
                requireView().findViewById<TextView>(R.id.tv_workbench_department)
        // Falls back to a single space when the stored organization has no struct name.
        departmentView?.text = OrganizationInfoStore.getInstance()
                .load().getStructName() ?: " "
        val host = activity
        if (host != null) {
            // The 5 columns here must match the span sizes below: full-width rows take all 5
            // columns and item rows take 1, so items sit five to a line.
            val layoutManager = GridLayoutManager(host, 5)
            // Banner, category and placeholder rows span the whole grid width
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The adapter field is read at layout time, so the lookup can be installed
                    // before the adapter exists; a missing item gives a 1-column span.
                    val item = adapter?.getItemAt(position)
                    return if (item?.type == 1) {
                        5
                    } else if (item?.type == 2) {
                        5
                    } else if (item?.type == 4) {
                        5
                    } else {
                        1
                    }
                }
            })
            requireView().findViewById<RecyclerView>(R.id.rv_workbench)
                    ?.layoutManager = layoutManager
            adapter = WorkbenchAdapter(host, this)
            requireView().findViewById<RecyclerView>(R.id.rv_workbench)
                    ?.adapter = adapter
            // The grid is filled from the presenter before the click listener is set and before
            // banners are requested.
            adapter?.replaceItems(presenter.buildWorkbenchItems())
            adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<WorkbenchSlot> {
                override fun onItemClick(position: Int, item: WorkbenchSlot) {
                    // Only type 3 rows navigate; banner, category and placeholder rows ignore
                    // clicks here, and banner taps go through the controller's own listener.
                    if (item.type != 3) {
                        return
                    }
                    val workbenchItem = item.item
                    if (workbenchItem != null) {
                        WorkbenchNavigator.openWorkbenchItem(this@WorkbenchFragment, workbenchItem)
                    }
                }
            })
            presenter?.loadBanners()
        }
        // Registering here and unregistering in onDestroyView keeps one subscription per view
        // lifetime; EventBus throws if the same subscriber registers twice.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        adapter?.getBannerView()?.resume()
        // Banners reload on resume only while the page is visible to the user; otherwise
        // onUserVisibleChanged starts the load later.
        if (isUserVisible()) {
            presenter?.loadBannersIfNeeded()
        }
    }

    override fun onPause() {
        adapter?.getBannerView()?.pause()
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment stops auto-play, and showing it again turns auto-play back on.
        adapter?.getBannerView()?.setAutoPlay(!hidden)
    }

    override fun onUserVisibleChanged(isUserVisible: Boolean) {
        super.onUserVisibleChanged(isUserVisible)
        adapter?.getBannerView()?.postAutoPlay(isUserVisible)
        if (isUserVisible) {
            presenter?.loadBannersIfNeeded()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSelectOrganization) {
        // Events that arrive while detached return early, so no view lookup happens.
        if (!isAttached()) {
            return
        }
        val departmentView =
                view?.findViewById<TextView>(R.id.tv_workbench_department)
        departmentView?.text = OrganizationInfoStore.getInstance()
                .load().getStructName() ?: " "
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CountData) {
        if (!isAttached()) {
            return
        }
        // Both values are passed on unchanged, and getData() can be null.
        presenter?.updateCounters(event.getData(), event.getCount())
    }

    override fun onDestroyView() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        // The controller is released before the base class tears down the view.
        adapter?.getBannerView()?.release()
        super.onDestroyView()
    }

    override fun getPageName(): String = "WorkbenchFragment"

    override fun getAdapter(): WorkbenchAdapter? {
        return adapter
    }
}
