/*
 * Shared row for the contact creation form: a name label with an optional red star, plus an edit
 * box and a read-only text view, of which only one is shown at a time. XML attributes from the
 * DynamicItemView styleable set the name, hint, hint colour, editable mode and required flag. The
 * edit box's visibility is the switch that setValue, setHintText and getValue use to pick which
 * view to read or write.
 */
package com.valronia.staff.crm.customer.contacts.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.EmojiEditText
import com.valronia.staff.crm.R

/*
    联系人创建页面 Item 的公共布局
 */
class CustomerItemViewLayout : LinearLayout {
    /**
     * Whether the name label shows the red star; change it through setRequired so the mark is
     * redrawn.
     */
    private var required: Boolean = false


    // 记录客户选择数据
    var chooseCode: Int?=null

    /**
     * Only an XML-style constructor exists, so attributes are read once here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.crm_layout_customer_item_view, this, true)
        // With null attrs only the layout is inflated, and the row keeps the layout's own
        // defaults.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DynamicItemView)
            val hintText = typedArray.getString(R.styleable.DynamicItemView_hintText) ?: ""

            val hintTextColor = typedArray.getColor(R.styleable.DynamicItemView_hintTextColor,
                    AppContextHolder.getLocalizedResources().getColor(R.color.color_FFC8C8C8))

            val editText = findViewById<EmojiEditText>(R.id.et_info_item_value)
            // The hint colour goes to both views, so it holds whichever mode is later chosen.
            editText?.setHintTextColor(hintTextColor)

            val textView = findViewById<TextView>(R.id.tv_info_item_value)
            textView?.setHintTextColor(hintTextColor)

            val nameText = typedArray.getString(R.styleable.DynamicItemView_nameText) ?: ""
            // An empty name attribute becomes "", which setName ignores, so the layout's own label
            // stays.
            setName(nameText)

            val isEditable = typedArray.getBoolean(R.styleable.DynamicItemView_editable, true)

            required = typedArray.getBoolean(R.styleable.DynamicItemView_isRequired, false)
            updateRequiredMark()

            // setEditable must run before the hint is set, because it picks the visible view and
            // clears both texts.
            setEditable(isEditable)

            if (isEditable) {
                val et = findViewById<EmojiEditText>(R.id.et_info_item_value)
                et?.hint = hintText
            } else {
                val tv = findViewById<TextView>(R.id.tv_info_item_value)
                tv?.hint = hintText
            }
            // The TypedArray is recycled only after every attribute has been read.
            typedArray.recycle()
        }
    }

    /*
        更新必填项
     */
    private fun updateRequiredMark() {

        val drawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_image_getter_red_star)
        // setCompoundDrawables uses the drawable's own bounds, so without setBounds the star would
        // draw at zero size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        if (required) {
            val tv_name = findViewById<TextView>(R.id.tv_info_item_name)
            tv_name?.setCompoundDrawables(drawable, null, null, null)
        } else {
            val tv_name = findViewById<TextView>(R.id.tv_info_item_name)
            tv_name?.setCompoundDrawables(null, null, null, null)
        }
    }

    /*
        设置编辑类型，为true时输入框效果，false状态为选择框效果
     */
    fun setEditable(isEditable: Boolean) {
        // Both values are cleared on every mode change, so switching mode drops any text already
        // entered.
        val et = findViewById<EmojiEditText>(R.id.et_info_item_value)
        et?.setText("")

        val tv = findViewById<TextView>(R.id.tv_info_item_value)
        tv?.text = ""
        if (isEditable) {
            val et = findViewById<EmojiEditText>(R.id.et_info_item_value)
            et?.visibility = View.VISIBLE
            val tv = findViewById<TextView>(R.id.tv_info_item_value)
            tv?.visibility = View.GONE
        } else {
            val et = findViewById<EmojiEditText>(R.id.et_info_item_value)
            et?.visibility = View.GONE
            val tv = findViewById<TextView>(R.id.tv_info_item_value)
            tv?.visibility = View.VISIBLE
        }
    }

    /**
     * set Listener
     */

    fun setOnClick(l: View.OnClickListener?) {
        // The listener goes on the ll_info_item container, so taps on the row reach it.
        val view = findViewById<LinearLayout>(R.id.ll_info_item)
        view?.setOnClickListener(l)
    }

    fun setRequired(required: Boolean) {
        this.required = required
        // The mark is redrawn at once, so the star can be toggled after inflation.
        updateRequiredMark()
    }

    fun setInputType(inputType:Int){
        val editText = findViewById<EmojiEditText>(R.id.et_info_item_value)
        // Only the edit box gets the input type; in read-only mode it has no effect.
        editText?.inputType = inputType
    }

    fun setTextLength(length:Int){
        val editText = findViewById<EmojiEditText>(R.id.et_info_item_value)
        // The length is passed to EmojiEditText.setProhibitEmoji, so only the edit box is
        // affected.
        editText?.setProhibitEmoji(length)
    }

    /**
     * 添加显示数据
     */
    fun setName(name: String?) {
        // Null or empty names are ignored and the current label stays.
        if (name.isNullOrEmpty()) {
            return
        } else {
            val tv = findViewById<TextView>(R.id.tv_info_item_name)
            tv?.text = name
        }
    }

    fun setValue(value: String?) {
        // Null leaves the current value unchanged, while an empty string clears it.
        if (value == null) {
            return
        } else {
            val editText = findViewById<EmojiEditText>(R.id.et_info_item_value)
            // The target is chosen by the edit box's visibility, so in read-only mode the value
            // goes to the text view.
            if (editText?.visibility == View.VISIBLE) {
                val et = findViewById<EmojiEditText>(R.id.et_info_item_value)
                et?.setText(value)
            } else {
                val tv = findViewById<TextView>(R.id.tv_info_item_value)
                tv?.text = value
            }
        }
    }

    fun setHintText(value: String?) {
        val editText = findViewById<EmojiEditText>(R.id.et_info_item_value)
        if (editText?.visibility == View.VISIBLE) {
            val et = findViewById<EmojiEditText>(R.id.et_info_item_value)
            // A null value clears the hint on the visible view.
            et?.hint = value
        } else {
            val tv = findViewById<TextView>(R.id.tv_info_item_value)
            tv?.hint = value
        }
    }

    /**
     * 返回CustomerItemViewLayout 附加值
     */

    fun getValue(): String? {
        var value: String? = null

        val editText = findViewById<EmojiEditText>(R.id.et_info_item_value)
        // The value is read from the edit box when it is visible, otherwise from the text view.
        if (editText?.visibility == View.VISIBLE) {
            val et = findViewById<EmojiEditText>(R.id.et_info_item_value)
            value = et?.text.toString()
        } else {
            val tv = findViewById<TextView>(R.id.tv_info_item_value)
            value = tv?.text.toString()
        }

        // A row that is not VISIBLE returns null even when it holds text, for example "abc" in a
        // GONE row, while a visible empty row returns "".
        if (visibility == View.VISIBLE) {
            return if (value.isNullOrEmpty()) {
                ""
            } else {
                value
            }
        } else {
            return null
        }
    }
}
