/*
 * Shows the repair part of a maintenance record: two amounts, a key/value info list, charge
 * groups, a video grid, an after-repair photo grid and a quote photo grid. bindRepairInfo reads
 * one RepairInfo and picks between two layouts with repairType: true shows the accident list and
 * after-repair photos and hides the top charge block, while false or null does the reverse and
 * fills required and optional charge groups through the two helper methods. Every view lookup goes
 * through findCachedView, which fills a per-instance map as ids are first asked for. The context
 * saved by initView is handed to each adapter created.
 */
package com.valronia.staff.maintenance.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.decoration.GridSpacingDecoration
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail
import com.valronia.staff.maintenance.bean.BeanParcelItem
import com.valronia.staff.maintenance.detail.adapter.DetailItemAdapter
import com.valronia.staff.maintenance.detail.adapter.ImagePicAdapter
import com.valronia.staff.maintenance.detail.adapter.VideoAdapter

internal class RepairDetailView : LinearLayout {
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    /**
     * Set once in initView; where adapters need a context and this is null,
     * AppContextHolder.getContext() is used instead.
     */
    private var ownerContext: Context? = null

    private fun initView(context: Context?, attrs: AttributeSet?) {
        // The only constructor passes a non-null context, so the lookup yields an inflater; a null
        // context would make the non-null cast throw.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this makes the layout's ids findable through this view's findViewById,
        // which findCachedView relies on.
        inflater.inflate(R.layout.maintenance_view_repair_detail_info, this, true)
        ownerContext = context
    }

