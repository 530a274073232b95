/*
 * An input field with a drop-down list of vehicle suggestions that searches the server as the user
 * types. A TextWatcher on the inner input calls queryCars once the text passes the length rule for
 * itemType. Results fill the ViolationRealTimeCarAdapter inside the lenovo_area panel, and
 * load-more fetches further pages of the same text. pageNum, refreshMode and mCachedCall are
 * shared by the typing path, the load-more listener and the HTTP callback. Picking a suggestion
 * writes its display text back into the input and notifies the CarSelectListener. autoSearch gates
 * both the watcher and the focus handling.
 */
package com.valronia.staff.monitor.violation.realtime.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.monitor.MonitorApi
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanCarInfoItem
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import retrofit2.Call

class ViolationRealTimeInputItemWithLenovo(context: Context, attrs : AttributeSet?) : LinearLayout(context, attrs) {

    companion object

    /**
     * Created in setupListeners with itemType as its display mode, so it only exists after
     * construction has finished.
     */
    private var adapter: ViolationRealTimeCarAdapter? = null

    /**
     * 1:重新查询 2:加载更多
     */
    private var refreshMode = 0
    /**
     * Holds the latest search so a newer query or dismissLenovoArea can cancel it.
     */
    var mCachedCall: Call<BaseResponse<PagingData<BeanCarInfoItem>>>? = null


    /**
     * 页码
     */
    private var pageNum = 1

    /**
     * 联想的数据类型
     */
    private var itemType = 1

    /**
     * When false, typing and losing focus no longer search or clear; changed through
     * setAutoSearchEnabled.
     */
    private var autoSearch = true

