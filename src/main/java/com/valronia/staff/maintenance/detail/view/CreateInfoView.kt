/*
 * Shows the creation details of a maintenance order. The first key/value pair of createInfoList is
 * pulled out into a fixed header row. Its value carries a copy icon and a click listener that
 * copies the value and posts an EventCopyNumberSuccess on the default EventBus. The remaining
 * pairs become BeanParcelItem rows for vll_create_info. The mileage and repair-proof entries
 * become picture rows when the matching picture field is set.
 */
package com.valronia.staff.maintenance.detail.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail
import com.valronia.staff.maintenance.bean.BeanParcelItem
import com.valronia.staff.maintenance.bean.CommonDetailBasicInfo
import com.valronia.staff.maintenance.detail.adapter.DetailItemAdapter
import com.valronia.staff.maintenance.event.EventCopyNumberSuccess
import org.greenrobot.eventbus.EventBus

/**
 *  Describe:       创建维修单详情--创建信息
 *
 */
class CreateInfoView @JvmOverloads constructor(context: Context) : LinearLayout(context) {
    private var context :Context? = null
    init {
        initView(context,null)
    }

    private fun initView(context: Context, attrs: AttributeSet?){
        LayoutInflater.from(context).inflate(R.layout.maintenance_view_create_detail_info,this,true)
        this.context = context
    }
    /**
     * Holds the item it was built for, so the copied text is the value that the header row shows.
     * The posted event carries whether the copy succeeded.
     */
    private  class CopyClickListener (val info:CommonDetailBasicInfo): View.OnClickListener{
        override fun onClick(v: View?) {
            // 点击复制
            val copied: Boolean = ValidationUtils.copyToClipboard(info.infoValue)
            EventBus.getDefault().post(EventCopyNumberSuccess.create(copied))
        }
    }
    /**
     * Resources.getDrawable without a theme triggers this lint check, hence the suppression. Rows
     * are built in a fresh list on each call, and nothing happens for null info or a null
     * createInfoList.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun setData(info: BeanMaintenanceDetail.CreateInfo?){
        val list = ArrayList<BeanParcelItem>()//全部item的集合
        info?.let {
            var listInfo: List<CommonDetailBasicInfo>?  =  info.createInfoList
            if (listInfo != null){
                if (listInfo.size>0){
                    val item = listInfo[0]
                    findViewById<TextView>(R.id.tv_info_item_name)?.apply { text = item.infoKey }

                    findViewById<TextView>(R.id.tv_info_item_value)?.apply { text = item.infoValue }

                    val drawable = resources.getDrawable(R.drawable.maintenance_icon_copy)
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)//必须设置图片大小，否则不显示,一般设置为显示图片的原始大小
                    findViewById<TextView>(R.id.tv_info_item_value)?.setCompoundDrawables(null, null, drawable, null)//右
                    findViewById<TextView>(R.id.tv_info_item_value)?.setCompoundDrawablePadding(DensityUtils.dpToPx(5f))
                    // Drops the header entry so it is not listed a second time; for example, five
                    // entries leave four list rows.
                    listInfo = listInfo.drop(1)
                    findViewById<TextView>(R.id.tv_info_item_value)?.setOnClickListener(CopyClickListener(item))
                }
                val mileagePic = info.mileagePic
                // Rows keep the order they arrive in. The mileage entry gets the picture form
                // (third argument 2 plus mileagePic) only when mileagePic is non-empty, and is a
                // plain row otherwise. The repair-proof entry is left out entirely when voucherPic
                // is null or empty. Every other entry is created with a third argument of 0.
                for (item in listInfo){
                    // 维修地址、故障原因不做特殊处理
                    if (item.infoKey == AppContextHolder.getString(R.string.maintenance_create_repair_address)
                        || item.infoKey == AppContextHolder.getString(R.string.maintenance_create_fault_reason)){
                    }
                    if (item.infoKey == AppContextHolder.getString(R.string.maintenance_create_mileage_text)){
                        if (mileagePic.isNullOrEmpty()){
                            list.add(BeanParcelItem.create(item.infoKey, item.infoValue))
                        }else{
                            list.add(BeanParcelItem.create(item.infoKey,item.infoValue,2,mileagePic))
                        }
                    }else if(item.infoKey == AppContextHolder.getString(R.string.maintenance_create_Repair_proof_img)){
                        if (!info.voucherPic.isNullOrEmpty()){
                            list.add(BeanParcelItem.create(item.infoKey,item.infoValue,2,info.voucherPic))
                        }
                    }else{
                        list.add(BeanParcelItem.create(item.infoKey,item.infoValue,0))
                    }
                }
                findViewById<TypedVerticalListLayout>(R.id.vll_create_info)?.setAdapter(DetailItemAdapter(context,list))
            }
        }
    }

}
