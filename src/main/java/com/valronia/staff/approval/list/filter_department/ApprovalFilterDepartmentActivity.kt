/*
 * Shows a keyword-searchable list of departments sorted by pinyin, with a letter index bar and
 * sticky letter headers, and opens the creator picker for the tapped department. Every load goes
 * through DepartmentPresenter, which answers with showDepartments or showLoadError. Loads happen
 * at start, on each keyword change, and on reload from the empty view. The sorted list is kept in
 * departments so the letter index can jump to the first row of a letter. The page registers with
 * EventBus and closes itself when a CreatorQuery event arrives, so finishing the later choice also
 * closes this page.
 */
package com.valronia.staff.approval.list.filter_department

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.widget.CommonCharIndexView
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.utils.pinyin.CNPinyin
import com.valronia.core.utils.pinyin.PinyinUtils
import com.valronia.core.utils.pinyin.StickyDecoration
import com.valronia.staff.approval.R
import com.valronia.staff.approval.list.bean.BeanCreator
import com.valronia.staff.approval.list.bean.BeanDepartment
import com.valronia.staff.approval.list.query.CreatorQuery
import com.valronia.staff.approval.list.view.ApprovalQueryInputTitle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ApprovalFilterDepartmentActivity : MvpActivity<DepartmentPresenter>(), FilterDepartmentView {

    companion object

    private var emptyViewManager: EmptyViewController? = null
    private var adapter: FilterDepartmentAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * May be null when the extra is absent; it is only passed on unchanged to the creator page.
     */
    private var creator: BeanCreator? = null
    /**
     * Holds the same sorted rows handed to the adapter, so index positions found here match
     * adapter positions.
     */
    private val departments = ArrayList<CNPinyin<BeanDepartment>>()
    /**
     * Remembers the last search text so a reload from the empty or failure view repeats that
     * search instead of the full list.
     */
    private var keyword = ""

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.approval_activity_filter_department)

        if (readIntentExtras()) {
            initViews()
            bindListeners()
            loadDepartments()
            // Registration happens only on this path, which is why onDestroy checks isRegistered
            // before unregistering.
            EventBus.getDefault().register(this)
        }
    }

    private fun readIntentExtras(): Boolean {
        creator = intent.getSerializableExtra("key_cur_select_creator") as BeanCreator?
        return true
    }

    private fun initViews() {
        findViewById<ApprovalQueryInputTitle>(R.id.aqit_title)?.apply {
            setHint(AppContextHolder.getString(R.string.approval_list_filter_department_query_hint))
        }
        emptyViewManager = EmptyViewManagerV2(layoutInflater, findViewById<FrameLayout>(R.id.fl_empty_root), object : EmptyViewManagerV2.OnReloadListener {
            override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                // Every reload type is handled the same way: the last keyword is searched again.
                loadDepartments(keyword)
            }
        }).also {
            it.hide()
        }

        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_list)?.layoutManager = layoutManager
        adapter = FilterDepartmentAdapter(this)
        findViewById<RecyclerView>(R.id.rv_list)?.apply {
            adapter = this@ApprovalFilterDepartmentActivity.adapter
        }
        // Sticky letter headers above each pinyin group
        findViewById<RecyclerView>(R.id.rv_list)?.apply {
            // Inside apply, adapter resolves to the RecyclerView's own adapter, set just above, so
            // this must stay after that assignment or the cast fails on null.
            addItemDecoration(StickyDecoration(adapter as FilterDepartmentAdapter))
        }
    }

    private fun bindListeners() {
        findViewById<CommonCharIndexView>(R.id.iv_index_view)?.apply {
            setOnCharIndexChangedListener(object : CommonCharIndexView.OnCharIndexChangedListener {
                override fun onCharSelected(c: Char) {
                    val count = departments.size
                    // Takes the first row whose first letter matches; for rows starting A, A, B,
                    // C, choosing B scrolls row 2 to the top with zero offset, and a letter with
                    // no rows scrolls nothing.
                    for (i in 0 until count) {
                        val item = departments[i]
                        if (item.firstChar == c) {
                            layoutManager?.scrollToPositionWithOffset(i, 0)
                            break
                        }
                    }
                }

                override fun onIndexChanged(index: String?) {
                    val tvIndex = this@ApprovalFilterDepartmentActivity.findViewById<TextView>(R.id.tv_index)
                    // A null index hides the letter bubble with INVISIBLE, which keeps its layout
                    // space, and any other value shows that text.
                    if (index == null) {
                        tvIndex?.visibility = View.INVISIBLE
                    } else {
                        tvIndex?.visibility = View.VISIBLE
                        tvIndex?.text = index
                    }
                }
            })
        }

        findViewById<ApprovalQueryInputTitle>(R.id.aqit_title)?.apply {
            setKeywordListener(object : ApprovalQueryInputTitle.KeywordListener {
                override fun onKeywordChanged(keyword: String) {
                    this@ApprovalFilterDepartmentActivity.keyword = keyword
                    loadDepartments(keyword)
                }

                override fun onBackClick() {
                    this@ApprovalFilterDepartmentActivity.closePage()
                }
            })
        }

        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<CNPinyin<BeanDepartment>> {
            override fun onItemClick(position: Int, item: CNPinyin<BeanDepartment>) {
                // Hands the tapped department's struct code and the current creator to the creator
                // picker; this page stays open until a CreatorQuery event closes it.
                ARouter.getInstance()
                        .build("/approval/filter/creator")
                        .withString("key_struct_code", item.data.structCode)
                        .withSerializable("key_cur_select_creator", creator)
                        .navigation()
            }
        })
    }

    /**
     * The empty default loads the unfiltered list on first open.
     */
    private fun loadDepartments(searchText: String = "") {
        presenter?.loadDepartments(searchText)
    }

    override fun showDepartments(list: ArrayList<BeanDepartment>?) {
        // Cleared first so rows from an earlier search never mix with the new result, including
        // when the new result is empty.
        departments.clear()
        // A null or empty result hides both the list and the index bar, so only the empty view is
        // visible.
        if (list.isNullOrEmpty()) {
            emptyViewManager?.showEmpty()
            findViewById<RecyclerView>(R.id.rv_list)?.visibility = View.GONE
            findViewById<CommonCharIndexView>(R.id.iv_index_view)?.visibility = View.GONE
        } else {
            emptyViewManager?.hide()
            findViewById<RecyclerView>(R.id.rv_list)?.visibility = View.VISIBLE
            findViewById<CommonCharIndexView>(R.id.iv_index_view)?.visibility = View.VISIBLE
            val pinyinList = PinyinUtils.toPinyinList(list)
            // Sorted in CNPinyin's own order; the index scan and the sticky headers both treat the
            // first matching row as the start of a letter.
            pinyinList.sort()

            // The set removes repeated letters, so departments starting A, A, B, B, C feed the
            // index bar just A, B and C.
            val indexList = HashSet<Char>()
            for (py in pinyinList) {
                indexList.add(py.firstChar)
            }
            findViewById<CommonCharIndexView>(R.id.iv_index_view)?.setDataSource(indexList)
            departments.addAll(pinyinList)
            adapter?.replaceItems(departments)
        }
    }

    /**
     * Hides the list and the index bar so only the failure view shows; its reload repeats the last
     * keyword.
     */
    override fun showLoadError() {
        emptyViewManager?.showRequestFailed()
        findViewById<RecyclerView>(R.id.rv_list)?.visibility = View.GONE
        findViewById<CommonCharIndexView>(R.id.iv_index_view)?.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCreator(event: CreatorQuery) {
        closePage()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
