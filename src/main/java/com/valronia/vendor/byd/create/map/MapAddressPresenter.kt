/*
 * Runs one paged AMap POI keyword search per page request, using the keyword and city the view
 * supplies, and turns each returned POI into a BeanMapInfo. Results arrive asynchronously in the
 * listener, which writes them straight into the view's adapter and then reports the page to the
 * paging base class through onLoadComplete. The search and query fields hold the most recent
 * request, so a newer call replaces an older one.
 */
package com.valronia.vendor.byd.create.map

import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.valronia.recycler.PagingPresenter
import com.valronia.core.log.Logger
import com.valronia.vendor.byd.bean.BeanMapInfo

class MapAddressPresenter : PagingPresenter<BeanMapInfo, MapAddressView>() {

    private var search: PoiSearch? = null
    private var query: PoiSearch.Query? = null

    override fun loadData(page: Int, pageSize: Int) {
        // A fresh query and search object are built for every page, replacing the ones from the
        // previous call.
        query = PoiSearch.Query(view?.getSearchKeyword(), "", view?.getCityName())
        query?.pageSize = pageSize// 设置每页最多返回多少条poiitem
        query?.pageNum = page// 设置查询页码
        search = PoiSearch(view?.getContext(), query)
        search?.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {

            override fun onPoiSearched(result: PoiResult, rCode: Int) {
                // hideLoading runs before any result check, so loading is hidden even for other
                // result codes or a null query.
                view?.hideLoading()
                if (rCode == 1000) {
                    if (result.query != null) {// 搜索poi的结果
                        // Results are used only when their query matches the one stored by the
                        // latest loadData call, so the response to an older request that was
                        // overtaken is dropped.
                        if (result.query == query) {
                            val poiItems = result.pois
                            Logger.debug(TAG, "poiItems---$poiItems")
                            val items = ArrayList<BeanMapInfo>()
                            for (i in poiItems.indices) {
                                val item = BeanMapInfo()
                                val longitude = poiItems[i].latLonPoint.longitude
                                val latitude = poiItems[i].latLonPoint.latitude
                                val name = poiItems[i].title
                                val address = poiItems[i].snippet
                                // Coordinates are stored longitude first: longitude 113.95 and
                                // latitude 22.54 give "113.95,22.54".
                                item.longitudeLatitudeStr = longitude.toString() + "," + latitude.toString()
                                item.shortAddress = name
                                item.longAddress = address
                                items.add(item)
                            }
                            // The first page replaces the adapter contents; later pages are appended.
                            if (page == firstPage()) {
                                view.adapter?.replaceItems(items)
                            } else {
                                view.adapter?.addItems(items)
                            }

                            Logger.debug(TAG, "pageCount---" + result.pageCount)
                            onLoadComplete(page, true, isPageInRange(true, result.pageCount), false)
                        }
                    } else {
                        Logger.debug(TAG, "无搜索结果")
                    }
                } else {
                    Logger.debug(TAG, "错误码" + rCode)
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem, rCode: Int) {
                view?.hideLoading()
            }
        })
        search?.searchPOIAsyn()
    }

    companion object {
        private const val TAG = "MapAddressPresenter"
    }

}
