/*
 * Draws a car diagram in which each body part has a label and an outline image, and recolors them
 * from a list of part statuses. The five companion lists are parallel: one index picks a part's
 * label id, image id, and black, red and blue drawables, and problemIdToIndex turns a problem id
 * into that index. updateStatuses first resets every part and the interior label to the gray and
 * black look, then paints each status red when isRentCarProblem() is true and blue otherwise.
 * Label taps go to uploadProblemImages, which opens the photograph screen when canEdit is set and
 * an image browser otherwise. The click handlers read the flag fields at tap time, so the setters
 * take effect even when called after updateStatuses.
 */
package com.valronia.staff.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.valronia.staff.StaffNavigator
import com.valronia.staff.R
import com.valronia.staff.bean.CarPartStatus

/**
 * The only constructor takes a Context and a nullable AttributeSet, so the view can be inflated
 * from layout XML or built in code with null attributes.
 */
class CarView : FrameLayout {

    /**
     * Checked only by the click handlers that bindBluePart and bindRedPart install. Reset labels
     * and the interior label ignore it.
     */
    private var canClick = false

    /**
     * Chooses the branch in uploadProblemImages. When false, a tap whose image string is empty
     * does nothing.
     */
    private var canEdit = false

    private var curText = ""

    /**
     * Passed unchanged to openPhotograph. It starts at 1 until setCurEditProblemType changes it.
     */
    private var curEditProblemType = 1

    /**
     * Passed unchanged to openPhotograph and may be null.
     */
    private var curGainCarNo: String? = ""

    /**
     * Passed as the last argument to openPhotograph.
     */
    private var useNewUrl = false

