/*
 * Lets the user pick one repair position from a list passed in the intent and reports the pick
 * through EventBus. onCreated reads the preselected value and the list from the extras, attaches
 * the adapter, and then flags the matching entry. Both positions and the adapter are filled with
 * the same objects. A tap re-flags those shared objects so only the tapped one is selected, then
 * posts EventRepairPosition and closes the page. The top view's left image closes the page without
 * posting anything.
 */
package com.valronia.staff.maintenance.edit.await_repair.repair_position

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.core.log.Logger
import com.valronia.core.widget.TopView
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanRepairPosition
import com.valronia.staff.maintenance.event.EventRepairPosition

class MaintenanceRepairPositionActivity : MvpActivity<RepairPositionPresenter>(), RepairPositionView {

    companion object {
        private val EXTRA_KEY_POSITION_NAME = "select_repair_position_name"
        private val EXTRA_KEY_POSITION_INFOS = "position_list"
    }

    /**
     * Holds the same BeanRepairPosition objects as the adapter, so flags changed in the click
     * handler show after notifyDataSetChanged. It stays empty when the intent carried no
     * positions.
     */
    private val positions = arrayListOf<BeanRepairPosition>()
    private val adapter: RepairPositionAdapter = RepairPositionAdapter(this@MaintenanceRepairPositionActivity)
    private var selectedPositionName: String? = ""
    private var intentPositions: ArrayList<BeanRepairPosition> = arrayListOf()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

    }

    override fun onCreated(bundle: Bundle?) {
        setContentView(R.layout.maintenance_activity_maintenance_repair_position)

        // Must run before applySelection, which reads selectedPositionName and the intentPositions
        // list that this step fills.
        readIntentExtras()

        initView()

        applySelection()
    }

    private fun applySelection() {
        if (intentPositions.isNotEmpty()) {
            // Matching is by garagePositionNo. For example, a selected "B" over positions A, B and
            // C flags only B. With an empty selection, the incoming flags are kept as they were
            // delivered.
            if (!TextUtils.isEmpty(selectedPositionName)) {
                for (position in intentPositions) {
                    position.isSelect = TextUtils.equals(position.garagePositionNo, selectedPositionName)
                }
            }
            positions.addAll(intentPositions)
            adapter.replaceItems(intentPositions)
        }
    }

    private fun readIntentExtras() {
        selectedPositionName = intent?.getStringExtra(EXTRA_KEY_POSITION_NAME)
        // Entries of any other type are skipped. A failed cast is caught and logged, which leaves
        // intentPositions empty and the page with no rows.
        try {
            @Suppress("UNCHECKED_CAST")
            val list = intent?.getSerializableExtra(
                EXTRA_KEY_POSITION_INFOS) as ArrayList<Any>?
            if (list != null && list.isNotEmpty()) {
                list.forEach {
                    if (it is BeanRepairPosition) {
                        intentPositions.add(it)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("error from getting position list")
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_repair_position)?.adapter = adapter

        findViewById<RecyclerView>(R.id.rv_repair_position)?.layoutManager =
                LinearLayoutManager(this@MaintenanceRepairPositionActivity, LinearLayoutManager.VERTICAL, false)

        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanRepairPosition>{
            override fun onItemClick(pos: Int, item: BeanRepairPosition) {
                for (position in positions) {
                    position.isSelect = TextUtils.equals(position.garagePositionNo, item.garagePositionNo)
                }
                adapter.notifyDataSetChanged()
                runOnUiThread {
                    org.greenrobot.eventbus.EventBus.getDefault().post(EventRepairPosition.create(item))
                    closePage()
                }
            }
        })

        findViewById<TopView>(R.id.top_view)?.setLeftImageClickListener { closePage() }
    }
}
