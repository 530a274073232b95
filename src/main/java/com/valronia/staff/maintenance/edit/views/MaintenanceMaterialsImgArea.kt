/*
 * Hosts a three-column image grid for attaching material photos, with the adapter capped at six
 * images. Tapping the add cell starts the image getter, and its callback appends each produced URL
 * to the adapter. Tapping an image forwards its path to the EditResultCallback when one is set.
 * getData and getImageList read the adapter's current paths. Saved state keeps that path list so
 * the grid can be refilled after recreation.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.app.contract.BaseActivity
import com.valronia.common.gallery.ImageGridAdapter
import com.valronia.common.gallery.SpaceItemDecoration
import com.valronia.core.log.Logger
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.edit.EditResultCallback
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.MaintenanceImageGetter
import java.io.File

class MaintenanceMaterialsImgArea(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var imageAdapter : ImageGridAdapter? = null
    /**
     * Starts as an empty list so setupRecyclerView gives the adapter a non-null list.
     * onRestoreInstanceState replaces it with the saved list, which may be null.
     */
    private var imageUrls : ArrayList<String>? = ArrayList()


    /**
     * Built during field initialization, before init runs. It casts the context to BaseActivity,
     * so creating this view with any other context throws ClassCastException.
     */
    private val imageHelper = MaintenanceImageGetter(getContext() as BaseActivity, object : AbsImageGetter.Callback {
        // Each URL the getter produces is appended to the grid through the adapter.
        override fun processImage(imageFile: File, url: String) {
            Logger.debug("生成的imageUrl："+url)
            imageAdapter?.addImage(url)
        }

        override fun onFinished(success: Boolean) {
            Logger.error("生成图片失败")
        }
    })

    private var callback : EditResultCallback? = null

    init {
        initView(context, attrs)
    }
    // 视图恢复生成
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable("key_super_data", super.onSaveInstanceState())
        // Stores the adapter's paths, or null if the adapter does not exist.
        bundle.putStringArrayList("image_url_list", imageAdapter?.getImagePaths())
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // The wrapped parent state is restored first. The saved paths then replace the
            // adapter's list.
            super.onRestoreInstanceState(state.getParcelable("key_super_data"))
            imageUrls = state.getStringArrayList("image_url_list")
            imageAdapter?.setImagePaths(imageUrls)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Order matters: setupRecyclerView looks up the RecyclerView, which exists only after
     * inflation.
     */
    private fun initView(context: Context?, attrs: AttributeSet?) {
        (getContext()?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.maintenance_commit_repair_info_materials_img_area, this, true)
        onViewInflated()
        setupRecyclerView()
    }

    private fun onViewInflated() {}

    /**
     * Turns each non-empty path into an attachment with pictureCategory 20. For example, the paths
     * ["a", "", "b"] give two attachments. Null or empty adapter data gives an empty list.
     */
    fun getData(): ArrayList<BeanImageAttachments> {
        val list = ArrayList<BeanImageAttachments>()
        val data :ArrayList<String>? = imageAdapter?.getImagePaths()
        if (data!=null &&data.size>0){
            for (i in data.indices){
                if (!TextUtils.isEmpty(data[i])){
                    val image = BeanImageAttachments()
                    image.pictureCategory = 20
                    image.attachmentUrl = data[i]
                    list.add(image)
                }
            }
        }
        return list
    }

    /**
     * Copies every path, empty strings included, into a new list, so changes to the result do not
     * alter the adapter's list.
     */
    fun getImageList():ArrayList<String>{
        val list = ArrayList<String>()
        val data :ArrayList<String>? = imageAdapter?.getImagePaths()
        if (data!=null &&data.size>0){
            for (i in data.indices){
                list.add(data[i])
            }
        }
        return  list
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_materials_img_list)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_materials_img_list)?.setNestedScrollingEnabled(false)
        // With 3 columns, six images fill two rows.
        imageAdapter = ImageGridAdapter(getContext()).setMaxCount(6)
        imageAdapter?.setDeleteIconResId(R.drawable.common_delete_green)
        findViewById<RecyclerView>(R.id.rv_materials_img_list)?.adapter = imageAdapter
        findViewById<RecyclerView>(R.id.rv_materials_img_list)?.layoutManager = GridLayoutManager(getContext(), 3)
        // An 8dp gap, converted to pixels, between grid cells.
        val space = DensityUtils.dp2px(8f)
        val spaceItemDecoration = SpaceItemDecoration(space)
        findViewById<RecyclerView>(R.id.rv_materials_img_list)?.addItemDecoration(spaceItemDecoration)
        imageAdapter?.setImagePaths(imageUrls)
        imageAdapter?.setListener(object : ImageGridAdapter.OnImageActionListener {
            override fun onAddClick() {
                //点击添加图片回调
                imageHelper.startImageGetter(MaintenanceImageGetter.pickType)
            }

            override fun onImageClick(path: String?) {
                callback?.onResult(path)
            }
        })
    }

    companion object
}
