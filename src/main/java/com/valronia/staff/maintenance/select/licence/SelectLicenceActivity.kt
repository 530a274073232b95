/*
 * Screen where the user types a licence number and picks a vehicle from a searchable, paged list.
 * Typing is debounced, and once the text passes CarNoValidator with 3 it triggers
 * presenter.refresh(). Pull-to-refresh goes to presenter.reload() and load-more goes to
 * presenter.loadMore(). The presenter reads the text back through getLicence and pushes results
 * into the adapter, then reports back through onRefreshComplete or onLoadMoreComplete. Tapping a
 * row posts EventSelectLicence on the default EventBus and closes the screen.
 */
package com.valronia.staff.maintenance.select.licence

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter.OnItemClickListener
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.staff.assets.dialog.util.CarNoValidator
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanCarConfig
import com.valronia.staff.maintenance.event.EventSelectLicence
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.maintence_activity_select_licence.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/maintenance/select/licence")
class SelectLicenceActivity : MvpActivity<LicencePresenter>(), OnItemClickListener<BeanCarConfig>,
    SelectLicenceView, OnLoadMoreListener, OnRefreshListener {

    private var licenceAdapter: LicenceListAdapter? = null

    private var emptyView: EmptyStateView? = null

    private var textWatcher: DebouncedTextWatcher? = null

    override fun getEmptyViewController(): EmptyStateView? {
        return emptyView
    }

    override fun getAdapter(): LicenceListAdapter? {
        return licenceAdapter
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.maintence_activity_select_licence)
        initViews()
        // The first load runs with the field as it was inflated, and the loading dialog shown here
        // is hidden again by whichever completion callback runs.
        showLoadingDialog(true)
        presenter.refresh()


        et_licence?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Reloads only while attached and when the input passes the licence check
        textWatcher = DebouncedTextWatcher { s ->
            if (!isAttached) {
                return@DebouncedTextWatcher
            }
            if (!CarNoValidator.validate(s, 3)) {
                return@DebouncedTextWatcher
            }
            presenter?.refresh()

        }
        // Removing the watcher first keeps the same instance from being registered twice on the
        // field.
        et_licence?.removeTextChangedListener(textWatcher)
        et_licence?.addTextChangedListener(textWatcher)
    }

    private fun initViews() {
        iv_top_view_left_image?.setOnClickListener { closePage() }

        // The empty-state view starts hidden and is exposed to the paging code through
        // getEmptyViewController.
        emptyView = EmptyStateView(layoutInflater, fl_licence_list_empty_root, Gravity.CENTER)
        emptyView?.hide()
        licenceAdapter = LicenceListAdapter(this)
        rv_licence_list?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_licence_list?.adapter = licenceAdapter
        licenceAdapter?.setOnItemClickListener(this)
        srl_licence_list?.setEnableRefresh(true)
        srl_licence_list?.setEnableLoadMore(true)
        srl_licence_list?.setOnRefreshListener(this as OnRefreshListener)
        srl_licence_list?.setOnLoadMoreListener(this as OnLoadMoreListener)
    }

    /**
     * Returns the licence text currently entered.
     *
     * @return licence number
     */
    override fun getLicence(): String {
        return et_licence?.text.toString()
    }

    override fun onItemClick(position: Int, item: BeanCarConfig) {
        // The event carries the tapped record to any subscriber registered on the default bus, and
        // finish() then closes this screen.
        EventBus.getDefault().post(EventSelectLicence.create(item))
        finish()
    }

    override fun onDestroy() {
        // The listeners are cleared so the refresh layout no longer calls back into this activity
        // once it is destroyed.
        srl_licence_list?.setOnLoadMoreListener(null as OnLoadMoreListener?)
        srl_licence_list?.setOnRefreshListener(null as OnRefreshListener?)
        super.onDestroy()
        // Cancelling the pending debounce stops a delayed refresh from firing after the screen is
        // destroyed.
        textWatcher?.cancelPendingCallback()
        et_licence?.removeTextChangedListener(textWatcher)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore()

    }

    override fun onRefreshComplete(success: Boolean) {
        srl_licence_list?.finishRefresh(success)
        // Both completion paths hide the loading dialog, so it closes whether the first response
        // ends a refresh or a load-more.
        hideLoading()
    }

    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        // The 300 is the delay in milliseconds before the load-more footer is closed.
        srl_licence_list?.finishLoadMore(300, success, hasMore)
        hideLoading()
    }

    override fun getPageName(): String {
        return "SelectLicenceActivity"
    }
}
