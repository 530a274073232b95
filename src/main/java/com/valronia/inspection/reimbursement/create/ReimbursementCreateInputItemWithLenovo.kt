/*
 * Operator input field with a list of suggestions below it. Each text change clears any chosen
 * agent on the detail. When the text has at least two characters, it requests matching operators
 * and shows them. Picking an entry writes the formatted name and the staff id into the bound
 * detail. bindDetail must run first, because it stores the detail and attaches the listeners. At
 * most one request is held in mCachedCall; a new search, loss of focus, hiding the area and
 * detaching each cancel it.
 */
package com.valronia.inspection.reimbursement.create

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.common.widget.CommonMaxHeightRecyclerView
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.inspection.InspectionApi
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementDetail
import com.valronia.inspection.bean.BeanReimbursementOperator
import com.valronia.inspection.reimbursement.view.ReimbursementExtendedEmojiEditText
import retrofit2.Call

class ReimbursementCreateInputItemWithLenovo(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    /**
     * The latest operator search. Each new search cancels and replaces it, so only the request for
     * the current keyword stays live.
     */
    var mCachedCall: Call<BaseResponse<ArrayList<BeanReimbursementOperator>>>? = null

    private var operatorAdapter: ReimbursementCreateOperatorAdapter? = null
    private var selectedOperator: BeanReimbursementOperator? = null

    companion object {

    }

    /**
     * Each change this watcher reports runs searchRunnable.
     */
    private val searchTextWatcher: DebouncedTextWatcher = DebouncedTextWatcher {
        searchRunnable.run()
    }

    private val searchRunnable: Runnable = object :Runnable{
        override fun run() {

            val keyword: String? = (findView(R.id.et_operator) as ReimbursementExtendedEmojiEditText?)
                ?.getText()?.toString() // 使用上次输入的作为关键字搜索

            // 有更新动作时，则将已选择/填写赋值为空
            detail?.hasModified = true
            // Any edit cancels the earlier choice by blanking the id and name, so the detail
            // carries an agent only when one is picked from the list.
            detail?.baoxiaoAgentId = ""
            detail?.baoxiaoAgentName = ""

            // A keyword under two characters, with null counting as zero, hides the list. For
            // example, "a" hides it and "ab" starts a search.
            if ((keyword?.length ?: 0) < 2) {
                hideLenovoArea()
            } else {
                searchOperators(keyword, detail?.createBussCode)
            }
        }
    }

    private fun addSearchTextWatcher() {
        (findView(R.id.et_operator) as ReimbursementExtendedEmojiEditText?)
            ?.addTextChangedListener(searchTextWatcher)
    }

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.inspection_reimbursement_create_input_item_with_lenovo, this, true)
        (findView(
            R.id.rv_operator) as CommonMaxHeightRecyclerView?
        )
            ?.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))

        operatorAdapter =
            ReimbursementCreateOperatorAdapter(AppContextHolder.getContext())
        (findView(R.id.rv_operator) as CommonMaxHeightRecyclerView?)?.setAdapter(
            operatorAdapter
        )
        (findView(R.id.rv_operator) as CommonMaxHeightRecyclerView?)?.setNestedScrollingEnabled(false)
    }

    private fun setupListeners() {
        addSearchTextWatcher()

        (findView(R.id.et_operator) as ReimbursementExtendedEmojiEditText?)?.setOnFocusChangeListener(object : OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Leaving the field drops the pending request, then empties and hides the list.
                if (!hasFocus) {
                    this@ReimbursementCreateInputItemWithLenovo.mCachedCall?.cancel()
                    clearOperators()
                    hideLenovoArea()
                }
            }
        }
        )

        operatorAdapter
            ?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanReimbursementOperator> {
                override fun onItemClick(targetIndex: Int, item: BeanReimbursementOperator) {
                    selectedOperator = item
                    Logger.debug("ReimbursementCreateInputItemWithLenovo", "onItemClick")

                    (findView(R.id.et_operator) as ReimbursementExtendedEmojiEditText?)?.clearTextWatchers()

                    val content: String = AppContextHolder.getContext().getString(
                        R.string.inspection_reimbursement_create_operator_contnet,
                        item.name, item.account
                    )
                    (findView(R.id.et_operator) as ReimbursementExtendedEmojiEditText?)?.setText(content)

                    detail?.baoxiaoAgentId = item.staffId
                    detail?.baoxiaoAgentName = content

                    hideLenovoArea()
                    // The watcher is added back 10 ms later, after setText has already notified,
                    // so later typing searches again.
                    postDelayed(object : Runnable {
                        override fun run() {
                            addSearchTextWatcher()
                            Logger.debug("ReimbursementCreateInputItemWithLenovo", "addTextChange again")
                        }
                    } , 10)
                }
            })
    }

    private fun clearOperators() {
        operatorAdapter?.replaceItems(null)
    }

    private fun showLenovoArea() {
        (findView(R.id.lenovo_area) as FrameLayout?)?.visibility = VISIBLE
    }

    private fun hideLenovoArea() {
        (findView(R.id.lenovo_area) as FrameLayout?)?.visibility = GONE
        mCachedCall?.cancel()
    }

    private fun searchOperators(operaterKeyWord: String?, bussCode: String?) {
        // The previous request is cancelled first, so a slower, older response cannot fill the
        // list.
        mCachedCall?.cancel()
        mCachedCall = ServiceCache.getService(InspectionApi::class.java)
            .getOperators(operaterKeyWord, "1", "")
        if (this.mCachedCall != null) {
            this.mCachedCall?.enqueue(
                object :
                    SimpleHttpCallback<ArrayList<BeanReimbursementOperator>>(
                        true,
                        true
                    ) {
                    override fun onData(data: ArrayList<BeanReimbursementOperator>?) {
                        if (data?.isNotEmpty() == true) {
                            // 如果当前不在焦点则直接返回
                            if ((findView(R.id.et_operator) as ReimbursementExtendedEmojiEditText?)
                                    ?.isFocused != true) {
                                return
                            }

                            this@ReimbursementCreateInputItemWithLenovo.showLenovoArea()

                            operatorAdapter?.replaceItems(data)
                        } else {
                            // A null or empty result hides the area.
                            this@ReimbursementCreateInputItemWithLenovo.hideLenovoArea()
                        }
                    }

                    override fun onResult(status: Int?, e: Throwable?, data: Boolean) {
                        // onResult hides the area and cancels the call, whatever status it
                        // receives.
                        this@ReimbursementCreateInputItemWithLenovo.hideLenovoArea()
                    }
                })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the request so its callback does not act on a view that has left the window.
        mCachedCall?.cancel()
    }

    private var detail: BeanReimbursementDetail? = null

    fun bindDetail(detail: BeanReimbursementDetail?) {
        this.detail = detail
        (findView(R.id.et_operator) as ReimbursementExtendedEmojiEditText?)?.clearTextWatchers()
        // 第一次加载，默认填充一次
        if (!detail?.baoxiaoAgentName.isNullOrEmpty()) {
            (findView(R.id.et_operator) as ReimbursementExtendedEmojiEditText?)?.setText(detail?.baoxiaoAgentName)
        }

        // 添加监听器
        setupListeners()
    }

    fun clearInput() {
        (findView(R.id.et_operator) as ReimbursementExtendedEmojiEditText?)?.setText("")
    }

    /**
     * Set only by a click in the list.
     */
    fun getOperator(): BeanReimbursementOperator? = selectedOperator

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks up a child by id and keeps the result. A miss, including a stored null, searches the
     * view tree again.
     */
    fun findView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cacheView: View? = viewCache!![viewId]
        if (cacheView == null) {
            cacheView = findViewById(viewId)
            viewCache!![viewId] = cacheView
        }
        return cacheView
    }

}
