/*
 * Chooses which placeholder a list screen shows. When the view's adapter has items,
 * updateViewState hides the empty view. Otherwise it shows the empty state if hasData is true, a
 * request-failed state if the network is up, or a network-error state if it is down. Nothing
 * happens once the presenter is detached.
 */
package com.valronia.list

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.NetworkUtils

abstract class BaseListPresenter<T, UI : ListView<T>> : BasePresenter<UI>() {
    protected fun isEmptyViewEnabled(): Boolean {
        return true
    }

    /**
     * 列表为空时, 根据参数和网络状态显示空视图或错误视图
     */
    fun updateViewState(hasData: Boolean) {
        if (isDetached) return
        val adapter = view?.adapter
        if (adapter != null && adapter.itemCount > 0) {
            view!!.emptyViewController?.hide()
        } else {
            val emptyView = view!!.emptyViewController
            if (emptyView != null) {
                emptyView.hide()
                if (isEmptyViewEnabled()) {
                    if (hasData) {
                        emptyView.showEmpty()
                    } else if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        emptyView.showRequestFailed()
                    } else {
                        emptyView.showNetworkError()
                    }
                }
            }
        }
    }
}
