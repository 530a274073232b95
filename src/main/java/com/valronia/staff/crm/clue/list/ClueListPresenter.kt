/*
 * Builds each clue-page request from the view's current filter values, fills the view's adapter,
 * and reports every outcome to the paging base through onLoadComplete. Each request is passed to
 * callWhenReady before it is enqueued, and each callback returns early once isDetached is true. A
 * status change refreshes the whole list on success, and a call report hands its result to
 * showCallResult. The create-clue entry is decided on page one, either from the first clue's
 * buttons or, when that page is empty and the view's flag allows, from a separate menu-button
 * request.
 */
package com.valronia.staff.crm.clue.list

import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.bean.BeanClueList
import com.valronia.staff.crm.bean.BeanListMenuButton
import com.valronia.staff.crm.bean.BeanReportCall

/**
 * Pages clues, changes a clue's status and reports calls; the create-clue entry is shown only when a
 * button with code "50301" is present.
 */
class ClueListPresenter : PagingPresenter<BeanClueList, ClueListView>() {

    /**
     * Filters are read from the view at request time. If the view is null, every filter goes out
     * as null and the request is still sent.
     */
    override fun loadData(page: Int, pageSize: Int) {
        val listCall = ServiceCache.getService(CrmApi::class.java).listClues(
            view?.getStatus(),
            view?.getFollowStatus(),
            view?.getCreatorName(),
            view?.getSearchContent(),
            view?.getOwnerName(),
            view?.getCreateStartTime(),
            view?.getCreateEndTime(),
            view?.getCustomerName(),
            page,
            pageSize
        )
        callWhenReady(listCall)
        listCall.enqueue(object : HttpCallback<PagingData<BeanClueList>>(true, true) {

            override fun onSuccess(data: PagingData<BeanClueList>?) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // A null body or null result becomes an empty list. An empty first page then takes
                // the menu-button branch below.
                val result: ArrayList<BeanClueList> = data?.result ?: ArrayList()
                // The first item's buttons decide the create-clue entry; an empty first page asks for the buttons separately
                if (page == firstPage()) {
                    if (result.size > 0) {
                        val buttons = result[0].buttons ?: ArrayList<BeanListMenuButton>()
                        // The entry is only ever shown here, never hidden. Once a first page with
                        // the button has shown it, it stays shown through later loads that lack
                        // the button.
                        if (hasMenuButton(buttons, "50301")) {
                            view?.showCreateClueEntry()
                        }
                    } else if (view?.shouldLoadMenuButtons() == true) {
                        // The flag is cleared at once, so the buttons are requested only once;
                        // nothing here sets it again.
                        loadMenuButtons()
                        view?.setShouldLoadMenuButtons(false)
                    }
                }
                // Page one replaces the adapter's items, so a refresh or a filter change drops the
                // pages loaded before it. Every later page is appended. Both branches pass
                // data?.result, not the defaulted list above.
                if (page == firstPage()) {
                    view!!.adapter?.replaceItems(data?.result)
                    view!!.adapter?.notifyDataSetChanged()
                } else {
                    view!!.adapter?.addItems(data?.result)
                    view!!.adapter?.notifyDataSetChanged()
                }
                // This is the only place the second argument is true and the page range is judged
                // from the server's total. Each failure path passes false and a total of 0.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                onLoadComplete(
                    page,
                    false,
                    isPageInRange(false, 0),
                    false
                )
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                onLoadComplete(
                    page,
                    false,
                    isPageInRange(false, 0),
                    false
                )
            }

            // onError is the only failure path that passes true as the fourth onLoadComplete
            // argument. Otherwise it matches the other three failure paths.
            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                onLoadComplete(
                    page,
                    false,
                    isPageInRange(false, 0),
                    true
                )
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                onLoadComplete(
                    page,
                    false,
                    isPageInRange(false, 0),
                    false
                )
            }

        })
    }

    /**
     * Returns on the first exact, case-sensitive match of buttonCode. An empty list gives false,
     * and duplicate codes change nothing.
     */
    private fun hasMenuButton(buttons: ArrayList<BeanListMenuButton>, code: String): Boolean {
        buttons.forEach {
            if (it.buttonCode == code) {
                return true
            }
        }
        return false
    }


    /**
     * The loading dialog is shown after callWhenReady but before enqueue. Every callback here must
     * hide it, including on failure.
     */
    fun updateClueStatus(id: Int, status: Int) {

        val listCall = ServiceCache.getService(CrmApi::class.java).operateClue(id, status)
        callWhenReady(listCall)

        view?.showLoadingDialog(true)
        listCall.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(data: Any?) {
                // Unlike the callbacks in loadData, each callback here calls super first, before
                // the isDetached check. The base handling therefore runs even after the view is
                // gone.
                super.onSuccess(data)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // On success the whole list is reloaded instead of the changed row being patched,
                // so the clue's new status comes from the server.
                view?.refreshList()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // message is read from the callback base after super has run. A toast appears only
                // when it is non-empty, otherwise the failure is silent.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

        })

    }

    /**
     * reportType is handed back unchanged to showCallResult so the view knows which report
     * this was. Only a code failure shows a toast here; the other failures just hide loading.
     */
    fun reportCall(
        linkmanName: String?,
        linkmanPhone: String?,
        linkmanCompanyName: String?,
        callStartTime: String?,
        callDuration: Long?,
        recordStep: Int,
        callRecordId: String?,
        reportType: Int
    ) {
        // Unlike updateClueStatus, the dialog here is shown before the request is built.
        view?.showLoadingDialog(true)
        val listCall =
            ServiceCache.getService(CrmApi::class.java).reportCall(
                linkmanName,
                linkmanPhone,
                linkmanCompanyName,
                callStartTime,
                callDuration,
                recordStep,
                callRecordId
            )
        callWhenReady(listCall)
        listCall.enqueue(object : HttpCallback<BeanReportCall>(true, true) {
            override fun onSuccess(data: BeanReportCall?) {
                super.onSuccess(data)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // data is passed on even when null, together with the untouched reportType.
                view?.showCallResult(data, reportType)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

        })
    }

    /**
     * Called from loadData when page one comes back empty, and it is public, so the view may call
     * it too. It checks the same "50301" code as the first-item path, so both routes give the same
     * entry decision.
     */
    fun loadMenuButtons() {

        val listCall =
            ServiceCache.getService(CrmApi::class.java).listMenuButtons(503)
        callWhenReady(listCall)
        view?.showLoadingDialog(true)
        listCall.enqueue(object :
            HttpCallback<ArrayList<BeanListMenuButton>>(true, true) {
            override fun onSuccess(data: ArrayList<BeanListMenuButton>?) {
                super.onSuccess(data)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // A null list leaves the entry unchanged, just as a list without the code does.
                if (data != null) {
                    if (hasMenuButton(data, "50301")) {
                        view?.showCreateClueEntry()
                    }
                }
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            // As in updateClueStatus, onError shows the toast before hiding loading, while the
            // other failure paths hide it first.
            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

        })

    }

}
