/*
 * Builds a form section with a title, a grid of image slots and an optional video slot, and turns
 * what the user picked into attachment beans. `addItems` appends `BeanLocalImageGridItem` entries
 * and installs a grid adapter. The item views that adapter creates write picked URLs back into
 * those same entries, so `getData`, `getImageList` and `isAllValid` read the `items` list rather
 * than the views. Browsing a full-size image is routed to the `EditResultCallback` stored by
 * `setCallback`, and the video slot is given a filter whose `accept` always returns false. Every
 * inflated image view is kept so `release` can free them, and `items` travels through saved
 * instance state.
 */
package com.valronia.staff.maintenance.edit.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.valronia.common.bean.BeanVideoDesc
import com.valronia.core.widget.NestedLineGridView
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.bean.BeanLocalImageGridItem
import com.valronia.staff.maintenance.edit.EditResultCallback
import com.valronia.thirdplatform.video.meta.VideoMetaInfo
import com.valronia.thirdplatform.widget.image.BigImageInterceptor
import com.valronia.thirdplatform.widget.image.ImageChangeListener
import com.valronia.thirdplatform.widget.image.MaintenanceGetterImageView
import com.valronia.thirdplatform.widget.image.VideoDescFilter
import com.valronia.thirdplatform.widget.video.MaintenanceGetterVideoView
import java.io.File

/**
 * 宫格式图片选择控件
 *
 */
