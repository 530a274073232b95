/*
 * Lets a screen pick a car configuration package for a category from a wheel dialog. showPicker
 * chooses between the cached list and a network load. loadAndShow fetches the packages through
 * AssetsApi, maps each one to a DictItem, stores the list with its category, and builds a
 * WheelDialogFragment whose arguments carry the title and list. The caller's SelectionCallback is
 * set on the fragment just before it is shown, so the confirm tap reports to that caller. Every
 * response handler returns early once the activity is finishing or destroyed, so nothing is shown
 * on an activity that is going away.
 */
package com.valronia.staff.assets.select.dict

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.CarConfigPacketItem
import com.valronia.staff.assets.bean.DictItem

/**
 * 车辆配置套餐选择器
 */
class CarConfigSelector(val activity: AppCompatActivity) {
    /**
     * Holds the options from the latest non-empty load. It stays null after an empty or failed
     * response, so the next showPicker call requests again.
     */
    private var items: ArrayList<DictItem>? = null
    /**
     * The category the cached items were loaded for. showPicker compares it by equality, so a null
     * category matches a cache that was stored for a null category.
     */
    private var itemsCategory: String? = null
    /**
     * When set, this fragment is shown again. While it is null, a new WheelDialogFragment is built
     * from the cached list.
     */
    private var wheelFragment: WheelDialogFragment? = null

    /**
     * Reuses the cached list when it was loaded for the same category. Otherwise it fetches
     * packages for the category.
     */
    fun showPicker(title: String, category: String?, callback: SelectionCallback) {
        // Example: with a cache loaded for "A", a call with "B" gives null here and starts a new
        // request, while a second call with "A" reuses the list without one.
        val list = if (itemsCategory == category) items else null
        if (list != null) {
            val fragment = wheelFragment
            if (fragment != null) {
                showWheelFragment(title, category, fragment, callback)
            } else {
                createWheelFragment(title, category, list, callback)
            }
        } else {
            loadAndShow(title, category, callback)
        }
    }

    private fun showWheelFragment(
        title: String,
        category: String?,
        fragment: WheelDialogFragment,
        callback: SelectionCallback
    ) {
        // Nothing is shown when the activity is finishing or destroyed, and the callback is bound
        // before show so the confirm button reports to the current caller.
        if (isActivityUnavailable()) return
        fragment.setListener(callback)
        fragment.show(activity.supportFragmentManager, "tag_car_config_packet")
    }

    private fun createWheelFragment(
        title: String,
        category: String?,
        list: ArrayList<DictItem>,
        callback: SelectionCallback
    ) {
        // The title and list go into the Bundle under the keys that WheelDialogFragment reads in
        // onViewCreated when it has no bound values.
        val fragment = WheelDialogFragment()
        val args = Bundle()
        args.putString("key_title", title)
        args.putParcelableArrayList("key_item_list", list)
        fragment.arguments = args
        showWheelFragment(title, category, fragment, callback)
    }

    private fun loadAndShow(title: String, category: String?, callback: SelectionCallback) {
        // Only the response handlers below hide this dialog, and each of them returns before
        // hiding it if the activity is already gone.
        LoadingHelper.showLoading(activity)

        ServiceCache.getService(AssetsApi::class.java).getCarConfigPackets(category)
            .enqueue(object : HttpCallback<ArrayList<CarConfigPacketItem>>(false, true) {
                override fun onSuccess(data: ArrayList<CarConfigPacketItem>?) {
                    if (isActivityUnavailable()) {
                        return
                    }
                    LoadingHelper.hideLoading(activity)
                    // Each package becomes a DictItem with configpackCode as its code and
                    // configpackName as the label the wheel displays.
                    if (data != null && data.size != 0) {
                        val dictList = ArrayList<DictItem>()
                        for (carColor in data) {
                            val dictItem = DictItem()
                            dictItem.cldtCode = carColor.configpackCode
                            dictItem.cldtName = carColor.configpackName
                            dictList.add(dictItem)
                        }
                        // The list and its category are stored together before the fragment is
                        // built, so a later showPicker with the same category skips the request.
                        this@CarConfigSelector.items = dictList
                        this@CarConfigSelector.itemsCategory = category
                        createWheelFragment(title, category, dictList, callback)
                    } else {
                        ToastUtils.showShort(R.string.assets_dict_get_failure)
                    }
                }

                override fun onError(t: Throwable) {
                    if (isActivityUnavailable()) {
                        return
                    }
                    LoadingHelper.hideLoading(activity)
                    ToastUtils.showShort(R.string.assets_dict_get_failure)
                }

                override fun onCodeFailure(code: Int) {
                    if (isActivityUnavailable()) {
                        return
                    }
                    LoadingHelper.hideLoading(activity)
                    ToastUtils.showShort(R.string.assets_dict_get_failure)
                }

                override fun onBodyEmpty() {
                    if (isActivityUnavailable()) {
                        return
                    }
                    LoadingHelper.hideLoading(activity)
                    ToastUtils.showShort(R.string.assets_dict_get_failure)
                }

                // A network error only hides the loading dialog and shows no toast, unlike the
                // other failure paths.
                override fun onNetworkError() {
                    if (isActivityUnavailable()) {
                        return
                    }
                    LoadingHelper.hideLoading(activity)
                }
            })
    }

    /**
     * True while the activity is finishing or already destroyed. Each async handler and each show
     * checks this before it touches the UI or the fragment manager.
     */
    private fun isActivityUnavailable(): Boolean {
        return activity.isFinishing || activity.isDestroyed
    }

    companion object
}
