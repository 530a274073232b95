/*
 * Sends a request that converts a sales dynamic into a clue, and drives the view through loading
 * and closing while it runs. createClue shows a loading dialog, builds the convertClue call with
 * its arguments in order, passes the call to callWhenReady, and then enqueues it. On success the
 * view hides loading and closes, and an EventDynamicClueCreate is posted. Each failure path only
 * hides loading; a code failure also shows the server message when there is one. Every callback
 * first calls its super method and then stops if the presenter is detached.
 */
package com.valronia.staff.crm.salesdynamic.exchange

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.event.EventDynamicClueCreate
import org.greenrobot.eventbus.EventBus

class CreateCluePresenter : BasePresenter<CreateClueView>() {

    /**
     * linkmanGender is the only nullable argument; all the arguments go to convertClue unchanged.
     */
    fun createClue(
        salesmenDynamicId:Int, //销售动态id
        customerName:String, //客户名称
        linkmanName:String,//联系人姓名
        linkmanPhone:String, //联系人电话
        visitMode:Int, //拜访方式
        publicId:String, //公共池id
        publicPondName:String, //公共池名称
        companyId:String, //公司id
        companyName:String, //公司名称
        linkmanGender:Int?, //联系人性别
        linkmanDepartment:String, //所属部门
        linkmanDuty:String, //联系人职务
        linkmanFixPhone:String, //固定电话
        linkmanAddress:String, //联系地址
        linkmanEmail:String, //email
        idCard:String, //ids_card
        remark:String //remark
    ) {

        // Every callback path hides this dialog unless the presenter is detached by then.
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(CrmApi::class.java).convertClue(
            salesmenDynamicId, //销售动态id
            customerName, //客户名称
            linkmanName,//联系人姓名
            linkmanPhone, //联系人电话
            visitMode, //拜访方式
            publicId, //公共池id
            publicPondName, //公共池名称
            companyId, //公司id
            companyName, //公司名称
            linkmanGender, //联系人性别
            linkmanDepartment, //所属部门
            linkmanDuty, //联系人职务
            linkmanFixPhone, //固定电话
            linkmanAddress, //联系地址
            linkmanEmail, //email
            idCard, //ids_card
            remark //remark
        )
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(body: Boolean?) {
                super.onSuccess(body)
                // super.onSuccess still runs when detached; only the view calls and the event post
                // are skipped.
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The event is posted after the page closes, so listeners get it once this screen
                // is being dismissed.
                view?.closePage()
                EventBus.getDefault().post(EventDynamicClueCreate.create())
            }

            override fun onNetworkError() {
                super.onNetworkError()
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
                // A null or empty message means no toast, but loading is still hidden.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            // An empty body counts as a failure here: loading is hidden, but the page stays open
            // and no event is posted.
            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }
        })
    }


}
