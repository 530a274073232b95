/*
 * Backs a horizontal photo strip in which each string item is an image URL shown as a rounded
 * thumbnail, except a final marker item, which is drawn as an add button. getItemViewType decides
 * which holder each position gets, and both holders call it again when binding. Taps on
 * thumbnails, delete icons and the add button are passed to the one ActionListener set through
 * getItemListener. The add button builds a ContractImageGetter on first use and keeps it on the
 * adapter; its callback reports the picked image URL, and releaseDownloader releases it when the
 * screen ends.
 */
package com.valronia.staff.photograph

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.app.contract.BaseActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.log.Logger
import com.valronia.staff.R
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.ContractImageGetter
import java.io.File

class PhotoListAdapter constructor(context: Context,private val showDelete:Boolean) : BaseAdapter<String>(context) {

    /**
     * Receives item taps, deletions and replacements; until getItemListener is called it stays
     * null and taps do nothing.
     */
    private var listener : ActionListener ? = null
    private var downloader: ContractImageGetter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        return createItemHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val isLast:Boolean=position==(items.size - 1)
        // Type 2 (add) is used only for the last position, and only when that item is the marker
        // string; e.g. items [url, marker] give types 1 and 2, while [url, url] give 1 and 1.
        val isLastPattam: Boolean =isLast && (!TextUtils.isEmpty(items.get(position)) && items.get(position).equals("*#7370#"))

         return if (isLast&&isLastPattam) 2
                else 1
    }

    override fun getItemId(position: Int): Long {
        return 2
    }

    fun isDeletable():Boolean{
        return showDelete
    }


    fun createItemHolder(parent: ViewGroup, i: Int): BaseViewHolder<String> {
        // Type 1 inflates the thumbnail layout; any other type, in practice 2, inflates the
        // add-icon layout.
        val layoutInflater: LayoutInflater = context.getSystemService("layout_inflater") as LayoutInflater
        val viewHolder = if (ITEM_VIEW_TYPE_PIC == i) {
            ImageViewHolder(context, layoutInflater.inflate(R.layout.item_add_phone_layout, parent, false))
        } else {
            AddViewHolder(context, layoutInflater.inflate(R.layout.item_add_phone_click_icon, parent, false))
        }
        return viewHolder
    }

    //推出后，并不不取消图片链接请求，这里同样先取消请求
    fun releaseDownloader() {
        if (downloader != null) {
            downloader!!.release()
        }
    }

    fun getItemListener(listener:ActionListener){
        this.listener=listener
    }

    inner class ImageViewHolder(context: Context, itemView: View) : BaseViewHolder<String>(context, itemView) {

        private val imageView: ImageView

        private val deleteView: ImageView

        init {
            imageView = itemView.findViewById(R.id.iv_look_pic)
            deleteView = itemView.findViewById(R.id.iv_look_delete)
        }

        override fun bindItem(t: String, position: Int) {
            if (getItemViewType(position) == ITEM_VIEW_TYPE_PIC) {
                ImageLoader.loadRoundedUrl(context, imageView, t, R.drawable.image_place_holder, 10)

                if (isDeletable()) {
                    // The position captured here is the one at bind time, and the listener uses it
                    // as an index into its own list.
                    deleteView.setOnClickListener { listener?.onItemDelete(position)}
                } else {
                    deleteView.visibility = View.GONE
                }

                imageView.setOnClickListener { listener?.onItemClick(position) }
            }
        }
    }


    inner class AddViewHolder(context: Context, itemView: View) : BaseViewHolder<String>(context, itemView) {

        private val iconView: ImageView

        /**
         * Position of the last tapped add button; the image getter callback reads it later, after
         * the click handler has returned.
         */
        private var clickPosition:Int=0

        init {
            iconView = itemView.findViewById(R.id.iv_click_icon)
        }
        override fun bindItem(t: String, position: Int) {
            iconView.setOnClickListener {
                clickPosition=position
                if (getItemViewType(position) == ITEM_VIEW_TYPE_ADD) {
                    // Created on the first tap and kept on the adapter, so later taps reuse the
                    // same getter and the callback built here.
                    if (downloader == null) {
                        downloader = ContractImageGetter(context as BaseActivity, object : AbsImageGetter.Callback {
                            override fun processImage(imageFile: File, imageUrl: String) {
                                listener?.onItemReplaced(clickPosition,imageUrl)
                            }
                            override fun onFinished(success: Boolean) {
                                // Called for both success and failure, but it only logs, so a
                                // failed pick leaves the list unchanged.
                                Logger.info("BottomAdapter", "## onGetImageFailure")
                            }
                        })
                    }
                    downloader?.startImageGetter("checkCar")
                }
            }
        }

    }

    interface ActionListener {
        fun onItemClick(pos:Int)
        fun onItemReplaced(pos:Int,imgUrl: String)
        fun onItemDelete(pos:Int)
    }

    companion object {

        /** 图片更换  */
        private val ITEM_VIEW_TYPE_PIC = 1

        /** + 增加  */
        private val ITEM_VIEW_TYPE_ADD = 2
    }

}
