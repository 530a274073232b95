/*
 * Lets the user pick a city or department from a list sorted and grouped by pinyin, with a side
 * letter index and a filter box. The presenter loads the items, reading the filter text and select
 * type back through the view, and hands them to showCityList. That method builds the pinyin list
 * off the main thread and swaps it into the adapter on the UI thread. Picking an item either posts
 * it on EventBus and closes the page, or, for an existing clue that already has a city, asks for
 * confirmation and lets the presenter submit the change.
 */
package com.valronia.staff.crm.salesdynamic.select

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.SpannableString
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
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.utils.TaskExecutor
import com.valronia.core.utils.pinyin.CNPinyin
import com.valronia.core.utils.pinyin.PinyinUtils
import com.valronia.core.utils.pinyin.StickyDecoration
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanCityAndDepartmentAndStaffItem
import com.valronia.staff.crm.event.EventCityDepartmentStaff
import org.greenrobot.eventbus.EventBus

@Route(path = "/crm/select/cityAndDepartment")
class SelectCityAndDepartmentActivity : MvpActivity<SelectCityPresenter>(),
    BaseAdapter.OnItemClickListener<CNPinyin<BeanCityAndDepartmentAndStaffItem>>, SelectCityView {

    private var emptyViewManager: EmptyViewController? = null
    private var adapter: SelectCityAdapter? = null
    /**
     * Read from the intent; 0, which is also the default when the extra is missing, selects the
     * city hint, and any other value selects the department hint.
     */
    private var selectType: Int? = null
    /**
     * 0 when the extra is missing, and onItemClick treats 0 the same as having no clue.
     */
    private var enterClueId: Int? = null
    /**
     * Holds what the adapter shows. The letter index scans it, so it is only replaced on the UI
     * thread.
     */
    private var mCityAndDepartmentAndStaffList = arrayListOf<CNPinyin<BeanCityAndDepartmentAndStaffItem>>()
    private var filterText: String? = ""
    private var enterCityName: String? = ""

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.crm_activity_select_city)

        findViewById<ImageView>(R.id.iv_search_cancel)?.setOnClickListener {
            finish()
        }

        intent?.apply {
            selectType = getIntExtra("intent_select_type", 0)
            enterClueId = getIntExtra("intent_enter_clue_id", 0)
            enterCityName = getStringExtra("intent_enter_city_name")
        }

        if (selectType == null) {
            return
        }

        val hintText = when(selectType) {
            0 -> SpannableString(AppContextHolder.getString(R.string.crm_select_city_hint)).toString()
            else -> SpannableString(AppContextHolder.getString(R.string.crm_select_department_hint)).toString()
        }

        findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.setEditHintContent(hintText)

        //空态管理
        emptyViewManager = EmptyViewManagerV2(layoutInflater, findViewById(R.id.fl_city_list_empty_root), object : EmptyViewManagerV2.OnReloadListener {
            // Reload shows the loading dialog and fetches again through the presenter.
            override fun onReload(reloadType: EmptyViewManagerV2.ReloadType) {
                showLoadingDialog(true)
                presenter?.loadCities()
            }
        })

        emptyViewManager?.hide()

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_city_list)?.layoutManager = layoutManager

        findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.setOnCharIndexChangedListener(object : CommonCharIndexView.OnCharIndexChangedListener {
            override fun onCharSelected(charData: Char) {
                for (i in 0 until mCityAndDepartmentAndStaffList.size) {
                    val item = mCityAndDepartmentAndStaffList[i]
                    // The list is sorted, so the first match is the top of that letter's group; a
                    // letter with no items leaves the scroll position unchanged.
                    if (item.firstChar == charData) {
                        layoutManager.scrollToPositionWithOffset(i, 0)
                        break
                    }
                }
            }

            override fun onIndexChanged(indexData: String?) {
                // A null index hides the floating letter; otherwise the floating letter shows the
                // current index.
                if (indexData == null) {
                    findViewById<TextView>(R.id.tv_index)?.visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_index)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_index)?.text = indexData
                }
            }

        })

        findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.setOnUserOperationListener(object : EditTextWithCleanView.OnUserOperationListener {
            override fun onKeywordChanged(keyword: String?) {
                // Each keyword change starts a fresh load, and the presenter reads the stored
                // keyword through getFilterText.
                filterText = keyword
                presenter.loadCities()
            }
        })

        adapter = SelectCityAdapter(this)
        findViewById<RecyclerView>(R.id.rv_city_list)?.adapter = adapter
        // adapter was assigned just above, so the non-null assertion holds; the sticky headers
        // draw from the same adapter.
        findViewById<RecyclerView>(R.id.rv_city_list)?.addItemDecoration(StickyDecoration(adapter!!))
        adapter?.setOnItemClickListener(this)

        showLoadingDialog(true)
        presenter.loadCities()
    }

    override fun onItemClick(position: Int, item: CNPinyin<BeanCityAndDepartmentAndStaffItem>) {
        // an existing clue that already has a city is moved only after confirmation
        if (enterClueId != null && enterClueId != 0 && !enterCityName.isNullOrEmpty()) {
            // Here the selection is not posted on EventBus; on confirm, the presenter submits the
            // new city for the clue instead.
            showChangeGroupDialog(enterCityName, item.data.areaCode, item.data.areaName)
            return
        }

        // Otherwise, for example for a new clue with enterClueId 0, the chosen item is posted at
        // once and the page closes.
        EventBus.getDefault().post(EventCityDepartmentStaff.create(item.data))
        closePage()
    }

    override fun showCityList(cityList: ArrayList<BeanCityAndDepartmentAndStaffItem>?) {
        // The pinyin conversion and sort run on the TaskExecutor, and only the view and list
        // updates go back to the UI thread.
        TaskExecutor.getInstance().execute {
            val list = PinyinUtils.toPinyinList(cityList)
            if (list != null && list.size > 0) {
                list.sort()

                // The set of first letters feeds the side index, so only letters that have items
                // appear there.
                val firstCharSet = hashSetOf<Char>()
                for (item in list) {
                    firstCharSet.add(item.firstChar)
                }

                runOnUiThread {
                    emptyViewManager?.hide()
                    findViewById<RecyclerView>(R.id.rv_city_list)?.visibility = View.VISIBLE
                    findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.visibility = View.VISIBLE
                    findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.setDataSource(firstCharSet)
                    this.mCityAndDepartmentAndStaffList.clear()
                    this.mCityAndDepartmentAndStaffList.addAll(list)
                    adapter?.replaceItems(this.mCityAndDepartmentAndStaffList)
                }
            } else {
                // A null or empty result hides the list and the index and shows the empty state.
                runOnUiThread {
                    emptyViewManager?.showEmpty()
                    findViewById<RecyclerView>(R.id.rv_city_list)?.visibility = View.GONE
                    findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.visibility = View.GONE
                }
            }
        }
    }

    override fun getSelectType(): Int? {
        return selectType
    }

    override fun getAdapter(): SelectCityAdapter? {
        return adapter
    }

    override fun getEmptyViewManager(): EmptyViewController? {
        return emptyViewManager
    }

    override fun getFilterText(): String {
        // Trimmed, so a keyword made only of spaces filters the same as an empty one.
        return filterText.toString().trim()
    }

    private fun showChangeGroupDialog(oldCityName: String?, newCode: String?, newCityName: String?) {
        val dialog = GreenDialog(this)
        // The message format takes the old city name first and the new one second.
        val dialogMessage = String.format(
            AppContextHolder.getString(R.string.crm_select_dialog_change_group_message),
            oldCityName, newCityName)
        dialog.setTitleText(AppContextHolder.getString(R.string.crm_select_dialog_change_group))
        dialog.setMessageText(dialogMessage)
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.common_text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.common_text_confirm))
        dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
            override fun onLeftButtonClick(leftDialog: GreenDialog?, view: View?) {
                dialog.dismiss()
            }

            // Confirm submits the clue id with the new code and name; cancel only closes the
            // dialog.
            override fun onRightButtonClick(rightDialog: GreenDialog?, view: View?) {
                presenter.submitSelection(enterClueId, newCode, newCityName)
                dialog.dismiss()
            }
        })

        DialogUtils.showDialog(this, dialog)
    }
}
