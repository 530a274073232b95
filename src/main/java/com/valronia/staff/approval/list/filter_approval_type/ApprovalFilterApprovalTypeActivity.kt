/*
 * Shows a searchable list of approval-type filter items grouped by first pinyin letter. When the
 * user picks one, the choice is sent through EventBus as a FilterItemQuery and the page closes.
 * onCreated reads any earlier choice from the intent, builds the views, binds the listeners and
 * asks the presenter to load with an empty keyword. The presenter answers through showFilterItems
 * or showRequestFailed. showFilterItems converts items to pinyin on a background executor, then
 * hands the sorted list to the adapter on the UI thread. The letter index bar scrolls using the
 * same dataList that the adapter shows.
 */
package com.valronia.staff.approval.list.filter_approval_type

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.widget.CommonCharIndexView
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.utils.TaskExecutor
import com.valronia.core.utils.pinyin.CNPinyin
import com.valronia.core.utils.pinyin.PinyinUtils
import com.valronia.core.utils.pinyin.StickyDecoration
import com.valronia.staff.approval.R
import com.valronia.staff.approval.list.bean.BeanFilterItem
import com.valronia.staff.approval.list.query.FilterItemQuery
import com.valronia.staff.approval.list.view.ApprovalQueryInputTitle
import kotlinx.android.synthetic.main.approval_activity_filter_department.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/approval/filter/approval/type")
class ApprovalFilterApprovalTypeActivity : MvpActivity<FilterApprovalTypePresenter>(), FilterApprovalTypeView {

    /**
     * Sorted backing list that the adapter shows and the letter index searches. It is cleared at
     * the start of each showFilterItems call and refilled off the main thread.
     */
    private val dataList: ArrayList<CNPinyin<BeanFilterItem>> = arrayListOf()
    private var adapter: ApprovalTypeAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Earlier choice passed in by the caller. It stays null when the intent has no extra under
     * KEY_CUR_SELECTED_APPROVAL_TYPE.
     */
    private var selectedItem: BeanFilterItem? = null

