/*
 * Lets a screen pick a child department under a parent id from a wheel dialog. A single
 * WheelDialogFragment is created with the selector and shown again on every call. bindData
 * refreshes the fragment's title and list before each show, and after a load createWheelFragment
 * also rewrites its arguments. loadAndShow requests the children of the given parent id, maps them
 * to DictItem values, and caches the list. The type given at construction goes into the fragment
 * tag, so selectors built with different types show under different tags.
 */
package com.valronia.staff.assets.select.dict

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.Department
import com.valronia.staff.assets.bean.DictItem

/**
 * 部门选择器
 */
class DepartmentSelector(val activity: AppCompatActivity, private val type: String) {
    private var departments: ArrayList<DictItem>? = null
    /**
     * Built once with the selector, so the same fragment instance is shown on each call.
     */
    private val wheelFragment: WheelDialogFragment = WheelDialogFragment()
    /**
     * The parent id the cached list belongs to. The cache is used only when this is non-null and
     * equal to the requested id.
     */
    private var parentId: String? = null

    fun showPicker(parentId: String, title: String, callback: SelectionCallback) {
        // Three conditions must all hold: there is a cached list, a parent id is stored, and it
        // matches the requested id. Otherwise the children are requested again.
        if (departments != null && this.parentId != null && parentId == this.parentId) {
            showWheelFragment(parentId, title, departments!!, wheelFragment, callback)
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
        // Binding before show updates a fragment whose view already exists. If the view is not
        // created yet, bindData only stores the values and onViewCreated applies them.
        fragment.bindData(title, list)
        fragment.setListener(callback)
        fragment.show(activity.supportFragmentManager, "tag_car_depart_list-$type")
    }

    private fun createWheelFragment(
        category: String,
        title: String,
        list: ArrayList<DictItem>,
        callback: SelectionCallback
    ) {
        // The arguments are the fallback that onViewCreated reads when no values are bound in
        // memory, for example after the fragment is recreated.
        val args = Bundle()
        args.putString("key_title", title)
        args.putParcelableArrayList("key_item_list", list)
        wheelFragment.arguments = args
        showWheelFragment(category, title, list, wheelFragment, callback)
    }

    /**
     * Here category is the parent id whose child departments are requested.
     */
    private fun loadAndShow(category: String, title: String, callback: SelectionCallback) {
        LoadingHelper.showLoading(activity)

        ServiceCache.getService(AssetsApi::class.java).getChildDepartments(category)
            .enqueue(object : HttpCallback<ArrayList<Department>>(false, true) {
                override fun onSuccess(data: ArrayList<Department>?) {
                    if (isActivityUnavailable()) {
                        return
                    }
                    LoadingHelper.hideLoading(activity)
                    // Each department becomes a DictItem with assetStructId as its code and
                    // structName as its label. An empty or null list shows a failure toast and
                    // leaves the cache as it was.
                    if (data != null && data.size != 0) {
                        val dictList = ArrayList<DictItem>()
                        for (department in data) {
                            val dictItem = DictItem()
                            dictItem.cldtCode = department.assetStructId
                            dictItem.cldtName = department.structName
                            dictList.add(dictItem)
                        }
                        this@DepartmentSelector.departments = dictList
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

    private fun isActivityUnavailable(): Boolean {
        return activity.isFinishing || activity.isDestroyed
    }

    companion object
}
