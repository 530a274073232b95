/*
 * Fills the arrival detail layout from an ArriveInfo: a key/value list, a grid of standard car
 * photos, a grid of other car photos, the sender's signature image and an optional video grid.
 * init only inflates the layout, so nothing is shown until setData runs, and each call builds new
 * adapters. Text rows go through DetailItemAdapter, and photos go through two ImagePicAdapter
 * instances in three-column grids. Videos go through a VideoAdapter in a two-column grid, shown
 * only when carVideoDes is not null. Tapping the signature opens the single-image browser with its
 * URL.
 */
package com.valronia.staff.maintenance.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.decoration.GridSpacingDecoration
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail
import com.valronia.staff.maintenance.bean.BeanParcelItem
import com.valronia.staff.maintenance.bean.CommonDetailBasicInfo
import com.valronia.staff.maintenance.detail.DetailImageLoader
import com.valronia.staff.maintenance.detail.adapter.DetailItemAdapter
import com.valronia.staff.maintenance.detail.adapter.ImagePicAdapter
import com.valronia.staff.maintenance.detail.adapter.VideoAdapter

class ArriveInfoView(context: Context?) : LinearLayout(context) {
    private var context: Context? = null

    init {
        this.init(context, null)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.maintenance_view_arrive_detail_info, this, true)
        this.context = context
    }

    fun setData(info: BeanMaintenanceDetail.ArriveInfo?) {
        // Both picture URLs fall back to empty strings, so the list item and image loader receive
        // non-null values.
        var picReceiver = info?.arriveMileagePic ?: ""
        var picSender = info?.repairNamePic ?: ""
        val baseInfoList = ArrayList<BeanParcelItem>()


        if (info == null) {
            return
        }

        val arriveInfoList = info.arriveInfoList ?: return
        for (item in arriveInfoList) {
            // The arrival mileage row is created with 2 and the mileage photo URL as extra
            // arguments; every other row gets only its key and value.
            if(item.infoKey == AppContextHolder.getString(R.string.maintenance_create_arrive_miles)){
                baseInfoList.add(BeanParcelItem.create(item.infoKey, item.infoValue, 2, picReceiver))
            }else{
                baseInfoList.add(BeanParcelItem.create(item.infoKey, item.infoValue))
            }

        }
        val vllArriveInfo = findViewById<TypedVerticalListLayout>(R.id.vll_arrive_info)
        vllArriveInfo?.setAdapter(DetailItemAdapter(context, baseInfoList))

        // When the view's context is null, the adapters use the context from AppContextHolder
        // instead.
        val adapterCarPic = ImagePicAdapter(context ?: AppContextHolder.getContext())
        val carOtherPicAdapter = ImagePicAdapter(context ?: AppContextHolder.getContext())

        val rvCarPic = findViewById<RecyclerView>(R.id.rv_car_pic)
        rvCarPic?.let {
            it.layoutManager = GridLayoutManager(context, 3)
            it.adapter = adapterCarPic
            it.addItemDecoration(
                GridSpacingDecoration(
                    3,
                    DensityUtils.dp2px(16.0f),
                    false
                )
            )
        }

        val rvCarOtherPic = findViewById<RecyclerView>(R.id.rv_car_other_pic)
        rvCarOtherPic?.let {
            it.layoutManager = GridLayoutManager(context, 3)
            it.adapter = carOtherPicAdapter
            it.addItemDecoration(
                GridSpacingDecoration(
                    3,
                    DensityUtils.dp2px(16.0f),
                    false
                )
            )
        }

        val carPicList = info.carNormalPictureList
        // Other photos arrive as bare URLs and are wrapped in CommonDetailBasicInfo so
        // ImagePicAdapter can show them. Only the first gets the "other" label; the rest get empty
        // keys, which that adapter shows as invisible captions that keep their space. For three
        // URLs the keys are [label, "", ""].
        val carOtherPicList = ArrayList<CommonDetailBasicInfo>()
        val carOtherPics = info.carOtherPictureList ?: ArrayList<String>()
        for (i in 0 until carOtherPics.size) {
            val label =
                if (i == 0) AppContextHolder.getString(R.string.maintenance_create_label_other) else ""
            carOtherPicList.add(
                CommonDetailBasicInfo(
                    label,
                    carOtherPics[i]
                )
            )
        }

        // carNormalPictureList is passed as it is, so its own keys become the captions.
        adapterCarPic.replaceItems(carPicList)
        carOtherPicAdapter.replaceItems(carOtherPicList)

        val ivSendPersonSignPic = findViewById<ImageView>(R.id.iv_send_person_sign_pic)
        DetailImageLoader.load(context, ivSendPersonSignPic, picSender)
        ivSendPersonSignPic?.setOnClickListener {
            ARouter.getInstance().build("/order/image/single/browser")
                .withString("key_image_url", picSender)
                .navigation(context)
        }
        // A null video description hides the whole video section; otherwise the section is shown
        // and filled.
        if (info.carVideoDes == null) {
            val llVideoInfo = findViewById<LinearLayout>(R.id.ll_video_info)
            llVideoInfo?.visibility = View.GONE
        } else {
            val llVideoInfo = findViewById<LinearLayout>(R.id.ll_video_info)
            llVideoInfo?.visibility = View.VISIBLE
            val adapterVideo = VideoAdapter(context ?: AppContextHolder.getContext())
            val rvVideoPlay = findViewById<RecyclerView>(R.id.rv_video_play)
            rvVideoPlay?.let {
                // setHasFixedSize tells RecyclerView that changes to its content will not change
                // its own size.
                it.setHasFixedSize(true)
                it.adapter = adapterVideo
                it.layoutManager = GridLayoutManager(context, 2)
                it.addItemDecoration(
                    GridSpacingDecoration(
                        2,
                        DensityUtils.dp2px(16.0f),
                        false
                    )
                )
            }
            adapterVideo.replaceItems(info.carVideoDes)
        }
    }
}
