/*
 * Shows a picker list of maintenance tariffs and hands the chosen one back through the event bus.
 * onCreated sets the layout, builds the views, then asks SelectTariffPresenter to load. The
 * presenter replies through showTariffs or showTariffLoadFailed. Tapping a row posts an
 * EventSelectTariff with that item on the default EventBus and finishes the page, so the caller
 * only learns the choice by subscribing to that event.
 */
package com.valronia.staff.maintenance.select.tariff

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.TopView
import com.valronia.core.widget.decoration.DividerDecoration
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanTariffItem
import com.valronia.staff.maintenance.event.EventSelectTariff
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

/**
 * 选择维保费率
 */
@Route(path = "/maintenance/select/tariff")
internal class SelectTariffActivity : MvpActivity<SelectTariffPresenter>(),
    BaseAdapter.OnItemClickListener<BeanTariffItem>, SelectTariffView{

    /**
     * Created hidden in initViews. It shows the request-failed state after a failed load and is
     * hidden again when data arrives.
     */
    private var emptyView: EmptyStateView? = null
    /**
     * Assigned in initViews before the load begins, so presenter callbacks always find it.
     */
    private var adapter: TariffListAdapter? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        // The layout comes first so view lookups succeed. initViews precedes the load so the
        // adapter and empty view exist for the results.
        setContentView(R.layout.maintenance_activity_select_tariff)
        initViews()
        presenter.loadTariffList()
    }

    private fun initViews() {
        // The back arrow closes the page without posting any tariff.
        findViewById<TopView>(R.id.top_view_title_back)?.apply {
            setLeftImageClickListener {
                closePage()
            }
        }
        val layoutInflater = layoutInflater
        val flEmptyRoot = findViewById<FrameLayout>(R.id.fl_tariff_list_empty_root)
        // The empty-state view sits centered in this frame and stays hidden until a load fails.
        emptyView = EmptyStateView(layoutInflater, flEmptyRoot, Gravity.CENTER)
        emptyView?.hide()

        val common_division_line = resources.getDrawable(R.drawable.shape_division_line)
        // Built from the shared division-line drawable, with 15dp and 0dp turned into pixels for
        // the screen density.
        val spaceDecoration9 = DividerDecoration(common_division_line, DensityUtils.dp2px(15f), DensityUtils.dp2px(0f))

        adapter = TariffListAdapter(this)
        // The decoration, the vertical layout manager and the adapter are set on the same list
        // view.
        findViewById<RecyclerView>(R.id.rv_tariff_list)?.addItemDecoration(spaceDecoration9)
        findViewById<RecyclerView>(R.id.rv_tariff_list)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_tariff_list)?.adapter = adapter
        adapter?.setOnItemClickListener(this)
    }

    /**
     * Posts the tapped tariff, then closes; position is unused.
     */
    override fun onItemClick(position: Int, data: BeanTariffItem) {
        EventBus.getDefault().post(EventSelectTariff.create(data))
        finish()
    }

    override fun getPageName(): String {
        return "SelectTariffActivity"
    }

    /**
     * Hides any earlier failure state, then swaps in the new rows; data may be null.
     */
    override fun showTariffs(data: ArrayList<BeanTariffItem>?) {
        emptyView?.hide()
        adapter?.replaceItems(data)
    }

    /**
     * Earlier rows stay; only the failure state is shown.
     */
    override fun showTariffLoadFailed() {
        emptyView?.showRequestFailed()
    }
}
