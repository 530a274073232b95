/*
 * Screen for picking one asset structure entry as the car owner, routed at
 * /thirdplatform/car/owner. On creation it reads an optional current name and a source value from
 * the intent, builds the list and empty view, then asks CarOwnerListPresenter to load. The
 * presenter reads filterKeyword back through CarOwnerListView and answers with showCarOwners or
 * showEmptyView. Typing in the filter field stores the keyword and reloads, and tapping a row
 * posts EventSelectCarOwner with that row and the source, then closes the screen.
 */
package com.valronia.thirdplatform.caruserandower.owner

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter.OnItemClickListener
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.common.widget.EditTextWithCleanView.OnUserOperationListener
import com.valronia.core.AppContextHolder
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser
import com.valronia.thirdplatform.caruserandower.event.EventSelectCarOwner
import org.greenrobot.eventbus.EventBus

@Route(path = "/thirdplatform/car/owner")
class CarOwnerListActivity :
    MvpActivity<CarOwnerListPresenter>(),
    OnItemClickListener<BeanCarOwnerUser>,
    OnUserOperationListener, CarOwnerListView {
    /**
     * Name passed in by the caller; when it is absent, the header label stays hidden.
     */
    private var selectedCarOwnerName: String? = null
    /**
     * Caller-supplied value, 0 when the extra is missing, copied into the EventSelectCarOwner that
     * onItemClick posts.
     */
    private var source: Int = 0

    /**
     * Read by the presenter through CarOwnerListView; the private setter means only
     * onKeywordChanged in this activity changes it.
     */
    override var filterKeyword: String? = null
        private set

    override fun getPageName(): String = "SubjectionCompanyListActivity"

    private var adapter: CarOwnerAdapter? = null

    private var emptyViewManager: EmptyViewManagerV2? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.thirdplatform_activity_car_owner)

        selectedCarOwnerName = intent?.getStringExtra("selected_car_owner_name")
        // The elvis operator covers a null intent, so source stays 0 unless the caller set it.
        source = intent?.getIntExtra("source", 0) ?: 0

        // With the extra "A", the label is shown with the resource template formatted with A; with
        // no extra, the label is hidden.
        if (null==selectedCarOwnerName){
            findViewById<TextView>(R.id.tv_selected_company_name)?.visibility =
                View.GONE
        } else {
            findViewById<TextView>(R.id.tv_selected_company_name)?.visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.tv_selected_company_name)?.text =
                String.format(
                    AppContextHolder.getString(R.string.thirdplatform_subjection_company_name_char),selectedCarOwnerName)

        }

        // The list and empty view are set up before the first load so that results have an adapter
        // to go into.
        setupList()
        findViewById<ImageView>(R.id.iv_top_view_left_image)?.setOnClickListener {
            finish()
        }
        findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.setOnUserOperationListener(
            this
        )
        // The dialog is shown here, and every presenter callback calls hideLoading, whether the
        // load succeeds or fails.
        showLoadingDialog(true)
        presenter?.loadCarOwners()
    }

    private fun setupList() {
        // Reloading from the empty view repeats the initial load, including the loading dialog.
        emptyViewManager = EmptyViewManagerV2(layoutInflater,
            findViewById(R.id.fl_company_list_empty_root),
            object : EmptyViewManagerV2.OnReloadListener {
                override fun onReload(reloadType: EmptyViewManagerV2.ReloadType) {
                    showLoadingDialog(true)
                    presenter?.loadCarOwners()
                }
            })
        // Starts hidden; showEmptyView reveals it and the next showCarOwners hides it again.
        emptyViewManager?.hide()

        adapter = CarOwnerAdapter(this)
        findViewById<RecyclerView>(R.id.rv_company_list)?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_company_list)?.adapter = adapter

        adapter?.setOnItemClickListener(this)
    }

    /**
     * The keyword has to be stored before loading, because the presenter reads filterKeyword from
     * this view instead of taking it as an argument. No loading dialog is shown on this path.
     */
    override fun onKeywordChanged(keyword: String?) {
        filterKeyword = keyword
        presenter?.loadCarOwners()
    }

    /**
     * Returns the tapped entry and the original source to subscribers of the default EventBus,
     * then closes this screen.
     */
    override fun onItemClick(position: Int, item: BeanCarOwnerUser) {
        EventBus.getDefault().post(
            EventSelectCarOwner.create(
                item,source
            )
        )
        finish()
    }

    override fun showCarOwners(carOwners: ArrayList<BeanCarOwnerUser>?) {
        // Clears an empty view left by an earlier failed load, for example when a later filter
        // succeeds.
        emptyViewManager?.hide()
        adapter?.replaceItems(carOwners)
    }

    /**
     * Called only from the presenter's onCodeFailure; other failures leave the current list as it
     * was.
     */
    override fun showEmptyView() {
        emptyViewManager?.showEmpty()
    }

    companion object
}
