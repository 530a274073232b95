/*
 * Shows the result screen after an invoice is issued. On each resume it posts an EventInvoice
 * created with true on the default EventBus. The back arrow closes the page, and the continue
 * button routes back to trip selection for another invoice.
 */
package com.valronia.staff.finance.invoice.result

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseActivity
import com.valronia.core.bean.event.EventInvoice
import com.valronia.core.widget.TopView
import com.valronia.staff.finance.R
import org.greenrobot.eventbus.EventBus

/**
 * 开票结果
 */
@Route(path = "/finance/invoice/result")
class InvoiceResultActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.finance_activity_invoice_result)
        initViews()
        bindListeners()
    }

    override fun onResume() {
        super.onResume()
        // This is posted in onResume rather than onCreate, so it fires again every time the page
        // returns to the foreground, such as after coming back from the trip list.
        EventBus.getDefault().post(EventInvoice.create(true))
    }

    private fun initViews() {
        val topView: TopView = findViewById(R.id.top_view_invoice_result)
        topView.setLeftImageClickListener { closePage() }
    }

    private fun bindListeners() {
        (findViewById<View>(R.id.goon_open) as Button).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.goon_open -> {
                // 继续开票
                ARouter.getInstance().build("/finance/invoice/travels").navigation(this)
            }
        }
    }

    override fun getPageName(): String {
        return "InvoiceResultActivity"
    }
}
