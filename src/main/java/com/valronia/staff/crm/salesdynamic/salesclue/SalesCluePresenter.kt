/*
 * Sends three CRM requests (a clue detail by id, a clue save, and the create page's setup data)
 * and passes each outcome back to the attached SalesClueView. Every callback calls its super
 * method first, then returns without touching the view if the presenter has been detached;
 * otherwise it hides the loading indicator. Successful detail and setup loads pass their result,
 * which may be null, to the view, and a successful save posts a refresh event and closes the page.
 * Server code failures also show the server message as a toast when there is one.
 */
package com.valronia.staff.crm.salesdynamic.salesclue

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.bean.BeanCreateSalesClueConfig
import com.valronia.staff.crm.bean.BeanSalesClueDetail
import com.valronia.staff.crm.event.EventRefreshClue
import org.greenrobot.eventbus.EventBus

class SalesCluePresenter : BasePresenter<SalesClueView>() {

    /**
     * Hides a loading indicator on every outcome but does not show one itself.
     */
    fun loadSalesClueDetail(clueId: Int) {
        ServiceCache.getService(CrmApi::class.java).queryClueById(clueId).enqueue(
            object : HttpCallback<BeanSalesClueDetail>(true, true) {

                override fun onSuccess(result: BeanSalesClueDetail?) {
                    super.onSuccess(result)
                    // After detach the result is dropped rather than delivered to a view that may
                    // be gone.
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    // The result may be null, and the view receives it unchanged.
                    view?.onDetailLoaded(result)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    // A code failure with a null or empty message only hides the loading
                    // indicator, with no toast.
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
                    }
                }

                // An empty body is handled like an error: the indicator goes away and nothing
                // reaches the view.
                override fun onBodyEmpty() {
                    super.onBodyEmpty()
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
            }
        )
    }

    /**
     * clueId, insertType, clueChannelCode, linkmanGenderCode and customerTagDicCode may be null
     * and are passed to saveClue as they are. All other fields are non-null strings.
     */
    fun createSalesClue(clueId: Int?, insertType: String?, customerName: String,
                        linkmanName: String, clueChannelCode: Int?, publicId: String,
                        publicPondName: String, companyId: String,
                        companyName: String, linkmanGenderCode: Int?,
                        linkmanPhone: String, linkmanDepartment: String,
                        linkmanDuty: String, linkmanFixPhone: String,
                        linkmanEmail: String, idCard: String,
                        customerTagDicCode: String?, customerAddress: String,
                        remark: String) {
        // The dialog opened here is closed by whichever callback below runs, unless the presenter
        // has been detached by then.
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(CrmApi::class.java).saveClue(clueId, insertType, customerName,
                linkmanName, clueChannelCode, publicId, publicPondName,
                companyId, companyName, linkmanGenderCode, linkmanPhone,
                linkmanDepartment, linkmanDuty, linkmanFixPhone,
                linkmanEmail, idCard, customerTagDicCode,
                customerAddress, remark)
        this.callWhenReady(call)
        call.enqueue(
                object : HttpCallback<Boolean>(true, true) {

                    // Any success counts, whatever the Boolean result is, including null or false.
                    override fun onSuccess(result: Boolean?) {
                        super.onSuccess(result)
                        if (isDetached) {
                            return
                        }
                        view?.hideLoading()
                        // A failed save neither posts this event nor closes the page, so the user
                        // stays on it.
                        EventBus.getDefault().post(EventRefreshClue.create())
                        view?.closePage()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        if (isDetached) {
                            return
                        }
                        view?.hideLoading()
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

                    override fun onNetworkError() {
                        super.onNetworkError()
                        if (isDetached) {
                            return
                        }
                        view?.hideLoading()
                    }
                }
        )
    }

    /**
     * Fetches the create page's setup data; like the detail load, it hides a loading indicator but
     * never shows one.
     */
    fun loadSalesClueConfig() {
        ServiceCache.getService(CrmApi::class.java).saveCluePageInit().enqueue(
            object : HttpCallback<BeanCreateSalesClueConfig>(true, true) {

                override fun onSuccess(result: BeanCreateSalesClueConfig?) {
                    super.onSuccess(result)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    // The setup data may be null and is passed on unchanged.
                    view?.onConfigLoaded(result)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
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

                override fun onNetworkError() {
                    super.onNetworkError()
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                }
            }
        )
    }
}
