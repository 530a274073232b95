/*
 * Shows a three-column grid of handover photos for one batch, either read-only or editable
 * depending on the open type in the intent. In edit mode the grid keeps an "image-add" marker item
 * as the add tile while fewer than 9 items are held. Images picked through OssImageGetter come
 * back as URLs that are appended to the adapter, and the save button hands off to the presenter.
 * The batch number, the edit flag and the adapter are exposed through the HandoverView overrides.
 * Items survive recreation through the saved-instance bundle instead of a fresh load, and leaving
 * in edit mode first asks for confirmation.
 */
package com.valronia.staff.assets.receive.handover

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.assets.R
import com.valronia.staff.assets.dialog.AssetDialogs
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.OssImageGetter
import java.io.File

/**
 * 交接记录详情和拍照展示界面
 */
@Route(path = "/assets/receive/handover")
class HandoverListActivity : MvpActivity<HandoverPresenter>(), HandoverView {

    private var imageAdapter: ImageListAdapter? = null
    private var tips: EmptyStateView? = null

    /**
     * True only when the intent's open type is 2. It drives the title, the save button, the add
     * tile and the back confirmation.
     */
    private var editable: Boolean = false
    private var batchNo: String? = null
    private var imagePicker: OssImageGetter? = null


    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.assets_activity_handover_list)
        // A missing open type defaults to 1, which leaves the page read-only.
        val type = intent?.getIntExtra("key_handover_open_type", 1) ?: 1
        batchNo = intent?.getStringExtra("key_batch_no")
        // Used only to decide whether the first add tile is shown on a fresh start.
        val recordCount = intent?.getIntExtra("key_handover_count_in_list", 0) ?: 0
        if (batchNo.isNullOrEmpty()) {
            closePage()
            return
        }
        findViewById<TopView>(R.id.top_view_handover_list)?.apply {
            setLeftImageClickListener {
                // The left icon goes through onBackPressed, so in edit mode it shows the same
                // confirmation dialog as the system back key.
                onBackPressed()
            }
        }
        // 是否可编辑
        editable = type == 2
        if (!editable) {
            findViewById<TextView>(R.id.tv_handover_tips)?.visibility = View.GONE
            findViewById<TopView>(R.id.top_view_handover_list)?.setTitle(AppContextHolder.getString(R.string.assets_handover_title_detail))
            findViewById<TopView>(R.id.top_view_handover_list)?.setRightText("")
            // Replaces the right-text action with an empty listener, so tapping it does nothing in
            // read-only mode.
            findViewById<TopView>(R.id.top_view_handover_list)?.setRightTextClickListener {
            }
        } else {
            findViewById<TextView>(R.id.tv_handover_tips)?.visibility = View.VISIBLE
            findViewById<TopView>(R.id.top_view_handover_list)?.setTitle(AppContextHolder.getString(R.string.assets_handover_title_edit))
            findViewById<TopView>(R.id.top_view_handover_list)?.setRightText(AppContextHolder.getString(R.string.assets_handover_save))
            findViewById<TopView>(R.id.top_view_handover_list)?.setRightTextClickListener {
                // 提交
                presenter?.saveImages()
            }
        }

        // 初始化RecyclerView
        findViewById<RecyclerView>(R.id.rv_handover_List)?.apply {
            layoutManager = GridLayoutManager(this@HandoverListActivity, 3)
        }
        imageAdapter = ImageListAdapter(this, editable).apply {
            setOnItemListener(object : ImageListAdapter.OnImageActionListener {
                override fun onAddClick() {
                    // 处理添加图片
                    imagePicker?.startImageGetter("handover")
                }

                override fun onDeleteClick(item: String) {
                    // The list is read again after the URL is removed. Below 9 items an add marker
                    // is appended if absent, and at exactly 9 any marker is dropped. Example:
                    // deleting one of 9 photos leaves 8, so the add tile returns at the end.
                    imageAdapter?.removeItem(item)
                    val list = imageAdapter?.getItemList() ?: ArrayList()
                    if (list.size < 9) {
                        if (!list.contains("image-add")) {
                            imageAdapter?.addItem("image-add")
                        }
                    } else if (list.size == 9) {
                        if (list.contains("image-add")) {
                            imageAdapter?.removeItem("image-add")
                        }
                    }
                }

                override fun onImageClick(item: String) {
                    val list = imageAdapter?.getItemList()
                    if (list.isNullOrEmpty()) return
                    // 获取图片列表，排除添加图标
                    val urlList = ArrayList<String>()
                    list.forEach {
                        if (it != "image-add") {
                            urlList.add(it)
                        }
                    }
                    // The index is looked up in the list without the marker. indexOf gives -1 for
                    // an item that is not found, and the range check below turns that into 0.
                    val currentIndex = urlList.indexOf(item)
                    // 跳转到图片浏览器
                    ARouter.getInstance().build("/order/image/browser")
                        .withStringArrayList("key_image_browser_url_list", urlList)
                        .withInt("key_image_browser_index", if (currentIndex in urlList.indices) currentIndex else 0)
                        .navigation(this@HandoverListActivity)
                }
            })
        }
        findViewById<RecyclerView>(R.id.rv_handover_List)?.adapter = imageAdapter

        // 初始化添加按钮
        if (editable) {
            // 照片不足9张时，添加一个添加按钮
            if (savedInstanceState == null && recordCount < 9) {
                imageAdapter?.replaceItems(arrayListOf("image-add"))
            }
        }

        // 初始化图片上传器
        imagePicker = OssImageGetter(this, object : AbsImageGetter.Callback {
            override fun processImage(imageFile: File, url: String) {
                val list = imageAdapter?.getItemList() ?: ArrayList()
                // Removing the marker first lets the new URL land before any fresh marker at the
                // end.
                imageAdapter?.removeItem("image-add")
                val newList = ArrayList<String>()
                newList.add(url)
                // The check uses the size of the fetched list. At 7, 7 + 1 = 8 < 9, so a new add
                // marker follows the URL. At 8 the sum is 9, so none is added.
                if (list.size + newList.size < 9) {
                    newList.add("image-add")
                }
                imageAdapter?.addItems(newList)
            }

            override fun onFinished(isSucceed: Boolean) {
                if (!isSucceed) {
                    // A failed upload only shows a toast, and nothing is added to the grid.
                    ToastUtils.showShort(R.string.common_image_upload_failure)
                }
            }
        })

        // 初始化数据
        if (savedInstanceState == null) {
            // Only a fresh start asks the presenter to load. After recreation the saved bundle's
            // list is used instead.
            presenter?.loadImages()
        } else {
            // 恢复数据
            val urlList = savedInstanceState.getStringArrayList(KEY_IMAGE_LIST)
            imageAdapter?.replaceItems(urlList)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The saved list includes the "image-add" marker if present, so restoring brings the add
        // tile back without checking the count again.
        outState.putStringArrayList(KEY_IMAGE_LIST, imageAdapter?.getItemList())
        super.onSaveInstanceState(outState)
    }

    override fun finish() {
        // Releasing the image getter in finish ties the cleanup to the activity being closed, not
        // to a configuration change.
        imagePicker?.release()
        super.finish()
    }

    override fun getHandoverId() = batchNo

    override fun canAddImages(): Boolean = editable

    override fun getAdapter(): BaseAdapter<String>? = imageAdapter

    override fun getEmptyViewController(): EmptyViewController? = tips

    override fun onBackPressed() {
        if (!canAddImages()) {
            super.onBackPressed()
        } else {
            // In edit mode, leaving needs confirmation. Only a positive answer calls
            // super.onBackPressed; otherwise the page stays open.
            AssetDialogs.showBackDialog(this) { isPositive ->
                if (isPositive) {
                    super.onBackPressed()
                }
            }
        }
    }

    companion object {
        private const val KEY_IMAGE_LIST = "key_image_list"
    }
}
