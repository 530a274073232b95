/*
 * Lets staff pick one repair part for a work order and returns it by posting an EventSelectParts
 * on the default EventBus before closing. The screen checks its launch extras and builds the list.
 * SelectPartsPresenter then reads the search text, charge type and work order number back through
 * the SelectPartsView getters and pushes results into partsAdapter and showFrequentlyList. Typing,
 * pulling down and scrolling to the end all start presenter loads. A commonly used list above the
 * results appears only while the search box is empty.
 */
package com.valronia.staff.maintenance.select.parts

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanRepairPartsConfig
import com.valronia.staff.maintenance.event.EventSelectParts
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Registers the screen with ARouter under this path; callers supply charge_type, construction_no
 * and key_tag as extras.
 */
@Route(path = "/maintenance/select/parts")
class SelectPartsActivity: MvpActivity<SelectPartsPresenter>(),
        BaseAdapter.OnItemClickListener<BeanRepairPartsConfig.BeanPartsItem>,
        SelectPartsView, OnLoadMoreListener, OnRefreshListener {

    /**
     * Zero means the charge_type extra was absent, which makes onCreated close the screen.
     */
    private var chargeType : Int = 0
    private var constructionNo : String ?= ""
    /**
     * Plays no part in loading; it is copied unchanged into every EventSelectParts this screen
     * posts.
     */
    private var keyTag : String ? = ""

    private var partsAdapter : PartsAdapter?=null
    private var emptyView: EmptyStateView?=null

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyView
    }

    override fun getAdapter(): BaseAdapter<BeanRepairPartsConfig.BeanPartsItem>? {
        return partsAdapter
    }

    override fun onCreated(savedInstanceState: Bundle?) {

        setContentView(R.layout.maintenance_activity_select_parts)
        chargeType = intent?.getIntExtra("charge_type",0) ?: 0
        constructionNo = getIntent()?.getStringExtra("construction_no")
        keyTag = getIntent()?.getStringExtra("key_tag")

        // A missing charge type or work order number ends the screen before any view or presenter
        // work, so no request goes out without them.
        if (chargeType == 0 || constructionNo.isNullOrEmpty()) {
            finish()
            return
        }

        // Builds partsAdapter and emptyView first, so getAdapter and getEmptyViewController have
        // something to return when results arrive.
        initViews()
        showLoadingDialog(true)
        presenter.refresh()

        findViewById<View>(R.id.et_parts_name)?.let {
            (it as EditText).addTextChangedListener(object : TextWatcher {
                // Every edit calls refresh, and the presenter reads the new text through
                // getSearchText, so each keystroke starts a load.
                override fun afterTextChanged(editable: Editable) {
                    presenter.refresh()
                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                }
            })
        }
    }

    private fun initViews() {
        findViewById<View>(R.id.iv_top_view_left_image)?.let {
            (it as ImageView)?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    closePage()
                }
            })
        }

        // Hidden at start so it does not cover the screen before the first result arrives.
        emptyView = EmptyStateView(layoutInflater, findViewById<FrameLayout>(R.id.fl_parts_name_list_empty_root), 17)
        emptyView?.hide()



        partsAdapter = PartsAdapter(this@SelectPartsActivity)
        findViewById<RecyclerView>(R.id.rv_parts_name_list)?.let {
            it.layoutManager = LinearLayoutManager(this@SelectPartsActivity, RecyclerView.VERTICAL, false)
            it.adapter = partsAdapter
        }
        partsAdapter?.setOnItemClickListener(this)

        findViewById<RefreshLayout>(R.id.srl_parts_name_list)?.setEnableRefresh(true)
        findViewById<RefreshLayout>(R.id.srl_parts_name_list)?.setEnableLoadMore(true)
        // This activity registers as both listeners, since it implements both
        // OnLoadMoreListener and OnRefreshListener.
        findViewById<RefreshLayout>(R.id.srl_parts_name_list)?.setOnRefreshListener(this as OnRefreshListener)
        findViewById<RefreshLayout>(R.id.srl_parts_name_list)?.setOnLoadMoreListener(this as OnLoadMoreListener)

    }

    override fun getSearchText(): String? {
        // An empty box gives an empty string, which the presenter sends as the search text and
        // which showFrequentlyList treats as no search.
        return findViewById<EditText>(R.id.et_parts_name)?.text.toString()
    }

    override fun getChargeType(): Int {
        return chargeType
    }

    override fun getConstructionNo(): String? {
        return constructionNo
    }

    override fun getPageName(): String {
        return "SelectPartsActivity"
    }

    /**
     * Posts the tapped part with keyTag to any EventBus subscriber and then closes the screen;
     * nothing comes back through an activity result.
     */
    override fun onItemClick(position: Int, item: BeanRepairPartsConfig.BeanPartsItem) {
        org.greenrobot.eventbus.EventBus.getDefault().post(EventSelectParts.create(item, keyTag))

        finish()
    }

    override fun onDestroy() {
        // Each call clears the listener
        // registered in initViews, so the layout no longer holds this activity.
        findViewById<RefreshLayout>(R.id.srl_parts_name_list)?.setOnLoadMoreListener(null as OnLoadMoreListener?)
        findViewById<RefreshLayout>(R.id.srl_parts_name_list)?.setOnRefreshListener(null as OnRefreshListener?)
        super.onDestroy()
    }

    /**
     * 展示常用配件列表
     */
    override fun showFrequentlyList(frequentlyList: ArrayList<BeanRepairPartsConfig.BeanPartsItem>?) {

        // Called after every successful page load. Text in the box hides the whole top module. An
        // empty box shows it, and the heading and list appear only when there is at least one
        // commonly used part.
        if (getSearchText().isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_top_module)?.visibility = View.VISIBLE
            if (frequentlyList != null && frequentlyList.size > 0) {
                findViewById<TextView>(R.id.tv_commonly_used_char)?.visibility = View.VISIBLE
                findViewById<VerticalListLayout>(R.id.vertical_list_commonly_used)?.visibility = View.VISIBLE

                fillCommonlyUsed(frequentlyList)
            } else {
                findViewById<TextView>(R.id.tv_commonly_used_char)?.visibility = View.GONE
                findViewById<VerticalListLayout>(R.id.vertical_list_commonly_used)?.visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_top_module)?.visibility = View.GONE

        }
    }

    private fun fillCommonlyUsed(frequentlyList: ArrayList<BeanRepairPartsConfig.BeanPartsItem>?) {
        // showFrequentlyList passes only a non-empty list, so the -1 for null is not reached from
        // there; the size becomes the adapter's count for divider lines.
        val size = frequentlyList?.size ?: -1
        // A new adapter replaces the old one on each call, so only the latest response's commonly
        // used parts are shown.
        val commonlyUsedHotSearchAdapter = CommonlyUsedAdapter(size, frequentlyList, frequentlyList)
        commonlyUsedHotSearchAdapter.setOnItemClickListener(object : VerticalListLayout.OnItemClickListener<BeanRepairPartsConfig.BeanPartsItem> {
            override fun onItemClick(position: Int, child: View?, data: BeanRepairPartsConfig.BeanPartsItem?) {
                if (null==data){
                    return
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(EventSelectParts.create(data, keyTag))

                finish()
            }

        })
        findViewById<VerticalListLayout>(R.id.vertical_list_commonly_used)?.setAdapter(commonlyUsedHotSearchAdapter)
    }

    /**
     * Pull-down hands off to the presenter's reload, and scrolling to the end hands off to
     * loadMore below.
     */
    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    /**
     * Stops the pull-down animation with the load's outcome and also dismisses the loading dialog
     * opened in onCreated.
     */
    override fun onRefreshComplete(success: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_parts_name_list)?.let { it.finishRefresh(success) }
        hideLoading()
    }

    override fun onLoadMoreComplete(success: Boolean, loadMoreEnd: Boolean) {
        // Ends the load-more state, forwarding the success flag and the presenter's loadMoreEnd
        // flag, and dismisses the loading dialog.
        findViewById<RefreshLayout>(R.id.srl_parts_name_list)?.let { it.finishLoadMore(300, success, loadMoreEnd) }
        hideLoading()
    }
}
