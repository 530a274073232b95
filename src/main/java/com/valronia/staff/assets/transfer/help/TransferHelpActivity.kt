/*
 * Shows the static help layout for transfer-out and transfer-in handling; the top bar's left image
 * closes the page, and it loads no data and keeps no state.
 */
package com.valronia.staff.assets.transfer.help

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.valronia.app.contract.BaseActivity
import com.valronia.core.widget.TopView
import com.valronia.staff.assets.R

/**
 *     desc   : 迁出/迁入办理帮助页
 */
@Route(path = "/assets/transfer/help")
class TransferHelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.assets_activity_transfer_help)

        // The ?. call leaves the back handler unset when the layout has no TopView with this id.
        findViewById<TopView>(R.id.top_view_transfer_help)?.apply {
            setLeftImageClickListener {
                closePage()
            }
        }
    }
}