@SuppressLint("CustomViewStyleable", "Recycle")
class MaintenanceCommonImageGrid(context: Context?, attributeSet: AttributeSet?) :
        LinearLayout(context, attributeSet) {

    private var title: String? = null

    private var callback: EditResultCallback? = null

    /**
     * Shared model of the grid: each adapter callback reads or mutates the entry at its captured
     * index, and the output methods below read only this list for images.
     */
    private var items = arrayListOf<BeanLocalImageGridItem>()

    /**
     * Each view returned by `getView` is appended here and never removed, so `release` reaches
     * every view the grid has inflated, including repeats if `getView` runs again for an index.
     */
    private var imageViews = ArrayList<MaintenanceGetterImageView>()

    /**
     * 视频分类
     */
    private var videoCategoryId: Int = -1

    init {
        initView(context, attributeSet)
    }

    private fun initView(context: Context?, attributeSet: AttributeSet?) {
        (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.maintenance_common_image_grid,
            this,
            true
        )
        // Defaults when an attribute is absent: video row shown, no title text, normal weight, no
        // star flag.
        val array =
            resources.obtainAttributes(attributeSet, R.styleable.MaintenanceCommonImageGrid)
        val hasVideo = array.getBoolean(R.styleable.MaintenanceCommonImageGrid_img_grid_has_video, true)
        if (hasVideo) {
            findViewById<LinearLayout>(R.id.ll_video)?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_video)?.let {
                it.visibility = View.GONE
            }
        }
        title = array.getString(R.styleable.MaintenanceCommonImageGrid_img_grid_title)
        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_title)?.text = title
        val isBold = array.getBoolean(R.styleable.MaintenanceCommonImageGrid_img_grid_title_bold, false)
        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_title)?.paint?.isFakeBoldText = isBold
        val isStar = array.getBoolean(R.styleable.MaintenanceCommonImageGrid_img_grid_title_star, false)
        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_title)?.setFlowerFlag(isStar)
        // Recycled only after every attribute above has been read.
        array.recycle()
        setVideoCallback()
    }

    /**
     * Appends rather than replaces, then sets a fresh adapter each call, so calling twice with two
     * and three entries shows five slots; `getCount` reads `items.size` when the grid asks.
     */
    fun addItems(list: ArrayList<BeanLocalImageGridItem>) {
        this.items.addAll(list)
        findViewById<NestedLineGridView>(R.id.image_grid)
            .setAdapter(object : NestedLineGridView.GridAdapter {
                override fun getCount(): Int {
                    return items.size
                }

                override fun getView(index: Int, parent: ViewGroup): View {
                    val view =
                        LayoutInflater.from(context).inflate(
                            R.layout.maintenance_common_image_grid_item,
                            parent,
                            false
                        ) as MaintenanceGetterImageView
                    view.setNameText(items[index].mLabel)
                    // Only a positive resource id is applied; 0 or a negative value leaves the
                    // item view's own default.
                    if (items[index].mDefaultResId > 0) {
                        view.setDefaultRes(items[index].mDefaultResId)
                    }
                    view.setImage(null, items[index].mUrl)
                    // A null upload tag is passed as an empty string.
                    view.setImageTypeName(items[index].mUploadTag ?: "")
                    view.setOnBrowserBigImageCallback(object : BigImageInterceptor {
                        override fun intercept(oldFile: File?, oldUrl: String?): Boolean {
                            // The callback gets the slot's current URL, which may be null, and the
                            // interceptor returns true to the image view.
                            callback?.onResult(oldUrl)
                            return true
                        }
                    })
                    view.setChangeListener(object : ImageChangeListener {
                        override fun onImageSet(newFile: File?, newUrl: String?) {
                            // Writing into the entry is what lets `getData` and `getImageList` see
                            // the new image.
                            items[index].mUrl = newUrl
                        }

                        override fun onImageClick(oldFile: File?, oldUrl: String?) {
                            // A click clears the slot's URL to empty, so both output methods skip
                            // this slot until `onImageSet` stores a new URL.
                            items[index].mUrl = ""
                        }
                    })
                    imageViews.add(view)
                    return view
                }
            })
    }

    fun setVideoCategoryId(videoCategoryId: Int) {
        // Non-positive ids are ignored: passing 0 keeps the previous value, which starts at -1 and
        // becomes the video attachment's category.
        if (videoCategoryId > 0) {
            this.videoCategoryId = videoCategoryId
        }
    }

    private fun setVideoCallback() {
        findViewById<MaintenanceGetterVideoView>(R.id.mis_car_video)
            ?.setOnBrowserBigVideoCallback(DisabledVideoCallback())
    }

    private class DisabledVideoCallback : VideoDescFilter {
        override fun accept(videoDesc: BeanVideoDesc): Boolean = false
    }

    fun isAllValid(): Boolean {
        // `all` returns true for an empty list, so a grid with no items counts as valid.
        return items.all { it.inputCheck() }
    }

    /**
     * Image attachments come first, in item order, for non-empty URLs only, followed by at most
     * one video attachment. For example, three slots with the middle one empty plus a recorded
     * video give three entries, the last carrying `videoCategoryId` and the whole video
     * description.
     */
    fun getData(): ArrayList<BeanImageAttachments> {
        val list = arrayListOf<BeanImageAttachments>()
        items.forEach {
            if (!TextUtils.isEmpty(it.mUrl)) {
                val attachments = BeanImageAttachments()
                attachments.pictureCategory = it.mCategory
                attachments.attachmentUrl = it.mUrl
                list.add(attachments)
            }
        }
        if (findViewById<MaintenanceGetterVideoView>(R.id.mis_car_video)?.getVideoDesc() != null) {
            if (!TextUtils.isEmpty(findViewById<MaintenanceGetterVideoView>(R.id.mis_car_video)?.getVideoDesc()?.videoUrl)) {
                val attachments = BeanImageAttachments()
                if (!TextUtils.isEmpty(findViewById<MaintenanceGetterVideoView>(R.id.mis_car_video)?.getVideoDesc()?.videoUrl)) {
                    attachments.attachmentUrl =
                        findViewById<MaintenanceGetterVideoView>(R.id.mis_car_video)?.getVideoDesc()?.videoUrl
                    attachments.pictureCategory = videoCategoryId
                    attachments.attachmentDescription =
                        findViewById<MaintenanceGetterVideoView>(R.id.mis_car_video)?.getVideoDesc()
                    list.add(attachments)
                }
            }
        }
        return list
    }

    fun setCallback(callback: EditResultCallback) {
        this.callback = callback
    }

    fun getImageList(): ArrayList<String> {
        val list = arrayListOf<String>()
        items.forEach {
            if (!TextUtils.isEmpty(it.mUrl)) {
                // `TextUtils.isEmpty` treats null as empty, so the URL cannot be null when `!!`
                // runs.
                list.add(it.mUrl!!)
            }
        }
        return list
    }

    /**
     * 释放资源
     */
    fun release() {
        // Frees every image view the adapter created, then cancels the video view's getter.
        imageViews.forEach {
            it.release()
        }
        findViewById<MaintenanceGetterVideoView>(R.id.mis_car_video)?.cancelGetter()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superData = super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putParcelable("key_super_data", superData)
        // Storing the list lets picked URLs survive recreation; the super state is nested under
        // its own key so restore can hand it back unchanged.
        bundle.putParcelableArrayList("key_data", items)
        return bundle
    }

    /**
     * Non-Bundle state goes straight to the superclass. The item list is replaced only when
     * present, and because the adapter reads the `items` property, its later calls see the
     * restored list.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state != null && state is Bundle) {
            val superData = state.getParcelable<Parcelable>("key_super_data")
            super.onRestoreInstanceState(superData)
            val data = state.getParcelableArrayList<BeanLocalImageGridItem>("key_data")
            if (null != data) {
                items = data
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    // 显示视频文件
    fun setVideo(filePath: String?, title: String?, videoMetaInfo: VideoMetaInfo) {
        // Does nothing if the layout has no video view with this id.
        findViewById<MaintenanceGetterVideoView>(R.id.mis_car_video)?.let {
            it.setVideoData(filePath, title, videoMetaInfo)
        }
    }

    /**
     * 动态修改模块名
     */
    fun setModuleTitle(title: String?){
        // Changes only the label text; the `title` field keeps the value read from the attributes.
        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_title)?.text = title
    }
}
