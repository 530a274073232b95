/*
 * Lets the user pick one reason from a server-supplied list and submit it to abolish a clue. On
 * creation it reads the clue id, closes at once when the id is 0, and otherwise wires the submit
 * button and asks the presenter for the list. showReturnConfigs both stores the list and fills the
 * tag layout, so tag positions index into returnConfigs. A successful submit comes back as
 * onAbolishSuccess, which posts EventRefreshClue before closing.
 */
package com.valronia.staff.crm.clue.abolish

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanReturnConfig
import com.valronia.staff.crm.details.view.FlowLayout
import com.valronia.staff.crm.clue.view.tag.TagAdapter
import com.valronia.staff.crm.clue.view.tag.TagFlowLayout
import com.valronia.staff.crm.event.EventRefreshClue
import org.greenrobot.eventbus.EventBus

@Route(path = "/crm/clue/abolish")
class ClueAbolishActivity : MvpActivity<ClueAbolishPresenter>(), ClueAbolishView {

    private var clueId = 0

    /**
     * ReturnConfigs
     */
    private var returnConfigs: ArrayList<BeanReturnConfig>? = ArrayList()
    /**
     * Recomputed from the tag selection on every submit click; while it is empty, no request is
     * sent.
     */
    private var selectedCode: String = ""

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.crm_activity_clue_abolish)
        val topView = findViewById<TopView>(R.id.top_view)
        topView?.setLeftImageClickListener{ closePage() }
        clueId = intent.getIntExtra("clue_id", 0)
        if (0 == clueId) {
            closePage()
            return
        }
        bindSubmitListener()
        presenter?.loadReturnConfigs()
    }

    private fun bindSubmitListener() {
        findViewById<TextView>(R.id.tv_submit)?.setOnClickListener {
            // 单选：取最后一个选中项
            val layout = findViewById<TagFlowLayout>(R.id.tag_flow_view)
            val tags = layout?.getSelectedList()
            if (null != tags) {
                // The last position the selection yields wins. With position 2 selected,
                // selectedCode becomes returnConfigs[2].code, or empty when that entry has no
                // code. An empty selection clears it, while a null layout or selection keeps the
                // earlier value.
                var lastTag:Int? = null;
                for(t in tags){
                    lastTag = t
                }
                if (null != lastTag) {
                    selectedCode = returnConfigs?.get(lastTag)?.code ?: ""
                } else {
                    selectedCode = ""
                }
            }
            // Reached when nothing is selected or the chosen entry has no code; only the hint
            // toast is shown.
            if(TextUtils.isEmpty(selectedCode)) {
                ToastUtils.showShort(AppContextHolder.getString(R.string.crm_clue_abolish_reason_hint))
                return@setOnClickListener
            }
            presenter?.abolishClue(clueId, selectedCode)
        }
    }

    override fun showReturnConfigs(data: ArrayList<BeanReturnConfig>?) {
        this.returnConfigs = data
        if (null != data) {
            val layout = findViewById<TagFlowLayout>(R.id.tag_flow_view)
            // Adapter positions equal list indices, which the submit handler relies on when it
            // maps a selected position back to returnConfigs.
            layout?.setAdapter(object : TagAdapter<BeanReturnConfig>(data) {
                override fun getView(parent: FlowLayout?, position: Int, t: BeanReturnConfig?): View {
                    val tv = LayoutInflater.from(this@ClueAbolishActivity)
                            .inflate(R.layout.crm_item_choose_tag_tv, findViewById<TagFlowLayout>(R.id.tag_flow_view), false) as TextView
                    tv.text = t?.desc
                    return tv
                }
            })
        }
    }

    override fun onAbolishSuccess() {
        EventBus.getDefault().post(EventRefreshClue())
        closePage()
    }

}