    companion object {

        /**
         * The neutral drawable for each part, applied by resetPartView. Each of the five lists has
         * 21 entries in the same part order, so index 0 to 20 means the same part in every list.
         * Reordering one list without the others mismatches images and labels.
         */
        private val blackImageIds = arrayListOf(
            R.drawable.car_front_bumper_black,
            R.drawable.car_front_window_black,
            R.drawable.car_hood_black,
            R.drawable.car_left_front_door_black,
            R.drawable.car_left_front_side_black,
            R.drawable.car_left_front_wheel_black,
            R.drawable.car_left_mirror_black,
            R.drawable.car_left_rear_door_black,
            R.drawable.car_left_rear_side_black,
            R.drawable.car_left_rear_wheel_black,
            R.drawable.car_rear_bumper_black,
            R.drawable.car_rear_window_black,
            R.drawable.car_right_front_door_black,
            R.drawable.car_right_front_side_black,
            R.drawable.car_right_front_wheel_black,
            R.drawable.car_right_mirror_black,
            R.drawable.car_right_rear_door_black,
            R.drawable.car_right_rear_side_black,
            R.drawable.car_right_rear_wheel_black,
            R.drawable.car_roof_cover_black,
            R.drawable.car_trunk_lid_black
        )

        /**
         * Label view ids. Their count is also the upper bound that updateStatuses uses to reject
         * out-of-range indexes.
         */
        private val textViewIds = arrayListOf(
            R.id.tv_car_front_bumper,
            R.id.tv_car_front_window,
            R.id.tv_car_hood,
            R.id.tv_car_left_front_door,
            R.id.tv_car_left_front_side,
            R.id.tv_car_left_front_wheel,
            R.id.tv_car_left_mirror,
            R.id.tv_car_left_rear_door,
            R.id.tv_car_left_rear_side,
            R.id.tv_car_left_rear_wheel,
            R.id.tv_car_rear_bumper,
            R.id.tv_car_rear_window,
            R.id.tv_car_right_front_door,
            R.id.tv_car_right_front_side,
            R.id.tv_car_right_front_wheel,
            R.id.tv_car_right_mirror,
            R.id.tv_car_right_rear_door,
            R.id.tv_car_right_rear_side,
            R.id.tv_car_right_rear_wheel,
            R.id.tv_car_roof_cover,
            R.id.tv_car_trunk_lid
        )

        /**
         * Image view ids. resetPartView and the bind methods swap these views' drawables.
         */
        private val imageViewIds = arrayListOf(
            R.id.iv_car_front_bumper,
            R.id.iv_car_front_window,
            R.id.iv_car_hood,
            R.id.iv_car_left_front_door,
            R.id.iv_car_left_front_side,
            R.id.iv_car_left_front_wheel,
            R.id.iv_car_left_mirror,
            R.id.iv_car_left_rear_door,
            R.id.iv_car_left_rear_side,
            R.id.iv_car_left_rear_wheel,
            R.id.iv_car_rear_bumper,
            R.id.iv_car_rear_window,
            R.id.iv_car_right_front_door,
            R.id.iv_car_right_front_side,
            R.id.iv_car_right_front_wheel,
            R.id.iv_car_right_mirror,
            R.id.iv_car_right_rear_door,
            R.id.iv_car_right_rear_side,
            R.id.iv_car_right_rear_wheel,
            R.id.iv_car_roof_cover,
            R.id.iv_car_trunk_lid
        )

        /**
         * Drawables used by bindRedPart when isRentCarProblem() is true.
         */
        private val redImageIds = arrayListOf(
            R.drawable.car_front_bumper_red,
            R.drawable.car_front_window_red,
            R.drawable.car_hood_red,
            R.drawable.car_left_front_door_red,
            R.drawable.car_left_front_side_red,
            R.drawable.car_left_front_wheel_red,
            R.drawable.car_left_mirror_red,
            R.drawable.car_left_rear_door_red,
            R.drawable.car_left_rear_side_red,
            R.drawable.car_left_rear_wheel_red,
            R.drawable.car_rear_bumper_red,
            R.drawable.car_rear_window_red,
            R.drawable.car_right_front_door_red,
            R.drawable.car_right_front_side_red,
            R.drawable.car_right_front_wheel_red,
            R.drawable.car_right_mirror_red,
            R.drawable.car_right_rear_door_red,
            R.drawable.car_right_rear_side_red,
            R.drawable.car_right_rear_wheel_red,
            R.drawable.car_roof_cover_red,
            R.drawable.car_trunk_lid_red
        )

        /**
         * Drawables used by bindBluePart for every other status.
         */
        private val blueImageIds = arrayListOf(
            R.drawable.car_front_bumper_blue,
            R.drawable.car_front_window_blue,
            R.drawable.car_hood_blue,
            R.drawable.car_left_front_door_blue,
            R.drawable.car_left_front_side_blue,
            R.drawable.car_left_front_wheel_blue,
            R.drawable.car_left_mirror_blue,
            R.drawable.car_left_rear_door_blue,
            R.drawable.car_left_rear_side_blue,
            R.drawable.car_left_rear_wheel_blue,
            R.drawable.car_rear_bumper_blue,
            R.drawable.car_rear_window_blue,
            R.drawable.car_right_front_door_blue,
            R.drawable.car_right_front_side_blue,
            R.drawable.car_right_front_wheel_blue,
            R.drawable.car_right_mirror_blue,
            R.drawable.car_right_rear_door_blue,
            R.drawable.car_right_rear_side_blue,
            R.drawable.car_right_rear_wheel_blue,
            R.drawable.car_roof_cover_blue,
            R.drawable.car_trunk_lid_blue
        )

        // Problem id -> index into the part arrays above; 19 is the car interior and has no part view
        private val problemIdToIndex = mapOf(
            1 to 0, 2 to 13, 3 to 14, 4 to 15,
            5 to 12, 6 to 16, 7 to 18, 8 to 17,
            9 to 11, 10 to 10, 11 to 20, 12 to 8,
            13 to 9, 14 to 7, 15 to 3, 16 to 6,
            17 to 5, 18 to 4, 19 to -1, 20 to 2,
            21 to 1, 22 to 19
        )

    }


