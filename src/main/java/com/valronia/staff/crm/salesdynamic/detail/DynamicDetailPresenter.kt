/*
 * Loads everything the dynamic detail screen shows and posts a new comment, each through a CrmApi
 * call queued with enqueue. Every request first reads the detail id from the attached view. Each
 * callback checks isDetached before it touches the view. loadData pages the discussion list into
 * the view's adapter. loadDetail fetches the header bean and hands it to showDetail. addComment
 * saves a comment and clears the input on success.
 */
package com.valronia.staff.crm.salesdynamic.detail

import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.bean.BeanBaseDynamicDetail
import com.valronia.staff.crm.bean.BeanDynamicDetail
import com.valronia.staff.crm.bean.BeanDynamicDetailComment

/**
 * 销售动态
 *
 */
class DynamicDetailPresenter : PagingPresenter<BeanBaseDynamicDetail, DynamicDetailView>() {

    /**
     * Paging hook for the comment list. Page and size go straight to listDiscussions for the
     * current detail id.
     */
    override fun loadData(page: Int, pageSize: Int) {
        view?.let {
            val detailId = it.getDetailId()

            ServiceCache.getService(CrmApi::class.java).listDiscussions(detailId, page, pageSize)
                    .also { call ->
                        callWhenReady(call)


                    }.enqueue(object : HttpCallback<PagingData<BeanDynamicDetailComment>>(true, true) {
                        override fun onSuccess(data: PagingData<BeanDynamicDetailComment>?) {
                            // A response can arrive after the view has gone away. Returning here
                            // keeps the callback from updating its adapter or paging state.
                            if (isDetached) {
                                return
                            }

                            // The first page replaces the adapter's comments and later pages
                            // append to them. A pull-to-refresh that reloads the first page
                            // therefore does not duplicate rows.
                            val result = data?.result as ArrayList<BeanBaseDynamicDetail>?
                            if (page == firstPage()) {
                                view.getAdapter()?.replaceItems(result)
                            } else {
                                view.getAdapter()?.addItems(result)
                            }

                            view?.hideLoading()
                            // Success passes the server's total to isPageInRange. The failure
                            // branches below pass false and 0 instead.
                            onLoadComplete(page, true, isPageInRange(true, data?.total), false)

                        }

                        override fun onError(t: Throwable) {
                            if (isDetached) {
                                return
                            }

                            view?.hideLoading()
                            // onError is the only failure branch here that passes true as the last
                            // argument to onLoadComplete; the code, body-empty and network
                            // branches pass false.
                            onLoadComplete(page, false, isPageInRange(false, 0), true)
                        }


                        override fun onCodeFailure(code: Int) {
                            if (isDetached) {
                                return
                            }
                            view?.hideLoading()
                            onLoadComplete(page, false, isPageInRange(false, 0), false)
                        }


                        override fun onBodyEmpty() {
                            if (isDetached) {
                                return

                            }
                            view?.hideLoading()
                            onLoadComplete(page, false, isPageInRange(false, 0), false)

                        }

                        override fun onNetworkError() {
                            if (isDetached) {
                                return
                            }
                            view?.hideLoading()

                            onLoadComplete(page, false, isPageInRange(false, 0), false)

                        }
                    })
        }
    }

    /**
     * Fetches the header bean for the current detail id, showing a loading dialog while the
     * request is in flight.
     */
    fun loadDetail() {
        view?.let {
            val detailId = it.getDetailId()

            ServiceCache.getService(CrmApi::class.java).getDynamicDetail(detailId)
                    .also { call ->
                        callWhenReady(call)

                        view?.showLoadingDialog(true)
                    }.enqueue(object : HttpCallback<BeanDynamicDetail>(true, true) {

                        override fun onSuccess(data: BeanDynamicDetail?) {
                            // Here, and in the other callbacks of loadDetail and addComment, the
                            // base callback runs before the detached check, so it still runs after
                            // the view is gone.
                            super.onSuccess(data)

                            if (isDetached) {
                                return
                            }

                            view?.hideLoading()

                            // data can be null here, and it is forwarded as is to the view.
                            view?.showDetail(data)
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)

                            if (isDetached) {
                                return
                            }

                            view?.hideLoading()

                            // A failed detail request finishes the load as the first page, with
                            // the same arguments that loadData uses for a failed page.
                            onLoadComplete(firstPage(), false, isPageInRange(false, 0), true)
                        }

                        override fun onCodeFailure(code: Int) {
                            super.onCodeFailure(code)

                            if (isDetached) {
                                return
                            }

                            view?.hideLoading()

                            onLoadComplete(firstPage(), false, isPageInRange(false, 0), false)
                        }

                        override fun onBodyEmpty() {
                            super.onBodyEmpty()

                            if (isDetached) {
                                return
                            }

                            view?.hideLoading()

                            onLoadComplete(firstPage(), false, isPageInRange(false, 0), false)
                        }

                        override fun onNetworkError() {
                            super.onNetworkError()

                            if (isDetached) {
                                return
                            }

                            view?.hideLoading()

                            onLoadComplete(firstPage(), false, isPageInRange(false, 0), false)
                        }
                    })
        }
    }

    /**
     * Sends the comment text for the current detail id while a loading dialog is shown. On success
     * it asks the view to clear the input.
     */
    fun addComment(content: String) {
        view?.let {
            val detailId = it.getDetailId()

            ServiceCache.getService(CrmApi::class.java).saveDiscuss(detailId, content)
                    .also { call ->
                        callWhenReady(call)

                        view?.showLoadingDialog(true)
                    }.enqueue(object : HttpCallback<Any>(true, true) {
                        override fun onSuccess(data: Any?) {
                            super.onSuccess(data)

                            if (isDetached) {
                                return
                            }

                            view?.hideLoading()

                            view?.resetCommentInput()
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)

                            if (isDetached) {
                                return
                            }

                            // Each failure branch shows `message` as a short toast only when it is
                            // non-null and non-empty.
                            message?.let {
                                if (it.isNotEmpty()) {
                                    ToastUtils.showShort(message)
                                }
                            }

                            view?.hideLoading()
                        }


                        override fun onCodeFailure(code: Int) {
                            super.onCodeFailure(code)

                            if (isDetached) {
                                return
                            }

                            view?.hideLoading()

                            message?.let {
                                if (it.isNotEmpty()) {
                                    ToastUtils.showShort(message)
                                }
                            }
                        }

                        override fun onBodyEmpty() {
                            super.onBodyEmpty()

                            if (isDetached) {
                                return
                            }

                            view?.hideLoading()

                            message?.let {
                                if (it.isNotEmpty()) {
                                    ToastUtils.showShort(message)
                                }
                            }
                        }

                        override fun onNetworkError() {
                            super.onNetworkError()

                            if (isDetached) {
                                return
                            }

                            view?.hideLoading()

                            message?.let {
                                if (it.isNotEmpty()) {
                                    ToastUtils.showShort(message)
                                }
                            }
                        }
                    })
        }
    }
}
