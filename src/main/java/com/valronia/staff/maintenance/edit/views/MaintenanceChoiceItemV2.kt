/*
 * A form row much like MaintenanceChoiceItem. It inflates maintenance_choice_item_v2, reads the
 * same styleable and switches the right side between text and a remote image. It adds a bottom
 * divider, shown unless the XML turns it off. It also adds click handling through
 * MaintenanceChoiceItem.ChoiceListener. Clicks reach the listener only after setListener is
 * called, because that call is what attaches the view click handlers. imageUrl is saved and
 * restored as extra instance state, so image mode comes back with the image reloaded.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.glide.ImageLoader
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.maintenance.R

class MaintenanceChoiceItemV2 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    companion object

    /**
     * Null until setListener is called; the click lambdas use safe calls, so a null listener makes
     * a tap do nothing.
     */
    private var choiceListener: MaintenanceChoiceItem.ChoiceListener? = null
    private var imageUrl: String? = ""
    private var hint: String? = ""

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        (this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.maintenance_choice_item_v2, this, true)
        val ta = resources.obtainAttributes(attrs, R.styleable.MaintenanceChoiceItem)
        val leftTitle = ta?.getString(R.styleable.MaintenanceChoiceItem_choice_left_title)
        val leftFlowerFlag = ta?.getBoolean(R.styleable.MaintenanceChoiceItem_choice_left_flower, false)
        val rightEnterFlag = ta?.getBoolean(R.styleable.MaintenanceChoiceItem_choice_right_enter, false)
        val rightTitle = ta?.getString(R.styleable.MaintenanceChoiceItem_choice_right_title)
        hint = ta?.getString(R.styleable.MaintenanceChoiceItem_choice_right_hint)
        // This flag defaults to true, unlike the other flags, so leaving the attribute out shows
        // the divider.
        val bottomLineFlag = ta?.getBoolean(R.styleable.MaintenanceChoiceItem_choice_show_bottom_line, true)
        val rightIconUrl = ta?.getString(R.styleable.MaintenanceChoiceItem_choice_right_icon)
        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.text = leftTitle
        findViewById<TextView>(R.id.tv_right)?.text = rightTitle
        findViewById<TextView>(R.id.tv_right)?.hint = hint

        // The icon row appears only when choice_right_enter is true. An unknown choice_right_icon
        // name gives 0 from getIdentifier, which keeps maintenance_icon_enter.
        if (rightEnterFlag == true) {
            findViewById<LinearLayout>(R.id.ll_right_icon)?.visibility = View.VISIBLE
            var rightIconRes = R.drawable.maintenance_icon_enter
            if (!TextUtils.isEmpty(rightIconUrl)) {
                val iconId = resources?.getIdentifier(rightIconUrl,
                        "drawable", context.applicationInfo.packageName)
                if (iconId != null && iconId > 0) {
                    rightIconRes = iconId
                }
            }
            findViewById<ImageView>(R.id.iv_right_icon)?.setImageResource(rightIconRes)
        } else {
            findViewById<LinearLayout>(R.id.ll_right_icon)?.visibility = View.GONE
        }

        // Goes through the public show/hide methods, so the XML setting and later runtime calls
        // change the same view.
        if (bottomLineFlag == true) {
            showBottomLine()
        } else {
            hideBottomLine()
        }

        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.setFlowerFlag(leftFlowerFlag)
        findViewById<TextView>(R.id.tv_right)?.compoundDrawablePadding = DensityUtils.dp(9F)
        // Every value is read before this point; the TypedArray must not be used after recycle.
        ta.recycle()
    }

    fun setChoiceLeftFlower(isFlower: Boolean?) {
        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.setFlowerFlag(isFlower)
    }

    /**
     * Called only from setListener. Each lambda reads choiceListener when the tap happens, so a
     * later setListener call sends taps to the new listener.
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.iv_right_icon)?.setOnClickListener({
            choiceListener?.onIconClick()
        })
        findViewById<TextView>(R.id.tv_right)?.setOnClickListener({
            choiceListener?.onValueClick()
        })
        findViewById<ImageView>(R.id.iv_img)?.setOnClickListener {
            choiceListener?.onImageClick()
        }

    }

    fun getValueTextView(): TextView {
        return findViewById(R.id.tv_right)
    }

    /**
     * Clears imageUrl so that a save afterwards keeps no image. Null or "" shows empty text with
     * the XML hint; other text hides the hint.
     */
    fun setContent(str: String?) {
        imageUrl = ""
        findViewById<TextView>(R.id.tv_right)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_img)?.visibility = View.GONE
        if (!TextUtils.isEmpty(str)) {
            findViewById<TextView>(R.id.tv_right)?.text = str
            findViewById<TextView>(R.id.tv_right)?.hint = ""
        } else {
            findViewById<TextView>(R.id.tv_right)?.text = ""
            findViewById<TextView>(R.id.tv_right)?.hint = hint
        }
    }

    /**
     * The URL is stored even when null or empty, but onSaveInstanceState skips empty values. In
     * that case a restored view stays in text mode.
     */
    fun setRightImage(imageUrl: String?) {
        this.imageUrl = imageUrl
        findViewById<TextView>(R.id.tv_right)?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_img)?.visibility = View.VISIBLE
        ImageLoader.loadUrlNoAnimation(context, findViewById<ImageView>(R.id.iv_img), imageUrl)
    }

    /**
     * 设置点击事件监听
     * @param listener ChoiceListener
     */
    fun setListener(listener: MaintenanceChoiceItem.ChoiceListener) {
        // The listener must be stored before the handlers are attached so that their lambdas find
        // it.
        this.choiceListener = listener
        bindClickListeners()
    }

    /**
     * 读取右侧TextV中的文字
     * @return String
     */
    val content: String?
        get() = findViewById<TextView>(R.id.tv_right)?.text?.toString()


    /**
     * The parent state goes under key_super_data; key_img_url is present only in image mode.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putParcelable("key_super_data", superState)
        if (!TextUtils.isEmpty(imageUrl)) {
            bundle.putString("key_img_url", imageUrl)
        }
        return bundle
    }

    /**
     * Only a Bundle is unwrapped, and any other state goes straight to the parent. A non-empty
     * saved URL runs setRightImage again, which restores image mode.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state != null && state is Bundle) {
            val superState = state.getParcelable<Parcelable>("key_super_data")
            super.onRestoreInstanceState(superState)
            val imgUrl = state.getString("key_img_url")
            if (!TextUtils.isEmpty(imgUrl)) {
                setRightImage(imgUrl)
            }

        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * 获取左侧的TextView
     * @return TextView
     */
    val leftTextView: TextView
        get() = findViewById<TextView>(R.id.tv_left)

    /**
     * Uses GONE rather than INVISIBLE, so the divider's space is also removed from the row's
     * layout.
     */
    fun hideBottomLine(){
        findViewById<View>(R.id.v_btm_line)?.visibility = View.GONE
    }

    fun showBottomLine(){
        findViewById<View>(R.id.v_btm_line)?.visibility = View.VISIBLE

    }
}