    private var hasMore = true


    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // The order matters. applyAttributes must set itemType before setupListeners hands it to
        // the adapter, and the panel is hidden last so it starts closed.
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_violation_input_item_with_lenovo, this, true)
        //属性应用
        applyAttributes(attrs)
        //初始化列表及监听
        setupListeners()
        //默认隐藏联想面板
        hideLenovoArea()
    }

    private fun setupListeners() {
        // 设置联想面板
        adapter = ViolationRealTimeCarAdapter(context, itemType)
        findViewById<RefreshLayout>(R.id.srl_license)?.setEnableRefresh(true)
        // Load-more starts disabled here. The listener below still reuses the current input text
        // and the current pageNum when it fires.
        findViewById<RefreshLayout>(R.id.srl_license)?.setEnableLoadMore(false)
        //设置刷新加载
        findViewById<RefreshLayout>(R.id.srl_license).setOnLoadMoreListener(object : OnLoadMoreListener {

            override fun onLoadMore(refreshLayout: IRefreshLayout) {
                // refreshMode 2 makes finishLoading, for pages after the first, end the load-more
                // state instead of the refresh state.
                refreshMode = 2
                queryCars(findViewById<ViolationRealTimeInputItem>(R.id.input_item)?.content)
            }

        })

        findViewById<RecyclerView>(R.id.rv_license)?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_license)?.adapter = adapter

        findViewById<ViolationRealTimeInputItem>(R.id.input_item)?.addContentWatcher(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (!autoSearch) return
                // 输入框的搜索条件
                if (inputEditText.isFocused) {
                    val content = editable?.toString() ?: ""
                    val contentLength = content.length
                    //查询的条件是否满足,如果满足就查询
                    var needQuery = when (itemType) {
                        1 -> {
                            content.length >= 4
                        }
                        2 -> {
                            4 <= contentLength && 17 >= contentLength
                        }
                        else -> {
                            false
                        }
                    }

                    //清空所有的item数据
                    clearItems()

                    // Old suggestions are cleared first, so rows from the previous text are never
                    // shown beside new input.
                    if (needQuery) {
                        refreshMode = 1
                        // A new search restarts paging at page 1 in refresh mode.
                        pageNum = 1
                        queryCars(content)
                    } else {
                        // Hides the panel and also cancels any request still in flight.
                        dismissLenovoArea()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        inputEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!autoSearch) {
                return@OnFocusChangeListener
            }
            // Losing focus empties the list and hides the panel. Gaining focus does nothing until
            // the text changes again.
            if (!hasFocus) {
                //输入框失去焦点则清空备选内容
                clearItems()
                hideLenovoArea()
            }
        }

        //设置item点击事件
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanCarInfoItem> {
            override fun onItemClick(position: Int, item: BeanCarInfoItem) {
                // toDisplayText gives null when no listener is set, so the input is set to null.
                // clearItems then empties the list but does not change the panel's visibility.
                setContent(listener?.toDisplayText(item))
                listener?.onItemSelected(item)
                clearItems()
            }
        })
    }

    /**
     * 监听器
     */
    private var listener : CarSelectListener? = null

    interface CarSelectListener {
        /**
         * 选择联想bean
         */
        fun onItemSelected(item: BeanCarInfoItem)

        /**
         * 转换bean
         */
        fun toDisplayText(item: BeanCarInfoItem): String
    }

    /**
     * 应用属性
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        // Reads the ViolationRealTimeInputItem styleable. item_type defaults to 1, which is the
        // at-least-4-characters rule.
        val typedArray = resources.obtainAttributes(attrs, R.styleable.ViolationRealTimeInputItem)
        val title = typedArray.getString(R.styleable.ViolationRealTimeInputItem_title)
        val canEnter = typedArray.getBoolean(R.styleable.ViolationRealTimeInputItem_can_enter, false)
        val showBottomLine = typedArray.getBoolean(R.styleable.ViolationRealTimeInputItem_bottom_line, true)
        val editAble = typedArray.getBoolean(R.styleable.ViolationRealTimeInputItem_edit_able, false)
        val hint = typedArray.getString(R.styleable.ViolationRealTimeInputItem_hint)
        val type = typedArray.getInt(R.styleable.ViolationRealTimeInputItem_item_type, 1)
        findViewById<TextView>(R.id.tv_title)?.text = title
        findViewById<ImageView>(R.id.iv_enter)?.visibility = if (canEnter) View.VISIBLE else View.GONE
        findViewById<View>(R.id.v_bottom_line)?.visibility = if (showBottomLine) View.VISIBLE else View.GONE
        findViewById<EditText>(R.id.tv_content)?.isEnabled = editAble
        findViewById<EditText>(R.id.tv_content)?.hint = hint

        itemType = type
        typedArray.recycle()
    }

    val content: String?
        get() = findViewById<ViolationRealTimeInputItem>(R.id.input_item)?.content

    val inputEditText : EditText
        get() {
            return findViewById(R.id.tv_content)
        }

    fun setContent(content: String?) {
        findViewById<ViolationRealTimeInputItem>(R.id.input_item)?.setContent(content)
    }

    fun clearContent() {
        findViewById<ViolationRealTimeInputItem>(R.id.input_item)?.clearContent()
    }

    /**
     * 发起查询车辆
     * @param content 查询数据内容
     */
    private fun queryCars(content: String?) {
        mCachedCall?.cancel()
        mCachedCall = ServiceCache.getService(MonitorApi::class.java)
                .searchVehicles(content,"0,1,3,4,6,7,8",pageNum,10)
        mCachedCall?.enqueue(object : SimpleHttpCallback<PagingData<BeanCarInfoItem>>(
                true, false
        ) {
            override fun onData(data: PagingData<BeanCarInfoItem>?) {
                // An empty or missing result hides the panel rather than showing an empty list.
                if (data != null && data.result?.isNotEmpty() == true) {
                    //判断输入框是否获取到了焦点
                    if (inputEditText.isFocused) {
                        findViewById<ViolationRealTimeMaxHeightFrameLayout>(R.id.lenovo_area)?.visibility = View.VISIBLE
                        // Page 1 replaces the list and later pages append to it.
                        if (pageNum == 1) {
                            //替换第一页的
                            adapter?.replaceItems(data.result)
                        } else {
                            //添加更多数据
                            adapter?.addItems(data.result)
                        }
                    } else {
                        //输入框没有焦点则直接隐藏联想面板
                        hideLenovoArea()
                    }
                } else {
                    hideLenovoArea()
                }
                // Runs after the list is updated, so itemCount already includes this page. For
                // total 25, page 1 gives 10 items (not complete) and page 3 gives 25 (complete).
                finishLoading(true, isLoadComplete(true, data?.total))
            }

            override fun onResult(errorCode: Int?, throwable: Throwable?, success: Boolean) {
                // On page 1 a failure-type result wipes the suggestions and hides the panel.
                // Passing success false also keeps pageNum where it is.
                if (pageNum == 1) {
                    //清空数据
                    clearItems()
                    hideLenovoArea()
                }
                finishLoading(false, isLoadComplete(false, 0))
            }
        })
    }

    /**
     * 隐藏选择面板
     */
    private fun hideLenovoArea() {
        findViewById<ViolationRealTimeMaxHeightFrameLayout>(R.id.lenovo_area)?.visibility = View.GONE
    }

    private fun clearItems() {
        // Passing null to replaceItems is how the list is emptied throughout this view.
        adapter?.replaceItems(null)
    }

    /**
     * 判断查询是否结束
     * @param success 是否成功
     * @param total  总条数
     */
    private fun isLoadComplete(success: Boolean, total: Int?): Boolean {
        // A failed load is never complete. Otherwise the load is complete once the adapter holds
        // at least total items, and a null total counts as 0, which is complete right away.
        return if (!success) false else (total ?: 0) <= (adapter?.itemCount ?: 0)
    }

    /**
     * 设置加载完毕
     */
    fun finishLoading(success: Boolean, loadComplete: Boolean) {
        //页码为1时模拟刷新
        if (pageNum == 1) {
            // The first page may arrive through either the typing path or load-more, so both
            // states are ended. loadComplete goes to finishLoadMore with a 300 ms delay.
            findViewById<RefreshLayout>(R.id.srl_license)?.finishRefresh(success)
            findViewById<RefreshLayout>(R.id.srl_license)?.finishLoadMore(300, success, loadComplete)
        } else {
            //否则给出请求状态
            if (refreshMode == 1)
                findViewById<RefreshLayout>(R.id.srl_license)?.finishRefresh(success)
            else if (refreshMode == 2)
                findViewById<RefreshLayout>(R.id.srl_license)?.finishLoadMore(300, success, loadComplete)
        }

        if (success)
            // pageNum moves forward only on success. After page 1 succeeds it becomes 2, which is
            // what the next load-more asks for, while each new typed search resets it to 1.
            pageNum++

    }

    fun setCarSelectListener(listener: CarSelectListener) {
        this.listener = listener
    }

    fun setAutoSearchEnabled(enabled: Boolean) {
        this.autoSearch = enabled
    }

    /**
     * 隐藏备选面板
     */
    fun dismissLenovoArea() {
        hideLenovoArea()
        // The panel is hidden before the pending search is cancelled.
        mCachedCall?.cancel()
    }
}
