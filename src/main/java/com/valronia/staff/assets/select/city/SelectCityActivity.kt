/*
 * Lets the user search cities and pick one, returning the choice through an EventBus event. Typing
 * in the search box calls CityPresenter.loadCities, and results come back through onCitiesLoaded.
 * That method sorts the cities and builds the letter index on a background thread, then updates
 * the list, the index bar and the empty view on the UI thread. cityList mirrors what the adapter
 * shows, so the letter index can find scroll positions in it. Tapping a row posts
 * EventCitySelected and closes the page.
 */
package com.valronia.staff.assets.select.city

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
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.common.widget.CommonCharIndexView
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.utils.TaskExecutor
import com.valronia.core.utils.pinyin.CNPinyin
import com.valronia.core.utils.pinyin.PinyinUtils
import com.valronia.core.utils.pinyin.StickyDecoration
import com.valronia.core.widget.EmojiEditText
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.BeanCityItem
import com.valronia.staff.assets.event.EventCitySelected
import org.greenrobot.eventbus.EventBus

/**
 * 城市选择器
 */
@Route(path = "/assets/select/city")
class SelectCityActivity : MvpActivity<CityPresenter>(),
        BaseAdapter.OnItemClickListener<CNPinyin<BeanCityItem>>, CityListView {

    /**
     * Overlay that replaces the list when a load yields nothing; its reload button repeats the
     * current search.
     */
    private var emptyView: EmptyViewController? = null

    private var adapter: CityAdapter? = null

    /**
     * Kept in the same order as the adapter's items, since onCharSelected turns an index in this
     * list into a scroll position.
     */
    private var cityList = ArrayList<CNPinyin<BeanCityItem>>()

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.assets_activity_select_city)

        findViewById<ImageView>(R.id.iv_back_select_city)?.setOnClickListener { closePage() }

        //显示当前已选择的城市
        val selectedCity = intent.getStringExtra("key_selected_city")
        // The banner shows only when the caller passed a non-empty key_selected_city extra.
        if (!selectedCity.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_selected_city_info)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_selected_city_info)?.text = selectedCity
        } else {
            findViewById<TextView>(R.id.tv_selected_city_info)?.visibility = View.GONE
        }

        //空视图覆盖在列表上
        emptyView = EmptyViewManagerV2(layoutInflater, findViewById<FrameLayout>(R.id.fl_city_list_empty_root),
                object : EmptyViewManagerV2.OnReloadListener {
                    override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                        presenter?.loadCities(getFilterText())
                    }
                })
        // Starts hidden so the list area stays clear until the first result arrives.
        emptyView?.hide()

        //初始化recyclerview
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_city_list)?.layoutManager = layoutManager

        //字母索引
        findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.setOnCharIndexChangedListener(object : CommonCharIndexView.OnCharIndexChangedListener {
            override fun onCharSelected(c: Char) {
                // Scans for the first city with the tapped letter and pins it to the top. E.g.
                // with first letters A, A, B, tapping B scrolls to position 2, and a letter with
                // no city leaves the list where it is.
                for (i in cityList.indices) {
                    val city = cityList[i]
                    if (city.firstChar == c) {
                        //滚动到该首字母的第一个城市
                        layoutManager.scrollToPositionWithOffset(i, 0)
                        break
                    }
                }
            }

            override fun onIndexChanged(idx: String?) {
                // A null idx hides the floating letter; otherwise it shows the current one.
                if (null == idx) {
                    findViewById<TextView>(R.id.tv_index)?.visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_index)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_index)?.text = idx
                }
            }
        })

        //清空，关闭filter
        findViewById<ImageView>(R.id.iv_clear_select_city)?.setOnClickListener { findViewById<EmojiEditText>(R.id.et_filter_edit)?.setText("") }
        //输入过滤关键字
        findViewById<EmojiEditText>(R.id.et_filter_edit)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    findViewById<ImageView>(R.id.iv_clear_select_city)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_clear_select_city)?.visibility = View.GONE
                }
            }
        })
        //加载城市
        findViewById<EmojiEditText>(R.id.et_filter_edit)?.addTextChangedListener(DebouncedTextWatcher
        {
            if (!isPageActive()) return@DebouncedTextWatcher
            // The filter is trimmed, so "  bei " is sent as "bei".
            presenter?.loadCities(it.trim())
        })

        adapter = CityAdapter(this)
        findViewById<RecyclerView>(R.id.rv_city_list)?.adapter = adapter
        // The sticky headers come from this same adapter instance, through its StickyHeaderAdapter
        // methods.
        findViewById<RecyclerView>(R.id.rv_city_list)?.addItemDecoration(StickyDecoration(adapter!!))

        adapter?.setOnItemClickListener(this)
        // The first load passes null instead of an empty string.
        presenter?.loadCities(null)
    }

    override fun onItemClick(position: Int, item: CNPinyin<BeanCityItem>) {
        // The subscriber receives the plain BeanCityItem, without the pinyin wrapper.
        EventBus.getDefault().post(EventCitySelected.create(item.data))
        finish()
    }

    override fun onCitiesLoaded(cities: ArrayList<BeanCityItem>?) {
        // Pinyin conversion, sorting and building the index run off the main thread; only view and
        // list changes go back through runOnUiThread.
        TaskExecutor.getInstance().execute(Runnable {
            run {
                //原始列表转为带拼音的城市列表
                val pinyinList = PinyinUtils.toPinyinList(cities)
                if (pinyinList != null && pinyinList.size > 0) {
                    pinyinList.sort()

                    // The set drops repeats, so cities with first letters B, B, C give the index
                    // bar just B and C.
                    val indexSet = HashSet<Char>()
                    for (city in pinyinList) {
                        indexSet.add(city.firstChar)
                    }

                    runOnUiThread({
                        run {
                            //更新过滤后的列表
                            emptyView?.hide()
                            findViewById<RecyclerView>(R.id.rv_city_list)?.visibility = View.VISIBLE
                            findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.visibility = View.VISIBLE
                            findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.setDataSource(indexSet)

                            // cityList is refilled rather than replaced, so it stays the same
                            // object the index listener iterates, and is then passed to the
                            // adapter.
                            cityList.clear()
                            cityList.addAll(pinyinList)
                            adapter?.replaceItems(cityList)
                        }
                    })
                } else {
                    // Reached when conversion yields null or no cities; the list and the index bar
                    // are hidden so only the empty view shows.
                    runOnUiThread({
                        emptyView?.showEmpty()
                        findViewById<RecyclerView>(R.id.rv_city_list)?.visibility = View.GONE
                        findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.visibility = View.GONE
                    })
                }
            }
        })
    }

    /**
     * Used by the empty view's reload, so a retry repeats the trimmed text currently in the box.
     */
    fun getFilterText(): String {
        val text = findViewById<EmojiEditText>(R.id.et_filter_edit)?.text.toString()
        return text.trim()
    }
}
