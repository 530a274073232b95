/*
 * Renders a vehicle pick-up detail panel from a PickInfo bean. The constructor inflates the layout
 * into this LinearLayout, and setData must then be called to fill it. The bean's key/value list is
 * split into two lists, one for the upper section and one for leave-factory details. Two single
 * images (license and signature) and two three-column image grids are each shown only when they
 * have data, and are hidden otherwise. Tapping a single image opens a shared image browser route,
 * passing that image's URL.
 */
package com.valronia.staff.maintenance.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.decoration.GridSpacingDecoration
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail
import com.valronia.staff.maintenance.bean.BeanParcelItem
import com.valronia.staff.maintenance.bean.CommonDetailBasicInfo
import com.valronia.staff.maintenance.detail.DetailImageLoader
import com.valronia.staff.maintenance.detail.adapter.DetailItemAdapter
import com.valronia.staff.maintenance.detail.adapter.ImagePicAdapter
import kotlinx.android.synthetic.main.maintenance_view_pick_up_detail_info.view.*

class PickUpDetailView(context: Context) : LinearLayout(context) {
    // Set during inflation, then reused by the adapters, the image loader and navigation in
    // setData.
    private var mContext: Context? = null

    init {
        inflateLayout(context, null)
    }

    private fun inflateLayout(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // Attaching to this view makes the inflated children part of it, so the synthetic view
        // accessors used in setData resolve against them.
        inflater.inflate(R.layout.maintenance_view_pick_up_detail_info, this, true)
        mContext = context
    }

    /**
     * 设置数据
     * @param pickUpBean 提车信息
     */
    fun setData(pickUpBean: BeanMaintenanceDetail.PickInfo?) {

        // 提车信息
        val pickUpInfos: ArrayList<BeanParcelItem> = ArrayList()
        // A null bean or null list becomes an empty list, so both loops add nothing and both
        // adapters receive empty lists.
        val items = pickUpBean?.pickInfoList ?: mutableListOf<CommonDetailBasicInfo>()
        for (item in items) {
            pickUpInfos.add(BeanParcelItem.create(item.infoKey, item.infoValue))
            // Items are copied in order up to and including the first entry whose key equals the
            // phone label. For example, keys [A, phone, mileage] give [A, phone]. If no key
            // matches, every item is copied.
            if (item.infoKey == AppContextHolder.getString(R.string.maintenance_leave_factory_person_phone)) {
                break
            }
        }
        vll_pick_up_info?.setAdapter(DetailItemAdapter(mContext, pickUpInfos))

        // 出厂后信息
        val outFactoryInfos: ArrayList<BeanParcelItem> = ArrayList()
        // Rescans the full list independently of the first loop's break. The mileage check uses
        // contains, so any key containing that text gets the mileage picture. The time check needs
        // an exact match.
        for (item in items) {
            if (item.infoKey.contains(AppContextHolder.getString(R.string.maintenance_leave_factory_mileage))) { // 出厂里程
                outFactoryInfos.add(BeanParcelItem.create(item.infoKey, item.infoValue, 2, pickUpBean?.outFactoryMileagePic))
            }
            if (item.infoKey == AppContextHolder.getString(R.string.maintenance_leave_factory_time)) { // 出厂时间
                outFactoryInfos.add(BeanParcelItem.create(item.infoKey, item.infoValue))
            }
        }
        vll_pick_up_info_bottom?.setAdapter(DetailItemAdapter(mContext, outFactoryInfos))
        // 出厂单照片
        val outFactoryLicensePic = pickUpBean?.outFactoryLicensePic
        val receptionFactoryOutSignature = pickUpBean?.receptionFactoryOutSignature
        // Both null and empty strings hide the license section.
        if (outFactoryLicensePic.isNullOrEmpty()) {
            ll_license_pic?.visibility = View.GONE
        } else {
            ll_license_pic?.visibility = View.VISIBLE
            DetailImageLoader.load(mContext, iv_license_pic, outFactoryLicensePic)
            // The listener captures the non-empty URL read above, not a value read again at click
            // time.
            iv_license_pic?.setOnClickListener {
                ARouter.getInstance().build("/order/image/single/browser")
                        .withString("key_image_url", outFactoryLicensePic)
                        .navigation(mContext)
            }
        }
        // 签名
        if (receptionFactoryOutSignature.isNullOrEmpty()) {
            rl_signature_pic?.visibility = View.GONE
        } else {
            rl_signature_pic?.visibility = View.VISIBLE
            DetailImageLoader.load(mContext, iv_signature_pic, receptionFactoryOutSignature)
            iv_signature_pic?.setOnClickListener {
                ARouter.getInstance().build("/order/image/single/browser")
                        .withString("key_image_url", receptionFactoryOutSignature)
                        .navigation(mContext)
            }
        }
        // 发票照片
        val imageBeanList = pickUpBean?.receptionPicList
        if (!imageBeanList.isNullOrEmpty()) {
            ll_invoice_picture?.visibility = View.VISIBLE
            // Falls back to the application context if no view context was stored.
            val imagePicAdapter = ImagePicAdapter(mContext
                    ?: AppContextHolder.getContext(), false)
            rv_invoice_pic?.apply {
                layoutManager = GridLayoutManager(mContext, 3)
                adapter = imagePicAdapter
                // Three columns with 16dp spacing, converted to pixels for the decoration.
                addItemDecoration(GridSpacingDecoration(3, DensityUtils.dp2px(16f), false))
            }
            // Items are supplied only after the layout manager and adapter are attached.
            imagePicAdapter.replaceItems(imageBeanList)
        } else {
            ll_invoice_picture?.visibility = View.GONE
        }

        // 照片
        val beanPics = pickUpBean?.repairDetailPicList ?: arrayListOf()
        if (beanPics.isEmpty()) {
            ll_repair_detail_pic?.visibility = View.GONE
        } else {
            ll_repair_detail_pic?.visibility = View.VISIBLE
            val imagePicAdapter = ImagePicAdapter(mContext
                    ?: AppContextHolder.getContext(), false)
            rv_repair_detail_pic?.apply {
                layoutManager = GridLayoutManager(mContext, 3)
                adapter = imagePicAdapter
                addItemDecoration(GridSpacingDecoration(3, DensityUtils.dp2px(16f), false))
            }
            imagePicAdapter.replaceItems(beanPics)
        }
    }
}
