/*
 * Lets staff return a clue by picking one reason tag and adding an optional remark of at most 200
 * characters. onCreated reads the clue id from the intent and closes the page at once when it is
 * 0; otherwise it wires the listeners and asks the presenter for the reason list. The presenter
 * answers through showReturnConfigs, which stores the list that both the tag adapter and the
 * submit handler index into. A successful submit comes back through onSubmitSuccess.
 */
package com.valronia.staff.crm.clue.returnpublic

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanReturnConfig
import com.valronia.staff.crm.details.view.FlowLayout
import com.valronia.staff.crm.clue.view.tag.TagAdapter
import com.valronia.staff.crm.event.EventRefreshClue
import kotlinx.android.synthetic.main.crm_activity_clue_return.*
import org.greenrobot.eventbus.EventBus

/**
 * 线索退回页面
 */
@Route(path = "/crm/clue/returnpublic")
class ClueReturnActivity : MvpActivity<ClueReturnPresenter>(), ClueReturnView {

    /**
     * Set from the "clue_id" extra. A value of 0 means it is missing and makes onCreated close the
     * page, so later code can assume a nonzero id.
     */
    private var clueId: Int = 0
    /**
     * Replaced by whatever list the presenter delivers, possibly null. Selected tag positions are
     * used as indexes into it, so it must stay the same list the adapter shows.
     */
    private var returnConfigs: ArrayList<BeanReturnConfig>? = ArrayList()

    /** 退回原因编码 */
    private var reasonCode: String = ""

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.crm_activity_clue_return)
        top_view?.setLeftImageClickListener {
            closePage()
        }

        clueId = intent.getIntExtra("clue_id", 0)
        if (clueId == 0) {
            closePage()
            return
        }
        // Listeners are set only after the id check, so a page closing for a missing id never gets
        // a submit handler.
        setupListeners()
        //加载原因列表
        presenter?.loadReturnReasons()
    }

    private fun setupListeners() {
        // Format template for the counter. It is filled with the current length, so 37 typed
        // characters put 37 into it.
        val tempStr = AppContextHolder.getString(R.string.crm_clue_return_remarks_number)
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val content = editable.toString()
                val number = content.length
                // Above 200 the last character is removed. That change notifies this watcher
                // again, so a paste reaching 203 is trimmed one character per pass down to 200,
                // and only that final pass updates the counter.
                if (number > 200) {//限制字数
                    editable.replace(number - 1, number, "")
                } else {
                    val tvTipsNumber = tv_tips
                    tvTipsNumber.text = String.format(tempStr, number)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }
        })

        //提交
        tv_submit?.setOnClickListener {
            //选择退回原因
            val choosedTags = tag_flow_view?.selectedList
            // When selectedList is null, reasonCode keeps whatever value it had before.
            if (choosedTags != null) {
                // Walks the whole selection and keeps only the last position the iterator yields.
                // If positions 1 and 3 come out in that order, the reason comes from
                // returnConfigs[3].
                val iterator = choosedTags.iterator()
                var curOne: Int? = null
                while (iterator.hasNext()) {
                    curOne = iterator.next()
                }
                // An empty selection resets reasonCode to empty, and so does an entry whose code
                // is null. Both cases are stopped by the check below.
                curOne?.let {
                    reasonCode = returnConfigs?.get(it)?.code ?: ""
                } ?: run {
                    reasonCode = ""
                }
            }
            if (TextUtils.isEmpty(reasonCode)) {
                //未选择退回原因
                ToastUtils.showShort(AppContextHolder.getString(R.string.crm_clue_abolish_reason_hint))
                return@setOnClickListener
            }
            //备注
            val content = et_content?.text
            // The remark is sent as typed, untrimmed, and may be empty. The presenter reports
            // success back through onSubmitSuccess.
            presenter?.submitReturn(clueId, reasonCode, content.toString())
        }
    }

    /**
     * Called by the presenter after the reason list loads. A null list is stored but leaves the
     * tag view without a new adapter.
     */
    override fun showReturnConfigs(returnConfigs: ArrayList<BeanReturnConfig>?) {
        this.returnConfigs = returnConfigs
        returnConfigs?.apply configs@{
            tag_flow_view?.apply {
                adapter = object : TagAdapter<BeanReturnConfig>(this@configs) {
                    override fun getView(flowLayout: FlowLayout?, position: Int, t: BeanReturnConfig?): View {
                        // Each tag is a TextView showing the config's desc, inflated against
                        // tag_flow_view without attaching so the flow layout places it itself.
                        var view = LayoutInflater.from(this@ClueReturnActivity)
                                .inflate(R.layout.crm_item_choose_tag_tv, tag_flow_view, false) as TextView
                        view.text = t?.desc
                        return view
                    }
                }
            }
        }
    }

    /**
     * Posting EventRefreshClue before closing lets subscribers reload their clue data.
     */
    override fun onSubmitSuccess() {
        //发送消息给线索列表
        EventBus.getDefault().post(EventRefreshClue())
        //返回上一页
        closePage()
    }

    companion object
}
