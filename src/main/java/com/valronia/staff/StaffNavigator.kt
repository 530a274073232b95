/*
 * Opens each staff screen by building an explicit Intent for its Activity, putting the caller's
 * arguments in as extras, and passing it to one of two private launchers. startIntent works from
 * any Context and adds FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity.
 * startIntentForResult needs an Activity and otherwise starts nothing. Extra key names differ from
 * screen to screen ("order_no", "key_order_no", "orderNo"), so each one must match what the target
 * Activity reads.
 */
package com.valronia.staff

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valronia.staff.bean.OrderDetail
import com.valronia.staff.changecar.ChangeCarActivity
import com.valronia.staff.check.prepare.PrepareCarCheckActivity
import com.valronia.staff.check.rentcar.edit.RentCarCheckEditActivity
import com.valronia.staff.check.rentcar.show.RentCarCheckShowActivity
import com.valronia.staff.check.returncar.edit.ReturnCarCheckEditActivity
import com.valronia.staff.check.returncar.show.ReturnCarCheckShowActivity
import com.valronia.staff.checkinfo.CheckInfoActivity
import com.valronia.staff.fee.add.AddFeeActivity
import com.valronia.staff.image.ImageBrowserActivity
import com.valronia.staff.image.SingleImageBrowserActivity
import com.valronia.staff.order.detail.OrderDetailActivity
import com.valronia.staff.photograph.PhotographActivity
import com.valronia.staff.pickup.detail.PickUpDetailActivity
import com.valronia.staff.query.check.CheckActivity
import com.valronia.staff.query.detail.OrderInfoActivity
import com.valronia.staff.query.operation_record.OperationRecordActivity
import com.valronia.staff.query.photo.PhotoUploadActivity
import com.valronia.staff.query.upgrade_car.UpgradeCarActivity
import com.valronia.staff.selfhelp.detail.SelfHelpDetailActivity
import com.valronia.staff.settle.order.OrderSettleActivity
import com.valronia.staff.settle.returnCar.ReturnCarSettleActivity
import java.util.ArrayList

/**
 * 员工端页面跳转
 */
object StaffNavigator {

