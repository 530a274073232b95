/*
 * Shows the history list for one receive number, taken from the launching intent. A missing or
 * empty number closes the page at once. Otherwise the list fragment is resolved through ARouter
 * and added to the container. The top bar's left icon closes the page and its right icon opens the
 * help route.
 */
package com.valronia.staff.assets.receive.detail.history

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseActivity
import com.valronia.common.toptab.TopTabInfo
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.TopView
import com.valronia.staff.assets.R

@Route(path = "/assets/receive/detail/history")
class ReceiveCarHistoryDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.assets_activity_receive_history_detail)
        val receiveNo = intent?.getStringExtra("key_receive_no")
        // Returning right after closePage stops the rest of setup, which needs a non-null receive
        // number for createHistoryFragment.
        if (receiveNo.isNullOrEmpty()) {
            closePage()
            return
        }

        findViewById<TopView>(R.id.top_view_receive_detail_history)?.apply {
            setLeftImageClickListener {
                closePage()
            }
        }
        findViewById<TopView>(R.id.top_view_receive_detail_history)?.apply {
            setRightImageClickListener {
                ARouter.getInstance().build("/assets/receive/help").navigation(this@ReceiveCarHistoryDetailActivity)
            }
        }

        val historyDetailFragment = createHistoryFragment(receiveNo)
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved, so such a transaction may not be restored later.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_receive_detail_history_container, historyDetailFragment)
            .commitAllowingStateLoss()
    }

    private fun createHistoryFragment(receiveNo: String): Fragment {
        val extra = Bundle()
        extra.putString("key_receive_no", receiveNo)
        // Puts the list into history mode. The TopTabInfo below reuses the list route and the
        // second argument 2 that the completed tab in ReceiveCarTabDetailActivity uses.
        extra.putBoolean("key_is_history", true)
        val fullInfo = TopTabInfo(0, 2, "/assets/receive/detail/list",
            AppContextHolder.getString(R.string.assets_receive_detail_tab_completed), extra)
        // The navigation result is cast to Fragment, so the route must resolve to a fragment or
        // the cast throws.
        return ARouter.getInstance().build(fullInfo.path)
            .withParcelable("key_top_tab_info", fullInfo)
            .navigation() as Fragment
    }
}
