/*
 * Lets a screen pick a finance struct under a parent id from a wheel dialog. showPicker reuses the
 * cached list only when a stored parent id matches the requested one. Otherwise loadAndShow
 * requests the structs for that id, maps each one to a DictItem, caches the list and writes it
 * into the fragment arguments. One WheelDialogFragment instance is kept for the selector's
 * lifetime and rebound through bindData before every show. The type passed at construction is
 * appended to the fragment tag.
 */
package com.valronia.staff.assets.select.dict

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.bean.FinanceStruct

/**
 * 财务字典选择器
 */
class FinanceStructSelector(val activity: AppCompatActivity, private val type: String) {
    private var structs: ArrayList<DictItem>? = null
    /**
     * The same fragment instance is reused across shows, and bindData replaces its data each time.
     */
    private val wheelFragment: WheelDialogFragment = WheelDialogFragment()
    private var parentId: String? = null

    fun showPicker(parentId: String, title: String, callback: SelectionCallback) {
        // Example: with structs cached and a stored parent id of "10", a call with "10" shows at
        // once, while a call with "11", or any call while no id is stored, starts a request.
        if (structs != null && this.parentId != null && parentId == this.parentId) {
            showWheelFragment(parentId, title, structs!!, wheelFragment, callback)
        } else {
            loadAndShow(parentId, title, callback)
        }
    }

    private fun showWheelFragment(
        category: String,
        title: String,
        list: ArrayList<DictItem>,
        fragment: WheelDialogFragment,
        callback: SelectionCallback?
    ) {
        if (isActivityUnavailable()) return
        // bindData also resets the selected item to the first entry of the list given here.
        fragment.bindData(title, list)
        fragment.setListener(callback)
        // The tag includes type, so selectors constructed with different types show under
        // different tags.
        fragment.show(activity.supportFragmentManager, "tag_car_finance_struct_list-$type")
    }

    private fun createWheelFragment(
        category: String,
        title: String,
        list: ArrayList<DictItem>,
        callback: SelectionCallback
    ) {
        // The title and list are kept for onViewCreated, which reads them only when no values were
        // bound in memory.
        val args = Bundle()
        args.putString("key_title", title)
        args.putParcelableArrayList("key_item_list", list)
        wheelFragment.arguments = args
        showWheelFragment(category, title, list, wheelFragment, callback)
    }

    private fun loadAndShow(category: String, title: String, callback: SelectionCallback) {
        LoadingHelper.showLoading(activity)

        ServiceCache.getService(AssetsApi::class.java).getFinanceStructs(category)
            .enqueue(object : HttpCallback<ArrayList<FinanceStruct>>(false, true) {
                override fun onSuccess(data: ArrayList<FinanceStruct>?) {
                    if (isActivityUnavailable()) {
                        return
                    }
                    LoadingHelper.hideLoading(activity)
                    // Each struct maps to a DictItem with financeStructId as its code and
                    // structName as its label. A null or empty result shows a toast and keeps any
                    // earlier cache.
                    if (data != null && data.size != 0) {
                        val dictList = ArrayList<DictItem>()
                        for (financeStruct in data) {
                            val dictItem = DictItem()
                            dictItem.cldtCode = financeStruct.financeStructId
                            dictItem.cldtName = financeStruct.structName
                            dictList.add(dictItem)
                        }
                        // The list is cached before the fragment is shown.
                        this@FinanceStructSelector.structs = dictList
                        createWheelFragment(category, title, dictList, callback)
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

                // A network error hides the loading dialog without a toast.
                override fun onNetworkError() {
                    if (isActivityUnavailable()) {
                        return
                    }
                    LoadingHelper.hideLoading(activity)
                }
            })
    }

    /**
     * Guards every async handler and every show against a finishing or destroyed activity.
     */
    private fun isActivityUnavailable(): Boolean {
        return activity.isFinishing || activity.isDestroyed
    }

    companion object
}