    // 非 Activity 的 Context 启动页面时需要 NEW_TASK 标记
    private fun startIntent(context: Context?, intent: Intent?): Boolean{
        // Returns true only when both arguments are non-null and startActivity has been called; a
        // null context or intent starts nothing and returns false.
        var start = false
        if (context != null && intent != null) {
            if(!(context is Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            start = true
        }
        return start
    }

    /**
     * startActivityForResult exists only on Activity, so a non-Activity context returns false
     * without starting anything, where startIntent would add NEW_TASK instead.
     */
    private fun startIntentForResult(context: Context?, intent: Intent?, requestCode: Int): Boolean{
        var start = false
        if (context != null && intent != null) {
            if(context !is Activity){
                return false
            }
            context.startActivityForResult(intent, requestCode)
            start = true
        }
        return start
    }


    /**
     * Copies every entry of bundle into the intent unchanged, so the keys are whatever the caller
     * put in.
     */
    fun openCheckInfo(context: Context?, bundle: Bundle) {
        val intent = Intent(context, CheckInfoActivity::class.java)
        intent.putExtras(bundle)
        startIntent(context, intent)
    }

    /**
     * enterType is non-null, while orderNo and detail may be null and are then stored as null
     * extras.
     */
    fun openOrderDetail(context: Context?, orderNo: String?, enterType: String, detail: OrderDetail?) {
        val intent = Intent(context, OrderDetailActivity::class.java)
        intent.putExtra("order_no", orderNo)
        intent.putExtra("enter_type", enterType)
        intent.putExtra("order_detail_data", detail)
        startIntent(context, intent)
    }

    /**
     * Launched for result with request code 1200, which the calling Activity's onActivityResult
     * receives; from a non-Activity context nothing opens.
     */
    fun openPhotograph(context: Context?, title: String, problemId: Int, type: Int, imageUrls: String,
                       gainerId: String?, canEdit: Boolean, isUseNewUrl:Boolean) {
        val intent = Intent(context, PhotographActivity::class.java)
        intent.putExtra("key_title", title)
        intent.putExtra("key_problem_id", problemId)
        intent.putExtra("key_type", type)
        intent.putExtra("key_image_urls", imageUrls)
        intent.putExtra("key_gainer_id", gainerId)
        intent.putExtra("key_can_edit", canEdit)
        intent.putExtra("key_is_use_new_url", isUseNewUrl)
        startIntentForResult(context, intent, 1200)
    }

    /**
     * The order number is stored under "key_record_no" rather than an order-number key, so the
     * receiving screen must read it by that name.
     */
    fun openPrepareCarCheck(context: Context?, orderNo: String?) {
        val intent = Intent(context, PrepareCarCheckActivity::class.java)
        intent.putExtra("key_record_no", orderNo)
        startIntent(context, intent)
    }


    /**
     * Request code 1201 marks this screen's result in the caller's onActivityResult; like
     * openPhotograph, it opens only from an Activity context.
     */
    fun openRentCarCheckEdit(context: Context?, carId: String?, orderNo: String?, carLicense: String?) {
        val intent = Intent(context, RentCarCheckEditActivity::class.java)
        intent.putExtra("key_order_no", orderNo)
        intent.putExtra("key_car_id", carId)
        intent.putExtra("key_car_license", carLicense)
        startIntentForResult(context, intent, 1201)
    }


    /**
     * Same three extras as openRentCarCheckEdit, but started without a request code, so it also
     * opens from a non-Activity context.
     */
    fun openRentCarCheckShow(context: Context?, carId: String?, orderNo: String?, carLicense: String?) {
        val intent = Intent(context, RentCarCheckShowActivity::class.java)
        intent.putExtra("key_order_no", orderNo)
        intent.putExtra("key_car_id", carId)
        intent.putExtra("key_car_license", carLicense)
        startIntent(context, intent)
    }

    /**
     * canAlter defaults to false and is stored as "is_can_alter"; unlike the rent-car edit screen,
     * this one is started without a request code, so no result comes back to the caller.
     */
    fun openReturnCarCheckEdit(context: Context?, carId: String?, orderNo: String?, carLicense: String?,
                               canAlter: Boolean = false) {
        val intent = Intent(context, ReturnCarCheckEditActivity::class.java)
        intent.putExtra("key_order_no", orderNo)
        intent.putExtra("key_car_id", carId)
        intent.putExtra("key_car_license", carLicense)
        intent.putExtra("is_can_alter", canAlter)
        startIntent(context, intent)
    }


    fun openReturnCarCheckShow(context: Context?, carId: String?, orderNo: String?, carLicense: String?) {
        val intent = Intent(context, ReturnCarCheckShowActivity::class.java)
        intent.putExtra("key_order_no", orderNo)
        intent.putExtra("key_car_id", carId)
        intent.putExtra("key_car_license", carLicense)
        startIntent(context, intent)
    }

    /**
     * The previous car id is stored under "old_car_id", which has no "key_" prefix.
     */
    fun openChangeCar(context: Context?, orderNo: String?, oldCarId: String?) {
        val intent = Intent(context, ChangeCarActivity::class.java)
        intent.putExtra("key_order_no", orderNo)
        intent.putExtra("old_car_id", oldCarId)
        startIntent(context, intent)
    }


    /**
     * index is passed unchecked, so keeping it inside imageUrlList is up to the caller; for a list
     * of three URLs, valid values are 0 to 2.
     */
    fun openImageBrowser(context: Context?, imageUrlList: ArrayList<String>, desc: String, index: Int) {
        val intent = Intent(context, ImageBrowserActivity::class.java)
        intent.putExtra("key_image_browser_url_list", imageUrlList)
        intent.putExtra("key_image_browser_desc", desc)
        intent.putExtra("key_image_browser_index", index)
        startIntent(context, intent)
    }

    fun openSingleImageBrowser(context: Context?, imgUrl: String?) {
        // A null or empty URL returns before any Intent is built, so nothing opens.
        if (imgUrl.isNullOrEmpty()) return
        val intent = Intent(context, SingleImageBrowserActivity::class.java)
        intent.putExtra("key_image_url", imgUrl)
        startIntent(context, intent)
    }

    /**
     * Uses the same extras and keys as openOrderSettle; only the target Activity differs.
     */
    fun openReturnCarSettle(context: Context?, orderNo: String?, clientName:String?) {
        val intent = Intent(context, ReturnCarSettleActivity::class.java)
        intent.putExtra("order_no", orderNo)
        intent.putExtra("client_name", clientName)
        startIntent(context, intent)
    }

    fun openAddFee(context: Context?, orderNo: String?) {
        val intent = Intent(context, AddFeeActivity::class.java)
        intent.putExtra("order_no", orderNo)
        startIntent(context, intent)
    }

    fun openOrderSettle(context: Context?, orderNo: String?, clientName:String?) {
        val intent = Intent(context, OrderSettleActivity::class.java)
        intent.putExtra("order_no", orderNo)
        intent.putExtra("client_name", clientName)
        startIntent(context, intent)
    }

    /**
     * This method and the query screens below it use the camelCase key "orderNo" rather than
     * "order_no".
     */
    fun openOrderInfo(context: Context?, orderNo: String?) {
        val intent = Intent(context, OrderInfoActivity::class.java)
        intent.putExtra("orderNo", orderNo)
        startIntent(context, intent)
    }

    /**
     * type is stored under "ChangeCarOperationType" while the license uses a snake_case key, so
     * both spellings must match the receiving screen.
     */
    fun openUpgradeCar(context: Context?, orderNo: String?, type: Int, curCarLicense: String?) {
        val intent = Intent(context, UpgradeCarActivity::class.java)
        intent.putExtra("orderNo", orderNo)
        intent.putExtra("ChangeCarOperationType", type)
        intent.putExtra("cur_car_license", curCarLicense)
        startIntent(context, intent)
    }

    fun openPhotoUpload(context: Context?, orderNo: String?) {
        val intent = Intent(context, PhotoUploadActivity::class.java)
        intent.putExtra("orderNo", orderNo)
        startIntent(context, intent)
    }

    fun openOperationRecord(context: Context?, orderNo: String?) {
        val intent = Intent(context, OperationRecordActivity::class.java)
        intent.putExtra("orderNo", orderNo)
        startIntent(context, intent)
    }

    fun openCheck(context: Context?, orderNo: String?) {
        val intent = Intent(context, CheckActivity::class.java)
        intent.putExtra("orderNo", orderNo)
        startIntent(context, intent)
    }

    /**
     * The extras go in through a Bundle, which adds the same three entries as separate putExtra
     * calls; orderNo and billNo are non-null here, unlike in most other methods.
     */
    fun openPickUpDetail(context: Context?, type: Int, orderNo: String, billNo: String) {
        val intent = Intent(context, PickUpDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("key_pick_up_type", type)
        bundle.putString("key_pick_up_order_no", orderNo)
        bundle.putString("key_pick_up_bill_no", billNo)
        intent.putExtras(bundle)
        startIntent(context, intent)
    }

    /**
     * Uses "key_order_no" like the car-check screens, not the "orderNo" of the query screens.
     */
    fun openSelfHelpDetail(context: Context?, orderNo: String?) {
        val intent = Intent(context, SelfHelpDetailActivity::class.java)
        intent.putExtra("key_order_no", orderNo)
        startIntent(context, intent)
    }
}
