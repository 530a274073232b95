package com.valronia.thirdplatform.web

import android.os.Bundle
import android.view.View
import com.valronia.app.contract.BaseActivity
import com.valronia.core.dialog.BaseDialog
import com.valronia.thirdplatform.AppResources

class ChooserDialog(activity: BaseActivity) : BaseDialog(activity) {

    private var listener: ChooserListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.LayoutId.thirdplatform_dialog_h5_chooser)
        val imageTv = findViewById<View>(AppResources.ViewId.tvDialogImage)
        val fileTv = findViewById<View>(AppResources.ViewId.tvDialogFile)
        imageTv?.setOnClickListener {
            listener?.onImageClick()
        }
        fileTv?.setOnClickListener {
            listener?.onFileClick()
        }
    }

    fun setChooserListener(listener: ChooserListener) {
        this.listener = listener
    }

    override fun getWidthRatio(): Float = 0.84F

    interface ChooserListener {
        fun onImageClick()

        fun onFileClick()
    }
}
