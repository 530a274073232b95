/*
 * Shows a dialog with an image option and a file option, each forwarding its click to the
 * ChooserListener set through setChooserListener; clicks do nothing while no listener is set.
 */
package com.valronia.thirdplatform.web

import android.os.Bundle
import android.view.View
import com.valronia.app.contract.BaseActivity
import com.valronia.core.dialog.BaseDialog
import com.valronia.thirdplatform.R

class ChooserDialog(activity: BaseActivity) : BaseDialog(activity) {

    private var listener: ChooserListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.thirdplatform_dialog_h5_chooser)
        val imageTv = findViewById<View>(R.id.tvDialogImage)
        val fileTv = findViewById<View>(R.id.tvDialogFile)
        imageTv?.setOnClickListener {
            listener?.onImageClick()
        }
        fileTv?.setOnClickListener {
            listener?.onFileClick()
        }
    }

    /**
     * The click handlers read this field at click time, so a listener set after onCreate still
     * works, and the latest one set wins.
     */
    fun setChooserListener(listener: ChooserListener) {
        this.listener = listener
    }

    override fun getWidthRatio(): Float = 0.84F

    interface ChooserListener {
        fun onImageClick()

        fun onFileClick()
    }
}
