/*
 * Progress dialog for an attachment download. It shows a circular progress view and forwards its
 * cancel button to a listener set through setCancelListener.
 */
package com.valronia.thirdplatform.attachment

import android.content.Context
import android.os.Bundle
import com.valronia.core.dialog.BaseDialog
import com.valronia.core.widget.FunctionTextView
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.attachment.widget.CircleView

class DownloadDialog(context: Context) : BaseDialog(context) {
    private var cancelListener: CancelListener? = null

    /**
     * The cancel view is looked up after the layout is set; a click with no listener set does
     * nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.thirdplatform_dialog_download)
        val cancel = findViewById<FunctionTextView>(R.id.tv_cancel_download)
        cancel?.setOnClickListener {
            val listener = cancelListener
            listener?.onCancel()
        }
    }

    /**
     * The view is looked up on every call, and the safe call skips the update when it is not
     * found.
     */
    fun setProgress(progress: Float) {
        val circleView = findViewById<CircleView>(R.id.cv_progress_view)
        circleView?.setProgressNotInUiThread(progress)
    }

    /**
     * Returns this so the call can be chained.
     */
    fun setCancelListener(listener: CancelListener?): DownloadDialog {
        cancelListener = listener
        return this
    }

    interface CancelListener {
        fun onCancel()
    }
}
