/*
 * Lets a screen pick a company from a dialog built on CompanySelectFragment. The company list is
 * fetched through AssetsApi, mapped to DictItem values, and cached for all later calls whatever
 * their type. Pickers are kept apart by type: the value "owner" uses ownerPicker, and every other
 * value shares otherPicker. Each picker is stored after it is shown, so later calls reuse it. The
 * SelectionCallback is rebound on every show, so the latest caller receives the selection.
 */
package com.valronia.staff.assets.select.dict

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.Company
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.select.adapter.CompanySelectFragment

/**
 * 公司选择器
 */
class CompanySelector(val activity: AppCompatActivity) {
    /**
     * The cached company list, shared by both pickers. It stays null after an empty or failed
     * response, so the next call requests again.
     */
    private var companies: ArrayList<DictItem>? = null
    private var ownerPicker: CompanySelectFragment? = null
    private var otherPicker: CompanySelectFragment? = null

    fun showPicker(type: String, title: String, callback: SelectionCallback) {
        val items = companies
        if (items != null) {
            // Example: after one "owner" pick, a call with "owner" reuses ownerPicker, while a
            // call with "buyer" builds otherPicker from the cached list without a request.
            val fragment = if ("owner" == type) ownerPicker else otherPicker
            if (fragment != null) {
                showCompanyPicker(type, title, fragment, callback)
            } else {
                createCompanyPicker(type, title, items, callback)
            }
        } else {
            loadAndShow(type, title, callback)
        }
    }

    /**
     * category holds the picker type and action holds the title. The type is also part of the
     * fragment tag, so the two pickers show under different tags.
     */
    private fun showCompanyPicker(
        category: String,
        action: String,
        fragment: CompanySelectFragment,
        callback: SelectionCallback
    ) {
        if (isActivityUnavailable()) return
        fragment.setListener(callback)
        fragment.show(activity.supportFragmentManager, "tag_car_company_list-$category")
        // The fragment is stored after show, so the next showPicker of the same type reuses it
        // instead of building a new one.
        if ("owner" == category) {
            ownerPicker = fragment
        } else {
            otherPicker = fragment
        }
    }

    private fun createCompanyPicker(
        category: String,
        action: String,
        items: ArrayList<DictItem>,
        callback: SelectionCallback
    ) {
        val fragment = CompanySelectFragment()
        val arguments = Bundle()
        // The fragment takes its title and list from these Bundle keys.
        arguments.putString("key_title", action)
        arguments.putParcelableArrayList("key_item_list", items)
        fragment.arguments = arguments
        showCompanyPicker(category, action, fragment, callback)
    }

    private fun loadAndShow(category: String, action: String, callback: SelectionCallback) {
        LoadingHelper.showLoading(activity)

        // The company request takes no category. type and title are carried along only to build
        // and show the picker once the data arrives.
        ServiceCache.getService(AssetsApi::class.java).structAssetList
            .enqueue(object : HttpCallback<ArrayList<Company>>(false, true) {
                override fun onSuccess(data: ArrayList<Company>?) {
                    if (isActivityUnavailable()) {
                        return
                    }
                    LoadingHelper.hideLoading(activity)
                    // Each company becomes a DictItem with assetStructId as its code and
                    // structName as its label. A null or empty result only shows a failure toast.
                    if (data != null && data.size != 0) {
                        val dictList = ArrayList<DictItem>()
                        for (company in data) {
                            val dictItem = DictItem()
                            dictItem.cldtCode = company.assetStructId
                            dictItem.cldtName = company.structName
                            dictList.add(dictItem)
                        }
                        // The list is cached before the picker is built, so later calls skip the
                        // request even if showCompanyPicker then declines to show.
                        this@CompanySelector.companies = dictList
                        createCompanyPicker(category, action, dictList, callback)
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
