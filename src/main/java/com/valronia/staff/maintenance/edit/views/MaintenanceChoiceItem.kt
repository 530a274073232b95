/*
 * A form row that inflates its own layout and fills it from XML attributes: a left label with an
 * optional flower mark, and a right value text with a hint. The row can also show a trailing icon.
 * The right side is in one of two modes: text, set by setContent, or a remote image, set by
 * setRightImage. The imageUrl field records which mode is active. It is the only extra state this
 * class saves and restores, so a row in image mode comes back in image mode after the view state
 * is recreated.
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

class MaintenanceChoiceItem @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    companion object

    /**
     * Empty means text mode; setRightImage sets it, setContent clears it, and onSaveInstanceState
     * reads it.
     */
    private var imageUrl: String? = ""

    /**
     * The XML hint is kept so that setContent can put it back whenever it is given empty text.
     */
    private var hint: String? = ""

    /**
     * Callbacks for taps on the trailing icon, the value text and the image;
     * MaintenanceChoiceItemV2 binds them in setListener.
     */
    interface ChoiceListener {
        fun onIconClick()
        fun onValueClick()
        fun onImageClick()
    }

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        (this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.maintenance_choice_item, this, true)
        // Every value is read before ta.recycle() at the end of init; the TypedArray must not be
        // used after that call.
        val ta = resources.obtainAttributes(attrs, R.styleable.MaintenanceChoiceItem)
        val leftTitle = ta?.getString(R.styleable.MaintenanceChoiceItem_choice_left_title)
        val leftFlowerFlag = ta?.getBoolean(R.styleable.MaintenanceChoiceItem_choice_left_flower, false)
        val rightEnterFlag = ta?.getBoolean(R.styleable.MaintenanceChoiceItem_choice_right_enter, false)
        val rightTitle = ta?.getString(R.styleable.MaintenanceChoiceItem_choice_right_title)
        hint = ta?.getString(R.styleable.MaintenanceChoiceItem_choice_right_hint)
        val rightIconUrl = ta?.getString(R.styleable.MaintenanceChoiceItem_choice_right_icon)
        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.text = leftTitle
        findViewById<TextView>(R.id.tv_right)?.text = rightTitle
        findViewById<TextView>(R.id.tv_right)?.hint = hint

        // The trailing icon shows only when choice_right_enter is true. choice_right_icon is a
        // drawable resource name looked up in the app's package. getIdentifier returns 0 for an
        // unknown name, so icon_enter stays the icon.
        if (rightEnterFlag == true) {
            findViewById<LinearLayout>(R.id.ll_right_icon)?.visibility = View.VISIBLE
            var rightIconRes = R.drawable.icon_enter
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

        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.setFlowerFlag(leftFlowerFlag)
        findViewById<TextView>(R.id.tv_right)?.compoundDrawablePadding = DensityUtils.dp(9F)
        ta.recycle()
    }

    fun setChoiceLeftFlower(isFlower: Boolean?) {
        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.setFlowerFlag(isFlower)
    }

    fun getValueTextView(): TextView {
        return findViewById(R.id.tv_right)
    }

    /**
     * Switches to text mode by clearing imageUrl, so a later save no longer restores an image.
     * Null or "" shows empty text with the XML hint; any other value hides the hint.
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
     * A null or empty URL still switches to image mode, but onSaveInstanceState will not save it.
     */
    fun setRightImage(imageUrl: String?) {
        this.imageUrl = imageUrl
        findViewById<TextView>(R.id.tv_right)?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_img)?.visibility = View.VISIBLE
        ImageLoader.loadUrlNoAnimation(context, findViewById<ImageView>(R.id.iv_img), imageUrl)
    }

    /**
     * 读取右侧TextV中的文字
     * @return String
     */
    val content: String?
        get() = findViewById<TextView>(R.id.tv_right)?.text?.toString()


    /**
     * The parent state is wrapped in a Bundle under key_super_data. key_img_url is written only in
     * image mode.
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

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle is unwrapped; any other state goes straight to the parent. A saved URL
        // calls setRightImage again, which reloads the image and hides the text.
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
}
