/*
 * Drives the accident repair screen: it loads the price form and the accident image attachments,
 * submits price info and attachment URLs, and builds the image grid items the view shows. Each
 * network method follows the same steps: get the call from MaintenanceApi, pass it to
 * callWhenReady, show the loading dialog, then enqueue a callback. The callback hides the loading
 * state and either hands data to the view or shows a message, but only while the view is still
 * attached. The group type lookups below map two number ranges, 1 to 10 and 22 to 28, onto the
 * same labels, tips, drawables and image type constants, and createDefaultItems must stay
 * consistent with them.
 */
package com.valronia.staff.maintenance.edit.repairing.accident

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanCarImageVideoAttachments
import com.valronia.staff.maintenance.bean.BeanLocalImageGridItem
import com.valronia.staff.maintenance.bean.BeanPriceFormInfo
import com.valronia.thirdplatform.image.MaintenanceImageGetter

/** 事故维修组件 Presenter，负责加载维修价格表和事故图片附件。 */
class AccidentPresenter : BasePresenter<AccidentView>() {

    /**
     * A null or empty id returns at once, so no request is built and no loading dialog appears.
     * The parsed BeanPriceFormInfo, which may be null, goes straight to showPriceForm.
     */
    fun loadPriceForm(id: String?) {
        if (TextUtils.isEmpty(id)) return
        val call = ServiceCache.getService(MaintenanceApi::class.java).getPriceInfo(id)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<BeanPriceFormInfo>(true, true) {
            override fun onData(info: BeanPriceFormInfo?) {
                // A response can arrive after the view has detached; in that case nothing is shown
                // and the result is dropped.
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    view?.showPriceForm(info)
                }
            }

            // Hides the loading dialog and shows a short toast only when the callback's message is
            // non-empty, so a null or empty message ends silently. The code, throwable and handled
            // arguments are not read here.
            override fun onResult(code: Int?, throwable: Throwable?, handled: Boolean) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(message)
                    }
                }
            }
        })
    }

    /**
     * Unlike the two load methods, this does not check constructionNo for emptiness; an empty
     * constructionNo still reaches the request.
     */
    fun submitPriceInfo(
        constructionNo: String?,
        type: Int,
        constructionEndMileage: String?,
        totalFeeAmount: String?,
        accidentMatFee: String?,
        detailJson: String?,
        attachmentUrl: String
    ) {
        // All seven values are passed through unchanged, so any formatting of the mileage, fee
        // amounts and detailJson must already be done by the caller.
        val call = ServiceCache.getService(MaintenanceApi::class.java).submitPriceInfo(
            constructionNo, type, constructionEndMileage, totalFeeAmount, accidentMatFee, detailJson, attachmentUrl
        )
        callWhenReady(call)
        view?.showLoadingDialog(true)
        // The response body is typed as Any and ignored; only reaching onData counts as success.
        call.enqueue(object : SimpleHttpCallback<Any>(true, true) {
            override fun onData(t: Any?) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    view?.showUploadSuccess()
                }
            }

            override fun onResult(code: Int?, throwable: Throwable?, handled: Boolean) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(message)
                    }
                }
            }
        })
    }

    /**
     * Shares its success path with submitPriceInfo, so the view cannot tell which of the two
     * calls finished.
     */
    fun saveAttachmentUrl(id: String?, attachmentUrl: String) {
        // The id is not checked for emptiness, unlike in loadAttachments, so a null or empty id
        // still reaches submitImageData.
        val call = ServiceCache.getService(MaintenanceApi::class.java).submitImageData(id, attachmentUrl)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : SimpleHttpCallback<Any>(true, true) {
            override fun onData(t: Any?) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    view?.showUploadSuccess()
                }
            }

            override fun onResult(code: Int?, throwable: Throwable?, handled: Boolean) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(message)
                    }
                }
            }
        })
    }

    /**
     * Same empty-id guard as loadPriceForm: a null or "" id sends no request and shows no dialog.
     */
    fun loadAttachments(id: String?) {
        if (TextUtils.isEmpty(id)) return
        val call = ServiceCache.getService(MaintenanceApi::class.java).getImageData(id)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<ArrayList<BeanCarImageVideoAttachments>>(true, true) {
            override fun onData(list: ArrayList<BeanCarImageVideoAttachments>?) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    // The list is passed as received and may be null or empty; the view decides
                    // how to show either case.
                    view?.showAttachments(list)
                }
            }

            override fun onResult(code: Int?, throwable: Throwable?, handled: Boolean) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(message)
                    }
                }
            }
        })
    }

    /**
     * Passes its arguments to the BeanLocalImageGridItem constructor in the same order. It is a
     * separate method so that createDefaultItems can build each item in one call.
     */
    fun createImageItem(
        title: String?,
        groupType: Int,
        imageUrl: String?,
        isUploadItem: Boolean,
        emptyTip: String?,
        category: String?,
        defaultResId: Int
    ): BeanLocalImageGridItem = BeanLocalImageGridItem(
        title, groupType, imageUrl, isUploadItem, emptyTip, category, defaultResId
    )

    /**
     * Builds five upload slots in a fixed order, using group types 22 to 26. Each label, empty tip
     * and drawable matches what getLabel, getEmptyTip and getDefaultImageRes return for the same
     * type. For example, type 22 gets the left front label, tip and image in both places, so a
     * change here needs a matching change there.
     */
    fun createDefaultItems(): ArrayList<BeanLocalImageGridItem> {
        val result = ArrayList<BeanLocalImageGridItem>()
        // An imageUrl of "" together with isUploadItem = true marks a slot that has no picture
        // yet; the defaultResId drawable stands in until one is added.
        result.add(createImageItem(
            AppContextHolder.getString(R.string.maintenance_label_left_front_char),
            22, "", true,
            AppContextHolder.getString(R.string.maintenance_empty_tip_left_front_img),
            MaintenanceImageGetter.Companion.othersType,
            R.drawable.maintenance_image_default_left_front
        ))
        result.add(createImageItem(
            AppContextHolder.getString(R.string.maintenance_label_left_back_char),
            23, "", true,
            AppContextHolder.getString(R.string.maintenance_empty_tip_left_back_img),
            MaintenanceImageGetter.Companion.othersType,
            R.drawable.maintenance_image_default_left_back
        ))
        result.add(createImageItem(
            AppContextHolder.getString(R.string.maintenance_label_right_front_char),
            24, "", true,
            AppContextHolder.getString(R.string.maintenance_empty_tip_right_front_img),
            MaintenanceImageGetter.Companion.othersType,
            R.drawable.maintenance_image_default_right_front
        ))
        result.add(createImageItem(
            AppContextHolder.getString(R.string.maintenance_label_right_back_char),
            25, "", true,
            AppContextHolder.getString(R.string.maintenance_empty_tip_right_back_img),
            MaintenanceImageGetter.Companion.othersType,
            R.drawable.maintenance_image_default_right_back
        ))
        // Only this slot uses dashboardType as its category. The four corner slots use othersType,
        // matching getImageUrl for types 22 to 25 and 26.
        result.add(createImageItem(
            AppContextHolder.getString(R.string.maintenance_label_instrument_panel_char),
            26, "", true,
            AppContextHolder.getString(R.string.maintenance_empty_tip_instrument_panel),
            MaintenanceImageGetter.Companion.dashboardType,
            R.drawable.maintenance_image_default_instrument_panel
        ))
        return result
    }

    /**
     * Each pair shares one label, so getLabel(5) and getLabel(22) both return the left front
     * label. Types not listed, such as 3, 4, 11 or 21, get "".
     */
    fun getLabel(groupType: Int): String {
        return when (groupType) {
            1 -> AppContextHolder.getString(R.string.maintenance_label_car_license_char)
            2, 26 -> AppContextHolder.getString(R.string.maintenance_label_instrument_panel_char)
            5, 22 -> AppContextHolder.getString(R.string.maintenance_label_left_front_char)
            6, 23 -> AppContextHolder.getString(R.string.maintenance_label_left_back_char)
            7, 24 -> AppContextHolder.getString(R.string.maintenance_label_right_front_char)
            8, 25 -> AppContextHolder.getString(R.string.maintenance_label_right_back_char)
            9, 27 -> AppContextHolder.getString(R.string.maintenance_label_accident_site_char)
            10, 28 -> AppContextHolder.getString(R.string.maintenance_label_dashboard_char)
            else -> ""
        }
    }

    /**
     * Uses the same pairs as getLabel and falls back to "". Note that 10 and 28 give the
     * instrument desk tip, while getLabel gives them the dashboard label.
     */
    fun getEmptyTip(groupType: Int): String {
        return when (groupType) {
            1 -> AppContextHolder.getString(R.string.maintenance_empty_tip_license_img)
            2, 26 -> AppContextHolder.getString(R.string.maintenance_empty_tip_instrument_panel)
            5, 22 -> AppContextHolder.getString(R.string.maintenance_empty_tip_left_front_img)
            6, 23 -> AppContextHolder.getString(R.string.maintenance_empty_tip_left_back_img)
            7, 24 -> AppContextHolder.getString(R.string.maintenance_empty_tip_right_front_img)
            8, 25 -> AppContextHolder.getString(R.string.maintenance_empty_tip_right_back_img)
            9, 27 -> AppContextHolder.getString(R.string.maintenance_empty_tip_trouble_position_img)
            10, 28 -> AppContextHolder.getString(R.string.maintenance_empty_tip_instrument_desk_img)
            else -> ""
        }
    }

    /**
     * Unmapped types do not get 0. They fall back to the generic common_image_photograph drawable,
     * so every type gets a displayable image: getDefaultImageRes(3) returns that drawable.
     */
    fun getDefaultImageRes(groupType: Int): Int {
        return when (groupType) {
            1 -> R.drawable.maintenance_image_default_car_licence
            2, 26 -> R.drawable.maintenance_image_default_instrument_panel
            5, 22 -> R.drawable.maintenance_image_default_left_front
            6, 23 -> R.drawable.maintenance_image_default_left_back
            7, 24 -> R.drawable.maintenance_image_default_right_front
            8, 25 -> R.drawable.maintenance_image_default_right_back
            9, 27 -> R.drawable.maintenance_image_default_accident
            10, 28 -> R.drawable.maintenance_image_default_instrument_desk
            else -> R.drawable.common_image_photograph
        }
    }

    /**
     * Despite the name, this returns the MaintenanceImageGetter type constant, the same value
     * createDefaultItems passes as category. For example, getImageUrl(9) and getImageUrl(27) give
     * brokenType, getImageUrl(24) gives othersType, and an unmapped type gives "".
     */
    fun getImageUrl(groupType: Int): String {
        return when (groupType) {
            1 -> MaintenanceImageGetter.Companion.carNumberType
            2, 26 -> MaintenanceImageGetter.Companion.dashboardType
            5, 6, 7, 8, 10,
            22, 23, 24, 25, 28 -> MaintenanceImageGetter.Companion.othersType
            9, 27 -> MaintenanceImageGetter.Companion.brokenType
            else -> ""
        }
    }
}
