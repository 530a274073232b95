/*
 * Collects attachment images in a three-column grid of at most 9 items and supplies their urls for
 * a re-rent submit. Tapping the add icon starts ReportImageGetter with the "attachment" tag, and
 * each url it produces is added to the grid through processImage. Tapping an image opens the
 * "/order/image/browser" route with the adapter's list and that image's index. getUrls joins
 * urlList into one comma-separated string. The image getter is released when the view leaves the
 * window.
 */
package com.valronia.vendor.byd.detail.rerent

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.gallery.ImageGridAdapter
import com.valronia.common.gallery.SpaceItemDecoration
import com.valronia.core.log.Logger
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.R
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.ReportImageGetter
import com.valronia.vendor.byd.bean.BeanCreateOrderConfig.BeanPaymentType
import kotlinx.android.synthetic.main.byd_rerent_attachment_area.view.*
import java.io.File

class ReRentAttachmentArea(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), BaseAdapter.OnItemClickListener<BeanPaymentType> {

    /**
     * Handed to the adapter as its image paths; getUrls reads only this list.
     */
    private val urlList:ArrayList<String> = ArrayList()
    private val imageGenerator:ReportImageGetter
    private var photoAdapter: ImageGridAdapter? = null

    init {
        // The hosting context must be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        val activity = getContext() as BaseActivity
        imageGenerator = ReportImageGetter(activity, object : AbsImageGetter.Callback {
            override fun processImage(imageFile: File, url: String) {
                Logger.debug("生成的imageUrl："+url)
                photoAdapter?.addImage(url)

            }

            override fun onFinished(success: Boolean) {
                Logger.error("生成图片失败")
            }
        })

        // Runs after imageGenerator is assigned, because the add-click listener set in initView
        // calls it.
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        inflater?.inflate(R.layout.byd_rerent_attachment_area, this, true)

        rv_attachment_pic_list?.setHasFixedSize(true)
        rv_attachment_pic_list?.isNestedScrollingEnabled = false
        // The grid is capped at 9 images, shown 3 per row with 8dp spacing.
        photoAdapter = ImageGridAdapter(context).setMaxCount(9)
        photoAdapter?.setAddIconResId(R.drawable.common_photograph_defult_pic)
        rv_attachment_pic_list?.adapter = photoAdapter
        rv_attachment_pic_list?.layoutManager = GridLayoutManager(context, 3)
        val decoration = SpaceItemDecoration(DensityUtils.dip2px(8f))
        rv_attachment_pic_list?.addItemDecoration(decoration)

        photoAdapter?.setImagePaths(urlList)

        photoAdapter?.setListener(object : ImageGridAdapter.OnImageActionListener {
            override fun onAddClick() {
                imageGenerator.startImageGetter("attachment")
            }

            override fun onImageClick(url: String?) {
                // The tapped image's index, or 0 when it is not found.
                val position = findUrlIndex(url)
                val list = photoAdapter?.getImagePaths()
                ARouter.getInstance().build("/order/image/browser")
                        .withStringArrayList("key_image_browser_url_list",list )
                        .withString("key_image_browser_desc", "")
                        .withInt("key_image_browser_index", position)
                        .navigation()
            }
        })

    }

    override fun onDetachedFromWindow() {
        imageGenerator.release()
        super.onDetachedFromWindow()
    }

    /**
     * Required by the implemented interface; it has no effect here.
     */
    override fun onItemClick(position: Int, item: BeanPaymentType) {

    }

    /**
     * A linear search using TextUtils.equals; an empty url, an empty list or no match all give 0,
     * e.g. tapping the third of three distinct urls gives 2.
     */
    private fun findUrlIndex(url:String?):Int{
        if(TextUtils.isEmpty(url)) return 0
        val items = photoAdapter?.getImagePaths()
        val len = items?.size ?: 0
        if(len<1){
            return 0
        }else{
            for(i in 0 until len){
                if(TextUtils.equals(url,items?.get(i))) return i
            }
        }
        return 0
    }


    /**
     * An empty list gives "", which the activity's attachment check reads as missing.
     */
    fun getUrls(): String {
        if(urlList.isEmpty()){
            return ""
        }

        val sb = StringBuilder()

        urlList.forEach {
                sb.append(it)
                .append(",")
        }

        val string = sb.toString()

        // Drops the comma appended after the last url, e.g. "a,b," becomes "a,b".
        return if(string.endsWith(",")){
            string.substringBeforeLast(",")
        }else{
            string
        }
    }

    companion object
}
