/*
 * Opens the application form to edit an entry whose id comes from the "id" intent extra.
 * checkEditMode stores that extra in pendingKey, refreshIssues asks IndexApplyPresenter.loadDetail
 * for it, and showDetail copies the loaded detail into applyDetail before setupIndexFields.
 */
package com.valronia.staff.index.apply.create

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexApplyDetail
import com.valronia.staff.index.event.EventIndexRefresh
import org.greenrobot.eventbus.EventBus

/**
 * 修改申请单
 */
@Route(path = "/index/apply/edit")
class IndexApplyEditActivity : CreateApplyActivity() {


    companion object {
    }

    /**
     * IndexApplyPresenter.loadDetail calls this for a null detail and from onResult, so the page
     * closes when no detail can be shown.
     */
    override fun showEmpty() {
        closePage()
    }

    override fun setupContent() {
        EventBus.getDefault().post(EventIndexRefresh.Factory.create())
    }

    override fun fetchData() {
        findViewById<TopView>(R.id.top_view)?.setTitle(R.string.index_apply_edit_title)
    }

    override fun checkEditMode(): Boolean {
        pendingKey = intent?.getStringExtra("id")
        return !TextUtils.isEmpty(pendingKey)
    }

    override fun bindListeners() {
    }

    override fun showDetail(detail: BeanIndexApplyDetail) {
        applyDetail = detail
        setupIndexFields()
    }

    /**
     * A null presenter makes the nullable cast yield null, so no load starts.
     */
    override fun refreshIssues() {
        (presenter as IndexApplyPresenter?)?.loadDetail(pendingKey)
    }
}
