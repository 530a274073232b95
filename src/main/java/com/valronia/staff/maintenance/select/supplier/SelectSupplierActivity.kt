/*
 * Shows a picker list of maintenance suppliers and hands the chosen one back to whoever listens
 * for it. onCreated sets the layout, builds the views, then asks SelectSupplierPresenter to load.
 * The presenter answers through showSuppliers or showSupplierLoadFailed. Tapping a row posts an
 * EventSelectSupplier carrying that item on the default EventBus and closes the screen, so the
 * choice reaches the caller only through a subscriber to that event.
 */
package com.valronia.staff.maintenance.select.supplier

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
import com.valronia.staff.maintenance.bean.BeanSupplierItem
import com.valronia.staff.maintenance.event.EventSelectSupplier
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

/**
 * 选择维保供应商
 */
@Route(path = "/maintenance/select/supplier")
internal class SelectSupplierActivity : MvpActivity<SelectSupplierPresenter>(),
    BaseAdapter.OnItemClickListener<BeanSupplierItem>, SelectSupplierView{

    /**
     * Created hidden in initViews. It shows the request-failed state after a failed load and is
     * hidden again when data arrives.
     */
    private var emptyView: EmptyStateView? = null
    /**
     * Set in initViews before the load starts, so the presenter callbacks find it already in
     * place.
     */
    private var adapter: SupplierListAdapter? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        // The layout must be set before initViews looks up views. initViews must run before the
        // load so the adapter and empty view exist when results come back.
        setContentView(R.layout.maintenance_activity_select_supplier)
        initViews()
        presenter.loadSupplierList()
    }

    private fun initViews() {
        // The back arrow closes the page without posting any selection.
        findViewById<TopView>(R.id.top_view_title_back)?.apply {
            setLeftImageClickListener {
                closePage()
            }
        }
        val layoutInflater = layoutInflater
        val flEmptyRoot = findViewById<FrameLayout>(R.id.fl_supplier_list_empty_root)
        // The empty-state view is placed centered inside this frame and stays hidden until a load
        // fails.
        emptyView = EmptyStateView(layoutInflater, flEmptyRoot, Gravity.CENTER)
        emptyView?.hide()

        val common_division_line = resources.getDrawable(R.drawable.shape_division_line)
        // Built from the shared division-line drawable, with 15dp and 0dp converted to pixels for
        // the current screen density.
        val spaceDecoration9 = DividerDecoration(common_division_line, DensityUtils.dp2px(15f), DensityUtils.dp2px(0f))

        adapter = SupplierListAdapter(this)
        // The decoration, the vertical layout manager and the adapter all go on the same list
        // view.
        findViewById<RecyclerView>(R.id.rv_supplier_list)?.addItemDecoration(spaceDecoration9)
        findViewById<RecyclerView>(R.id.rv_supplier_list)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_supplier_list)?.adapter = adapter
        adapter?.setOnItemClickListener(this)
    }

    /**
     * Posts the tapped item, then finishes the page; position is not used.
     */
    override fun onItemClick(position: Int, data: BeanSupplierItem) {
        EventBus.getDefault().post(EventSelectSupplier.create(data))
        finish()
    }

    override fun getPageName(): String {
        return "SelectSupplierActivity"
    }

    /**
     * Clears any earlier failure state, then replaces the whole list with the new data, which may
     * be null.
     */
    override fun showSuppliers(data: ArrayList<BeanSupplierItem>?) {
        emptyView?.hide()
        adapter?.replaceItems(data)
    }

    /**
     * Rows shown earlier stay in place; only the failure state is shown over them.
     */
    override fun showSupplierLoadFailed() {
        emptyView?.showRequestFailed()
    }
}
