/*
 * Inflates data-bound device rows and routes each row's bind button to one caller-supplied
 * callback. onCreateViewHolder delegates to createDeviceViewHolder, which wraps the inflated
 * binding in the inner DeviceViewHolder. bindItem then fills the binding, sets the button's
 * visibility from a permission check and attaches a click handler that reads deviceCallback at
 * click time.
 */
package com.valronia.staff.assets.device

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.FunctionPermissionManager
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.BeanDeviceList
import com.valronia.staff.assets.databinding.DeviceItemBinding

/**
 * func:处理设备列表
 */
class DeviceListAdapter(context: Context) : BaseAdapter<BeanDeviceList>(context) {
    private lateinit var deviceCallback: (BeanDeviceList) -> Unit

    init {
        // Defaults to a no-op, so a click before setOnItemClickListener does nothing instead of
        // reading an uninitialized lateinit property.
        deviceCallback = {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanDeviceList> {
        return createDeviceViewHolder(parent, viewType)
    }

    fun createDeviceViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanDeviceList> {
        val inflate = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        val binding: DeviceItemBinding = DataBindingUtil.inflate(inflate, R.layout.assets_device_item_list, parent, false)
        val view = binding.root
        return DeviceViewHolder(binding, context, view)
    }

    /**
     * 处理设备点击后的回调。
     */
    fun setOnItemClickListener(handleDeviceCallBack: (BeanDeviceList) -> Unit) {
        // Replaces any earlier callback, since only one listener is held for all rows.
        this.deviceCallback = handleDeviceCallBack
    }

    private inner class DeviceViewHolder(
            private val binding: DeviceItemBinding,
            context: Context,
            itemView: View
    ) : BaseViewHolder<BeanDeviceList>(context, itemView) {

        override fun bindItem(item: BeanDeviceList, position: Int) {
            binding.setDevice(item)
            // Applies the binding immediately so a recycled row never shows the previous item for
            // a frame.
            binding.executePendingBindings()
            if (FunctionPermissionManager.hasPermission("20202")) {
                binding.bindButton.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so rows line up the same
                // with or without the permission.
                binding.bindButton.visibility = View.INVISIBLE
            }
            // Set again on every bind so a recycled row reports the item it currently shows.
            binding.bindButton.setOnClickListener { deviceCallback(item) }
        }
    }
}