    /**
     * @param repairType 为 true 时展示事故维修信息
     */
    fun bindRepairInfo(repairInfo: BeanMaintenanceDetail.RepairInfo?, repairType: Boolean?) {
        // With a null repairInfo both amount fields get null text, which a TextView shows as
        // empty.
        findCachedView(R.id.tv_after_tax_amount)?.let {
            (it as TextView).text = repairInfo?.contructionAfterTaxFeeAmount
        }
        findCachedView(R.id.tv_total_price_after_discount)?.let {
            (it as TextView).text = repairInfo?.contructionDiscountFeeAmount
        }
        // A null repairInfo or list gives an empty list, so the loop below adds nothing and only
        // the extra rows that follow can appear.
        val templateList = repairInfo?.repairList ?: arrayListOf()
        val repairStaticList = ArrayList<BeanParcelItem>()
        templateList.forEach {
            // Mileage rows are found by comparing infoKey with two localized strings; a match gets
            // type 0 when there is no completed-mileage picture, or type 2 together with that
            // picture, while every other row uses the overload without a type.
            if (it.infoKey == AppContextHolder.getString(R.string.maintenance_finish_repair_mileage_text)
                || it.infoKey == AppContextHolder.getString(R.string.maintenance_finish_mileage_text)
            ) {
                if (repairInfo?.completedMileagePic.isNullOrEmpty()) {
                    repairStaticList.add(BeanParcelItem.create(it.infoKey, it.infoValue, 0))
                } else {
                    repairStaticList.add(BeanParcelItem.create(it.infoKey, it.infoValue, 2, repairInfo?.completedMileagePic))
                }
            } else {
                repairStaticList.add(BeanParcelItem.create(it.infoKey, it.infoValue))
            }
        }
        // The trouble description row is added only on the non-accident path, that is when
        // repairType is false or null.
        if (repairType != true) {
            repairStaticList.add(BeanParcelItem.create(
                AppContextHolder.getString(R.string.maintenance_create_label_trouble_desc),
                repairInfo?.reportDescription))
        }
        // The quote description row is added only when that text is non-empty.
        if (!repairInfo?.addRepairPriceDescription.isNullOrEmpty()) {
             repairStaticList.add(BeanParcelItem.create(
                 AppContextHolder.getString(R.string.maintenance_finish_repair_quote_description),
                 repairInfo?.addRepairPriceDescription))
        }
        // The same list goes to both basic-info lists; which of the two is visible is decided
        // further down by repairType.
        findCachedView(R.id.vll_repair_basic_info)?.let {
            (it as TypedVerticalListLayout).adapter = DetailItemAdapter(ownerContext, repairStaticList)
        }
        findCachedView(R.id.vll_accident_repair_basic_info)?.let {
            (it as TypedVerticalListLayout).adapter = DetailItemAdapter(ownerContext, repairStaticList)
        }
        if (repairType == true) {
            findCachedView(R.id.ll_maintenance_top_info)?.visibility = View.GONE
            findCachedView(R.id.vll_accident_repair_info_list)?.visibility = View.VISIBLE
            val repairMustInfoList = repairInfo?.repairInfoList

            // When the accident list is null or empty its adapter is left as is, so rows from an
            // earlier bind stay on screen.
            if (repairMustInfoList != null && !repairMustInfoList.isEmpty()) {
                val mustList = arrayListOf<BeanParcelItem>()
                repairMustInfoList.forEach {
                    mustList.add(BeanParcelItem.create(it.infoKey, it.infoValue))
                }

                findCachedView(R.id.vll_accident_repair_info_list)?.let {
                    (it as TypedVerticalListLayout).adapter = DetailItemAdapter(ownerContext, mustList)
                }
            }


        } else {
            findCachedView(R.id.ll_maintenance_top_info)?.visibility = View.VISIBLE
            findCachedView(R.id.vll_accident_repair_info_list)?.visibility = View.GONE
            // 必填项
            setTopRepairChargeData(repairInfo?.repairMustInfoList)
            // 选填项目
            repairInfo?.repairNotMustInfoList?.let { notMustInfoList ->
                if (notMustInfoList.isNullOrEmpty()) return@let
                // Reached only for a non-empty optional list; otherwise the optional block keeps
                // whatever adapter it had before.
                setRepairChargeData(notMustInfoList)
            }

        }

        // 视频信息展示
        val videoList =  repairInfo?.carVideoDes
        // Only null hides the video section; an empty, non-null list still shows it with no items.
        if (videoList == null) {
            findCachedView(R.id.ll_video_info)?.visibility = View.GONE
        } else {
            findCachedView(R.id.ll_video_info)?.visibility = View.VISIBLE
            val context = ownerContext ?: AppContextHolder.getContext()
            val videoAdapter = VideoAdapter(context)
            (findCachedView(R.id.rv_video_play) as RecyclerView?)?.run {
                setHasFixedSize(true)
                adapter = videoAdapter
                // Two columns, with 16 dp spacing converted to pixels for the decoration.
                layoutManager = GridLayoutManager(ownerContext, 2)
                addItemDecoration(GridSpacingDecoration(2, DensityUtils.dpToPx(16F), false))
            }
            // Items are handed over after the adapter is attached to the RecyclerView.
            videoAdapter.replaceItems(videoList)
        }


        // For repairType true, the after-repair photos and the accident basic-info list show and
        // the regular list hides; for false or null the three visibilities are reversed.
        if (repairType == true) {
            findCachedView(R.id.ll_repair_after_pic)?.visibility = View.VISIBLE
            findCachedView(R.id.vll_accident_repair_basic_info)?.visibility = View.VISIBLE
            findCachedView(R.id.vll_repair_basic_info)?.visibility = View.GONE
            val context = ownerContext ?: AppContextHolder.getContext()
            val repairCarAdapter = ImagePicAdapter(context)
            // May be null; it is passed to replaceItems as is.
            val carAfterList = repairInfo?.carNormalPictureList
            (findCachedView(R.id.rv_car_repair_after_pic) as RecyclerView?)?.run {
                layoutManager = GridLayoutManager(ownerContext ?: AppContextHolder.getContext(), 3)
                adapter = repairCarAdapter
                addItemDecoration(GridSpacingDecoration(3, DensityUtils.dpToPx(16F), false))
            }
            repairCarAdapter.replaceItems(carAfterList)
        } else {
            findCachedView(R.id.ll_repair_after_pic)?.visibility = View.GONE
            findCachedView(R.id.vll_accident_repair_basic_info)?.visibility = View.GONE
            findCachedView(R.id.vll_repair_basic_info)?.visibility = View.VISIBLE
        }
        // Plain let rather than ?.let, so this block also runs when repairInfo is null and then
        // hides the quote section.
        repairInfo?.addRepairPricePicList.let { quoteList ->
            if (quoteList == null || quoteList.isEmpty()) {
                findCachedView(R.id.ll_quote_pic_info)?.visibility = View.GONE
            } else {
                findCachedView(R.id.ll_quote_pic_info)?.visibility = View.VISIBLE
                val context = ownerContext ?: AppContextHolder.getContext()
                // Same adapter type as the after-repair photos, built with a false second
                // argument.
                val repairQuotePriceAdapter = ImagePicAdapter(context, false)
                (findCachedView(R.id.rv_quote_pic) as RecyclerView?)?.run {
                    layoutManager = GridLayoutManager(ownerContext ?: AppContextHolder.getContext(), 3)
                    adapter = repairQuotePriceAdapter
                    addItemDecoration(GridSpacingDecoration(3, DensityUtils.dpToPx(16F), false))
                }
                repairQuotePriceAdapter.replaceItems(quoteList)
            }
        }


    }

