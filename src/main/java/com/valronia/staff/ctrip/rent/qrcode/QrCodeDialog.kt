/*
 * A dialog that shows a title and a QR code image loaded from a URL. Each chained setter stores
 * its value and applies it to the views at once. onCreate applies the stored values again after
 * setting the layout, so values set before the dialog is first shown still appear.
 */
package com.valronia.staff.ctrip.rent.qrcode

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.valronia.core.dialog.BaseDialog
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.ctrip.R

class QrCodeDialog(context: Context) : BaseDialog(context) {

    private var title: String? = null
    private var qrCodeUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ctrip_dialog_qr_code)
        title?.let {
            findViewById<TextView>(R.id.tv_dialog_title)?.text = it
        }
        qrCodeUrl?.let {
            ImageLoader.loadUrlNoAnimation(
                context, findViewById(
                    R.id.iv_qr_code
                ), it
            )
        }
    }

    /**
     * Returns this so that calls can be chained, as in setTitle(t).setQrCodeUrl(u).
     */
    fun setTitle(title: String?): QrCodeDialog {
        this.title = title
        findViewById<TextView>(R.id.tv_dialog_title)?.text = this.title
        return this
    }

    fun setQrCodeUrl(qrCodeUrl: String?): QrCodeDialog {
        this.qrCodeUrl = qrCodeUrl
        ImageLoader.loadUrlNoAnimation(
            context,
            findViewById(R.id.iv_qr_code),
            qrCodeUrl
        )
        return this
    }
}
