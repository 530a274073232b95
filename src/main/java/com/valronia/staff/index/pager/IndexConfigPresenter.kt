/*
 * Requests the index configuration through the IndexApi service that ServiceCache provides. A
 * successful result is posted on the default EventBus as an EventIndexConfig, so subscribers
 * receive it rather than the attached view. Every callback calls its super implementation before
 * checking whether the presenter is detached. Only onSuccess does any further work after that
 * check.
 */
package com.valronia.staff.index.pager

import com.valronia.base.mvp.BasePresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.event.EventIndexConfig
import org.greenrobot.eventbus.EventBus

/**
 * Index Config Presenter
 */
class IndexConfigPresenter : BasePresenter<IndexPagerView>() {

    fun loadIndexConfig() {
        val call = ServiceCache.getService(IndexApi::class.java).getIndexConfig()
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanIndexConfig>(true, true) {
            // The super call comes before the detach check, so HttpCallback's own success handling
            // runs even after the view has gone away.
            override fun onSuccess(beanIndexConfig: BeanIndexConfig?) {
                super.onSuccess(beanIndexConfig)
                if (isDetached) {
                    return
                }
                // A null body still reaches Factory.create, so the posted event may wrap a null
                // configuration.
                EventBus.getDefault().post(EventIndexConfig.Factory.create(beanIndexConfig))
            }

            // Failure callbacks add nothing past the base handling, so no event is posted on
            // error, bad code, empty body or network failure.
            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
            }
        })
    }
}
