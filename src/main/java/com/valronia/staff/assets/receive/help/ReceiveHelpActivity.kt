package com.valronia.staff.assets.receive.help

import android.os.Bundle
import com.valronia.app.contract.BaseActivity
import com.valronia.core.widget.TopView
import com.valronia.staff.assets.AssetResources

class ReceiveHelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AssetResources.Layout2.assets_activity_receive_help)
        // If the layout lacks this id, the safe call skips it and the header gets no click
        // handler.
        findViewById<TopView>(AssetResources.Id.top_view_receive_help)?.setLeftImageClickListener {
            showLoading()
        }
    }
}
