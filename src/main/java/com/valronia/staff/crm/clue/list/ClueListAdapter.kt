/*
 * Binds clue records into list rows and turns each clue's server-supplied buttons into row
 * actions. ClueViewHolder fills the text fields and then filters a copy of the buttons: code
 * "50301" is dropped and "50311" becomes a dial icon beside the phone number. Up to three of the
 * remaining buttons show inline, and the rest go into a popup opened by the more view. Every
 * button click goes through handleMenuClick, which either confirms in a dialog and forwards to the
 * ClueListListener set by setOnItemClickListener, or navigates by ARouter to another screen.
 */
package com.valronia.staff.crm.clue.list

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.bean.IBeanListMenu
import com.valronia.common.widget.listmenu.ListMenuPopup
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.log.Logger
import com.valronia.core.widget.HorizontalListLayout
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanClueList
import com.valronia.staff.crm.bean.BeanListMenuButton
import kotlin.collections.reverse

/**
 * 线索列表适配器
 */
class ClueListAdapter(context: Context) : BaseAdapter<BeanClueList>(context) {

    private val tag = "ClueListAdapter"

    /**
     * This stays null until setOnItemClickListener is called, and phone or confirm clicks are
     * dropped while it is null. Rows read it at click time, not at bind time, so replacing it
     * takes effect on rows that are already bound.
     */
    private var listener: ClueListListener? = null

    /**
     * Every row uses the same layout and holder, and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanClueList> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.crm_item_clue_list, parent, false)
        return ClueViewHolder(context, view)
    }

    fun setOnItemClickListener(listener: ClueListListener?) {
        this.listener = listener
    }

    private inner class ClueViewHolder(context: Context, itemView: View)
        : BaseViewHolder<BeanClueList>(context, itemView) {

        private val linkNameView: TextView = itemView.findViewById(R.id.tv_link_name)
        private val receiveStatusView: TextView = itemView.findViewById(R.id.tv_receive_status)
        private val followUpStatusView: TextView = itemView.findViewById(R.id.tv_follow_up_status)
        private val phoneNumberView: TextView = itemView.findViewById(R.id.tv_phone_number)
        private val ownerView: TextView = itemView.findViewById(R.id.tv_owner)
        private val customerNameView: TextView = itemView.findViewById(R.id.tv_customer_name)
        private val bottomLayout: LinearLayout = itemView.findViewById(R.id.ll_bottom)
        private val moreView: TextView = itemView.findViewById(R.id.tv_more)
        private val buttonsLayout: HorizontalListLayout = itemView.findViewById(R.id.hll_buttons)

        /**
         * Loaded once per holder. Its bounds are set in init because setCompoundDrawables, unlike
         * the WithIntrinsicBounds variant, draws nothing for a drawable that has no bounds.
         */
        private var callIcon: Drawable = AppContextHolder.getLocalizedResources()
                .getDrawable(R.drawable.crm_clue_list_call)

        init {
            callIcon.setBounds(0, 0, callIcon.minimumWidth, callIcon.minimumHeight)
        }

