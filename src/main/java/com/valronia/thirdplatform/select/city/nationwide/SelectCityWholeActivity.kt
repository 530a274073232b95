/*
 * Runs a searchable city picker with a letter index and hands the chosen city out through
 * EventBus. onCreated wires everything in order: a business_source of 0 closes the page at once,
 * and otherwise it sets up the empty-state manager, index bar, filter field and adapter before the
 * first loadCities call. The presenter answers through showCities, which copies the results into
 * cityList. The adapter receives that list and the index bar's letter lookup scans it. Clicking a
 * row posts a CityWrapper and finishes the activity.
 */
package com.valronia.thirdplatform.select.city.nationwide

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter.OnItemClickListener
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.utils.pinyin.CNPinyin
import com.valronia.core.utils.pinyin.CharIndexView
import com.valronia.core.utils.pinyin.StickyDecoration
import com.valronia.core.widget.EmojiEditText
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.select.city.bean.BeanCity
import com.valronia.thirdplatform.select.city.wrapper.CityWrapper
import org.greenrobot.eventbus.EventBus

@Route(path = "/thirdplatform/select/city/whole")
class SelectCityWholeActivity : MvpActivity<NationwideCityPresenter>(),
    OnItemClickListener<CNPinyin<BeanCity>>, SelectCityView {

    companion object {}

    /**
     * Exposed through SelectCityView for the presenter; only this class can assign it.
     */
    override var adapter: CityAdapter? = null
        private set
    private var emptyViewManager: EmptyViewManagerV2? = null
    /**
     * Sent with every loadCities call; 0, whether the extra was absent or sent as 0, closes the
     * page.
     */
    private var businessSource: Int = 0
    /**
     * Given to the adapter and scanned by the index bar, whose match index is used as a scroll
     * position.
     */
    private val cityList = arrayListOf<CNPinyin<BeanCity>>()

    override protected fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.thirdplatform_activity_select_city_whole)
        businessSource = intent.getIntExtra("business_source", 0)
        // Returning here skips all view wiring and the first load.
        if (businessSource == 0) {
            finish()
            return
        }
        
        findViewById<ImageView>(R.id.iv_back_select_city_online)?.setOnClickListener {
            closePage()
        }

        emptyViewManager = EmptyViewManagerV2(layoutInflater, findViewById<FrameLayout>(R.id.fl_city_list_empty_root),
            object : EmptyViewManagerV2.OnReloadListener {
                override fun onReload(reloadType: EmptyViewManagerV2.ReloadType) {
                    // Retry with the current filter text after a load error.
                    if (reloadType == EmptyViewManagerV2.ReloadType.LOAD_ERROR) {
                        val emojiEditText = findViewById<EmojiEditText>(R.id.et_filter_edit)
                        presenter.loadCities(emojiEditText?.text?.toString(), businessSource)
                    }
                }
            })
        // Starts hidden, so only the list area shows during the first load.
        emptyViewManager?.hide()

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_city_list)?.layoutManager = layoutManager
        findViewById<CharIndexView>(R.id.iv_index_view)?.setOnCharIndexChangedListener(object : CharIndexView.OnCharIndexChangedListener {
            override fun onCharSelected(c: Char) {
                // Linear scan for the first row with the chosen letter; for rows A, A, B, choosing
                // 'B' scrolls to position 2. No match leaves the list where it is.
                val size = cityList.size
                for (i in 0 until size) {
                    if (cityList[i].firstChar == c) {
                        // Offset 0 puts the matched row at the top edge.
                        layoutManager.scrollToPositionWithOffset(i, 0)
                        return
                    }
                }
            }
            override fun onTextSelected(str: String?) {
                // A null string hides the floating letter label; any other string shows it with
                // that text.
                if (str == null) {
                    findViewById<TextView>(R.id.tv_index)?.visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_index)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_index)?.text = str
                }
            }
        })

        findViewById<ImageView>(R.id.iv_clear_select_city)?.setOnClickListener {
            // Clearing the text fires both text watchers, hiding the clear button and triggering
            // the debounced reload.
            findViewById<EmojiEditText>(R.id.et_filter_edit)?.setText("")
        }
        findViewById<EmojiEditText>(R.id.et_filter_edit)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(editable: Editable) {
                // The clear button shows only while the field holds text.
                findViewById<ImageView>(R.id.iv_clear_select_city)?.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })
        // Reload the city list as the filter text changes.
        findViewById<EmojiEditText>(R.id.et_filter_edit)?.addTextChangedListener(DebouncedTextWatcher {
            if (!isAttached) return@DebouncedTextWatcher
            // Trimmed input means that "  Be " is sent as "Be".
            presenter?.loadCities(it.trim(), businessSource)
        })

        adapter = CityAdapter(this)
        findViewById<RecyclerView>(R.id.rv_city_list)?.adapter = adapter
        // StickyDecoration is given the adapter, which provides getHeaderId and the header
        // holders.
        findViewById<RecyclerView>(R.id.rv_city_list)?.addItemDecoration(StickyDecoration(adapter))
        // Row clicks come back to this activity's onItemClick.
        adapter?.setOnItemClickListener(this)

        showLoadingDialog(true)
        // The first load passes a null filter, not the trimmed text the watcher sends.
        presenter.loadCities(null, businessSource)
    }

    override fun onItemClick(position: Int, item: CNPinyin<BeanCity>) {
        // A row whose data is null is ignored and the page stays open.
        item.data?.let {
            EventBus.getDefault().post(CityWrapper.create(it))
            finish()
        }
    }

    override fun showCities(list: ArrayList<CNPinyin<BeanCity>>?) {
        // Null and empty results both hide the list and index bar and also empty cityList, so no
        // stale rows remain for the adapter or the letter lookup.
        if (list.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rv_city_list)?.visibility = View.GONE
            findViewById<CharIndexView>(R.id.iv_index_view)?.visibility = View.GONE
            
            cityList.clear()
            adapter?.setItems(cityList)
        } else {
            findViewById<RecyclerView>(R.id.rv_city_list)?.visibility = View.VISIBLE
            findViewById<CharIndexView>(R.id.iv_index_view)?.visibility = View.VISIBLE
            
            // Clearing before addAll replaces the rows instead of appending, and cityList stays
            // the same object the index scan reads.
            cityList.clear()
            cityList.addAll(list)
            adapter?.setItems(cityList)
        }
    }

    /**
     * The presenter sees the EmptyViewManagerV2 as an EmptyViewController, which is null until
     * onCreated builds it.
     */
    override val emptyView: EmptyViewController?
        get() = emptyViewManager
}
