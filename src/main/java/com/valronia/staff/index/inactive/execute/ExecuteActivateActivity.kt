/*
 * Lets staff complete the activation of one inactive index record. It shows read-only details from
 * the BeanItemInactiveInfo passed in the intent, takes an activation-success date and an expiry
 * date from one shared date picker, and takes one confirmation photo through an image grid. Submit
 * checks that all five values exposed through ExecuteActivateView are present, then calls
 * presenter.activateIndex(), which reads them back through the getters. The photo list survives
 * recreation through the saved-instance bundle, but the two dates live only in fields. If the
 * intent carries no info object, the screen finishes at once.
 */
package com.valronia.staff.index.inactive.execute

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.date.picker.SelectDateFragment
import com.valronia.common.gallery.ImageGridAdapter
import com.valronia.common.gallery.SpaceItemDecoration
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanItemInactiveInfo
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.CarImageGetter
import java.io.File
import java.util.Calendar
import java.util.Date

@Route(path = "/index/inactive/execute")
class ExecuteActivateActivity : MvpActivity<ExecuteActivatePresenter>(), View.OnClickListener, ExecuteActivateView {

    companion object

    /**
     * Set once from the intent in onCreated; the details view and the id and property getters all
     * read from it.
     */
    private var inactiveInfo: BeanItemInactiveInfo? = null
    /**
     * Holds only images restored from saved state. After setupImageList hands it to the adapter,
     * the adapter's list is what saving and getFirstImageUrl use.
     */
    private var imageUrls:ArrayList<String>? = null
    private var imageAdapter: ImageGridAdapter? = null
    /**
     * One picker serves both date fields. The tag passed to show() tells the listener which field
     * a pick belongs to.
     */
    private var datePicker:SelectDateFragment? = null

    //激活成功时间
    private var activateSuccessDate:String? = null
    //到期时间
    private var expiryDate:String? = null

