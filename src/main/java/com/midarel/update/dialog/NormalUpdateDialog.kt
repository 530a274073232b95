/*
 * Shows a two-button update prompt that cannot be cancelled, since the constructor and the
 * setCancelable override both pin it to false. Message and listener are kept in fields, so they
 * may be set before or after onCreate, and both buttons only report to the listener.
 */
package com.midarel.update.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.midarel.update.R
import com.valronia.core.utils.AppUtils.ScreenUtils

class NormalUpdateDialog(context: Context) : Dialog(context, R.style.DialogStyle) {

    private var messageView: TextView? = null
    private var listener: NormalUpdateListener? = null
    private var message: String = ""

    init {
        super.setCancelable(false)
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_dialog)
        val window = window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes
            window.setGravity(Gravity.CENTER)
            // Width is 64% of the screen width, truncated; a 720-pixel screen gives 460.
            layoutParams.width = (ScreenUtils.getScreenWidth() * 0.64F).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }
        messageView = findViewById(R.id.tv_update_message)
        messageView?.text = this.message
        // Neither button dismisses the dialog itself, so the listener must do it; with no listener
        // set, clicks do nothing.
        findViewById<TextView>(R.id.tv_update_cancel)?.setOnClickListener {
            listener?.onCancel(this)
        }
        findViewById<TextView>(R.id.tv_update_commit)?.setOnClickListener {
            listener?.onCommit(this)
        }
    }

    fun setMessage(msg: String?) {
        // Null becomes an empty message; the view is updated only after onCreate has found it.
        this.message = msg ?: ""
        messageView?.text = this.message
    }

    fun setListener(listener: NormalUpdateListener) {
        this.listener = listener
    }


    interface NormalUpdateListener {
        fun onCancel(dialog: Dialog)

        fun onCommit(dialog: Dialog)

    }

}
