package com.valronia.staff.message.list

import com.valronia.recycler.PagingPresenter
import com.valronia.common.event.EventRecord
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.message.MessageApi
import com.valronia.staff.message.bean.BeanFilterModel
import com.valronia.staff.message.bean.BeanMessageList
import com.valronia.staff.message.bean.BeanMsgNumber
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

/**
 * 通知栏消息分页列表 Presenter.
 */
class MessageListPresenter : PagingPresenter<BeanMessageList, MessageListView>() {

    override fun loadData(page: Int, pageSize: Int) {
        val api = ServiceCache.getService(MessageApi::class.java)
        if (isCurrentFirstPage(page)) {
            view?.showLoadingDialog(true)
        }
        val call: Call<BaseResponse<PagingData<BeanMessageList>>> = api.queryByPage(
                view?.searchKeyword,
                view?.modelCode,
                view?.secondModelCode,
                page,
                pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanMessageList>>(true, true) {
            override fun onSuccess(data: PagingData<BeanMessageList>?) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (page == firstPage()) {
                    view!!.adapter?.replaceItems(data?.result)
                    onLoadComplete(page, success = true, more = isPageInRange(true, data?.total), first = false)
                    val isResultCountPending = view?.isResultCountPending ?: false
                    if (isResultCountPending) {
                        view?.showResultCount(data?.total)
                        view?.clearResultCountPending()
                    }
                } else {
                    view!!.adapter?.addItems(data?.result)
                    onLoadComplete(page, success = true, more = isPageInRange(true, data?.total), first = false)
                }
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                onLoadComplete(page, success = false, first = true, more = isPageInRange(false, 0))
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                onLoadComplete(page, success = false, first = false, more = isPageInRange(false, 0))
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                onLoadComplete(page, success = false, first = false, more = isPageInRange(false, 0))
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                onLoadComplete(page, success = false, first = false, more = isPageInRange(false, 0))
            }
        })
    }

    /**
     * 全部已读
     */
    fun markAllRead() {
        val api = ServiceCache.getService(MessageApi::class.java)
        val call: Call<BaseResponse<Any>> = api.readAll()
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(data: Any?) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                val timeStamp = response?.body()?.let { it.timeStamp } ?: System.currentTimeMillis()
                EventBus.getDefault().post(EventRecord.create(0, 0, timeStamp))
                refresh()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
            }
        })
    }

    /**
     * 单条已读
     */
    fun markMessageRead(logID: Int, position: Int) {
        val api = ServiceCache.getService(MessageApi::class.java)
        val call: Call<BaseResponse<Any>> = api.readOne(logID, 1)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(data: Any?) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                view?.markItemRead(position)
                loadUnreadCount()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
            }
        })
    }

    /**
     * 获取通知栏未读数
     */
    fun loadUnreadCount() {
        val api = ServiceCache.getService(MessageApi::class.java)
        val call = api.unreadCount()
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<BeanMsgNumber>(true, true) {

            override fun onSuccess(data: BeanMsgNumber?) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()

                val timeStamp = response?.body()?.let { it.timeStamp } ?: System.currentTimeMillis()
                EventBus.getDefault().post(EventRecord.create(0, data?.msgUnreadNumber ?: 0, timeStamp))
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
            }
        })
    }

    fun loadFilters() {
        val api = ServiceCache.getService(MessageApi::class.java)
        val call = api.findModelCodes()
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<ArrayList<BeanFilterModel>>(true, true) {

            override fun onSuccess(data: ArrayList<BeanFilterModel>?) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                view?.showFilters(data)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
            }

        })
    }

}
