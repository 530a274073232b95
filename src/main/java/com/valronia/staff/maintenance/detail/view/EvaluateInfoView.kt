/*
 * Shows the evaluation of a maintenance order in two lists. The first combines tag labels with the
 * evaluation key/value rows in a DetailBasicInfoAdapter; the labels are parsed from
 * comma-separated satisfied and dissatisfied strings. The second list holds follow-up evaluation
 * rows, and it is hidden together with the divider line when there are none. Everything hangs on
 * evaluationInfoList: when it is null, neither list nor the divider is touched.
 */
package com.valronia.staff.maintenance.detail.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail
import com.valronia.staff.maintenance.bean.BeanParcelItem
import com.valronia.staff.maintenance.bean.CommonDetailBasicInfo
import com.valronia.staff.maintenance.detail.adapter.DetailBasicInfoAdapter
import com.valronia.staff.maintenance.detail.adapter.DetailItemAdapter

/**
 *  Describe:       创建维修单详情--评价信息
 *
 */
class EvaluateInfoView constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : LinearLayout(context, attrs, defStyleAttr) {
    private var context :Context? = null
    init {
        initView(context,attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?){
        LayoutInflater.from(context).inflate(R.layout.maintenance_view_evaluate_detail_info,this,true)
        this.context = context
    }

    /**
     * list mirrors listEvaluation index for index, which lets the loop below rewrite the previous
     * row in place.
     */
    fun setData(info: BeanMaintenanceDetail.EvaluationInfo?){
        val list = ArrayList<BeanParcelItem>()//全部item的集合
        val listAdd = ArrayList<BeanParcelItem>()//添加评价的集合
        info?.run {
            val listEvaluation:ArrayList<CommonDetailBasicInfo>? = info.evaluationInfoList //评价信息
            listEvaluation?.let {
                val listAddEvaluate:ArrayList<CommonDetailBasicInfo>? = info.addEvaluationInfoList //追加评价信息
                //点评标签
                val satisfieds:List<String> = splitLabels(info.satisfiedLabel?:"")
                val unsatisfieds:List<String> = splitLabels(info.dissatisfiedLabel?:"")
                // Satisfied labels come first, then unsatisfied ones, each flagged by isSelect.
                val listLabel = ArrayList<CommonDetailBasicInfo>()
                for (satisfied in satisfieds){
                    listLabel.add(CommonDetailBasicInfo(infoValue = satisfied,isSelect = true))
                }
                for (unsatisfied in unsatisfieds){
                    listLabel.add(CommonDetailBasicInfo(infoValue = unsatisfied,isSelect = false))
                }
                // When a person-name entry follows another entry, the entry just before it is
                // rebuilt with a third argument of 2. For example, keys [A, name, B] give rows
                // A(2), name, B. A name at index 0 stays plain.
                for (i in listEvaluation.indices){
                    if (listEvaluation[i].infoKey==AppContextHolder.getString(R.string.maintenance_evaluate_person_name) && i>0){
                        list.add(BeanParcelItem.create(listEvaluation[i].infoKey,listEvaluation[i].infoValue))
                        //修改上一个item
                        list.set(i-1,BeanParcelItem.create(listEvaluation[i-1].infoKey,listEvaluation[i-1].infoValue,2))
                    }else{
                        list.add(BeanParcelItem.create(listEvaluation[i].infoKey,listEvaluation[i].infoValue))
                    }
                }
                // context has already been set by initView during construction by the time setData
                // can run, so the adapter gets built here.
                val adapter = context?.let { it1 -> DetailBasicInfoAdapter(it1,listLabel,list) }
                findViewById<TypedVerticalListLayout>(R.id.vll_evaluate_info)?.setAdapter(adapter)
                //追评
                if (listAddEvaluate == null || listAddEvaluate?.size==0){
                    findViewById<TypedVerticalListLayout>(R.id.vll_evaluate_add_info)?.setVisibility(GONE);
                    findViewById<View>(R.id.view_line)?.setVisibility(GONE);
                }else{
                    findViewById<View>(R.id.view_line)?.setVisibility(VISIBLE);
                    for (item in listAddEvaluate){
                        listAdd.add(BeanParcelItem.create(item.infoKey,item.infoValue))
                    }
                    findViewById<TypedVerticalListLayout>(R.id.vll_evaluate_add_info)?.setVisibility(VISIBLE)
                    findViewById<TypedVerticalListLayout>(R.id.vll_evaluate_add_info)?.setAdapter(DetailItemAdapter(context,listAdd))
                }
            }
        }
    }

    /**
     * Splits on commas and drops empty pieces, so "a,,b," yields [a, b] and an empty string yields
     * an empty list.
     */
    private fun splitLabels(labels: String): ArrayList<String> {
        val list = ArrayList<String>()
        val splits = labels.split(",")
        splits?.let {
            if (splits.isNotEmpty()){
                for (split in splits) {
                    if (!TextUtils.isEmpty(split)) {
                        list.add(split)
                    }
                }
            }
        }
        return list
    }
}