    /**
     * 必填项
     */
    private fun setTopRepairChargeData(list: ArrayList<BeanMaintenanceDetail.RepairInfo.RepairMustInfoList>?) {
        // Each group is inflated from the charge item layout, and its nested list is filled from
        // the group's repairMustInfoDetail as key/value rows.
        findCachedView(R.id.vll_repair_charge_list_top)?.let { view ->
            (view as VerticalListLayout).adapter = object : VerticalListLayout.Adapter<BeanMaintenanceDetail.RepairInfo.RepairMustInfoList>(list) {
                override fun getLayoutId(): Int {
                    return R.layout.maintenance_item_repair_charge_item
                }

                override fun bindView(position: Int, convertView: View?, bean: BeanMaintenanceDetail.RepairInfo.RepairMustInfoList?) {
                    // A missing row view or a null group skips that row instead of binding.
                    convertView ?: return
                    bean ?: return
                    val vllRepairCharge: TypedVerticalListLayout? = convertView.findViewById(R.id.vll_item_repair_charge)
                    val data = arrayListOf<BeanParcelItem>()
                    bean.repairMustInfoDetail.forEach {
                        data.add(BeanParcelItem.create(it.infoKey, it.infoValue))
                    }
                    vllRepairCharge?.let {
                        it.adapter = DetailItemAdapter(ownerContext, data)
                    }
                }

            }

        }
    }

    /**
     * 选填项
     */
    private fun setRepairChargeData(list: ArrayList<BeanMaintenanceDetail.RepairInfo.RepairNotMustInfoList>?) {
        // Mirrors the required-charge helper on the optional block, reading each group's
        // repairInfoDetail.
        findCachedView(R.id.vll_repair_charge_list)?.let { view ->
            (view as VerticalListLayout).adapter = object : VerticalListLayout.Adapter<BeanMaintenanceDetail.RepairInfo.RepairNotMustInfoList>(list) {
                override fun getLayoutId(): Int {
                    return R.layout.maintenance_item_repair_charge_item
                }

                override fun bindView(position: Int, convertView: View?, bean: BeanMaintenanceDetail.RepairInfo.RepairNotMustInfoList?) {
                    convertView ?: return
                    bean ?: return
                    val vllRepairCharge: TypedVerticalListLayout? = convertView.findViewById(R.id.vll_item_repair_charge)
                    val data = arrayListOf<BeanParcelItem>()
                    bean.repairInfoDetail.forEach {
                        data.add(BeanParcelItem.create(it.infoKey, it.infoValue))
                    }
                    vllRepairCharge?.let {
                        it.adapter = DetailItemAdapter(ownerContext, data)
                    }
                }
            }
        }
    }

    /**
     * 视图缓存
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 根据Id获取缓存的View信息
     */
    fun findCachedView(id: Int): View? {
        // The map is created on first lookup and lives as long as this view.
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var result = viewCache?.get(id)
        // HashMap get returns null for a stored null and for a missing key alike, so an id not
        // found in the tree is searched again on every call; only views that were found are
        // reused.
        if (result == null) {
            result = findViewById(id)
            viewCache?.set(id, result)
        }
        return result
    }
}
