/*
 * Fetches an application's detail and its approval records through IndexApi and reports them to an
 * ApplyDetailsView. Each request shows a loading dialog before it is enqueued. Every callback path
 * returns early while the presenter is detached; otherwise it hides the loading dialog and calls
 * one show method on the view. The view starts loadActInstList after a detail arrives, so the two
 * requests run one after the other.
 */
package com.valronia.staff.index.details.apply

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.bean.BeanActInstList
import com.valronia.staff.index.bean.BeanIndexApplyDetail

class ApplyDetailsPresenter : BasePresenter<ApplyDetailsView>() {
    /**
     * 加载申请详情
     *@param  id
     */
    fun loadApplyDetail(id: String) {
        val call = ServiceCache.getService(IndexApi::class.java).getIndexApplyDetail(id)
        callWhenReady(call)
        // Shown before enqueue so that each callback path below has a loading dialog to hide.
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<BeanIndexApplyDetail>(true, true) {

            override fun onData(data: BeanIndexApplyDetail?) {
                handleDetail(data)
            }

            private fun handleDetail(data: BeanIndexApplyDetail?) {
                // Returning while detached also skips hideLoading, so no view method runs after
                // detach.
                if (isDetached) return
                view?.hideLoading()
                if (data == null) {
                    view?.showEmpty()
                } else {
                    view?.showApplyDetail(data)
                }
            }

            override fun onResult(code: Int?, msg: Throwable?, isNetworkError: Boolean) {
                if (isDetached) return
                view?.hideLoading()
                // A toast appears only when the callback's message is non-empty; the view is told
                // the result is empty either way.
                if (!TextUtils.isEmpty(message))
                    ToastUtils.showShort(message)
                view?.showEmpty()
            }

        })
    }

    /**
     * 加载申请审批记录
     *@param id 申请Id
     */
    fun loadActInstList(id:String) {
        // An empty id becomes 0; any other id is parsed as a decimal integer, so "42" is requested
        // as 42.
        val applyId:Int = if (id.isEmpty()) 0 else Integer.parseInt(id)
        val call = ServiceCache.getService(IndexApi::class.java).getActInstList(applyId);
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<ArrayList<BeanActInstList>>(true, true) {

            override fun onData(data: ArrayList<BeanActInstList>?) {
                handleActInstList(data)
            }
            private fun handleActInstList(data: ArrayList<BeanActInstList>?) {
                if (isDetached) return
                view?.hideLoading()
                if (data == null) {
                    view?.showEmptyRecords()
                } else {
                    view?.showActInstList(data)
                }
            }

            override fun onResult(code: Int?, e: Throwable?, isNetwork: Boolean) {
                if (isDetached) return
                view?.hideLoading()
                if (!TextUtils.isEmpty(message))
                    ToastUtils.showShort(message)
                view?.showEmpty()
            }
        })
    }
}
