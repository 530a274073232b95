/*
 * A LinearLayout that inflates an accident photo area holding eight image pickers and one video
 * picker. It can check that all eight images are filled, pack their URLs into attachment beans or
 * a plain URL list, and reset every picker. The child views are the only state: each private
 * getter looks up its view by id and reads the current imageUrl on every call, so nothing goes
 * stale after a picker changes. Tapping an image to view it large is redirected through intercept
 * to the EditResultCallback given to setCallback, which should be set before the user can tap.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.common.bean.BeanVideoDesc
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.edit.EditResultCallback
import com.valronia.thirdplatform.widget.image.BigImageInterceptor
import com.valronia.thirdplatform.widget.image.MaintenanceGetterImageView
import com.valronia.thirdplatform.widget.image.VideoDescFilter
import com.valronia.thirdplatform.widget.video.MaintenanceGetterVideoView
import java.io.File
import java.util.ArrayList

class MaintenanceCarImgAccident @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), BigImageInterceptor {

    /**
     * Null until setCallback runs and read only by intercept, so a tap before that is still
     * consumed but reported nowhere.
     */
    private var callback: EditResultCallback? = null

    init {
        // Runs during construction so the child views exist before any getter, checkImages or
        // getData can look them up.
        inflateLayout(context, attrs)
    }

    private fun inflateLayout(context: Context?, attrs: AttributeSet?) {
        // Takes the service from the view's own context, not from the nullable constructor
        // argument.
        val inflater = this.context?.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        // attachToRoot is true, so the inflated children sit inside this layout, where the
        // findViewById calls below can reach them.
        inflater.inflate(
            R.layout.maintenance_create_accident_image_area,
            this,
            true
        )
        // Must follow inflation, since the lookups in bindBrowserCallbacks find nothing before the
        // children exist.
        bindBrowserCallbacks()
    }

    private fun bindBrowserCallbacks() {
        // Each image picker found hands big-image browsing to intercept on this view; the ?. skips
        // an id that is missing from the layout.
        findViewById<MaintenanceGetterImageView>(
            R.id.mis_left_front
        )?.also { it.setOnBrowserBigImageCallback(this) }
        findViewById<MaintenanceGetterImageView>(
            R.id.mis_left_back
        )?.also { it.setOnBrowserBigImageCallback(this) }
        findViewById<MaintenanceGetterImageView>(
            R.id.mis_right_front
        )?.also { it.setOnBrowserBigImageCallback(this) }
        findViewById<MaintenanceGetterImageView>(
            R.id.mis_right_back
        )?.also { it.setOnBrowserBigImageCallback(this) }
        findViewById<MaintenanceGetterImageView>(
            R.id.mis_instrument_panel
        )?.also { it.setOnBrowserBigImageCallback(this) }
        findViewById<MaintenanceGetterImageView>(
            R.id.mis_car_license
        )?.also { it.setOnBrowserBigImageCallback(this) }
        findViewById<MaintenanceGetterImageView>(
            R.id.mis_broken_part
        )?.also { it.setOnBrowserBigImageCallback(this) }
        findViewById<MaintenanceGetterImageView>(
            R.id.mis_car_inner
        )?.also { it.setOnBrowserBigImageCallback(this) }
        // The video picker gets a filter whose accept returns false for every description.
        findViewById<MaintenanceGetterVideoView>(
            R.id.mis_car_video
        )?.also { it.setOnBrowserBigVideoCallback(NoVideoBrowserCallback()) }
    }

    /**
     * 检查录入信息是否合法
     *
     * @return false-非法 true-合法
     */
    fun checkImages(): Boolean {
        // Checks run in a fixed order and stop at the first empty slot, showing one toast for it.
        // For the first five slots spaces are removed before the test, so a URL of "  " counts as
        // empty.
        if (TextUtils.isEmpty(getLeftFrontUrl()?.replace(" ", ""))) {
            ToastUtils.showShort(
                R.string.maintenance_empty_tip_left_front_img
            )
            return false
        }
        if (TextUtils.isEmpty(getLeftBackUrl()?.replace(" ", ""))) {
            ToastUtils.showShort(
                R.string.maintenance_empty_tip_left_back_img
            )
            return false
        }
        if (TextUtils.isEmpty(getRightFrontUrl()?.replace(" ", ""))) {
            ToastUtils.showShort(
                R.string.maintenance_empty_tip_right_front_img
            )
            return false
        }
        if (TextUtils.isEmpty(getRightBackUrl()?.replace(" ", ""))) {
            ToastUtils.showShort(
                R.string.maintenance_empty_tip_right_back_img
            )
            return false
        }
        if (TextUtils.isEmpty(getInstrumentPanelUrl()?.replace(" ", ""))) {
            ToastUtils.showShort(
                R.string.maintenance_empty_tip_instrument_panel
            )
            return false
        }
        // From here on spaces are not removed, so a URL of "  " passes the check for the last
        // three slots.
        if (TextUtils.isEmpty(getCarLicenseUrl())) {
            ToastUtils.showShort(
                R.string.maintenance_empty_tip_license_img
            )
            return false
        }
        if (TextUtils.isEmpty(getBrokenPartUrl())) {
            ToastUtils.showShort(
                R.string.maintenance_empty_tip_trouble_position_img
            )
            return false
        }
        if (TextUtils.isEmpty(getCarInnerUrl())) {
            ToastUtils.showShort(
                R.string.maintenance_empty_tip_instrument_desk_img
            )
            return false
        }
        return true
    }

    /**
     * 获取信息
     *
     * @return 数据
     */
    fun getData(): ArrayList<BeanImageAttachments> {
        // Empty slots are skipped, so the list holds from 0 to 9 entries. For example, with only
        // the left-front and licence images set, the result is [category 5, category 1].
        val list = ArrayList<BeanImageAttachments>()
        if (!TextUtils.isEmpty(getLeftFrontUrl())) {
            val beanLeftFront = BeanImageAttachments()
            // Slot codes as set below: left front 5, left back 6, right front 7, right back 8,
            // instrument panel 2, licence 1, broken part 9, interior 10, video 11. The list keeps
            // this order, not numeric order.
            beanLeftFront.pictureCategory = 5
            beanLeftFront.attachmentUrl = getLeftFrontUrl()
            list.add(beanLeftFront)
        }
        if (!TextUtils.isEmpty(getLeftBackUrl())) {
            val beanLeftBack = BeanImageAttachments()
            beanLeftBack.pictureCategory = 6
            beanLeftBack.attachmentUrl = getLeftBackUrl()
            list.add(beanLeftBack)
        }
        if (!TextUtils.isEmpty(getRightFrontUrl())) {
            val beanRightFront = BeanImageAttachments()
            beanRightFront.pictureCategory = 7
            beanRightFront.attachmentUrl = getRightFrontUrl()
            list.add(beanRightFront)
        }
        if (!TextUtils.isEmpty(getRightBackUrl())) {
            val beanRightBack = BeanImageAttachments()
            beanRightBack.pictureCategory = 8
            beanRightBack.attachmentUrl = getRightBackUrl()
            list.add(beanRightBack)
        }
        if (!TextUtils.isEmpty(getInstrumentPanelUrl())) {
            val instrumentPanel = BeanImageAttachments()
            instrumentPanel.pictureCategory = 2
            instrumentPanel.attachmentUrl = getInstrumentPanelUrl()
            list.add(instrumentPanel)
        }
        if (!TextUtils.isEmpty(getCarLicenseUrl())) {
            val carLicense = BeanImageAttachments()
            carLicense.pictureCategory = 1
            carLicense.attachmentUrl = getCarLicenseUrl()
            list.add(carLicense)
        }
        if (!TextUtils.isEmpty(getBrokenPartUrl())) {
            val brokenPart = BeanImageAttachments()
            brokenPart.pictureCategory = 9
            brokenPart.attachmentUrl = getBrokenPartUrl()
            list.add(brokenPart)
        }
        if (!TextUtils.isEmpty(getCarInnerUrl())) {
            val carInner = BeanImageAttachments()
            carInner.pictureCategory = 10
            carInner.attachmentUrl = getCarInnerUrl()
            list.add(carInner)
        }
        // A video entry is added only when the view returns a description and its videoUrl is
        // non-empty. getVideoDesc is called again for each field read.
        if (findViewById<MaintenanceGetterVideoView>(
                R.id.mis_car_video
            )?.getVideoDesc() != null
        ) {
            val attachment = BeanImageAttachments()
            if (!TextUtils.isEmpty(
                    findViewById<MaintenanceGetterVideoView>(
                        R.id.mis_car_video
                    )?.getVideoDesc()?.videoUrl
                )) {
                attachment.attachmentUrl =
                    findViewById<MaintenanceGetterVideoView>(
                        R.id.mis_car_video
                    )?.getVideoDesc()?.videoUrl
                attachment.pictureCategory = 11
                // The whole description object, not only its URL, travels with the category-11
                // entry.
                attachment.attachmentDescription =
                    findViewById<MaintenanceGetterVideoView>(
                        R.id.mis_car_video
                    )?.getVideoDesc()
                list.add(attachment)
            }
        }
        return list
    }

    /**
     * 获取信息
     *
     * @return 数据
     */
    fun getImageList(): ArrayList<String> {
        // Lists the eight image URLs in the same order as getData, without categories and without
        // the video. The !! below relies on TextUtils.isEmpty returning true for null, so a null
        // never reaches it, even though the getter reads the view a second time.
        val list = ArrayList<String>()
        if (!TextUtils.isEmpty(getLeftFrontUrl())) {
            list.add(getLeftFrontUrl()!!)
        }
        if (!TextUtils.isEmpty(getLeftBackUrl())) {
            list.add(getLeftBackUrl()!!)
        }
        if (!TextUtils.isEmpty(getRightFrontUrl())) {
            list.add(getRightFrontUrl()!!)
        }
        if (!TextUtils.isEmpty(getRightBackUrl())) {
            list.add(getRightBackUrl()!!)
        }
        if (!TextUtils.isEmpty(getInstrumentPanelUrl())) {
            list.add(getInstrumentPanelUrl()!!)
        }
        if (!TextUtils.isEmpty(getCarLicenseUrl())) {
            list.add(getCarLicenseUrl()!!)
        }
        if (!TextUtils.isEmpty(getBrokenPartUrl())) {
            list.add(getBrokenPartUrl()!!)
        }
        if (!TextUtils.isEmpty(getCarInnerUrl())) {
            list.add(getCarInnerUrl()!!)
        }
        return list
    }

    fun clearImages() {
        // Passing null to setImage resets each image picker. The video picker is reset by
        // refreshDefaultImage instead, and the stored callback is kept.
        findViewById<MaintenanceGetterImageView>(R.id.mis_left_front)?.setImage(null, null)
        findViewById<MaintenanceGetterImageView>(R.id.mis_left_back)?.setImage(null, null)
        findViewById<MaintenanceGetterImageView>(R.id.mis_right_front)?.setImage(null, null)
        findViewById<MaintenanceGetterImageView>(R.id.mis_right_back)?.setImage(null, null)
        findViewById<MaintenanceGetterImageView>(R.id.mis_instrument_panel)?.setImage(null, null)
        findViewById<MaintenanceGetterImageView>(R.id.mis_car_license)?.setImage(null, null)
        findViewById<MaintenanceGetterImageView>(R.id.mis_broken_part)?.setImage(null, null)
        findViewById<MaintenanceGetterImageView>(R.id.mis_car_inner)?.setImage(null, null)
        findViewById<MaintenanceGetterVideoView>(R.id.mis_car_video)?.refreshDefaultImage()
    }

    /**
     * Replaces any earlier callback; only the latest one receives tapped URLs.
     */
    fun setCallback(callback: EditResultCallback) {
        this.callback = callback
    }

    /**
     * Does a fresh id lookup on each call and returns null when the view is absent or has no
     * imageUrl.
     */
    private fun getLeftFrontUrl(): String? {
        return findViewById<MaintenanceGetterImageView>(
            R.id.mis_left_front
        )?.imageUrl
    }

    private fun getLeftBackUrl(): String? {
        return findViewById<MaintenanceGetterImageView>(
            R.id.mis_left_back
        )?.imageUrl
    }

    private fun getRightFrontUrl(): String? {
        return findViewById<MaintenanceGetterImageView>(
            R.id.mis_right_front
        )?.imageUrl
    }

    private fun getRightBackUrl(): String? {
        return findViewById<MaintenanceGetterImageView>(
            R.id.mis_right_back
        )?.imageUrl
    }

    private fun getInstrumentPanelUrl(): String? {
        return findViewById<MaintenanceGetterImageView>(
            R.id.mis_instrument_panel
        )?.imageUrl
    }

    private fun getCarLicenseUrl(): String? {
        return findViewById<MaintenanceGetterImageView>(
            R.id.mis_car_license
        )?.imageUrl
    }

    private fun getBrokenPartUrl(): String? {
        return findViewById<MaintenanceGetterImageView>(
            R.id.mis_broken_part
        )?.imageUrl
    }

    private fun getCarInnerUrl(): String? {
        return findViewById<MaintenanceGetterImageView>(
            R.id.mis_car_inner
        )?.imageUrl
    }

    /**
     * Passes only the URL to the callback; the file argument is ignored, and the method returns
     * true even when no callback is set.
     */
    override fun intercept(file: File?, url: String?): Boolean {
        callback?.onResult(url)
        return true
    }

    /**
     * The internal constructor lets only this module create the filter, and accept returns false
     * for every description.
     */
    class NoVideoBrowserCallback internal constructor() : VideoDescFilter {
        override fun accept(desc: BeanVideoDesc): Boolean = false
    }
}
