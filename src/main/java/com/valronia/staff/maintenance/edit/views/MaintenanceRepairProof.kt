/*
 * A form section for one completion-proof image. When the image view asks to show a large image,
 * the URL is handed to the callback set by setResultCallback, and the view's own handling is
 * blocked. getUrl reads the image view's current URL, getImgBean wraps a non-empty one as an
 * attachment bean, and clearImage resets the image. validate requires a URL only when the flower
 * label in the layout reports its flag as set.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.staff.maintenance.R
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.edit.EditResultCallback
import com.valronia.thirdplatform.widget.image.BigImageInterceptor
import com.valronia.thirdplatform.widget.image.MaintenanceGetterImageView
import java.io.File

/**
 *上传完工凭证
 */
class MaintenanceRepairProof : LinearLayout {

    /**
     * 图片结果回调函数
     */
    private var callback: EditResultCallback? = null

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context, attributeSet)
    }

    /**
     * initialize view elements by inflating layout
     */
    private fun initView(context: Context?, attributeSet: AttributeSet?) {
        val inflate = this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflate.inflate(R.layout.maintenance_create_reapir_proof, this@MaintenanceRepairProof, true)
        // Must run after inflation, because it looks up the image view with a non-null
        // findViewById.
        initImageBrowser()
    }

    /**
     * 浏览大图片
     */
    private fun initImageBrowser() {
        findViewById<MaintenanceGetterImageView>(R.id.mis_repair_proof).setOnBrowserBigImageCallback(object : BigImageInterceptor {
            // Returning true marks the browse request as handled. If no callback has been set yet,
            // the URL is simply dropped.
            override fun intercept(bigFile: File?, imageUrl: String?): Boolean {
                //将结果返回到外层业务
                callback?.onResult(imageUrl)
                return true
            }
        })
    }

    /**
     * 获取上传图片的url
     */
    fun getUrl(): String? {
        return findViewById<MaintenanceGetterImageView?>(R.id.mis_repair_proof)?.imageUrl
    }

    /**
     * 获取上传图片的以[BeanImageAttachments]的方式
     */
    fun getImgBean(): BeanImageAttachments? {
        // An empty or null URL yields null rather than a bean.
        return if (TextUtils.isEmpty(getUrl())) null else {
            val bean = BeanImageAttachments()
            bean.attachmentUrl = getUrl()
            // Every bean built here gets this same fixed category value.
            bean.pictureCategory = 16
            bean
        }
    }

    fun clearImage() {
        findViewById<MaintenanceGetterImageView?>(R.id.mis_repair_proof)?.setImage(null, null)
    }

    /**
     * 验证图片上传情况
     * 当flowerFlg为是的时候,url不能为空否则返回false
     */
    fun validate(): Boolean {
        val label = findViewById<MaintenanceFlowerLabelForForm?>(R.id.mflff_label)
        // Without the label in the layout, or with its flag off, the image is optional and
        // validate returns true.
        if (label != null && label.getFlowerFlag()) {
            if (TextUtils.isEmpty(getUrl()?.replace(" ", ""))) {
                ToastUtils.showShort(R.string.maintenance_empty_tip_repair_proof)
                return false
            }
        }
        return true
    }

    fun setResultCallback(callback: EditResultCallback) {
        this.callback = callback
    }
}
