/*
 * Edit-page block showing who entered an index and when, plus its confirmation note attachment.
 * bindIndexDetail fills the two rows and decides from the note URL's extension whether to show it
 * in the image getter view or as a named link that downloads the attachment. The delete icon
 * clears the stored note and brings back the image getter so a new one can be picked; the image
 * listener writes the reported URL into carIndex. The image view is released when this area leaves
 * the window.
 */
package com.valronia.staff.index.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexDetail
import com.valronia.thirdplatform.attachment.AttachmentDownloadManager
import com.valronia.thirdplatform.widget.image.ImageChangeListener
import java.io.File

/**
 * 编辑指标页面录入信息模块
 */
class IndexEditIndexInputInfoArea(
        context: Context?,
        attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    private var indexDetail: BeanIndexDetail? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(
                R.layout.index_edit_index_input_info_area,
                this,
                true
        )

        // The note is reset to an empty string, which bindIndexDetail treats as no attachment.
        findViewById<ImageView>(R.id.iv_delete)?.setOnClickListener {

            indexDetail?.carIndex?.indexConfirmationNote = ""
            indexDetail?.hasChanged()

            findViewById<LinearLayout>(R.id.ll_index_confirm_book)?.visibility = View.GONE
            findViewById<IndexGetterImageView>(R.id.iv_confirm_book)?.visibility = View.VISIBLE

        }

        findViewById<IndexGetterImageView>(R.id.iv_confirm_book)?.setChangeListener(object: ImageChangeListener {
            override fun onImageSet(file: File?, url: String?) {
                super.onImageSet(file, url)
                // Stores the URL reported for the newly set image as the confirmation note.
                indexDetail?.carIndex?.indexConfirmationNote = url
            }

            override fun onImageClick(file: File?, url: String?) {
                super.onImageClick(file, url)

                indexDetail?.carIndex?.indexConfirmationNote = ""
            }
        })
    }

    fun bindIndexDetail(indexDetail: BeanIndexDetail?) {
        this.indexDetail = indexDetail
        findViewById<IndexEditChoiceItem>(R.id.item_index_input_man)?.setValue(indexDetail?.carIndex?.createName)
        findViewById<IndexEditChoiceItem>(R.id.item_index_input_date)?.setValue(indexDetail?.carIndex?.createTime)

        // An empty or null note leaves the link row and image view at whatever visibility the
        // layout or an earlier bind gave them.
        val url = this.indexDetail?.carIndex?.indexConfirmationNote
        if (!TextUtils.isEmpty(url)) {
            // Example: a note ending in .PNG takes the image branch; one ending in .pdf shows a
            // text link named from the default confirm book string followed by pdf.
            if (getFileType(url) == 1) {
                findViewById<LinearLayout>(R.id.ll_index_confirm_book)?.visibility = View.GONE
                findViewById<IndexGetterImageView>(R.id.iv_confirm_book)?.visibility = View.VISIBLE
                findViewById<IndexGetterImageView>(R.id.iv_confirm_book)?.setImage(null, url)
            } else {
                findViewById<LinearLayout>(R.id.ll_index_confirm_book)?.visibility = View.VISIBLE
                findViewById<IndexGetterImageView>(R.id.iv_confirm_book)?.visibility = View.GONE

                findViewById<TextView>(R.id.tv_index_confirm_book)?.text = buildConfirmBookName(url)
                findViewById<TextView>(R.id.tv_index_confirm_book)?.setOnClickListener {
                    // The click captures this bind's url, so a later bind replaces the listener
                    // with one for the new value.
                    previewImage(url)
                }
            }
        }
    }

    private fun previewImage(url: String?) {
        val activity = context as BaseActivity
        val downloadManager = AttachmentDownloadManager(activity, url)
        downloadManager.fetchAttachmentInfo()
    }

    /**
     * Returns 1 for jpg, jpeg or png endings in any letter case and 2 for anything else, including
     * null.
     */
    private fun getFileType(path: String?): Int {
        return if (path != null && path.endsWith(".JPG", true)
                || path != null && path.endsWith(".JPEG", true)
                || path != null && path.endsWith(".png", true)
                || path != null && path.endsWith(".jpg", true)) {
            1
        } else {
            2
        }
    }

    /**
     * Appends the text after the last dot; with no dot in the path, substringAfterLast returns the
     * whole path.
     */
    private fun buildConfirmBookName(path: String?): String {
        return AppContextHolder.getString(
                R.string.index_create_default_confirm_book_name
        ) + path?.substringAfterLast(".")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Lets the image getter view free what it holds once this area is detached.
        findViewById<IndexGetterImageView>(R.id.iv_confirm_book)?.release()
    }
}
