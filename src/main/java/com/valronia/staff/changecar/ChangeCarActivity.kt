/*
 * Lets a staff user swap the car assigned to an order. The screen reads the order number and
 * current car id from the intent, has the presenter load candidate cars into a list, and asks the
 * presenter to reassign when a row is tapped. On success it posts an EventChangeCar over EventBus
 * and closes. The presenter reads orderNo back through ChangeCarView, so the fields must be set
 * before any request starts.
 */
package com.valronia.staff.changecar

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.TopView
import com.valronia.staff.R
import com.valronia.staff.bean.ReplaceCar
import com.valronia.staff.event.EventChangeCar
import org.greenrobot.eventbus.EventBus

/**
 * 更换车辆页面
 */
class ChangeCarActivity : MvpActivity<ChangeCarPresenter>(), ChangeCarAdapter.ItemClickListener, ChangeCarView  {
    private var emptyView : EmptyStateView? = null
    private var adapter : ChangeCarAdapter? = null
    /**
     * The public getter satisfies ChangeCarView; only this class assigns it, after the intent
     * extras are checked.
     */
    override var orderNo : String? = null
        private set
    private var oldCarId : String? = null

    override fun getEmptyViewController(): EmptyViewController? = emptyView()
    override fun getAdapter(): BaseAdapter<ReplaceCar>? = carAdapter()

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_add_car)
        val orderNoKey = intent?.getStringExtra("key_order_no")
        val oldCarNoKey = intent?.getStringExtra("old_car_id")

        // Views, adapter and empty view are built before the check, so closePage and the
        // presenter's later getAdapter and getEmptyViewController calls find them ready.
        initView()

        // Both extras are required; if either is null or empty, the page closes without sending
        // any request.
        if (orderNoKey.isNullOrEmpty() || oldCarNoKey.isNullOrEmpty()) {
            closePage()
        } else {
            orderNo = orderNoKey
            oldCarId = oldCarNoKey

            // Every loadCarList callback hides this dialog again unless the presenter is detached.
            showLoadingDialog(true)
            presenter.loadCarList()
        }
    }

    private fun initView() {
        findViewById<TopView>(R.id.top_view_add_car).setLeftImageClickListener {
            closePage()
        }
        findViewById<TopView>(R.id.top_view_add_car).setRightTextClickListener {

        }

        emptyView = EmptyStateView(layoutInflater, findViewById<View>(R.id.fl_add_car_empty_root) as ViewGroup, 5)
        emptyView?.hide()
        adapter = (ChangeCarAdapter(this@ChangeCarActivity))
        findViewById<RecyclerView>(R.id.rv_add_car_list).layoutManager =
                LinearLayoutManager(this@ChangeCarActivity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_add_car_list).adapter = adapter
        adapter?.setOnItemClickListener(this)
    }

    fun carAdapter(): ChangeCarAdapter? {
        return adapter
    }

    fun emptyView(): EmptyStateView? {
        return emptyView
    }

    override fun showCarList(replaceCarList: ArrayList<ReplaceCar>?) {
        // The card holding the list is hidden when nothing came back. Otherwise the header shows
        // the first car's level name, and the rows were already filled by the presenter.
        if (replaceCarList == null || replaceCarList.size == 0) {
            findViewById<CardView>(R.id.card_add_car_list).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_level_name)?.text = replaceCarList[0].carLevelName
        }

    }

    override fun onChangeSuccess(item: ReplaceCar) {
        EventBus.getDefault().post(EventChangeCar.create(orderNo, item))
        closePage()
    }

    override fun onItemClick(view: View, item: ReplaceCar) {
        showLoadingDialog(true)
        presenter.changeCar(item, oldCarId)
    }
}
