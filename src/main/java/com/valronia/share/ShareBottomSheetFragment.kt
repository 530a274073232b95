/*
 * Shows a bottom sheet of share targets in a horizontal RecyclerView. newInstance stores the
 * title, summary, thumbnail and link in the fragment arguments, and onCreateView copies them into
 * fields. onViewCreated builds one ShareItem per entry of three parallel companion arrays. Each
 * item's click routes by type to copy-link, WeChat friends, WeChat timeline or DingTalk, and then
 * dismisses the sheet. Only the WeChat paths report their outcome to the optional ShareCallback.
 */
package com.valronia.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.share.dingtalk.DingTalkShare
import com.valronia.share.wechat.WeChatShare

class ShareBottomSheetFragment : BaseFullBottomSheetFragment() {


    /**
     * These stay null until onCreateView reads the arguments. Clicks only happen after that, so
     * every share path sees the values given to newInstance, which may themselves be null.
     */
    private var title: String? = null
    private var summary: String? = null
    private var thumbUrl: String? = null
    private var linkUrl: String? = null

    /**
     * Created on the first DingTalk click and reused afterwards, so it keeps the activity it was
     * first built with.
     */
    private var dingTalkHelper: DingTalkShare? = null

    companion object ShareFragmentFactory {
        // 减少条目的时候，第一步Type有序组织，第二部Type对应的的Title和Icon的资源数组有序组织
        private val shareTypes = arrayOf(ShareItem.TYPE_COPY_LINK,
                ShareItem.TYPE_WECHAT_FRIENDS,
                ShareItem.TYPE_WECHAT_CIRCLE,
                ShareItem.TYPE_DING_TALK)

        private val shareNameResIds = arrayOf(R.string.share_copy_link,
                R.string.share_wechat_friends,
                R.string.share_wechat_timeline,
                R.string.share_ding_talk)

        private val shareIconResIds = arrayOf(R.drawable.share_copy_link,
                R.drawable.share_wechat_friends,
                R.drawable.share_wechat_timeline,
                R.drawable.share_ding_talk)

        /**
         * Divides the screen width in ShareItemViewHolder, so every item gets an equal column.
         */
        private val shareTypeCount = shareTypes.size

        /**
         * The bundle keys must match the ones read in onCreateView. A null argument is stored and
         * read back as null.
         */
        fun newInstance(title: String?, summary: String?, thumbUrl: String?, linkUrl: String?): ShareBottomSheetFragment {
            val fragment = ShareBottomSheetFragment()
            val data = Bundle()
            data.putString("keyTitle", title)
            data.putString("keySummary", summary)
            data.putString("keyThumbUrl", thumbUrl)
            data.putString("keyLinkUrl", linkUrl)
            fragment.setArguments(data)
            return fragment
        }
    }

    /**
     * Invoked only by the two WeChat share paths, through the lambdas they pass. Copy-link and
     * DingTalk never call it.
     */
    private var callback: ShareCallback? = null

    interface ShareCallback {
        fun onSuccess()
        fun onFailure()
    }

    fun setShareCallback(callback: ShareCallback?) {
        this.callback = callback
    }

    override fun getSheetHeight(): Int {
        return DensityUtils.dp2px(157f)
    }