    /**
     * Delegates all setup to setUpView, so the child views exist as soon as construction ends.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setUpView(context, attributeSet)
    }

    private fun setUpView(context: Context, attrs: AttributeSet?) {
        // Clipping is turned off for both padding and children, so child views that extend past
        // this layout's bounds are still drawn.
        clipToPadding = false
        clipChildren = false
        // Inflates the diagram with this view as the parent. Every later findViewById searches the
        // views added here.
        View.inflate(context, R.layout.order_view_car, this)
    }

    /**
     * Rebuilds the whole diagram from scratch on each call. For example, a status with problemId 2
     * maps to index 13, so the tv_car_right_front_side label and its image are painted. When the
     * same id appears twice, the later status wins, because each bind sets the colors and the
     * listener again. Ids that are absent from the map are ignored.
     */
    fun updateStatuses(statuses: ArrayList<CarPartStatus>?) {
        val existProblems = problemIdToIndex.keys
        val partViewCount = textViewIds.size
        // The interior label is reset here because the loop below skips id 19, whose index is -1.
        resetInnerError()
        existProblems.forEach { problemId ->
            val onIndex = problemIdToIndex[problemId] ?: -1
            // Skips -1 and any index past the last label, so the list lookups in resetPartView
            // never go out of bounds.
            if (onIndex < 0 || onIndex > partViewCount - 1) {
                return@forEach
            } else {
                resetPartView(onIndex, problemId)
            }
        }
        // With a null list, every part stays in the reset state installed above.
        if (null == statuses) return
        statuses.forEach {
            val problemId = it.problemId
            // Id 19 has no part view and is drawn on the separate interior label.
            if (problemId == 19) {
                setCarInnerError(it)
            }else if (existProblems.contains(problemId)){
                bindPartStatus(problemId, it)
            }
        }
    }

    /**
     * A rent-car problem is shown in red. Any other status is shown in blue.
     */
    private fun bindPartStatus(problemId: Int, it: CarPartStatus) {
        if (it.isRentCarProblem()) {
            bindRedPart(problemId, it)
        } else {
            bindBluePart(problemId, it)
        }

    }