    private var emptyView: EmptyViewController? = null
    /**
     * Starts as an empty string and is only read by the reload callback. Typed search text goes
     * straight to requestData as a parameter and is not stored here.
     */
    private var keyword: String = ""

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.approval_activity_filter_department)

        if (!readIntentExtras()) {
            return
        }

        initViews()
        bindListeners()

        requestData(keyword, true)
    }

    private fun readIntentExtras(): Boolean {
        // The nullable cast yields null when the extra is absent instead of throwing.
        selectedItem =  intent.getSerializableExtra(KEY_CUR_SELECTED_APPROVAL_TYPE) as BeanFilterItem?
        return true
    }

    private fun initViews() {
        aqit_title?.setHint(AppContextHolder.getString(R.string.approval_list_filter_approval_type_query_hint))

        // The reload callback runs after the failure view is shown and requests the list again
        // with the stored keyword.
        emptyView = EmptyViewManagerV2(layoutInflater, fl_empty_root, object : EmptyViewManagerV2.OnReloadListener {
            override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                requestData(keyword, true)
            }
        })
        emptyView?.hide()

        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_list?.layoutManager = layoutManager

        adapter = ApprovalTypeAdapter(this)
        rv_list.adapter = adapter

        // Draws one letter header per run of rows that share a header id, using the adapter's
        // getHeaderId.
        val stickyDecoration = StickyDecoration(adapter)
        rv_list?.addItemDecoration(stickyDecoration)

        // The "already chosen" bar appears only when there is an earlier choice with a non-empty
        // name.
        if (selectedItem != null && !TextUtils.isEmpty(selectedItem?.name)) {
            ll_top?.visibility = View.VISIBLE
            tv_person_has_choose?.text = selectedItem?.name
        } else {
            ll_top?.visibility = View.GONE
        }

        kv_item_all?.visibility = View.VISIBLE
        kv_item_all?.setKey(AppContextHolder.getString(R.string.approval_department_item_all_title))
    }

    private fun bindListeners() {

        iv_index_view?.setOnCharIndexChangedListener(object : CommonCharIndexView.OnCharIndexChangedListener {
            override fun onCharSelected(c: Char) {
                // Finds the first row whose first letter matches and scrolls it to the top. This
                // works because dataList is sorted, so rows with the same letter sit together. For
                // a list [A, B, B], choosing B scrolls to index 1. If no row matches, nothing
                // scrolls.
                for (i in 0 until dataList.size) {
                    val item = dataList[i]
                    if (item.firstChar == c) {
                        layoutManager?.scrollToPositionWithOffset(i, 0)
                        break
                    }
                }
            }

            // A null string hides the large letter overlay, and any other string shows it.
            override fun onIndexChanged(s: String?) {
                if (s == null) {
                    tv_index?.visibility = View.INVISIBLE
                } else {
                    tv_index?.visibility = View.VISIBLE
                    tv_index?.text = s
                }
            }

        })

        aqit_title?.setKeywordListener(object: ApprovalQueryInputTitle.KeywordListener{
            override fun onKeywordChanged(keyword: String) {
                requestData(keyword, true)
            }

            override fun onBackClick() {
                closePage()
            }
        })

        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<CNPinyin<BeanFilterItem>> {
            override fun onItemClick(position: Int, item: CNPinyin<BeanFilterItem>) {
                val eventFilterItemQuery = FilterItemQuery.create(item.data)
                EventBus.getDefault().post(eventFilterItemQuery)
                closePage()
            }

        })

        // The "all" row posts a BeanFilterItem built from an empty string and -10086, instead of a
        // row from the list.
        kv_item_all?.setOnClickListener{
            val data = BeanFilterItem("", -10086)
            val eventFilterDepartmentQuery = FilterItemQuery.create(data)
            EventBus.getDefault().post(eventFilterDepartmentQuery)
            closePage()
        }
    }

    private fun requestData(keyword: String, firstRequest: Boolean) {
        presenter?.loadFilterItems(keyword, firstRequest)
    }

    override fun showFilterItems(data: ArrayList<BeanFilterItem>?)  {
        dataList.clear()
        // Null and empty results are handled the same way: the empty view is shown, and both the
        // list and the index bar are hidden.
        if (data == null || data.isEmpty()) {
            emptyView?.showEmpty()
            rv_list?.visibility = View.GONE
            iv_index_view?.visibility = View.GONE
        } else {
            emptyView?.hide()
            rv_list?.visibility = View.VISIBLE
            TaskExecutor.getInstance().execute { // 主线程切换到子程
                val pinyinData = PinyinUtils.toPinyinList(data)

                // The HashSet keeps each first letter only once, so the index bar gets one entry
                // per letter.
                val charl = hashSetOf<Char>()
                for (pinyin in pinyinData) {
                    charl.add(pinyin.firstChar)
                }

                iv_index_view?.setDataSource(charl)

                dataList.addAll(pinyinData)
                // Uses the natural ordering of CNPinyin. Sorting keeps same-letter rows together,
                // which both the sticky headers and onCharSelected rely on.
                dataList.sort()

                // Visibility and adapter changes are posted back to the UI thread once conversion
                // and sorting finish.
                runOnUiThread{
                    iv_index_view?.visibility = View.VISIBLE
                    iv_index_view?.requestLayout()
                    adapter?.replaceItems(dataList)
                }
            }
        }

        // Runs straight away in both branches, without waiting for the background conversion.
        layoutManager?.scrollToPositionWithOffset(0, 0)
    }

    override fun showRequestFailed() {
        emptyView?.showRequestFailed()
        rv_list?.visibility = View.GONE
        iv_index_view?.visibility = View.GONE
    }


    companion object {
        /**
         * Intent extra key read by readIntentExtras. It is internal so callers in the same module
         * can supply the current choice.
         */
        internal val KEY_CUR_SELECTED_APPROVAL_TYPE = "key_cur_selected_approval_type"
    }

}
