/*
 * Form section view that collects a vehicle's instrument-panel photo, licence photo, optional
 * extra photos and one video, then turns them into attachment records for a maintenance form. On
 * creation it inflates its layout and hooks the two fixed image views and the video view to
 * callbacks. It also builds a three-column photo grid whose add button launches an image getter,
 * and that getter's results are appended back into the grid adapter. The host calls setCallback to
 * receive tapped image paths, validate before submitting, getData or getImageList to read the
 * values, and clear when finished. Extra-photo paths are kept across state saving through a
 * Bundle.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.app.contract.BaseActivity
import com.valronia.common.bean.BeanVideoDesc
import com.valronia.common.gallery.ImageGridAdapter
import com.valronia.common.gallery.SpaceItemDecoration
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.edit.EditResultCallback
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.MaintenanceImageGetter
import com.valronia.thirdplatform.widget.image.BigImageInterceptor
import com.valronia.thirdplatform.widget.image.MaintenanceGetterImageView
import com.valronia.thirdplatform.widget.image.VideoDescFilter
import com.valronia.thirdplatform.widget.video.MaintenanceGetterVideoView
import java.io.File

/**
 * The view must be hosted by a BaseActivity, because the constructor casts its context to one when
 * building the image getter.
 */
class MaintenanceCarImgMaintenance(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {



    /**
     * Receives the path of any tapped image, whether fixed or in the grid; it stays null until
     * setCallback is called, and taps before then are ignored.
     */
    private var callback: EditResultCallback? = null

    /**
     * Seed paths for the grid. It starts empty and is replaced by the restored list, which can be
     * null if the Bundle holds no entry under the key.
     */
    private var imageUrls: ArrayList<String>? = ArrayList()

    private var adapter: ImageGridAdapter? = null

    /**
     * Image getter launched by the grid's add button; its callback appends each produced URL to
     * the adapter.
     */
    private var imageUploader : MaintenanceImageGetter

    init {

        // processImage pushes the new URL into the grid adapter; if the adapter is still null the
        // URL is dropped.
        val imagePickerCallback = object: AbsImageGetter.Callback {
            override fun processImage(imageFile: File, url: String) {
                Logger.debug("生成的imageUrl：$url")
                adapter?.addImage(url)
            }

            override fun onFinished(success: Boolean) {
                Logger.error("生成图片失败")
            }
        }
        // Assigned inside init before init() runs, so the property is set by the time initPicList
        // installs the add-click listener that uses it.
        imageUploader = MaintenanceImageGetter((getContext() as BaseActivity), imagePickerCallback)

        init(context, attrs)
    }

    /**
     * Wraps the superclass state in a Bundle together with the grid's current paths; the return
     * inside apply exits the whole method with that Bundle.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superInstance = super.onSaveInstanceState()

        Bundle().apply {
            putParcelable(KEY_SUPER_DATA, superInstance)
            putStringArrayList(KEY_IMAGE_URLS, adapter?.getImagePaths())
            return this
        }
    }

    /**
     * Only a Bundle is unwrapped: its nested superclass state goes to super, and the saved paths
     * replace imageUrls and are pushed into the adapter. Any other state is passed to super as is.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state != null && state is Bundle) {
            super.onRestoreInstanceState(state.getParcelable(KEY_SUPER_DATA))
            imageUrls = state.getStringArrayList(KEY_IMAGE_URLS)
            adapter?.setImagePaths(imageUrls)
        } else {
            super.onRestoreInstanceState(state)
        }

    }

    /**
     * Order matters: the layout must be inflated before initBrowserCallbacks, initPicList and
     * setTitle look up child views. The title attribute is applied only when non-empty, and the
     * TypedArray is recycled afterwards.
     */
    private fun init(context: Context, attrs: AttributeSet) {
        val inflaterService = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)

        val layoutInflater = inflaterService as LayoutInflater
        layoutInflater.inflate(R.layout.maintenance_create_maintenance_image_area, this, true)

        initBrowserCallbacks()

        initPicList()

        val typedArray = resources.obtainAttributes(attrs, R.styleable.MaintenanceCarImgMaintenance)
        val title = typedArray.getString(R.styleable.MaintenanceCarImgMaintenance_maintenance_img_title)
        if (!TextUtils.isEmpty(title)) {
            setTitle(title)
        }
        typedArray.recycle()

    }



    /**
     * Does nothing when the title is empty or the layout has no mflff_title view.
     */
    private fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            val mflffTitle: MaintenanceFlowerLabelForForm? = findViewById(R.id.mflff_title)
            mflffTitle?.setText(title)

        }
    }

    /**
     * Browsing either fixed image forwards its file path to the host callback and returns true
     * from the interceptor. The video filter returns false for every description.
     */
    private fun initBrowserCallbacks() {
        // 仪表盘
        val misInstrumentPanel : MaintenanceGetterImageView? = findViewById(R.id.mis_instrument_panel)
        misInstrumentPanel?.setOnBrowserBigImageCallback(object : BigImageInterceptor {
            override fun intercept(file: File?, filepath: String?): Boolean {
                callback?.onResult(filepath)
                return true
            }
        })

        // 行驶证
        val misLicense : MaintenanceGetterImageView? = findViewById(R.id.mis_license)
        misLicense?.setOnBrowserBigImageCallback(object : BigImageInterceptor {
            override fun intercept(file: File?, filepath: String?): Boolean {
                callback?.onResult(filepath)
                return true
            }
        })

        // 汽车信息的视频
        val misCarVideoGetter : MaintenanceGetterVideoView? = findViewById(R.id.mis_car_video)
        misCarVideoGetter?.setOnBrowserBigVideoCallback(object : VideoDescFilter {
            override fun accept(desc: BeanVideoDesc): Boolean {
                return false
            }
        })
    }

    /**
     * Returns plain URLs in the order panel, licence, then grid paths, skipping an empty panel or
     * licence URL. For example, panel "a", empty licence and grid ["b","c"] give ["a","b","c"].
     * The video is never included.
     */
    fun getImageList(): ArrayList<String> {
        val imageList = ArrayList<String>()
        val instrumentPanelUrl = getInstrumentPanelUrl()
        if (!TextUtils.isEmpty(instrumentPanelUrl)) {
            imageList.add(instrumentPanelUrl!!)
        }

        val licenseUrl = getLicenseUrl()
        if (!TextUtils.isEmpty(licenseUrl)) {
            imageList.add(licenseUrl!!)
        }

        val showImagePaths = adapter?.getImagePaths()
        if (null != showImagePaths && showImagePaths.size > 0) {
            val size = showImagePaths.size

            for (i in 0 until size) {
                imageList.add(showImagePaths[i])
            }
        }
        return imageList
    }

    private fun getInstrumentPanelUrl(): String? {
        // 仪表盘
        val misInstrumentPanel : MaintenanceGetterImageView? = findViewById(R.id.mis_instrument_panel)
        return misInstrumentPanel?.imageUrl
    }

    private fun getLicenseUrl() : String? {
        // 行驶证
        val misLicense : MaintenanceGetterImageView? = findViewById(R.id.mis_license)
        return misLicense?.imageUrl
    }

    /**
     * Checks the panel before the licence, so when both are missing only the panel toast appears.
     * It returns true only when both URLs are non-empty; grid photos and the video are not
     * required.
     */
    fun validate(): Boolean {
        // 仪表盘
        if (TextUtils.isEmpty(getInstrumentPanelUrl())) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_instrument_panel)
            return false
        }
        // 行驶证
        if (TextUtils.isEmpty(getLicenseUrl())) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_license_img)
            return false
        }
        return true
    }

    /**
     * Builds records in the order panel (category 2), licence (1), each grid path (0), then video
     * (11), dropping any record whose URL is empty. For example, both fixed photos, two grid paths
     * and a video with a URL yield five records with categories 2, 1, 0, 0, 11.
     */
    fun getData(): ArrayList<BeanImageAttachments> {
        val resultList = ArrayList<BeanImageAttachments>()

        // 仪表盘
        val beanImageAttachments = BeanImageAttachments()
        beanImageAttachments.pictureCategory = 2
        beanImageAttachments.attachmentUrl = getInstrumentPanelUrl()
        if (!TextUtils.isEmpty(beanImageAttachments.attachmentUrl)) {
            resultList.add(beanImageAttachments)
        }

        // 行驶证
        val beanImageAttachment1 = BeanImageAttachments()
        beanImageAttachment1.pictureCategory = 1
        beanImageAttachment1.attachmentUrl = getLicenseUrl()
        if (!TextUtils.isEmpty(beanImageAttachment1.attachmentUrl)) {
            resultList.add(beanImageAttachment1)
        }

        // 其他
        val showImagePaths = adapter?.getImagePaths()
        if (null != showImagePaths && showImagePaths.size > 0) {
            val size = showImagePaths.size

            for (i in 0 until size) {
                val beanImageAttachment = BeanImageAttachments()
                beanImageAttachment.pictureCategory = 0
                beanImageAttachment.attachmentUrl = showImagePaths[i]
                if (!TextUtils.isEmpty(beanImageAttachment.attachmentUrl)) {
                    resultList.add(beanImageAttachment)
                }
            }
        }
        // 视频
        val misCarVideoGetter : MaintenanceGetterVideoView? = findViewById(R.id.mis_car_video)
        // A video record is built only when a description exists. It carries that description as
        // attachmentDescription and is still dropped if the description's videoUrl is empty.
        if (misCarVideoGetter?.getVideoDesc() != null) {
            val beanImageAttachment = BeanImageAttachments()
            val misCarVideoGetter : MaintenanceGetterVideoView? = findViewById(R.id.mis_car_video)
            beanImageAttachment.attachmentUrl = misCarVideoGetter?.getVideoDesc()?.videoUrl
            beanImageAttachment.pictureCategory = 11
            val misCarVideoGetter1 : MaintenanceGetterVideoView? = findViewById(R.id.mis_car_video)
            beanImageAttachment.attachmentDescription = misCarVideoGetter1?.getVideoDesc()

            if (!TextUtils.isEmpty(beanImageAttachment.attachmentUrl)) {
                resultList.add(beanImageAttachment)
            }
        }

        return resultList
    }



    fun setCallback(callback: EditResultCallback) {
        this.callback = callback
    }

    /**
     * Sets up a three-column grid with 8dp spacing, passes a max count of 10 to the adapter, and
     * turns off nested scrolling for the list.
     */
    private fun initPicList() {
        val picList: RecyclerView? = findViewById(R.id.rl_else_pic_list)
        picList?.setHasFixedSize(true)
        picList?.setNestedScrollingEnabled(false)
        adapter = ImageGridAdapter(getContext()).setMaxCount(10)
        adapter?.setDeleteIconResId(R.drawable.common_delete_green)
        picList?.adapter = adapter
        val layoutManager = GridLayoutManager(getContext(), 3)
        picList?.layoutManager = layoutManager
        val itemHorizontalSpace = DensityUtils.dipToPixels(8f)
        val spaceItemDecoration = SpaceItemDecoration(itemHorizontalSpace)
        picList?.addItemDecoration(spaceItemDecoration)

        // At construction imageUrls is still the empty initial list; restored paths arrive later
        // through onRestoreInstanceState.
        adapter?.setImagePaths(imageUrls)
        adapter?.setListener(object :ImageGridAdapter.OnImageActionListener {
            override fun onAddClick() {
                imageUploader.startImageGetter(MaintenanceImageGetter.defaultGetterType(), false, 0, 0, false, 0, 0, true)
            }

            // Grid taps go to the same host callback as the fixed images.
            override fun onImageClick(path: String?) {
                callback?.onResult(path)
            }
        })
    }

    /**
     * Releases both fixed image views and the image getter, and cancels the video getter. The
     * grid's paths are left in place.
     */
    fun clear() {
        // 仪表盘
        val misInstrumentPanel : MaintenanceGetterImageView? = findViewById(R.id.mis_instrument_panel)
        misInstrumentPanel?.release()

        // 行驶证
        val misLicense : MaintenanceGetterImageView? = findViewById(R.id.mis_license)
        misLicense?.release()

        imageUploader.release()

        // 汽车信息的视频
        val misCarVideoGetter : MaintenanceGetterVideoView? = findViewById(R.id.mis_car_video)
        misCarVideoGetter?.cancelGetter()
    }

    /**
     * Keys shared by onSaveInstanceState and onRestoreInstanceState; both methods read the same
     * constants, so the saved and restored entries stay matched.
     */
    companion object {
        private const val KEY_SUPER_DATA = "key_super_data"
        private const val KEY_IMAGE_URLS = "image_url_list"

    }
}
