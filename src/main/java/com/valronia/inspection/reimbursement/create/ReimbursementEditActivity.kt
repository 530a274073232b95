/*
 * Edits an existing reimbursement. It takes the id from the intent's "id" extra, fetches the
 * matching detail, and on arrival binds a CarListAdapter to the same detail object that the base
 * activity validates and submits. The save button sends submitUpdate without a confirmation
 * dialog, and a missing detail closes the page.
 */
package com.valronia.inspection.reimbursement.create

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementDetail

@Route(path = "/inspection/reimbursement/edit")
class ReimbursementEditActivity : ReimbursementCreateActivity2() {

    override fun readIntentId(): Boolean {
        // A null or empty extra makes this return false, which closes the page in onCreated.
        reimbursementId = intent?.getStringExtra("id")
        return !TextUtils.isEmpty(reimbursementId)
    }

    override fun setupTitleBar() {
        findViewById<com.valronia.core.widget.TopView>(R.id.top_view)?.setTitle(R.string.inspection_reimbursement_edit_title)
    }

    override fun setupSaveListener() {
        findViewById<TextView>(R.id.tv_save)?.setOnClickListener {
            if (validateInput()) {
                (presenter as ReimbursementEditPresenter?)?.submitUpdate(detail)
            }
        }
    }

    override fun loadDetail() {
        (presenter as ReimbursementEditPresenter?)?.fetchDetail(reimbursementId)
    }

    override fun onDetailLoaded(data: BeanReimbursementDetail) {
        detail = data

        // A fresh adapter is built on each load and shares detail, so row deletions change the
        // list that later saves send.
        adapter = CarListAdapter(this, detail)
        findViewById<ReimbursementCreateNoneInterceptRecyclerView>(R.id.rv_cars)?.adapter = adapter
        findViewById<ReimbursementCreateNoneInterceptRecyclerView>(R.id.rv_cars)?.layoutManager = LinearLayoutManager(this)
    }

    override fun onDetailMissing() {
        closePage()
    }

}
