/*
 * Shows repair-info rows, binding each MaintenanceAddRepairInfoItem to its bean and to its own
 * serialized copy of the shared price-item template. itemGroups stays index-aligned with the
 * adapter items: insertRepairInfo and bindItem add copies, and removeGroup drops both at one
 * index. addPriceItems must fill the template before rows take their copies, because a copy is
 * taken only when a row is inserted or first bound.
 */
package com.valronia.staff.maintenance.edit.repair_info.add

import android.content.Context
import android.view.ViewGroup

import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.bean.BeanAddRepairInfo
import com.valronia.staff.maintenance.bean.BeanPriceItem
import com.valronia.staff.maintenance.edit.views.MaintenanceAddRepairInfoItem

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class AddRepairInfoAdapter(
  context: Context,
  private val constructionNo: String?,
  private val constructionType: String?
) : BaseAdapter<BeanAddRepairInfo>(context) {

  /**
   * Template list, never handed to a row directly, only copied.
   */
  private val priceItems: ArrayList<BeanPriceItem> = ArrayList()
  /**
   * One price-item list per row, at the same index as that row's bean.
   */
  private val itemGroups: ArrayList<ArrayList<BeanPriceItem>> = ArrayList()
  /**
   * Index of the row shown with standard panels; -1 matches no row.
   */
  private var selectedPosition = -1

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): BaseViewHolder<BeanAddRepairInfo> {
    val itView = MaintenanceAddRepairInfoItem(context)
    return AddRepairInfoViewHolder(context, itView)
  }

  fun addPriceItems(data: ArrayList<BeanPriceItem>) {
    priceItems.addAll(data)
  }

  /**
   * Round-trips the list through Java object serialization so every element is a new object; any
   * exception is printed and yields null, so callers store nothing.
   */
  private fun <T> deepCopy(src: ArrayList<T>): ArrayList<T>? {
    try {
      val byteOut = ByteArrayOutputStream()
      val out = ObjectOutputStream(byteOut)
      out.writeObject(src)
      val byteIn = ByteArrayInputStream(byteOut.toByteArray())
      val `in` = ObjectInputStream(byteIn)
      return `in`.readObject() as ArrayList<T>
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return null
  }

  fun insertRepairInfo(position: Int, bean: BeanAddRepairInfo) {
    // A copy is stored only when position is a valid insert index for itemGroups; otherwise
    // bindItem creates one later.
    if (position <= itemGroups.size) {
      deepCopy(priceItems)?.let { itemGroups.add(position, it) }
    }
    addItemAt(position, bean)
    notifyDataSetChanged()
  }

  fun removeGroup(position: Int) {
    itemGroups.removeAt(position)
    removeItemAt(position)
    // Rebinds every row so each delete listener captures its new position after the shift.
    notifyDataSetChanged()
  }

  fun setSelectedPosition(position: Int) {
    this.selectedPosition = position
  }

  inner class AddRepairInfoViewHolder(
    context: Context,
    private val repairInfoItem: MaintenanceAddRepairInfoItem
  ) : BaseViewHolder<BeanAddRepairInfo>(context, repairInfoItem) {

    override fun bindItem(
      item: BeanAddRepairInfo,
      position: Int
    ) {
      // Reuses the row's stored list when one exists at this index, else stores a fresh copy of
      // the template.
      var itemsCopy: ArrayList<BeanPriceItem>? = null
      if (itemGroups.isNotEmpty() && itemGroups.size > position) {
        itemsCopy = itemGroups[position]
      }
      // 为该部件创建指定价格类型的副本
      if (itemsCopy == null) {
        itemsCopy = deepCopy(priceItems)
        if (itemsCopy != null) {
          itemGroups.add(position, itemsCopy)
        }
      }
      itemsCopy?.let {
        repairInfoItem
            .bind(item, constructionNo, constructionType, it)
      }

      // 设置各面板
      if (position == selectedPosition) {
        repairInfoItem.resetStandardPanels()
      } else {
        repairInfoItem.resetNoneStandardPanels()
      }

      // 设置删除事件
      repairInfoItem.setOnDeleteListener(object : MaintenanceAddRepairInfoItem.DeleteListener {
        override fun onDelete() {
          removeGroup(position)
        }
      })

      // 是否显示分割线
      if (position == itemCount - 1) {
        repairInfoItem.showBottomDivider()
      } else {
        repairInfoItem.hideBottomDivider()
      }
    }
  }

}
