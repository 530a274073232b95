/*
 * Block that shows the basic fields of an application detail. The init block inflates the layout
 * into this view. setContent copies fields from the carIndexApplication of the given detail into
 * child views, which it fetches through the per-id view cache. useType decides which label the
 * bill-number row shows.
 */
package com.valronia.staff.index.details.apply.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexApplyDetail

class ApplyBasicInfoItem(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Created lazily on the first lookup and kept for the life of this view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.index_fragment_apply_info_basic, this, true)
    }

    /**
     * A null data or a null carIndexApplication leaves the two copy rows at "" (hiding their
     * icons) and sets every TextView to null text.
     */
    fun setContent(data: BeanIndexApplyDetail?) {
        val applyI = data?.carIndexApplication

        // The rightText setter also shows or hides the copy icon, so the "" fallback keeps the
        // icon hidden when there is no number.
        findCachedViewById<ApplyBasicInfoForCopyItem?>(R.id.bi_apply_number)?.rightText = applyI?.applicationNum
                ?: ""
        findCachedViewById<ApplyBasicInfoForCopyItem>(R.id.bi_apply_eir_no)!!.rightText = applyI?.billNumber
                ?: ""
        findCachedViewById<TextView>(R.id.tv_apply_city)!!.text = applyI?.applicationIndexCityName
        findCachedViewById<TextView>(R.id.tv_apply_company)!!.text = applyI?.applicationIndexStructName
        findCachedViewById<TextView>(R.id.tv_apply_type)!!.text = applyI?.indexTypeStr
        findCachedViewById<TextView>(R.id.tv_apply_use_type)!!.text = applyI?.useTypeStr
        // Only "1" (pickup label) and "2" (EIR label) change the left label; any other value,
        // including null, keeps the label that is already set.
        when (applyI?.useType) {
            "1" -> {
                findCachedViewById<ApplyBasicInfoForCopyItem>(R.id.bi_apply_eir_no)!!.leftText = AppContextHolder.getString(R.string.index_apply_picup_no)
            }
            "2" -> {
                findCachedViewById<ApplyBasicInfoForCopyItem>(R.id.bi_apply_eir_no)!!.leftText = AppContextHolder.getString(R.string.index_apply_eir_no)
            }
        }
        // Numbers are turned into text here, and a null count stays null rather than becoming
        // "null".
        findCachedViewById<TextView>(R.id.tv_apply_index_number)!!.text = applyI?.operatingStatusNum?.toString()
        findCachedViewById<TextView>(R.id.tv_no_index_number)!!.text = applyI?.nonOperatingStatusNum?.toString()
        findCachedViewById<TextView>(R.id.tv_apply_total_quantity)!!.text = applyI?.indexTotalNum
        findCachedViewById<TextView>(R.id.tv_apply_person)!!.text = applyI?.createName
        findCachedViewById<TextView>(R.id.tv_apply_create_time)!!.text = applyI?.createTime
        findCachedViewById<TextView>(R.id.tv_index_apply_status)!!.text = applyI?.applicationStatusStr
    }

    /**
     * Same lookup cache as in ApplyBasicInfoForCopyItem: stored per id, and a null result is
     * looked up again next time.
     */
    fun <T : View?> findCachedViewById(resId: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = this.findViewById(resId)
            viewCache!![resId] = view
        }
        return view as T?
    }
}
