/*
 * Runs a city-picking screen that requests cities through the presenter once on create with a null
 * keyword and again on every debounced change of the filter text. Results arrive through
 * updateCityList, which copies them into mCityList, hands that list to the adapter and rebuilds
 * the letter index; taps on the index scroll by scanning mCityList. Picking a city posts a
 * CityWrapper event on EventBus and finishes. Head-office users also get a country option that
 * posts Creator.create() instead. The adapter, empty view and data-permission value are exposed
 * through SelectCityView.
 */
package com.valronia.thirdplatform.select.city.online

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
import com.valronia.core.AppContextHolder
import com.valronia.core.UserStore
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.utils.pinyin.CNPinyin
import com.valronia.core.utils.pinyin.StickyDecoration
import com.valronia.core.widget.EmojiEditText
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.select.city.bean.BeanCity
import com.valronia.thirdplatform.select.city.wrapper.CityWrapper
import com.valronia.thirdplatform.select.city.wrapper.Creator
import org.greenrobot.eventbus.EventBus
import java.util.HashSet

@Route(path = "/thirdplatform/select/city/online")
class SelectCityOnlineActivity : MvpActivity<SelectCityPresenter>(), BaseAdapter.OnItemClickListener<CNPinyin<BeanCity>>, SelectCityView {

    companion object

    private var mEmptyViewManager: EmptyViewManagerV2? = null
    private var mAdapter: CityAdapter? = null
    /**
     * Rows currently shown; it is passed to the adapter as its item list and scanned by the letter
     * index to find scroll targets.
     */
    private val mCityList = ArrayList<CNPinyin<BeanCity>>()
    /**
     * Starts at 1 and is replaced by the key_data_permission extra in onCreated.
     */
    private var mDataPermission = 1

    override fun getAdapter(): CityAdapter? {
        return mAdapter
    }

    override fun getStatusView(): EmptyViewController? {
        return mEmptyViewManager
    }

    override fun getDataPermission(): Int {
        return mDataPermission
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.thirdplatform_activity_select_city_online)
        // A missing intent or extra keeps the current value, 1.
        mDataPermission = intent?.getIntExtra("key_data_permission", mDataPermission) ?: mDataPermission
        findViewById<ImageView>(R.id.iv_back_select_city_online)?.setOnClickListener {
            closePage()
        }

        val selectCityInfo = AppContextHolder.getString(R.string.thirdplatform_select_city_selected_format)
        findViewById<TextView>(R.id.tv_selected_city_info)?.run {
            // An empty string is used when no selected city was passed, so the format always gets
            // an argument.
            val city = intent?.getStringExtra("key_selected_city") ?: ""
            text = String.format(selectCityInfo, city)
        }

        val user = UserStore.getInstance().getUser()
        // Only head-office users see the country option; for everyone else it is hidden and its
        // click listener removed.
        if (user.isHeadOfficeUser()) {
            findViewById<TextView>(R.id.tv_country)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_country)?.setOnClickListener {
                EventBus.getDefault().post(Creator.create())
                closePage()
            }
        } else {
            findViewById<TextView>(R.id.tv_country)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_country)?.setOnClickListener(null)
        }

        // Created hidden; a reload reruns the search with the filter's current text only for
        // LOAD_ERROR, and other reload types do nothing.
        mEmptyViewManager = EmptyViewManagerV2(layoutInflater, findViewById<FrameLayout>(R.id.fl_city_list_empty_root), object : EmptyViewManagerV2.OnReloadListener {
            override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                when (type) {
                    EmptyViewManagerV2.ReloadType.LOAD_ERROR -> {
                        val keywords = findViewById<EmojiEditText>(R.id.et_filter_edit)?.text?.toString()
                        presenter.loadCities(keywords)
                    }
                    else -> {}
                }
            }
        }).apply { hide() }

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_city_list)?.layoutManager = layoutManager
        findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.setOnCharIndexChangedListener(object : CommonCharIndexView.OnCharIndexChangedListener {
            override fun onCharSelected(char: Char) {
                // Scrolls to the first row whose firstChar matches and places it at the top; with
                // rows A, A, B, picking B scrolls to index 2, and a letter with no row does
                // nothing.
                for (index in 0 until mCityList.size) {
                    if (mCityList[index].firstChar == char) {
                        layoutManager.scrollToPositionWithOffset(index, 0)
                        break
                    }
                }
            }

            override fun onIndexChanged(text: String?) {
                if (text == null) {
                    // A null text hides the floating letter overlay; INVISIBLE keeps its layout
                    // space.
                    findViewById<TextView>(R.id.tv_index)?.visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_index)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_index)?.text = text
                }
            }

        })

        findViewById<ImageView>(R.id.iv_clear_select_city)?.setOnClickListener {
            // Setting empty text runs both text watchers below, which hides this button and passes
            // the new text to the debounced watcher.
            findViewById<EmojiEditText>(R.id.et_filter_edit)?.setText("")
        }
        // This watcher only toggles the clear button; the search is driven by the debounced
        // watcher that follows.
        findViewById<EmojiEditText>(R.id.et_filter_edit)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length > 0) {
                    findViewById<ImageView>(R.id.iv_clear_select_city)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_clear_select_city)?.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        findViewById<EmojiEditText>(R.id.et_filter_edit)?.addTextChangedListener(DebouncedTextWatcher { debounceText: String ->
            if (!isAttached) {
                return@DebouncedTextWatcher
            }
            // Trimmed so that leading or trailing spaces alone do not change the query.
            presenter?.loadCities(debounceText.trim())
        })

        mAdapter = CityAdapter(this)
        findViewById<RecyclerView>(R.id.rv_city_list)?.adapter = mAdapter
        mAdapter?.let {
            // The sticky decoration reads header ids and header views from this adapter.
            findViewById<RecyclerView>(R.id.rv_city_list)?.addItemDecoration(StickyDecoration(it))
        }
        mAdapter?.setOnItemClickListener(this)

        showLoadingDialog(true)
        presenter.loadCities(null)
    }

    override fun onItemClick(position: Int, item: CNPinyin<BeanCity>) {
        // Rows whose data is null are ignored, so nothing is posted and the page stays open.
        item.data?.let { city ->
            EventBus.getDefault().post(CityWrapper.create(city))
            finish()
        }
    }

    override fun updateCityList(list: ArrayList<CNPinyin<BeanCity>>?) {
        // A null or empty list hides both the list and the letter index and leaves the adapter
        // with no rows.
        if (list.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rv_city_list)?.visibility = View.GONE
            findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.visibility = View.GONE
            mCityList.clear()
            mAdapter?.replaceItems(mCityList)
        } else {
            findViewById<RecyclerView>(R.id.rv_city_list)?.visibility = View.VISIBLE
            findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.visibility = View.VISIBLE
            // Distinct first characters feed the index; rows A, A, B give {A, B}, and a HashSet
            // carries no order.
            val charSet = HashSet<Char>()
            for (city in list) {
                charSet.add(city.firstChar)
            }
            findViewById<CommonCharIndexView>(R.id.cciv_city_list)?.setDataSource(charSet)
            // Cleared and refilled so that the index scan in onCharSelected sees the new rows.
            mCityList.clear()
            mCityList.addAll(list)
            mAdapter?.replaceItems(mCityList)
        }
    }
}