    /**
     * Built when the activity is constructed. Each URL it produces is appended to the adapter,
     * whose max count is set to 1 in setupImageList.
     */
    private val imageUploader: CarImageGetter = CarImageGetter(this, object : AbsImageGetter.Callback {

        override fun onFinished(success: Boolean) {
            Logger.error("生成图片失败")
        }

        override fun processImage(imageFile: File, imageUrl: String) {
            Logger.debug("生成的imageUrl：$imageUrl")
            imageAdapter?.addImage(imageUrl)
        }
    })

    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps the adapter's current images across recreation. onCreated reads them back under
        // the same key.
        outState.putStringArrayList("img_url_list", imageAdapter?.getImagePaths())
        super.onSaveInstanceState(outState)
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.index_activity_execute_activate)

        // Restored before setupImageList runs so the adapter is seeded with the saved images. On a
        // first launch imageUrls stays null.
        savedInstanceState?.apply {
            imageUrls = getStringArrayList("img_url_list")
        }

        // as? yields null both when the extra is missing and when it has another type. Either case
        // ends the screen before any view is wired.
        inactiveInfo = intent.getSerializableExtra("index_inactive_info") as? BeanItemInactiveInfo
        if (inactiveInfo == null) {
            finish()
            return
        }
        // fillIndexInfo depends on inactiveInfo being set, and setupImageList depends on imageUrls
        // already being restored, so these calls must stay after the two steps above.
        fillIndexInfo()

        initClickListeners()
        setupImageList()
        setupDatePicker()

    }

    private fun initClickListeners() {

        findViewById<TopView>(R.id.top_view_back_title)?.setLeftImageClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_activate_success_date)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_index_expiry_date)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit)?.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        v?.apply {

            when (id) {

                // Both date fields open the same picker. These tag strings must match the cases in
                // setupDatePicker's listener, or the pick updates nothing.
                R.id.tv_activate_success_date -> {

                    datePicker?.show(supportFragmentManager,"index_activate_success_date")

                }
                R.id.tv_index_expiry_date -> {

                    datePicker?.show(supportFragmentManager,"index_expiry_date")

                }
                R.id.tv_cancel -> {
                    finish()
                }
                R.id.tv_submit -> {

                    //校验
                    if(getInactiveId().isNullOrEmpty()){
                        // Id and property come from the intent rather than user input, so a miss
                        // here returns without a toast.
                        return
                    }
                    if(getIndexPropertyValue().isNullOrEmpty()){
                        return
                    }

                    // The checks run in order and stop at the first missing value. Each toast
                    // joins the "please select" or "please upload" prefix with the field's label.
                    if(getActivateSuccessDate().isNullOrEmpty()){
                        ToastUtils.showShort(AppContextHolder.getString(R.string.text_please_select)+ AppContextHolder.getString(R.string.index_activate_success_date))
                        return
                    }

                    if(getExpiryDate().isNullOrEmpty()){
                        ToastUtils.showShort(AppContextHolder.getString(R.string.text_please_select)+ AppContextHolder.getString(R.string.index_expiry_date_char))
                        return
                    }

                    if(getFirstImageUrl().isNullOrEmpty()){
                        ToastUtils.showShort(AppContextHolder.getString(R.string.text_please_upload)+ AppContextHolder.getString(R.string.index_activate_execute_confirmation))
                        return
                    }

                    // The presenter reads the same values back through the getters below, so it
                    // sends exactly what was checked here.
                    presenter?.activateIndex()

                }
            }

        }
    }

    override fun getInactiveId(): String? {

        return inactiveInfo?.id
    }

    override fun getIndexPropertyValue(): String? {

        return inactiveInfo?.indexProperty.toString()
    }

    override fun getActivateSuccessDate(): String? {

        return activateSuccessDate
    }

    override fun getExpiryDate(): String? {

        return expiryDate
    }

    /**
     * Only the first image is sent. An absent or empty list returns null, which blocks submission.
     */
    override fun getFirstImageUrl(): String? {

        val list = imageAdapter?.getImagePaths()

        return if(list != null && list.size > 0) list[0] else null
    }

    private fun fillIndexInfo() {

        findViewById<TextView>(R.id.tv_index_id)?.setText(inactiveInfo?.indexId)

        findViewById<TextView>(R.id.tv_index_type)?.setText(inactiveInfo?.indexTypeString)
        findViewById<TextView>(R.id.tv_index_property)?.setText(inactiveInfo?.indexPropertyString)

        findViewById<TextView>(R.id.tv_index_activate_deadline)?.setText(inactiveInfo?.indexActivatedRealDueDateString)

    }

    private fun setupImageList() {
        findViewById<RecyclerView>(R.id.rv_pic_list)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_pic_list)?.isNestedScrollingEnabled = false
        // Limited to one image and laid out as a three-column grid with 8dp spacing.
        imageAdapter = ImageGridAdapter(this).setMaxCount(1)
        imageAdapter?.setAddIconResId(R.drawable.common_image_photograph)
        imageAdapter?.setDeleteIconResId(R.drawable.common_delete_green)
        findViewById<RecyclerView>(R.id.rv_pic_list)?.adapter = imageAdapter
        findViewById<RecyclerView>(R.id.rv_pic_list)?.layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_pic_list)?.addItemDecoration(SpaceItemDecoration(DensityUtils.dp(8f)))

        // Seeds the grid with images restored in onCreated. On a fresh start this is null.
        imageAdapter?.setImagePaths(imageUrls)

        imageAdapter?.setListener(object : ImageGridAdapter.OnImageActionListener {

            override fun onAddClick() {
                // Each resulting URL comes back through imageUploader's processImage, which adds
                // it to the grid.
                imageUploader.startImageGetter("confirmation")
            }

            override fun onImageClick(imagePath: String?) {
                // Shadows the field of the same name and reads the adapter's current list, so the
                // browser shows the images as they are now.
                val imageUrls: ArrayList<String>? = imageAdapter?.getImagePaths()
                val index = indexOfImage(imagePath, imageUrls)

                ARouter.getInstance()
                        .build("/order/image/browser")
                        .withStringArrayList("key_image_browser_url_list", imageUrls)
                        .withString("key_image_browser_desc", "")
                        .withInt("key_image_browser_index", index)
                        .navigation()
            }
        })
    }

    /**
     * Returns the position of imagePath in items, or 0 when the path is empty, the list is null or
     * empty, or nothing matches. For example, "b" in [a, b] gives 1, and "c" gives 0.
     */
    private fun indexOfImage(imagePath: String?, items: ArrayList<String>?): Int {
        if (TextUtils.isEmpty(imagePath)) return 0
        val count = if (items == null) 0 else items.size
        if (count < 1) return 0
        for (i in 0 until count) {

            if (TextUtils.equals(imagePath, items!![i])) return i
        }
        return 0
    }

    private fun setupDatePicker() {

        // The fragment and its range are created only once. The listener below is set again on
        // every call.
        if(datePicker == null){
            datePicker = SelectDateFragment.Factory.create()
            datePicker?.setLeftText(AppContextHolder.getString(R.string.text_affirm))
            datePicker?.setRightText(AppContextHolder.getString(R.string.text_cancel))

            // Selectable range runs from now to the same moment ten years later, so a current year
            // Y gives a maximum in year Y+10. Past dates cannot be chosen, and the initial
            // selection is now.
            val minTime = System.currentTimeMillis()
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = minTime
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 10)
            val maxTime = calendar.timeInMillis
            datePicker?.setRange(minTime, maxTime)

            datePicker?.setSelectedTime(minTime)

        }

        datePicker?.setListener(object :SelectDateFragment.DateSelectListener{
            override fun onSelected(ts: Long?) {
                if(ts != null){

                    // The same dash-formatted string is both shown and stored, and the presenter
                    // sends it as is.
                    val selectDate = DateUtils.dateDash.format(Date(ts))

                    // The tag from the last show() call decides which field is set. Any other tag
                    // is ignored.
                    when(datePicker?.getTag()){

                        "index_activate_success_date" -> {
                            findViewById<TextView>(R.id.tv_activate_success_date)?.setText(selectDate)
                            activateSuccessDate = selectDate
                        }

                        "index_expiry_date" -> {
                            findViewById<TextView>(R.id.tv_index_expiry_date)?.setText(selectDate)
                            expiryDate = selectDate

                        }
                    }

                }
            }

            override fun onConfirmed() {
            }

        })

    }
}
