/*
 * A bottom sheet that lists the DictItems passed in its arguments and lets the user narrow the
 * list by the text typed in the filter box. When an item is tapped, it is reported through
 * SelectionCallback and the sheet closes. onViewCreated reads the title and list, builds the
 * adapter and connects the filter box. Each keyword change either restores the full list or calls
 * filterItems, which switches between the list and the empty view. setListener has to be called
 * before a tap for the choice to be delivered.
 */
package com.valronia.staff.assets.select.adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valronia.recycler.BaseAdapter.OnItemClickListener
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.select.dict.SelectionCallback

class CompanySelectFragment : BaseFullBottomSheetFragment(),
    OnItemClickListener<DictItem> {

    companion object {
    }

    private var adapter: CompanyAdapter? = null

    private var emptyView: EmptyStateView? = null

    private var title: String? = null

    private var items: ArrayList<DictItem>? = null

    private var listener: SelectionCallback? = null

    /**
     * The multiplication runs before the division, so the ratio is not truncated to zero. For
     * example, with a 2000 px screen at density 3, 2000 * 1446 / 2001 gives 1445 px.
     */
    override fun getSheetHeight(): Int {
        // 屏幕高度按 482dp / 667dp 的比例缩放
        return ScreenUtils.getScreenHeight() *
                DensityUtils.dpToPx(482f) /
                DensityUtils.dpToPx(667f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.assets_fragment_select_company, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments or keys are missing, title and items stay null.
        title = arguments?.getString("key_title")
        items = arguments?.getParcelableArrayList("key_item_list")

        // The empty view starts hidden because the full list is shown first.
        emptyView = EmptyStateView(
            layoutInflater,
            requireView().findViewById<FrameLayout>(R.id.fl_company_list_empty_root),
            4
        )
        emptyView?.hide()
        requireView().findViewById<TextView>(R.id.tv_title)?.let { textview ->
            textview.text = title
        }

        // With no context, no adapter is created and every later adapter?. call does nothing.
        context?.let {
            requireView().findViewById<RecyclerView>(R.id.rv_recycler_list)?.let { recycler ->
                recycler.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            }

            adapter = CompanyAdapter(it)
            adapter?.setOnItemClickListener(this@CompanySelectFragment)

            // This also clears any GONE state the list had before.
            requireView().findViewById<RecyclerView>(R.id.rv_recycler_list)?.let { recycler ->
                recycler.visibility = View.VISIBLE
            }

            requireView().findViewById<RecyclerView>(R.id.rv_recycler_list)?.let { recycler ->
                recycler.adapter = adapter
            }
            // The full, unfiltered list is shown first.
            adapter?.replaceItems(items)
        }

        requireView().findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.let { edit ->
            edit.setOnUserOperationListener(object : EditTextWithCleanView.OnUserOperationListener {
                override fun onKeywordChanged(keywords: String?) {
                    // A null keyword is treated as empty, so it restores the full list.
                    val temp = keywords ?: ""
                    if (TextUtils.isEmpty(temp)) {
                        emptyView?.hide()
                        // filterItems may have hidden the list earlier, so it has to be made
                        // visible again here.
                        this@CompanySelectFragment.view?.findViewById<RecyclerView>(R.id.rv_recycler_list)
                            ?.let { recycler ->
                                recycler.visibility = View.VISIBLE
                            }
                        adapter?.replaceItems(this@CompanySelectFragment.items)
                    } else {
                        filterItems(temp)
                    }
                }
            })
        }
    }

    /**
     * One buffer is reused and cleared on every filter pass, and the same instance is handed to
     * the adapter each time.
     */
    private val filteredItems = ArrayList<DictItem>()

    private fun filterItems(keywords: String) {
        val items = this.items
        filteredItems.clear()
        // Matching is a case-sensitive substring test on cldtName, and items with a null name are
        // skipped. For example, "Val" matches "Valronia" but not "valronia".
        if (items != null && items.size > 0) {
            items.forEach { item ->
                val companyName = item.cldtName
                if (companyName != null && companyName.contains(keywords)) {
                    filteredItems.add(item)
                }
            }
        }
        // At least one match shows the list with only the matches.
        if (filteredItems.size > 0) {
            emptyView?.hide()

            view?.findViewById<RecyclerView>(R.id.rv_recycler_list)
                ?.let { recycler ->
                    recycler.visibility = View.VISIBLE
                }
            adapter?.replaceItems(filteredItems)

        } else {
            //RecyclerView 可能还显示着之前的列表
            emptyView?.showEmpty()
            // The adapter keeps its old rows here, so hiding the list stops stale results from
            // appearing next to the empty view.
            view?.findViewById<RecyclerView>(R.id.rv_recycler_list)?.let { recycler ->
                recycler.visibility = View.GONE
            }
        }
    }

    /**
     * If no listener was set, the choice is dropped, but the sheet still closes.
     */
    override fun onItemClick(position: Int, item: DictItem) {
        listener?.onItemSelected(item)
        dismiss()
    }

    /**
     * Pass null to stop delivering selections.
     */
    fun setListener(listener: SelectionCallback?) {
        this.listener = listener
    }
}