        /**
         * Holders are recycled, so every branch must reset any state it may have set for a
         * previous clue: the visibility of the phone, customer and bottom views, plus the dial
         * icon and its click listener.
         */
        override fun bindItem(item: BeanClueList, position: Int) {
            linkNameView.text = item.linkmanName
            receiveStatusView.text = item.clueStatusDesc
            followUpStatusView.text = item.followStatusDesc
            if (!TextUtils.isEmpty(item.linkmanPhone)) {
                phoneNumberView.text = item.linkmanPhone
                phoneNumberView.visibility = View.VISIBLE
            } else {
                phoneNumberView.visibility = View.GONE
            }
            Logger.debug(tag,  "进入ClueListAdapter-----" + this.linkNameView.text)
            ownerView.text = String.format(AppContextHolder.getString(
                    R.string.crm_clue_list_owner), item.clueOwnerName)

            if (!TextUtils.isEmpty(item.customerName)) {
                customerNameView.text = item.customerName
                customerNameView.visibility = View.VISIBLE
            } else {
                customerNameView.visibility = View.GONE
            }

            // Works on a copy so the filtering below never alters item.buttons, and a rebind of
            // the same item starts again from the full list.
            val buttons: ArrayList<BeanListMenuButton>? = item.buttons?.let { ArrayList(it) }
            bottomLayout.visibility = View.VISIBLE
            if (buttons != null) {
                var hasCallButton = false
                // 50301 不在按钮栏展示；50311 改为电话号码旁的拨号图标
                val iterator = buttons.iterator()
                while (iterator.hasNext()) {
                    val button = iterator.next()
                    // Removal goes through the iterator, since removing from the list mid-loop
                    // would throw ConcurrentModificationException. These removals change
                    // only the copy, not item.buttons.
                    if (button.buttonCode == "50301") {
                        iterator.remove()
                    }
                    // A button has only one code, so at most one of the two removals fires per
                    // step. Calling iterator.remove twice in one step would throw
                    // IllegalStateException.
                    if (button.buttonCode == "50311") {
                        iterator.remove()
                        hasCallButton = true
                    }
                }


                // With a "50311" button, tapping the number asks the listener to place the call.
                // Without one, both the icon and the click listener are cleared so a recycled row
                // does not keep them.
                if (hasCallButton) {
                    phoneNumberView.setCompoundDrawables(null, null, callIcon, null)
                    phoneNumberView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            listener?.onPhoneClick(item)
                        }
                    })
                } else {
                    phoneNumberView.setCompoundDrawables(null, null, null, null)
                    phoneNumberView.setOnClickListener(null)
                }

                if (buttons.size > 0) {
                    // 外露3个按钮
                    var visibleButtons = ArrayList<BeanListMenuButton>()
                    var moreButtons = ArrayList<IBeanListMenu>()
                    // Example: if 5 buttons [A,B,C,D,E] survive filtering, visibleButtons is
                    // [A,B,C] and moreButtons is [D,E]. With 2 buttons, both stay inline and the
                    // more view is hidden.
                    if (buttons.size > 3) {
                        for (i: Int in 0 until buttons.size) {
                            if (i < 3) {
                                visibleButtons.add(buttons.get(i))
                            } else {
                                moreButtons.add(buttons.get(i))
                            }
                        }
                        moreView.visibility = View.VISIBLE
                    } else {
                        // This aliases the filtered copy, so the reverse below reorders that copy
                        // in place.
                        visibleButtons = buttons
                        moreView.visibility = View.GONE
                    }
                    // The inline list is handed to ButtonAdapter reversed, for example [A,B,C]
                    // becomes [C,B,A], while the popup list keeps its original order.
                    visibleButtons.reverse()

                    // The listener is set even when the more view is hidden. In that case
                    // moreButtons is empty and the gone view cannot be tapped.
                    moreView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val moreMenu = ListMenuPopup(context)
                            moreMenu.listener = object : ListMenuPopup.OnItemSelectedListener {
                                override fun onItemSelected(itemData: IBeanListMenu) {
                                    handleMenuClick(item, itemData)
                                }
                            }
                            moreMenu.show(moreButtons)
                            moreMenu.showAtAnchor(moreView)
                        }
                    })

                    val buttonAdapter = ButtonAdapter(visibleButtons)
                    buttonAdapter.setClickListener(object : HorizontalListLayout.ItemClickListener<BeanListMenuButton> {
                        override fun onItemClick(position: Int, view: View?, itemData: BeanListMenuButton?) {
                            // The !! throws if the layout ever reports a click without item data.
                            handleMenuClick(item, itemData!!)

                        }
                    })
                    buttonsLayout.setAdapter(buttonAdapter)

                } else {
                    // Reached only when every button was filtered out, for example a clue whose
                    // only buttons are "50301" and "50311".
                    bottomLayout.visibility = View.GONE
                }
            } else {
                // With no button list at all, hide the bar and clear any dial icon left over from
                // a previous binding.
                bottomLayout.visibility = View.GONE
                phoneNumberView.setCompoundDrawables(null, null, null, null)
                phoneNumberView.setOnClickListener(null)
            }
        }

        /**
         * Each inline button is an inflated crm_item_clue_list_button view labelled with the
         * button's buttonName.
         */
        inner class ButtonAdapter(items: ArrayList<BeanListMenuButton>) : HorizontalListLayout.ItemAdapter<BeanListMenuButton>(items) {

            override fun getLayoutId(): Int {
                return R.layout.crm_item_clue_list_button
            }

            override fun onBindView(position: Int, view: View?, itemData: BeanListMenuButton?) {
                if (itemData == null || view == null) {
                    return
                }
                (view as TextView).text = itemData.buttonName
            }
        }
    }

    /**
     * Shared by inline and overflow buttons, and any code without a branch here is ignored.
     * "50302" and "50308" ask for confirmation in a dialog before notifying the listener. All
     * other handled codes navigate directly, passing either the clue's id or the whole clue.
     */
    private fun handleMenuClick(item: BeanClueList, itemData: IBeanListMenu) {
        when (itemData.stringCode) {
            // 领取
            "50302" -> {
                val dialog = GreenDialog(
                        context)
                dialog.setTitleText(itemData.name)
                dialog.setMessageText(AppContextHolder.getString(
                        R.string.crm_clue_list_receive_dialog_hint))
                dialog.setLeftButtonText(AppContextHolder.getString(
                        R.string.common_text_cancel))
                dialog.setRightButtonText(AppContextHolder.getString(
                        R.string.common_text_confirm))
                dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
                    override fun onRightButtonClick(totalQuitDialog: GreenDialog?, v: View?) {
                        // Only the confirm button reaches the listener, while cancel just
                        // dismisses the dialog.
                        listener?.onMenuButtonClick(item, itemData, "50302")
                    }

                    override fun onLeftButtonClick(totalQuitDialog: GreenDialog?, v: View?) {
                        dialog.dismiss()
                    }
                })
                // Requires the adapter's context to be an Activity, since any other Context throws
                // ClassCastException here.
                DialogUtils.showDialog(context as Activity, dialog)
            }
            // 转为销售线索
            "50303" -> {

                ARouter.getInstance().build("/crm/create/sales/clue")
                    .withInt("key_intent_clue_id", item.id)
                    .navigation();
            }
            // 写动态
            "50304" -> {

                // The whole clue goes into the route as a Serializable extra, together with a
                // create type of 3.
                ARouter.getInstance().build("/crm/dynamic/create")
                    .withSerializable("call_clue", item)
                    .withInt("dynamic_create_type", 3)
                    .navigation();
            }
            // 分配
            "50305" -> {

                // Distribute and transfer ("50306") open the same route, and only clue_operation
                // differs. "50305" is the value DistributionPresenter.distribute tests to choose
                // allotClue over operateClueTransfer.
                ARouter.getInstance().build("/crm/clue/distribution")
                        .withInt("clue_id", item.id)
                        .withString("clue_operation", "50305")
                        .navigation()

            }
            // 转移
            "50306" -> {

                ARouter.getInstance().build("/crm/clue/distribution")
                    .withInt("clue_id", item.id)
                    .withString("clue_operation", "50306")
                    .navigation()


            }
            // 作废
            "50307" -> {

                ARouter.getInstance().build("/crm/clue/abolish")
                    .withInt("clue_id", item.id)
                    .navigation()

            }
            // 回收
            "50308" -> {
                val dialog = GreenDialog(
                        context)
                dialog.setTitleText(itemData.name)
                dialog.setMessageText(AppContextHolder.getString(
                        R.string.crm_clue_list_recovery_dialog_hint))
                dialog.setLeftButtonText(AppContextHolder.getString(
                        R.string.common_text_cancel))
                dialog.setRightButtonText(AppContextHolder.getString(
                        R.string.common_text_confirm))
                dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
                    override fun onRightButtonClick(totalQuitDialog: GreenDialog?, v: View?) {
                        // Same confirm flow as "50302", but it forwards code "50308".
                        listener?.onMenuButtonClick(item, itemData, "50308")
                    }

                    override fun onLeftButtonClick(totalQuitDialog: GreenDialog?, v: View?) {
                        dialog.dismiss()
                    }
                })
                DialogUtils.showDialog(context as Activity, dialog)
            }
            // 配置市公海
            "50309" -> {

                // Opens the selector with the clue's id and its current publicPondName.
                ARouter.getInstance().build("/crm/select/cityAndDepartment")
                    .withInt("intent_select_type", 0)
                    .withInt("intent_enter_clue_id", item.id)
                    .withString("intent_enter_city_name", item.publicPondName)
                    .navigation()


            }
            // 退回市公海
            "50310" -> {

                ARouter.getInstance().build("/crm/clue/returnpublic")
                    .withInt("clue_id", item.id)
                    .navigation()

            }
        }
    }

    /**
     * 列表监听器
     */
    interface ClueListListener {

        /**
         * 点击菜单
         */
        fun onMenuButtonClick(item: BeanClueList, itemData: IBeanListMenu, buttonCode: String)

        /**
         * 点击拨打电话
         */
        fun onPhoneClick(item: BeanClueList)
    }
}
