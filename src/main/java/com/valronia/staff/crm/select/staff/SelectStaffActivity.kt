/*
 * Lets the user pick one staff member of a department from an alphabetically grouped list with
 * sticky headers, a side letter index and a keyword filter. The page needs both a name extra and a
 * code extra and closes if either is missing. Every search goes through
 * presenter.searchStaff(staffCode): on open, on reload from the empty view and on each keyword
 * change. The page exposes the current keyword through getFilterText. Results return in
 * showStaffList, where pinyin conversion and sorting run on a background task before the list and
 * index are replaced on the UI thread. Tapping a row posts an EventStaffItem on EventBus and
 * finishes the page.
 */
package com.valronia.staff.crm.select.staff

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.widget.CommonCharIndexView
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.TaskExecutor
import com.valronia.core.utils.pinyin.CNPinyin
import com.valronia.core.utils.pinyin.PinyinUtils
import com.valronia.core.utils.pinyin.StickyDecoration
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanStaffItem
import com.valronia.staff.crm.event.EventStaffItem
import org.greenrobot.eventbus.EventBus

@Route(path = "/crm/select/staff")
class SelectStaffActivity : MvpActivity<StaffSelectPresenter>(), BaseAdapter.OnItemClickListener<CNPinyin<BeanStaffItem>>, StaffView {

    private var staffAdapter: StaffSelectAdapter? = null
    private var emptyViewManager: EmptyViewManagerV2? = null
    private var staffCode: String? = null
    private var staffList = ArrayList<CNPinyin<BeanStaffItem>>()
    /**
     * Current keyword, read back through getFilterText; it starts empty, so the first search has
     * no filter.
     */
    private var filterText: String? = ""


    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.crm_activity_select_staff)


        findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.setEditHintContent(AppContextHolder.getString(R.string.crm_select_staff_hint))
        val stringExtra = intent.getStringExtra("key_intent_staff_name")
        staffCode = intent.getStringExtra("key_intent_staff_code")
        // Both extras are required; closing here happens before any listeners, adapter or search
        // are set up.
        if (stringExtra.isNullOrEmpty()) {
            closePage()
            return
        }
        if (staffCode.isNullOrEmpty()) {
            closePage()
            return
        }
        findViewById<TextView>(R.id.tv_department_name)?.text = stringExtra
        findViewById<ImageView>(R.id.iv_search_cancel)?.setOnClickListener {
            closePage()
        }
        emptyViewManager = EmptyViewManagerV2(layoutInflater,
                findViewById(R.id.fl_city_list_empty_root),
                object : EmptyViewManagerV2.OnReloadListener {
                    // Reload repeats the same department search and shows the loading dialog.
                    override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                        showLoadingDialog(true)
                        presenter?.searchStaff(staffCode)
                    }
                })
        emptyViewManager?.hide()
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_city_list)?.layoutManager = layoutManager

        findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.setOnCharIndexChangedListener(object : CommonCharIndexView.OnCharIndexChangedListener {
            override fun onIndexChanged(s: String?) {
                // A null index hides the overlay letter; otherwise the overlay shows the letter
                // the finger is over.
                if (s == null) {
                    findViewById<TextView>(R.id.tv_index)?.visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_index)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_index)?.text = s
                }
            }

            override fun onCharSelected(c: Char) {
                // A linear scan scrolls the first entry with the chosen character to the top. If
                // no staff name starts with that character, for example 'Q', the list does not
                // move.
                for (j in staffList.indices) {
                    val cnPinyin = staffList[j]
                    if (cnPinyin.firstChar == c) {
                        layoutManager.scrollToPositionWithOffset(j, 0)
                        break
                    }
                }

            }
        })

        findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.setOnUserOperationListener(object : EditTextWithCleanView.OnUserOperationListener {
            override fun onKeywordChanged(keyword: String?) {
                filterText = keyword
                // Every keyword change starts a new search, and the new keyword is read through
                // getFilterText.
                presenter!!.searchStaff(staffCode)
            }

        })

        staffAdapter = StaffSelectAdapter(this)
        findViewById<RecyclerView>(R.id.rv_city_list)?.adapter = staffAdapter
        findViewById<RecyclerView>(R.id.rv_city_list)?.addItemDecoration(StickyDecoration(staffAdapter!!))

        staffAdapter?.setOnItemClickListener(this)
        showLoadingDialog(true)
        presenter!!.searchStaff(staffCode)
    }

    // --------------------------------------------页面点击监听-------------------- --------------------------------------------------------
    override fun onItemClick(position: Int, item: CNPinyin<BeanStaffItem>) {
        // The chosen staff data is posted before finishing, so subscribers receive it as the page
        // closes.
        EventBus.getDefault().post(EventStaffItem.create(item.data))
        finish()
    }

    // --------------------------------------------网络回调-------------------- --------------------------------------------------------
    override fun showStaffList(staffs: ArrayList<BeanStaffItem>?) {
        // Pinyin conversion and sorting run off the main thread; all view and list changes are
        // posted back with runOnUiThread.
        TaskExecutor.getInstance().execute {
            val cnPinyinList = PinyinUtils.toPinyinList(staffs)
            if (cnPinyinList != null && cnPinyinList.size > 0) {
                // The sort uses CNPinyin's own ordering; the first-match scroll in onCharSelected
                // lands on a group's start only when equal first characters end up adjacent.
                cnPinyinList.sort()
                // A set keeps the distinct first characters for the index bar, e.g. names Wang, Wu
                // and Li give W and L.
                val characterList = HashSet<Char>()
                for (employeeCNPinyin in cnPinyinList) {
                    characterList.add(employeeCNPinyin.firstChar)
                }

                runOnUiThread {
                    emptyViewManager?.hide()
                    findViewById<RecyclerView>(R.id.rv_city_list)?.visibility = View.VISIBLE
                    findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.visibility = View.VISIBLE
                    findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.setDataSource(characterList)
                    // staffList is changed only on the UI thread, so the scan in onCharSelected
                    // never sees a half-filled list.
                    staffList.clear()
                    staffList.addAll(cnPinyinList)
                    staffAdapter?.replaceItems(staffList)
                }
            } else {
                // A null or empty result shows the empty view and hides both the list and the
                // index bar.
                runOnUiThread {
                    emptyViewManager?.showEmpty()
                    findViewById<RecyclerView>(R.id.rv_city_list)?.visibility = View.GONE
                    findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.visibility = View.GONE
                }
            }
        }
    }


    override fun getFilterText(): String {
        // Surrounding spaces are trimmed, e.g. "  Li " becomes "Li".
        return filterText.toString().trim()
    }

    companion object

}