    /**
     * Every view access is null-safe, so a layout without tv_car_inner makes this a no-op. The
     * click handler skips the canClick check and passes the status's problemUrls to
     * uploadProblemImages.
     */
    private fun setCarInnerError(status: CarPartStatus) {
        val tv_car_inner = findViewById<CarFaultTextView?>(R.id.tv_car_inner)
        if (status.isRentCarProblem()) {
            tv_car_inner?.setTextColor(resources.getColor(R.color.color_white))
            tv_car_inner?.showRentCarFault()
            tv_car_inner?.setBackgroundResource(R.drawable.circle_rect_big_red)
        } else {
            tv_car_inner?.setTextColor(resources.getColor(R.color.color_white))
            tv_car_inner?.showReturnCarFault()
            tv_car_inner?.setBackgroundResource(R.drawable.circle_rect_big_blue)
        }
        tv_car_inner?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                uploadProblemImages(status.problemId, status.problemUrls, tv_car_inner?.text.toString())
            }

        })
    }

    /**
     * Restores the gray outline and dark text. The click handler passes an empty image string, so
     * a tap opens anything only when canEdit is true.
     */
    private fun resetInnerError() {
        val tv_car_inner = findViewById<CarFaultTextView?>(R.id.tv_car_inner)
        tv_car_inner?.setTextColor(resources.getColor(R.color.color_FF1B1B1B))
        tv_car_inner?.clearFault()
        tv_car_inner?.setBackgroundResource(R.drawable.circle_rect_stroke_big_gray)
        tv_car_inner?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                uploadProblemImages(19, "", tv_car_inner?.text.toString())
            }

        })
    }

    /**
     * Restores one part to its gray label and black image. The label text is captured once here,
     * and the handler passes an empty image string, so a tap on a reset part opens only the
     * photograph screen, and only when canEdit is true.
     */
    private fun resetPartView(index: Int, problemId: Int) {
        val textId = textViewIds[index]
        val tv = findViewById<CarFaultTextView?>(textId)
        val imgId = imageViewIds[index]
        val img = findViewById<ImageView?>(imgId)

        tv?.setTextColor(resources.getColor(R.color.color_FF1B1B1B))
        tv?.clearFault()
        tv?.setBackgroundResource(R.drawable.circle_rect_stroke_big_gray)
        if (null != img) {
            img?.setImageResource(blackImageIds[index])
        }
        val partText = tv?.text.toString()
        tv?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                uploadProblemImages(problemId, "", partText)
            }
        })
    }

    /**
     * The parameter i is a problem id, not an index. An id mapped to -1 (the interior) returns
     * before any list access. The handler replaces the one set by resetPartView.
     */
    private fun bindBluePart(i: Int, status: CarPartStatus) {
        if (problemIdToIndex.containsKey(i)) {
            val index = problemIdToIndex[i] ?: -1
            if (index == -1) return
            val partTextId = textViewIds[index]
            val tv = findViewById<CarFaultTextView?>(partTextId)
            val partImgId = imageViewIds[index]
            val img = findViewById<ImageView?>(partImgId)
            tv?.setTextColor(resources.getColor(R.color.color_white))
            tv?.showReturnCarFault()
            // Only the hood, front window and roof cover labels get the stroked blue background.
            if (isHighlightedPart(partTextId)) {
                tv?.setBackgroundResource(R.drawable.circle_rect_big_blue_has_stroke)
            } else {
                tv?.setBackgroundResource(R.drawable.circle_rect_big_blue)
            }
            img?.setImageResource(blueImageIds[index])
            tv?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    if (canClick){
                        uploadPartUrls(status, tv?.text.toString())
                    }

                }
            })
        }
    }

    /**
     * Mirrors bindBluePart with the red drawables, the red backgrounds and showRentCarFault.
     */
    private fun bindRedPart(i: Int, status: CarPartStatus) {
        if (problemIdToIndex.containsKey(i)) {
            val index = problemIdToIndex[i] ?: -1
            if (index == -1) return
            val partTextId = textViewIds[index]
            val tv = findViewById<CarFaultTextView?>(partTextId)
            val partImgId = imageViewIds[index]
            val img = findViewById<ImageView?>(partImgId)
            tv?.setTextColor(resources.getColor(R.color.color_white))
            tv?.showRentCarFault()
            // The same three labels as in the blue case get the stroked red variant.
            if (isHighlightedPart(partTextId)) {
                tv?.setBackgroundResource(R.drawable.circle_rect_big_red_has_stroke)
            } else {
                tv?.setBackgroundResource(R.drawable.circle_rect_big_red)
            }
            img?.setImageResource(redImageIds[index])
            tv?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    if (canClick) {
                        uploadPartUrls(status, tv?.text.toString())
                    }
                }
            })
        }
    }


    /**
     * Returns when problemUrls is empty, so tapping a colored part with no images opens nothing,
     * even in edit mode. Otherwise it forwards the raw comma-separated string and the status's
     * problemId unchanged.
     */
    private fun uploadPartUrls(status: CarPartStatus, title: String) {
        if (status.problemUrls.isEmpty()) return
        val images = status.problemUrls.split(",")
        if (images.isEmpty()) return
        val urls = arrayListOf<String>()
        for (url in images) {
            if (url.startsWith("http")) {
                urls.add(url)
            }
        }
        uploadProblemImages(status.problemId, status.problemUrls, title)
    }

    /**
     * Matches on label view ids, so it must be given an entry from textViewIds rather than an
     * image id.
     */
    private fun isHighlightedPart(textId: Int) = textId == R.id.tv_car_hood
            || textId == R.id.tv_car_front_window
            || textId == R.id.tv_car_roof_cover

    /**
     * Read when a tap reaches uploadProblemImages, not when the statuses are bound.
     */
    fun setCurEditProblemType(type: Int) {
        curEditProblemType = type
    }

    fun setCurGainCarNo(carNo: String?) {
        curGainCarNo = carNo
    }

    fun setIsUseNewUrl(isUseNewUrl: Boolean) {
        useNewUrl = isUseNewUrl
    }

    /**
     * In edit mode the photograph screen opens even with an empty image string, which lets a part
     * with no photos receive new ones. In view mode the string is split into a list for the
     * browser.
     */
    private fun uploadProblemImages(problemId: Int, images: String, title: String) {
        // In view mode an empty string means there is nothing to show, so the method returns.
        if (!canEdit && TextUtils.isEmpty(images)) return
        if (canEdit) {
            StaffNavigator.openPhotograph(
                context,
                resources.getString(R.string.staff_upload_problem_img_title),
                problemId,
                curEditProblemType,
                images,
                curGainCarNo, canEdit, useNewUrl
            )
        } else {
            // Splitting "a.jpg,,b.jpg" gives three pieces. The empty middle piece is dropped,
            // which leaves a.jpg and b.jpg.
            val urls = ArrayList<String>()
            val split = images.split(",")
            if (split.isNotEmpty()) {
                for (i in split) {
                    if (!TextUtils.isEmpty(i))
                        urls.add(i)
                }
            }
            StaffNavigator.openImageBrowser(context, urls, title, 0)
        }
    }

    /**
     * Can be changed at any time, because the handlers read canClick on each tap.
     */
    fun setCanClick(canClick: Boolean) {
        this.canClick = canClick
    }

    /**
     * Like canClick, this is read at tap time, and it switches every label between the photograph
     * screen and the browser.
     */
    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
    }
}
