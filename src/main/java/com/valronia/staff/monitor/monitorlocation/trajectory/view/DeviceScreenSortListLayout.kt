/*
 * Shows a vertical RecyclerView of devices backed by DeviceAdapter. setDeviceData must run before
 * filterDevices, because filterDevices only works through the adapter that setDeviceData creates.
 * While that adapter is null, its calls do nothing. filterDevices marks the selected device number
 * and forwards item clicks to the caller's lambda. After layout, it caps the list height once
 * there are more than four items.
 */
package com.valronia.staff.monitor.monitorlocation.trajectory.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanDevice

class DeviceScreenSortListLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Each setDeviceData call replaces this adapter. Any selection or listener set on an earlier
     * adapter does not carry over.
     */
    private var adapter: DeviceAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_trajectory_sort_list, this, true)
    }

    fun setDeviceData(list: ArrayList<BeanDevice>) {
        adapter = DeviceAdapter(context)
        findViewById<RecyclerView>(R.id.rv_list_sort).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_list_sort)?.adapter = adapter
        adapter?.replaceItems(list)
    }

    fun filterDevices(selectedDeviceNo: String?, chooseNameCallBack: (BeanDevice) -> Unit) {
        adapter?.setSelectedDeviceNo(selectedDeviceNo)
        adapter?.setOnItemClickListener(DeviceSelectCallback(chooseNameCallBack))
        // Posting waits until the RecyclerView has laid out its children, so getChildAt(0) can
        // report a real height.
        findViewById<RecyclerView>(R.id.rv_list_sort)?.post {
            var itemCount = findViewById<RecyclerView>(R.id.rv_list_sort)?.adapter?.itemCount
            if (itemCount == null) {
                itemCount = 0
            }
            if (findViewById<RecyclerView>(R.id.rv_list_sort)?.adapter != null) {
                // 超过4条时，列表高度限制为4.5个条目的高度
                if (itemCount > 4 && findViewById<RecyclerView>(R.id.rv_list_sort).getChildAt(0) != null) {
                    val height = findViewById<RecyclerView>(R.id.rv_list_sort).getChildAt(0).height * 4.5
                    // The cast assumes the RecyclerView's parent in the inflated layout is a
                    // LinearLayout.
                    val params = findViewById<RecyclerView>(R.id.rv_list_sort)?.layoutParams as LinearLayout.LayoutParams
                    params.height = height.toInt()
                    findViewById<RecyclerView>(R.id.rv_list_sort)?.layoutParams = params
                }
            }
        }
    }

    /**
     * Adapts the caller's Kotlin lambda to the adapter's listener interface, passing each selected
     * device straight through.
     */
    class DeviceSelectCallback(val chooseNameCallBack: (BeanDevice) -> Unit) : DeviceAdapter.OnDeviceClickListener {
        override fun onDeviceSelected(device: BeanDevice) {
            chooseNameCallBack(device)
        }
    }
}
