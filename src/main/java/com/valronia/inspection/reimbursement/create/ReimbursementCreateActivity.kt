/*
 * Screen for creating a new reimbursement. It reuses the edit screen of its base class, but starts
 * from an empty detail and submits it as a create. The overridden hooks supply the empty detail,
 * the save action and the title. Child views are found through a lookup that keeps each result by
 * id.
 */
package com.valronia.inspection.reimbursement.create

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.core.widget.TopView
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementDetail

@Route(path = "/inspection/reimbursement/create")
class ReimbursementCreateActivity : ReimbursementCreateActivity2() {

    private var viewCache2: HashMap<Int, View?>? = null

    fun findViewCached(viewId: Int): View? {
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }
        var cacheView: View? = viewCache2!![viewId]
        if (cacheView == null) {
            cacheView = findViewById(viewId)
            viewCache2!![viewId] = cacheView
        }
        return cacheView
    }

    /**
     * Answers true without looking at the intent.
     */
    override fun readIntentId(): Boolean {
        return true
    }

    override fun loadDetail() {
        // No detail is fetched. A fresh, empty detail is made and the same object is given to the
        // adapter, so input made in the rows is what save later submits.
        detail = BeanReimbursementDetail()
        adapter = CarListAdapter(this, detail)
        (findViewCached(R.id.rv_cars) as ReimbursementCreateNoneInterceptRecyclerView).adapter = adapter
        (findViewCached(R.id.rv_cars) as ReimbursementCreateNoneInterceptRecyclerView?)?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun setupSaveListener() {
        (findViewCached(R.id.tv_save) as TextView?)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Submission happens only after validateInput returns true.
                if (validateInput()) {
                    (presenter as ReimbursementEditPresenter?)?.submitCreate(detail)
                }
            }
        })
    }

    override fun setupTitleBar() {
        (findViewCached(R.id.top_view) as TopView?)?.setTitle(R.string.inspection_reimbursement_create_title)
    }

}
