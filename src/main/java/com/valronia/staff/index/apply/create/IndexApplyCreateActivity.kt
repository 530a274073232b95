/*
 * Opens the application form in create mode: checkEditMode always returns true, and refreshIssues
 * starts from an empty BeanIndexApplyDetail before setupIndexFields fills the fields. setupContent
 * posts an EventIndexRefresh on the default EventBus, and fetchData sets the create title.
 */
package com.valronia.staff.index.apply.create

import com.alibaba.android.arouter.facade.annotation.Route
import com.valronia.core.widget.TopView
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexApplyDetail
import com.valronia.staff.index.event.EventIndexRefresh
import org.greenrobot.eventbus.EventBus

/**
 * 新建申请单
 */
@Route(path = "/index/apply/create")
class IndexApplyCreateActivity : CreateApplyActivity() {


    override fun setupContent() {
        EventBus.getDefault().post(EventIndexRefresh.Factory.create())
    }

    override fun fetchData() {
        findViewById<TopView>(R.id.top_view)?.setTitle(R.string.index_apply_create_title)
    }

    override fun bindListeners() {
    }

    override fun refreshIssues() {
        applyDetail = BeanIndexApplyDetail()
        setupIndexFields()
    }

    override fun checkEditMode(): Boolean = true

}
