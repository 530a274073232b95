/*
 * Inflated panel that shows one record's basic details and its confirmation note. setContent takes
 * carIndex from the given detail. It writes three values into BasicInfoForCopyItem rows and the
 * rest into plain TextViews. It then picks one of three displays for the note: nothing, an image
 * thumbnail, or a text link. The link hands the note to startDownload, which needs the hosting
 * context to be a BaseActivity. Views are found through findCachedView, so repeated setContent
 * calls reuse earlier lookups.
 */
package com.valronia.staff.index.details.index.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexDetail
import com.valronia.thirdplatform.attachment.AttachmentDownloadManager

class BasicInfoItem(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context)
                .inflate(R.layout.index_fragment_index_info_basic, this, true)
    }

    var mAttachmentDownloadManager: AttachmentDownloadManager? = null

    fun setContent(beanIndexDetail: BeanIndexDetail?) {
        // A null detail or a null carIndex makes every value below null, so the copy rows get ""
        // and hide their copy icons.
        val indexBean = beanIndexDetail?.carIndex

        (findCachedView(R.id.bi_index_id) as BasicInfoForCopyItem?)?.run {
            setRightText(indexBean?.indexId ?: "")
        }

        (findCachedView(R.id.bi_index_license) as BasicInfoForCopyItem?)?.run {
            setRightText(indexBean?.indexLicensePlate ?: "")
        }

        (findCachedView(R.id.bi_index_number) as BasicInfoForCopyItem?)?.run {
            setRightText(indexBean?.indexCarSerialNo ?: "")
        }

        (findCachedView(R.id.tv_index_status) as TextView).text = indexBean?.indexStatusString
        (findCachedView(R.id.tv_index_type) as TextView).text = indexBean?.indexTypeString
        (findCachedView(R.id.tv_index_nature) as TextView).text = indexBean?.indexPropertyString
        (findCachedView(R.id.tv_index_city) as TextView).text = indexBean?.indexCityName
        (findCachedView(R.id.tv_index_company) as TextView).text = indexBean?.indexAffiliatedEnterprises
        (findCachedView(R.id.tv_index_source) as TextView).text = indexBean?.indexSourceString
        (findCachedView(R.id.tv_index_expiration_date) as TextView).text = indexBean?.indexActivatedRealDueDateString
        (findCachedView(R.id.tv_index_expiry_date) as TextView).text = indexBean?.indexEffectiveDueDateString
        (findCachedView(R.id.tv_index_in_person) as TextView).text = indexBean?.createName
        (findCachedView(R.id.tv_index_in_time) as TextView).text = indexBean?.createTime

        // Each branch sets the visibility of both the image and the label, so a later call with a
        // different kind of note fully switches the display.
        if (TextUtils.isEmpty(indexBean?.indexConfirmationNote)) {
            (findCachedView(R.id.tv_index_book_name) as TextView).visibility = View.GONE
            (findCachedView(R.id.iv_index_book) as ImageView).visibility = View.GONE
        } else if (getNoteFileType(indexBean?.indexConfirmationNote) == 1) {
            (findCachedView(R.id.iv_index_book) as ImageView).visibility = View.VISIBLE
            (findCachedView(R.id.tv_index_book_name) as TextView).visibility = View.GONE
            ImageLoader.loadRoundedUrl(
                    context,
                    findCachedView(R.id.iv_index_book) as ImageView?,
                    indexBean?.indexConfirmationNote,
                    R.drawable.image_place_holder,
                    4
            )
            (findCachedView(R.id.iv_index_book) as ImageView).setOnClickListener {
                // Opens the single-image browser route with the note URL under key_image_url; the
                // lambda captures the indexBean from this call.
                ARouter.getInstance().build("/order/image/single/browser").withString("key_image_url", indexBean?.indexConfirmationNote)
                        .navigation(context)
            }
        } else {
            (findCachedView(R.id.iv_index_book) as ImageView).visibility = View.GONE
            (findCachedView(R.id.tv_index_book_name) as TextView).visibility = View.VISIBLE

            (findCachedView(R.id.tv_index_book_name) as TextView).text =
                    AppContextHolder.getString(R.string.index_details_tab_index_book_name)

            (findCachedView(R.id.tv_index_book_name) as TextView)
                    .setOnClickListener {
                        // Each setContent call replaces this listener, so a click always downloads
                        // the note from the most recent call.
                        startDownload(indexBean?.indexConfirmationNote)
                    }
        }
    }

    private fun startDownload(indexConfirmationNote: String?) {
        // Each click builds a new manager and replaces the field. The cast fails unless the view
        // was created with a BaseActivity context.
        mAttachmentDownloadManager =
                AttachmentDownloadManager(context as BaseActivity, indexConfirmationNote)
        mAttachmentDownloadManager?.fetchAttachmentInfo()
    }

    private fun getNoteFileType(url: String?): Int {
        // endsWith ignores case here, so "scan.Jpeg" and "scan.PNG" both give 1, while "note.pdf"
        // or null gives 2.
        return if (url?.endsWith(".JPG", true) == true ||
                url?.endsWith(".JPEG", true) == true ||
                url?.endsWith(".png", true) == true ||
                url?.endsWith(".jpg", true) == true
        ) {
            1
        } else {
            2
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The same lazy id-to-view cache as in BasicInfoForCopyItem. A null result is stored, but it
     * is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var iv: View? = viewCache?.get(id)
        if (iv == null) {
            iv = findViewById(id)
            viewCache?.put(id, iv)
        }
        return iv
    }
}