    /**
     * The fields are refreshed from the arguments each time the view is created, before the layout
     * is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = arguments
        title = arguments?.getString("keyTitle")
        summary = arguments?.getString("keySummary")
        thumbUrl = arguments?.getString("keyThumbUrl")
        linkUrl = arguments?.getString("keyLinkUrl")
        return inflater.inflate(R.layout.fragment_share_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment is not attached to an activity, the list is never set up and the sheet
        // stays empty.
        val activity = activity ?: return
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_share)
        recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val dataList = ArrayList<ShareItem>()
        // The loop index reads all three arrays, so a name or icon array shorter than shareTypes
        // throws ArrayIndexOutOfBoundsException.
        for (i in 0 until shareTypes.size) {
            val shareItem = ShareItem(shareTypes[i], shareNameResIds[i], shareIconResIds[i])
            dataList.add(shareItem)
        }
        recyclerView?.adapter = ShareItemAdapter(activity, dataList)
    }

    private fun copyLink(activity: Activity) {
        // The boolean returned by copyToClipboard picks the success or failure toast. The link
        // itself may be null here.
        ValidationUtils.copyToClipboard(linkUrl).let {
            if (it) {
                ToastUtils.showShort(R.string.share_copy_link_success)
            } else {
                ToastUtils.showShort(R.string.share_copy_link_failure)
            }
        }
    }

    private fun shareWechatFriends(activity: Activity) {
        val isWXAppInstalled = WeChatShare.isAppInstalled()
        if (!isWXAppInstalled) {
            ToastUtils.showLong(R.string.share_wechat_not_install)
            return
        }
        // The first argument, false, is the only difference from the timeline call, which passes
        // true. With no callback set, both lambdas do nothing.
        WeChatShare.shareWebpage(false, title, summary, thumbUrl, linkUrl, { callback?.onSuccess() }, { callback?.onFailure() })
    }

    private fun shareWechatTimeline(activity: Activity) {
        val isWXAppInstalled = WeChatShare.isAppInstalled()
        if (!isWXAppInstalled) {
            ToastUtils.showLong(R.string.share_wechat_not_install)
            return
        }
        // On top of the install check, the timeline path also needs isTimelineSupported. Otherwise
        // it shows a version toast and shares nothing.
        val isWXAppSupportAPI = WeChatShare.isTimelineSupported()
        if (!isWXAppSupportAPI) {
            ToastUtils.showLong(R.string.share_wechat_version_down)
            return
        }
        WeChatShare.shareWebpage(true, title, summary, thumbUrl, linkUrl, { callback?.onSuccess() }, { callback?.onFailure() })
    }

    private fun shareDingTalk(activity: Activity) {

        // Lazy creation: the first DingTalk click builds the helper and caches it in
        // dingTalkHelper, and later clicks reuse it.
        var dingDingHelper = dingTalkHelper
        if (dingDingHelper == null) {
            dingDingHelper = DingTalkShare(activity)
            dingTalkHelper = dingDingHelper
        }

        val isDingTalkInstalled = dingDingHelper.isDingTalkInstalled
        if (!isDingTalkInstalled) {
            ToastUtils.showLong(R.string.share_ding_talk_not_install)
            return
        }
        val isDingTalkSupportAPI = dingDingHelper.isApiSupported
        if (!isDingTalkSupportAPI) {
            ToastUtils.showLong(R.string.share_ding_talk_version_down)
            return
        }
        // No success or failure lambdas are passed here, so callback is not invoked for DingTalk
        // shares.
        dingDingHelper.shareWebpage(false, title, summary, thumbUrl, linkUrl)
    }

    fun handleIntent(intent: Intent?) {
    }

    inner class ShareItemAdapter(private val activity: Activity,
                                 private val items: ArrayList<ShareItem>)
        : RecyclerView.Adapter<ShareItemViewHolder>() {

        override fun onCreateViewHolder(container: ViewGroup, popularViewType: Int): ShareItemViewHolder {
            val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val itemView = layoutInflater.inflate(R.layout.share_item_bottom_sheet, container, false)
            return ShareItemViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ShareItemViewHolder, position: Int) {
            holder.bind(activity, items[position])
        }
    }

    inner class ShareItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mShareBtnIcon: ImageView = itemView.findViewById(R.id.iv_share_item)
        private val mShareBtnTitle: TextView = itemView.findViewById(R.id.tv_share_item)

        init {
            // 每个条目平分屏幕宽度
            itemView.post {
                val layoutParams = itemView.layoutParams
                if (layoutParams != null) {
                    val marginWidth = ScreenUtils.getScreenWidth()
                    val columnWidth = (marginWidth.toFloat() / shareTypeCount).toInt()
                    layoutParams.width = columnWidth
                    itemView.layoutParams = layoutParams
                }
            }
        }

        fun bind(activity: Activity, shareItem: ShareItem) {
            mShareBtnIcon.setImageResource(shareItem.shareTypeIcon)
            mShareBtnTitle.setText(shareItem.shareTypeName)
            itemView.setOnClickListener {
                // An unknown type matches the empty else branch, so the click only dismisses the
                // sheet.
                when (shareItem.shareType) {
                    ShareItem.TYPE_COPY_LINK -> {
                        copyLink(activity)
                    }
                    ShareItem.TYPE_WECHAT_FRIENDS -> {
                        shareWechatFriends(activity)
                    }
                    ShareItem.TYPE_WECHAT_CIRCLE -> {
                        shareWechatTimeline(activity)
                    }
                    ShareItem.TYPE_DING_TALK -> {
                        shareDingTalk(activity)
                    }
                    else -> {

                    }
                }
                // This runs after every click, including when a toast reports that the target app
                // is missing or too old, so the user must reopen the sheet to try again.
                dismiss()
            }
        }

    }

}
