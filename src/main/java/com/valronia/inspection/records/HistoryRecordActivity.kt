/*
 * Shows one vehicle's inspection history in a horizontally scrolling list loaded through
 * HistoryRecordsPresenter. onCreated reads the vehicle id and wires an empty-state view whose
 * reload repeats the load. It then sets up the list and requests the records. The presenter
 * answers through showRecords, which fills the list or shows the empty state.
 */
package com.valronia.inspection.records

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.core.widget.TopView
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanItemHistoryRecord

@Route(path = "/inspection/history/record")
class HistoryRecordActivity: MvpActivity<HistoryRecordsPresenter>(), HistoryRecordsView{
  private var emptyViewManager: EmptyViewManagerV2? = null
  private var adapter: HistoryRecordAdapter? = null
  private var vehicleId: String? = null

  override fun onCreated(savedInstanceState: Bundle?) {
    setContentView(R.layout.inspection_activity_history_record)

    // Without a vehicle id there is nothing to load, so the activity finishes and returns before
    // any view is set up.
    vehicleId = intent?.getStringExtra("vehicle_id")
    if (vehicleId.isNullOrEmpty()) {
      finish()
      return
    }

    emptyViewManager = EmptyViewManagerV2(layoutInflater, findViewById<FrameLayout>(R.id.fl_list_empty_root),
      object : EmptyViewManagerV2.OnReloadListener {
        override fun onReload(reloadType: EmptyViewManagerV2.ReloadType) {
          showLoadingDialog(true)
          presenter?.loadRecords(vehicleId)
        }
      })

    // The empty view starts hidden; only showRecords brings it back, when a load returns no
    // records.
    emptyViewManager?.hide()

    findViewById<TopView>(R.id.top_view_back_title)?.setLeftImageClickListener {
      finish()
    }

    adapter = HistoryRecordAdapter(this@HistoryRecordActivity)
    // The HORIZONTAL orientation places records side by side, so the list scrolls sideways.
    val layoutManager = LinearLayoutManager(this@HistoryRecordActivity, LinearLayoutManager.HORIZONTAL, false)
    findViewById<RecyclerView>(R.id.rv_record_list)?.layoutManager = layoutManager
    findViewById<RecyclerView>(R.id.rv_record_list)?.adapter = adapter

    showLoadingDialog(true)
    presenter?.loadRecords(vehicleId)

  }

  override fun showRecords(records: ArrayList<BeanItemHistoryRecord>?) {
    if (records != null && records.size > 0){
      adapter?.replaceItems(records)
      emptyViewManager?.hide()
    } else {
      // A null or empty result shows the empty state but leaves the adapter's current items as
      // they were.
      emptyViewManager?.showEmpty()
    }

  }


  companion object {
  }

}
