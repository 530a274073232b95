/*
 * Runs a real-time violation lookup screen that switches between a query mode and a clear mode. In
 * query mode the inputs are editable, and the top bar's right text starts a query once
 * validateInputs passes. The presenter then calls showList, which enters clear mode, locks the
 * inputs and shows either the rows or the empty view. In clear mode the same right text wipes the
 * inputs and list and returns to query mode; resetToQueryMode makes that return after a failed
 * query.
 */
package com.valronia.staff.monitor.violation.realtime

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.widget.TopToastView
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.TopView
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanViolationRealTime
import com.valronia.staff.monitor.violation.realtime.view.ViolationRealTimeInputArea

/**
 * 实时违章界面
 */
@Route(path = "/monitor/violation/realtime")
class ViolationRealTimeActivity : MvpActivity<ViolationRealTimePresenter>(),
ViolationRealTimeView{

    /**
     * Created in initViews; until then it is null and every call on it is skipped.
     */
    private var emptyViewManager: EmptyViewController? = null

    private var adapter: ViolationRealTimeAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Rows handed to the adapter; showList clears and refills this list on every result.
     */
    private val items = ArrayList<BeanViolationRealTime>()


    private var searchText = ""

    /**
     * 是否为查询模式
     */
    private var isQueryMode: Boolean = true


    /**
     * The back arrow is wired first; views and the right-text listener are set up only when
     * isAutoQuery returns true, which it always does.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        //设置界面布局
        setContentView(R.layout.monitor_activity_violation_realtime)

        val topView = findViewById<TopView>(R.id.top_view_violation_realtime)
        topView?.setLeftImageClickListener {
            onBackPressed()
        }




        if (isAutoQuery()) {
            initViews()
            bindRightText()
        }
    }





    private fun initViews(){


        /**
         * 初始化视图
         */
            emptyViewManager = object : EmptyViewManagerV2(
                layoutInflater,
                findViewById<FrameLayout>(R.id.fl_root_view),
                object : EmptyViewManagerV2.OnReloadListener {
                // The reload type is ignored: any reload retries the query, but only if the inputs
                // still validate.
                override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                    if (checkInput()) {
                        requestQuery()
                    }
                }
            }) {
                override fun showNoData() {
                    showImage(R.drawable.monitor_violation_list_none)
                    showText(resources.getString(R.string.monitor_violation_list_none))
                }
            }


        // Hidden at start so no empty state shows before the first query.
        emptyViewManager?.hide()

        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        if (rvList != null) {
            rvList.layoutManager = layoutManager
        }
        adapter = ViolationRealTimeAdapter(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // isQueryMode starts true, so the inputs start editable; setQueryMode keeps them in step
        // afterwards.
        findViewById<ViolationRealTimeInputArea>(R.id.input_area)?.setInputsEnabled(isQueryMode)

    }

    /**
     * 绑定右文字点击事件
     */
    private fun bindRightText() {
        findViewById<TopView>(R.id.top_view_violation_realtime)?.setRightTextClickListener(
            rightClickListener
        )
    }

    /**
     * Initialised when the activity object is built, so it exists before onCreated hands it to the
     * top bar. Suggestion popups are closed first in both modes.
     */
    private val rightClickListener =
        View.OnClickListener {
            val inputArea =
                findViewById<ViolationRealTimeInputArea>(R.id.input_area)
            inputArea?.dismissLenovoPopups()
            if (isQueryMode) {
                //查询模式，执行该分支
                if (checkInput()) {
                    //输入校验通过时，点击右边文字才有效
                    requestQuery()
                } else {
                    //点击无效时关闭联想内容
                    findViewById<ViolationRealTimeInputArea>(R.id.input_area)?.dismissLenovoPopups()
                }
            } else {
                //清空模式，执行该分支
                //清空输入框内容
                findViewById<ViolationRealTimeInputArea>(R.id.input_area)?.clearInputs()
                //清空列表上展示的数据
                adapter?.replaceItems(null)
                //进入查询模式
                setQueryMode(true)
                //隐藏空白样式
                emptyViewManager?.hide()
                //隐藏列表数据
                findViewById<RecyclerView>(R.id.rv_list)?.visibility = View.GONE
            }
        }


    /**
     * A missing input area counts as invalid, so no query is sent without one.
     */
    private fun checkInput(): Boolean {
        val inputArea = findViewById<ViolationRealTimeInputArea>(R.id.input_area)
        return inputArea != null && inputArea.validateInputs()
    }

    /**
     * 请求查询
     */
    private fun requestQuery() {
        val carLicense =
            findViewById<ViolationRealTimeInputArea>(R.id.input_area)?.getCarLicense()
        val engine =
            findViewById<ViolationRealTimeInputArea>(R.id.input_area)?.getEngine()
        // Each field is null if the input area is missing; the fourth argument is always an empty
        // string here.
        presenter?.loadViolations(
            carLicense,
            engine,
            findViewById<ViolationRealTimeInputArea>(R.id.input_area)?.getVin(),
            ""
        )
    }

    /**
     * Any result, even an empty one, leaves query mode, so the user must clear before searching
     * again. For example, a null list shows the empty view, hides the list and turns the right
     * text into the clear label; that branch only hides the list and leaves the adapter as it was.
     */
    override fun showList(list: ArrayList<BeanViolationRealTime>?) {
        setQueryMode(false)
        items.clear()
        if (list == null || list.isEmpty()) {
            //如果数据为空，则显示空白样式
            emptyViewManager?.showEmpty()
            //隐藏列表
            findViewById<RecyclerView>(R.id.rv_list)?.visibility = View.GONE
        } else {
            emptyViewManager?.hide()
            findViewById<RecyclerView>(R.id.rv_list)?.visibility = View.VISIBLE
            items.addAll(list)
            adapter?.replaceItems(items)
        }
    }

    /**
     * isNetworkError is not read; every call enters query mode and hides both the list and the
     * empty view.
     */
    override fun resetToQueryMode(isNetworkError: Boolean) {
        setQueryMode(true)
        //隐藏列表
        findViewById<RecyclerView>(R.id.rv_list)?.visibility = View.GONE
        //隐藏空白样式
        emptyViewManager?.hide()
    }


    /**
     * 设置查询模式
     * @param isQueryMode 是否为查询模式
     */
    private fun setQueryMode(isQueryMode: Boolean) {
        this.isQueryMode = isQueryMode
        // The right-text label and the inputs' editable state change together with the mode flag.
        if (isQueryMode) {
            findViewById<TopView>(R.id.top_view_violation_realtime)?.setRightText(R.string.monitor_violation_realtime_query
            )
        } else {
            findViewById<TopView>(R.id.top_view_violation_realtime)?.setRightText(R.string.monitor_violation_realtime_clear_input)
        }
        findViewById<ViolationRealTimeInputArea>(R.id.input_area)?.setInputsEnabled(isQueryMode)
    }

    /**
     * A positive count such as 3 is filled into the tip string and shown; zero or less hides the
     * toast view instead.
     */
    override fun showTotalTip(totalCount: Int) {
        if (totalCount > 0) {
            findViewById<TopToastView>(R.id.ttv_top)?.showMessage(
                AppContextHolder.getLocalizedResources().getString(
                    R.string.monitor_real_time_list_top_tip,
                    totalCount
                )
            )
        } else {
            findViewById<TopToastView>(R.id.ttv_top)?.visibility =View.GONE
        }
    }

    override fun scrollToTop() {
        findViewById<RecyclerView>(R.id.rv_list)?.scrollToPosition(0)
    }

    private fun isAutoQuery(): Boolean {
        return true
    }

}
