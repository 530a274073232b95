/*
 * Shows one labelled text row whose title, hint, arrow icon, bottom line and editability come from
 * XML attributes. Content is read and written through the EditText with id tv_content.
 * addContentWatcher filters that field's text changes using two flags that setContent and
 * setWatcherEnabled also set, so changes made in code can be kept from the listener.
 */
package com.valronia.staff.monitor.violation.realtime.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.monitor.R

class ViolationRealTimeInputItem constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Starts true, so the first user edit is forwarded. setContent(…, false) sets it to false so
     * that only the change caused by its own setText is swallowed, and the wrapper then sets it
     * back to true.
     */
    private var suppressNextEvent = true
    /**
     * While this is false, no change reaches the listener and suppressNextEvent keeps its value. A
     * swallow set up by setContent therefore still applies to the first change after the watcher
     * is enabled again.
     */
    private var watcherEnabled = true

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_violation_input_item,
            this,
            true)

        val ta: TypedArray = resources.obtainAttributes(attrs, R.styleable.ViolationRealTimeInputItem)
        val title = ta.getString(R.styleable.ViolationRealTimeInputItem_title)
        // Defaults: no arrow, bottom line shown, and the field disabled unless edit_able is true.
        val canEnter = ta.getBoolean(R.styleable.ViolationRealTimeInputItem_can_enter, false)
        val bottomLine = ta.getBoolean(R.styleable.ViolationRealTimeInputItem_bottom_line, true)
        val editABle = ta.getBoolean(R.styleable.ViolationRealTimeInputItem_edit_able, false)
        val hint = ta.getString(R.styleable.ViolationRealTimeInputItem_hint)

        findViewById<TextView>(R.id.tv_title)?.text = title
        findViewById<ImageView>(R.id.iv_enter)?.visibility = if (canEnter) VISIBLE else GONE
        findViewById<View>(R.id.v_bottom_line)?.visibility = if (bottomLine) VISIBLE else GONE
        findViewById<EditText>(R.id.tv_content)?.isEnabled = editABle
        findViewById<EditText>(R.id.tv_content)?.hint = hint

        // The TypedArray is recycled only after every value has been read; it must not be read
        // after this.
        ta.recycle()
    }

    fun setContent(content: String?, suppress: Boolean = false) {
        suppressNextEvent = suppress
        findViewById<EditText>(R.id.tv_content)?.setText(content)
    }

    fun clearContent() {
        setContent("", false)
    }


    val content: String?
        get() = findViewById<EditText>(R.id.tv_content)?.text?.toString()

    val inputEditText: EditText
        get() = findViewById(R.id.tv_content)

    /**
     * Forwards text changes to [listener] while the watcher is enabled, skipping the
     * single change caused by [setContent] with `suppress = false`.
     */
    fun addContentWatcher(listener: android.text.TextWatcher) {
        inputEditText.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: android.text.Editable?) {
                if (!watcherEnabled) {
                    return
                }
                if (suppressNextEvent) {
                    listener.afterTextChanged(s)
                } else {
                    suppressNextEvent = true
                }
            }
        })
    }

    fun setWatcherEnabled(enabled: Boolean) {
        this.watcherEnabled = enabled
    }
}
