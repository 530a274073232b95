/*
 * Shows a dialog where the user picks a handling method for a warning on a car number and then
 * confirms it. Tapping the selector row fills a lazily created MenuPopup with menuButtons. Picking
 * an item writes its name into the text field and keeps its intCode in dealMethodCode. The right
 * button passes that code to resultCallback and closes the dialog, or shows a toast and stays open
 * when nothing was picked. carNumber is read in onCreate and menuButtons on tap, so they must be
 * set before the dialog is shown or the selector is opened.
 */
package com.valronia.staff.monitor.warning.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.bean.IBeanListMenu
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.core.utils.StatusBarUtil
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanListMenuButton
import com.valronia.staff.monitor.warning.dialog.popup.MenuPopup

class HandleWarnDialog protected constructor(context: Context) : Dialog(context), View.OnClickListener {
    private var carNumber: String? = null
    private var menuButtons: ArrayList<BeanListMenuButton>? = null
    private var menuPopup: MenuPopup? = null
    /**
     * Stays null until an item is picked in the popup, and the confirm button refuses to proceed
     * while it is null.
     */
    private var dealMethodCode: Int? = null
    private var resultCallback: (Int) -> Unit = {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.monitor_dialog_handle_warn)
        val window = window
        if (window != null) {
            // Together with the rl_top and rl_bottom handlers below, touches outside the content
            // card close the dialog.
            setCanceledOnTouchOutside(true)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window covers the full width and the screen height less the status bar height.
            // The card inside it is sized separately below.
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight())
            val content = findViewById<View>(R.id.ll_content) as LinearLayout?
            content?.post {
                val content = findViewById<View>(R.id.ll_content) as LinearLayout
                val layoutParams = content.layoutParams
                layoutParams.width = (ScreenUtils.getScreenWidth() * 0.84f).toInt()
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                val content1 = findViewById<View>(R.id.ll_content) as LinearLayout?
                content1?.layoutParams = layoutParams
            }
        }
        val dialogBeanCarNumber = findViewById<View>(R.id.tv_car_number) as TextView?
        dialogBeanCarNumber?.text = carNumber
        val rlTop = findViewById<View>(R.id.rl_top) as FrameLayout?
        rlTop?.setOnClickListener(this)
        val rlBottom = findViewById<View>(R.id.rl_bottom) as FrameLayout?
        rlBottom?.setOnClickListener(this)
        val llSelectDealMethod = findViewById<View>(R.id.ll_select_deal_method) as LinearLayout?
        llSelectDealMethod?.setOnClickListener(this)
        val tvDialogRightButton = findViewById<View>(R.id.tvDialogRightButton) as TextView?
        tvDialogRightButton?.setOnClickListener(this)
        val tvDialogLeftButton = findViewById<View>(R.id.tvDialogLeftButton) as TextView?
        tvDialogLeftButton?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            val id = v.id
            when (id) {
                R.id.ll_select_deal_method -> {
                    val menuButtons = this.menuButtons ?: return
                    if (menuPopup == null)
                        // Built once with the app context and then reused. Its listener and items
                        // are replaced on every open.
                        menuPopup = MenuPopup(AppContextHolder.getContext())
                    val beanListMenus = ArrayList<IBeanListMenu>()
                    menuButtons.forEach {
                        beanListMenus.add(it)
                    }
                    menuPopup?.setItemClickListener(object : MenuPopup.OnItemClickListener {
                        override fun onItemClick(menuButton: IBeanListMenu) {
                            val etDealMethod = findViewById<View>(R.id.et_deal_method) as TextView?
                            etDealMethod?.text = menuButton.name
                            dealMethodCode=menuButton.intCode
                        }
                    })
                    menuPopup?.setMenuItems(beanListMenus)
                    menuPopup?.showAtAnchor(findViewById<View>(R.id.iv_show_pop) as ImageView)
                }

                R.id.tvDialogRightButton -> {
                    val code=dealMethodCode
                    // Without a picked method, a toast asks the user to choose one and the dialog
                    // stays open.
                    if (code==null){
                        ToastUtils.showShort(AppContextHolder.getString(R.string.common_monitor_dialog_go_select_deal_method))
                        return
                    }
                    resultCallback.invoke(code)
                    dismiss()
                }
                R.id.tvDialogLeftButton -> {
                    dismiss()
                }
                // The areas above and below the card act as a dismiss backdrop.
                R.id.rl_top, R.id.rl_bottom -> {
                    dismiss()
                }
            }
        }
    }



    companion object {
    }


}
