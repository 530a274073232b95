/*
 * Hosts a three-column grid of at most nine image tiles and keeps the "image-add" sentinel as a
 * trailing add tile while there is room. Add clicks go to an OssImageGetter, whose processImage
 * callback appends the new URL and decides whether the sentinel comes back. Delete clicks remove
 * an entry and restore the sentinel below nine entries. Changes are reported to
 * OnImageListChangedListener, the list is saved and restored with the view's instance state, and
 * callers read back the URLs without the sentinel through getImageUrlList.
 */
package com.valronia.thirdplatform.upload

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseActivity
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.OssImageGetter
import java.io.File

/**
 * Grid of up to 9 uploaded images; the item "image-add" stands for the add button.
 */
class UploadImageRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private val adapter: UploadImageAdapter = UploadImageAdapter(context, true)
    private val adapterListener = object : UploadImageAdapter.OnImageActionListener {
        override fun onAddClick() {
            // Does nothing when the getter was not created, which happens when the view's context
            // is not a BaseActivity.
            imageUploader?.startImageGetter("handover")
        }

        override fun onDeleteClick(imageUrl: String) {
            adapter.removeItem(imageUrl)
            if (imageUrl != "image-add") {
                changeListener?.onImageRemoved(imageUrl)
            }
            // Example: with nine images and no add tile, deleting one leaves eight entries, so the
            // sentinel is appended and the grid shows eight images plus the add tile.
            val imageList = adapter.getItemList() ?: ArrayList()
            if (imageList.size < 9) {
                if (!imageList.contains("image-add")) {
                    adapter.addItem("image-add")
                }
            } else if (imageList.size == 9 && imageList.contains("image-add")) {
                adapter.removeItem("image-add")
            }
        }

        override fun onItemClick(imageUrl: String) {
            val imageList = adapter.getItemList()
            if (imageList.isNullOrEmpty()) {
                return
            }
            val data = ArrayList<String>()
            for (url in imageList) {
                if (url != "image-add") {
                    data.add(url)
                }
            }
            // Indexes into the list without the sentinel so that it matches positions in the
            // browser; a URL that is not found falls back to 0.
            var index = data.indexOf(imageUrl)
            index = if (index in 0 until data.size) index else 0

            ARouter.getInstance().build("/order/image/browser")
                    .withStringArrayList("key_image_browser_url_list", data)
                    .withInt("key_image_browser_index", index)
                    .navigation()
        }
    }
    private var imageUploader: OssImageGetter? = null
    private var changeListener: OnImageListChangedListener? = null

    init {
        // Only the left padding changes, to 7dp; the other sides keep their current values.
        setPadding(DensityUtils.dpToPx(7f), paddingTop, paddingRight, paddingBottom)
        layoutManager = GridLayoutManager(context, 3)
        setAdapter(adapter)
        // A fresh grid holds only the add tile.
        adapter.replaceItems(arrayListOf("image-add"))
        adapter.setListener(adapterListener)
        val activity: Context? = getContext()
        if (activity is BaseActivity) {
            imageUploader = OssImageGetter(activity, object : AbsImageGetter.Callback {
                override fun processImage(imageFile: File, url: String) {
                    val dataList = adapter.getItemList() ?: ArrayList()
                    var img = arrayListOf<String>()
                    img.add(url)
                    // The sentinel is removed from the list read here before counting, so
                    // dataList.size counts images only.
                    dataList.remove("image-add")
                    // Example: seven images give 7 + 1 = 8, below 9, so the new URL and the add
                    // tile are appended; eight images give 9, so only the URL is appended and the
                    // grid is full.
                    if (dataList.size + img.size < 9) {
                        img.add("image-add")
                    }
                    adapter.addItems(img)
                    changeListener?.onImageAdded(url)
                }

                override fun onFinished(success: Boolean) {
                    if (!success) {
                        ToastUtils.showShort(R.string.common_image_upload_failure)
                    }
                }
            })
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle is unpacked, using the keys written by onSaveInstanceState; any other
        // state goes to the parent unchanged.
        if (state is Bundle) {
            val imageList = state.getStringArrayList(KEY_DATA_LIST)
            if (imageList != null) {
                adapter.replaceItems(imageList)
            }
            val superSave = state.getParcelable<Parcelable>(KEY_PARENT_STATE)
            super.onRestoreInstanceState(superSave)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val state = Bundle()
        // The adapter list is saved with the sentinel included, so restoring brings back the add
        // tile where it was.
        state.putStringArrayList(KEY_DATA_LIST, adapter.getItemList())
        val superSave = super.onSaveInstanceState()
        state.putParcelable(KEY_PARENT_STATE, superSave)
        return state
    }

    fun startUpload() {
        // Only calls release on the image getter, if one exists.
        imageUploader?.release()
    }

    fun getImageUrlList(): ArrayList<String> {
        // Returns an empty list when the grid holds only the add tile or nothing.
        val urlList = ArrayList<String>()
        val items = adapter.getItemList()
        if (!items.isNullOrEmpty()) {
            for (item in items) {
                if (item != "image-add") {
                    urlList.add(item)
                }
            }
        }
        return urlList
    }

    fun setOnImageListChangedCallback(callback: OnImageListChangedListener?) {
        changeListener = callback
    }

    fun setImageList(imageList: ArrayList<String>) {
        val availableList = ArrayList<String>()
        for (url in imageList) {
            availableList.add(url)
        }
        // Example: three URLs give four entries with the add tile last; nine or more are kept as
        // given, with no add tile.
        if (availableList.size < 9) {
            availableList.add("image-add")
        }
        adapter.replaceItems(availableList)
    }

    interface OnImageListChangedListener {

        fun onImageAdded(imageUrl: String)

        fun onImageRemoved(imageUrl: String)

    }

    companion object {
        private const val KEY_DATA_LIST = "key_data_list"
        private const val KEY_PARENT_STATE = "key_parent_state"
    }
}
