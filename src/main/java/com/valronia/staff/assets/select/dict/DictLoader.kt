/*
 * Loads dictionary item lists for asset forms and shows a WheelDialogFragment picker for a chosen
 * type, passing the pick to a SelectionCallback. load checks dictCache first. A miss sends one
 * getDictionaries request with typeList, and its response fills the cache and opens the picker for
 * the requested type. A hit builds a picker, or re-shows one found in fragmentCache. Showing is
 * skipped once the host activity is finishing or destroyed.
 */
package com.valronia.staff.assets.select.dict

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.DictItem

/**
 * 字典项选择器
 *
 * Description:
 * 用于加载资产需要的相关字典项列表，并负责展示数据选择器、通知已选择的字典项给调用方等。
 */
class DictLoader(val activity: AppCompatActivity, private val typeList: String) {

    /**
     * Maps each type to its item list; filled by the seed in init and by every list in a
     * successful response.
     */
    private val dictCache = HashMap<String, ArrayList<DictItem>>()
    //字典项列表选择器缓存。缓存以定义的字典类型为key。
    private val fragmentCache = HashMap<String, WheelDialogFragment>()

    /**
     * Seeds one local type so it never needs the network: 59 items whose code and name are both
     * the numbers 2 to 60 as strings.
     */
    init {
        val count = ArrayList<DictItem>()
        var i = 2

        while (i <= 60) {
            val s = Integer.toString(i)
            val item = DictItem()
            item.cldtCode = s
            item.cldtName = s
            count.add(item)
            i++
        }
        dictCache["TYPE_AUTHORIZED_COUNT"] = count
    }

    /**
     * 加载字典项
     *
     * @param type     字典类型。
     * @param title    字典选择器标题。即在字典项选择器上方显示的提示语。
     * @param callback 选择结果通知回调。
     */
    fun load(type: String, title: String, callback: SelectionCallback) {
        val itemList = dictCache[type]
        //尚未加载字典项
        if (itemList == null) {
            //加载字典项。将通过网络请求一次性获取到所有类型的字典。并更新缓存。对于当前尚需要处理的类型则展示选择器。
            fetchDict(type, title, callback)
        } else {
            val fragment = fragmentCache[type]
            if (fragment == null) {
                //尚无字典项选择器，则创建并显示。
                createFragment(type, title, itemList, callback)
            } else {
                //字典项选择器已存在，重新设置选择结果回调并显示。
                showFragment(type, title, fragment, callback)
            }
        }
    }

    private fun showFragment(type: String, title: String, fragment: WheelDialogFragment, callback: SelectionCallback) {
        // On a finishing or destroyed activity nothing is shown, and the callback is not attached
        // either.
        if (!activity.isFinishing && !activity.isDestroyed) {
            fragment.setListener(callback)
            // The type doubles as the fragment tag.
            fragment.show(activity.supportFragmentManager, type)
        }
    }

    /**
     * 创建字典项选择器并显示
     */
    private fun createFragment(type: String, title: String, itemList: ArrayList<DictItem>, callback: SelectionCallback) {
        val fragment = WheelDialogFragment()
        val args = Bundle()
        args.putString("key_title", title)
        // The list is passed through the fragment arguments as Parcelables under key_item_list.
        args.putParcelableArrayList("key_item_list", itemList)
        fragment.arguments = args
        showFragment(type, title, fragment, callback)
    }

    /**
     * 获取字典信息
     */
    private fun fetchDict(type: String, title: String, callback: SelectionCallback) {
        activity.also {
            // Every response path below hides this again, except when the host is already gone.
            LoadingHelper.showLoading(it)
        }

        ServiceCache.getService(AssetsApi::class.java).getDictionaries(typeList).enqueue(object : HttpCallback<HashMap<String, ArrayList<DictItem>>>(false, true) {

            override fun onSuccess(itemMap: HashMap<String, ArrayList<DictItem>>?) {
                // If the page closed while waiting, nothing is shown or cached.
                if (checkHostGone()) {
                    return
                }
                LoadingHelper.hideLoading(activity)
                //响应请求成功，但缺失该类型的字典信息
                if (itemMap == null || itemMap[type] == null || itemMap[type]!!.size == 0) {
                    ToastUtils.showShort(R.string.assets_dict_get_failure)
                    return
                }

                val keys = itemMap.keys
                // Every non-null list is cached, but only the requested type opens a picker. E.g.
                // a load for type A that returns A and B caches both and shows A, and a later load
                // for B skips the network.
                for (key in keys) {
                    val itemList = itemMap[key]
                    if (itemList != null) {
                        dictCache[key] = itemList
                        //对于当前尚需要处理的类型则展示选择器（即当前还需要字典信息）。
                        if (key == type) {
                            //created fragment to show.
                            createFragment(type, title, itemList, callback)
                        }
                    }
                }
            }

            override fun onError(t: Throwable) {
                if (checkHostGone()) {
                    return
                }
                LoadingHelper.hideLoading(activity)
                ToastUtils.showShort(R.string.assets_dict_get_failure)
            }

            override fun onCodeFailure(code: Int) {
                if (checkHostGone()) {
                    return
                }
                LoadingHelper.hideLoading(activity)
                ToastUtils.showShort(R.string.assets_dict_get_failure)
            }

            override fun onBodyEmpty() {
                if (checkHostGone()) {
                    return
                }
                LoadingHelper.hideLoading(activity)
                ToastUtils.showShort(R.string.assets_dict_get_failure)
            }

            override fun onNetworkError() {
                if (checkHostGone()) {
                    return
                }
                // Unlike the other failures, a network error shows no dictionary toast here.
                LoadingHelper.hideLoading(activity)
            }
        })
    }

    private fun checkHostGone(): Boolean {
        return activity.isFinishing || activity.isDestroyed
    }
}
