/*
 * Screen for writing an evaluation, with a vertical list of rated items, a text box capped at 150
 * characters with a live count, and a submit button. onCreated sets the layout first, then builds
 * the list, calls loadData and attaches listeners, so the count label reads zero before the first
 * keystroke.
 */
package com.valronia.staff.maintenance.evaluate

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.staff.maintenance.R
import kotlinx.android.synthetic.main.maintenance_activity_evaluate_detail.*

class EvaluateDetailActivity : MvpActivity<EvaluatePresenter>(), EvaluateView {

    private var adapter: EvaluateAdapter? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.maintenance_activity_evaluate_detail)
        top_view?.setLeftImageClickListener {
            onBackPressed()
        }
        initRecyclerView()
        loadData()
        initListener()
    }

    private fun initRecyclerView() {
        adapter = EvaluateAdapter(this)
        rv_service_list?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_service_list?.adapter = adapter
        val contentNumStr = AppContextHolder.getString(R.string.maintenance_evaluate_content_number)
        // Fills the label's format string with 0 so that it matches the empty input.
        tvTips?.text = String.format(contentNumStr,0)
    }

    private fun initListener() {
        top_view?.setLeftImageClickListener {
            finish()
        }
        btnSubmit?.setOnClickListener {
            submit()
        }

        val contentNumStr = AppContextHolder.getString(R.string.maintenance_evaluate_content_number)
        etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val content = s.toString()
                val listLEngth = content.length
                // 超过150字时删除末尾字符
                if (listLEngth > 150) {
                    s.replace(
                        listLEngth - 1,
                        listLEngth, ""
                    )
                } else {
                    tvTips.text = String.format(contentNumStr,listLEngth)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

    }

    private fun loadData() {

    }

    override fun getPageName(): String {
        return "EvaluateDetailActivity"
    }

    private fun submit() {

    }

    companion object
}
