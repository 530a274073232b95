/*
 * Shows a static help screen that ARouter opens at "/assets/receive/help". It only sets its layout
 * and closes the page when the top bar's left image is tapped.
 */
package com.valronia.staff.assets.receive.help

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.valronia.app.contract.BaseActivity
import com.valronia.core.widget.TopView
import com.valronia.staff.assets.R

@Route(path = "/assets/receive/help")
class ReceiveHelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.assets_activity_receive_help)
        // If the layout has no such TopView, the safe call skips the listener and the screen has
        // no close action there.
        findViewById<TopView>(R.id.top_view_receive_help)?.setLeftImageClickListener {
            closePage()
        }
    }
}
